/*
 * shareImage saves the bitmap as a PNG in the cache's images/ folder, turns the file into a
 * content URI with FileProvider and the authority below, and sends it through an ACTION_SEND
 * chooser that grants read access on that URI. When the file cannot be written, a toast is shown
 * and nothing is shared.
 */
package com.alvifen.quranemajeedapp.org.mrqenglish.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares images through the FileProvider that the manifest declares (res/xml/file_paths.xml).
 */
public class FileUtils {
    /**
     * Must equal the provider authority declared in the manifest, or FileProvider.getUriForFile
     * throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.alvifen.quranemajeedapp.org.mrqenglish.fileprovider";

    /** Writes the bitmap as name.png to the cache's images/ folder and opens the share chooser with it. */
    public static void shareImage(Context context, Bitmap bitmap, String name) {
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        // The same name overwrites the file of an earlier share.
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(context, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share Ayah"));
    }
}
