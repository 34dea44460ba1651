// Replacement for the StartAd SDK's helper that converts density-independent pixels to pixels.
package com.startad.lib.utils;

import android.content.Context;

public class Utils {
    public static int convertDpToPixel(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
