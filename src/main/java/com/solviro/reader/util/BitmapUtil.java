package com.solviro.reader.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;

public class BitmapUtil {

    /** Reads an image saved under the app's folder, or null when there is none. */
    public static Bitmap getSDCardBitmap(String name) {
        File file = new File(ReaderApplication.getInstance().getBasePath(), name);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /** Draws a laid-out view into a bitmap of its size. */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
