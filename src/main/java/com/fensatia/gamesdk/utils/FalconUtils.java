/*
 * A single static call that keeps no state; the caller picks the file and handles the IOException.
 */
package com.fensatia.gamesdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏：把 Activity 的窗口画到 Bitmap，存为 PNG 文件。
 */
public class FalconUtils {

    public static void takeScreenshot(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
            // Recycling frees the pixel memory right after writing, so the bitmap cannot be used
            // after this point.
            bitmap.recycle();
        }
    }
}
