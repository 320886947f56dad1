package com.miteto.cutin.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

/**
 * Bitmap decoding and dp to pixel conversion.
 */
public class ImageUtils {

    /**
     * Returns null when the bytes are no image.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        // A null array throws NullPointerException when data.length is read.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static int dpToPx(Resources resources, int dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.5, so 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }
}
