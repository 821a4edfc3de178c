/*
 * Starts the activity the manifest declares as launcher under Robolectric, with native graphics on
 * a 360x640 dp xhdpi screen. It lets the main looper run, draws the window's decor view into a
 * bitmap, writes it as a PNG and prints each visible text. The output path comes from the
 * "screenshot.out" system property, which ScreenshotMain sets from its first argument, and
 * defaults to target/screenshot.png.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Not a regular test (name does not match surefire's patterns): started by ScreenshotMain or -Dtest=LauncherScreenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherScreenshot {
  @Test
  public void launchAndCapture() throws Exception {
    // Made absolute so the printed path is complete whatever the working directory is.
    File out = new File(System.getProperty("screenshot.out", "target/screenshot.png")).getAbsoluteFile();
    Context ctx = RuntimeEnvironment.getApplication();
    // Null when no activity has a launcher intent filter; the assertion then fails with a clear
    // message.
    Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    assertNotNull("no launcher activity in the manifest", launch);
    Class<? extends Activity> cls =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup takes the activity through create, start and resume to visible; try-with-resources
    // closes the controller when the capture ends.
    try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).setup()) {
      // Runs the tasks posted during startup, so the layout and any posted UI changes are done
      // before drawing.
      shadowOf(Looper.getMainLooper()).idle();
      View root = c.get().getWindow().getDecorView();
      // At xhdpi, with 2 px per dp, the configured 360x640 dp screen is 720x1280 px; a zero size
      // means nothing was laid out.
      assertTrue("not laid out", root.getWidth() > 0 && root.getHeight() > 0);
      Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      // With NATIVE graphics mode, draw renders real pixels into the bitmap.
      root.draw(new Canvas(bmp));
      out.getParentFile().mkdirs();
      try (FileOutputStream fos = new FileOutputStream(out)) {
        // compress returns false when it cannot write the image, which fails the test.
        assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
      }
      printText(root);
      System.out.println("Launched " + cls.getName() + ", screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + " -> " + out);
    }
  }

  /** Prints the text of every shown text view, in layout order. */
  private static void printText(View view) {
    // A view that is not visible is skipped together with all its children.
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      // Depth-first and pre-order, so a parent's text prints before its children's, in layout
      // order.
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printText(((ViewGroup) view).getChildAt(i));
    }
  }
}
