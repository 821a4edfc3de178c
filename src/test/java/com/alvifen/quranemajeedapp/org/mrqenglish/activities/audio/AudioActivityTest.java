/*
 * Plays, downloads and deletes surah audio through AudioActivity under Robolectric. Each media
 * source gets a fixed length through ShadowMediaPlayer, and the create listener keeps the shadow
 * of the newest player in a field, so assertPlaying always checks the player the activity made
 * last. playOn advances the main looper by one track's length, which ends the playing track and
 * lets the activity start the next. The download test serves files from a local HttpServer,
 * switches the shadow network off and on, and changes the selected reciter; preferences and files
 * persist across the steps of one test.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.activities.audio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvifen.quranemajeedapp.org.mrqenglish.R;
import com.alvifen.quranemajeedapp.org.mrqenglish.data.Settings;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.DownloadUtil;
import com.alvifen.quranemajeedapp.org.mrqenglish.utils.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
    /**
     * Each registered source lasts this long and playOn advances by exactly this, so one playOn
     * ends exactly one track.
     */
    private static final int DURATION = 1000;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by the create listener each time a MediaPlayer is made, so it always holds the newest
     * player.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() {
        // Registered before any activity starts, so the very first player is caught.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @Test
    public void playsBismillahThenEachAyah() {
        addAudio(url(1, 1), url(113, 1), url(113, 2));
        // Surah 113 is not 1 or 9, so its first ayah is preceded by the bismillah, 1:1.
        start(113, 1);
        assertPlaying(url(1, 1));
        playOn();
        assertPlaying(url(113, 1));
        playOn();
        assertPlaying(url(113, 2));
    }

    @Test
    public void nextCrossesIntoNextSurahAndRepeatPlaysAnAyahTwice() {
        // Surah 113 has 5 ayat, so 113:5 is its last, and Next moves into surah 114, which again
        // opens with the bismillah.
        addAudio(url(1, 1), url(113, 5), url(114, 1), url(114, 2));
        AudioActivity activity = start(113, 5);
        activity.findViewById(R.id.buttonNext).performClick();
        assertPlaying(url(1, 1));
        playOn();
        assertPlaying(url(114, 1));

        // One press of Repeat makes 114:1 play once more before playback moves on to 114:2.
        activity.findViewById(R.id.buttonRepeat).performClick();
        playOn();
        assertPlaying(url(114, 1));
        playOn();
        assertPlaying(url(114, 2));
    }

    @Test
    public void downloadsPlaysOfflineAndDeletesASurah() throws Exception {
        // Port 0 takes any free port; the handler answers every path with the 3 bytes "mp3", so
        // each downloaded file is 3 bytes long.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("mp3".getBytes());
            exchange.close();
        });
        server.start();
        // Points the reciter's base URL at the local server through the shared preference key, so
        // getRecitationUrl builds URLs on that port.
        PreferenceUtil.setString(context, Settings.Reciter.BASE_URL, "http://localhost:" + server.getAddress().getPort());
        addAudio(url(1, 1));
        AudioActivity activity = start(113, 1);
        shadowOf(activity).clickMenuItem(R.id.action_download_recitation);
        // The download runs on its own thread and posts its toast to the main looper, so the test
        // polls for DownloadUtil's success text.
        awaitToast("Recitation of Surah 113 downloaded");
        for (int ayah = 1; ayah <= 5; ayah++) {
            // Ayat 1 to 5 of surah 113 were all written, each renamed from its ".part" file.
            assertTrue(new File(path(113, ayah)).exists());
        }
        activity.finish();

        // Downloaded, the surah plays from its files without network, the bismillah too.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network, DownloadUtil.isNetworkAvailable returns false.
        network.setActiveNetworkInfo(null);
        // Local paths are registered now; seeing them played shows the activity reads the
        // downloaded files, 1:1 included, since the download fetched the bismillah too.
        addAudio(path(1, 1), path(113, 1));
        activity = start(113, 1);
        assertPlaying(path(1, 1));
        playOn();
        assertPlaying(path(113, 1));

        // The other reciter has none of these files: offline it needs the network, and deletes none
        Settings.setSelected(context, Settings.Reciter.HUSARY);
        AudioActivity husary = start(113, 1);
        assertEquals("You are not connected to Internet. Please connect to Internet to listen to Audio recitation", ShadowToast.getTextOfLatestToast());
        shadowOf(husary).clickMenuItem(R.id.action_delete_recitation);
        // delete returns false for every missing file, so the count is 0.
        assertEquals("0 recitation files of Surah 113 deleted", ShadowToast.getTextOfLatestToast());
        // Restored before the next delete, since the reciter's folder is read when the paths are
        // built.
        Settings.setSelected(context, Settings.Reciter.ALAFASY);

        shadowOf(activity).clickMenuItem(R.id.action_delete_recitation);
        // Five files, ayat 113:1 to 113:5; the bismillah file 1:1 is not part of the surah's loop
        // and is not counted.
        assertEquals("5 recitation files of Surah 113 deleted", ShadowToast.getTextOfLatestToast());
        for (int ayah = 1; ayah <= 5; ayah++) {
            assertFalse(new File(path(113, ayah)).exists());
        }
        shadowOf(activity).clickMenuItem(R.id.action_download_recitation);
        // Still offline, so the download stops at the network check and shows this toast at once.
        assertEquals("You are not connected to Internet", ShadowToast.getTextOfLatestToast());

        // A server that cannot be reached: the download says it failed.
        server.stop(0);
        // The network is restored so the availability check passes and the download thread starts.
        network.setActiveNetworkInfo(connected);
        // Surah 112 first requests 1:1; download does not check whether a file exists, so even
        // that request goes to the server and fails.
        DownloadUtil.downloadSurahAudioRecitation(context, 112);
        awaitToast("Recitation download failed");
    }

    private String url(int surah, int ayah) {
        return Settings.Reciter.getRecitationUrl(context, surah, ayah);
    }

    private String path(int surah, int ayah) {
        return DownloadUtil.getRecitationFilePath(context, surah, ayah);
    }

    private void addAudio(String... sources) {
        for (String source : sources) {
            // The media length is DURATION with a preparation delay of 0, keyed by the same
            // DataSource the player is given.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
    }

    private AudioActivity start(int surah, int ayah) {
        // Surah and ayah go in as int extras.
        Intent intent = new Intent(context, AudioActivity.class).putExtra("surahNumber", surah).putExtra("ayahNumber", ayah);
        return Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
    }

    /** Lets the playing track run to its end; the next one is then prepared and started. */
    private void playOn() {
        // idleFor moves the looper clock forward and runs what was posted in that time, such as
        // the completion of the track and the start of the next.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(DURATION));
    }

    private void assertPlaying(String source) {
        // Runs pending tasks first, so a prepare or start that has been posted has happened before
        // the checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(source), player.getDataSource());
        assertTrue(player.isReallyPlaying());
    }

    private void awaitToast(String text) throws InterruptedException {
        // Polls for up to 10 seconds, idling the main looper each time so a toast posted from the
        // download thread gets shown.
        for (long end = System.currentTimeMillis() + 10000; !text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Checked again after the loop, so a timeout fails with the expected and the actual text.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
