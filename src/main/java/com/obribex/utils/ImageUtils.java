package com.obribex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;

import com.obribex.DoudianApp;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * A background of normalColor that shows pressedColor while pressed.
     */
    public static Drawable createBGSelector(int normalColor, int pressedColor) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        selector.addState(new int[]{}, new ColorDrawable(normalColor));
        return selector;
    }

    /**
     * Decodes the image at uri (file or content) scaled down by a power of two until its longer
     * side is at most maxSize; null if it cannot be read.
     */
    public static Bitmap getThumbnail(Uri uri, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (maxSize > 0 && longer / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decode(uri, options);
    }

    private static Bitmap decode(Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = DoudianApp.getContext().getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
