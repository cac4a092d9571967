/*
 * Turns a bitmap into a shareable image. save writes it as a PNG to the app's files directory and
 * gets a Uri for the file through ImageLoading.getUriFromFile. It then starts an ACTION_SEND
 * chooser carrying that Uri with read permission granted.
 */
package com.JaldaTor.transform905009.widgets.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.JaldaTor.transform905009.utils.ImageLoading;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a captured screen (a food or recipe card) as a PNG in the app's files and opens the share
 * chooser with it.
 */
public class SaveAndShare {

    private static final String TAG = "SaveAndShare";

    /**
     * Writes the bitmap to fileName (default "<type>_<time>.png") and shares it with the optional
     * subject and text. When the file can't be written, a toast says so and nothing is shared.
     */
    public static void save(Context context, Bitmap bitmap, String fileName, String subject, String text, String type) {
        if (context == null || bitmap == null) return;
        // Without a fileName the name comes from type and the clock, e.g. type "recipe" at 12345
        // ms gives "recipe_12345.png"; a given name is used as is, and an existing file of that
        // name is overwritten.
        String name = TextUtils.isEmpty(fileName) ? type + "_" + System.currentTimeMillis() + ".png" : fileName;
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "" + e);
            Toast.makeText(context, "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = ImageLoading.getUriFromFile(file, context);
        if (uri == null) return;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(subject)) shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (!TextUtils.isEmpty(text)) shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the app picked in the chooser read the file through the Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(shareIntent, "Share " + type);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
