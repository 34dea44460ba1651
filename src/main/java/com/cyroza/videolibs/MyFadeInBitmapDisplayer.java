package com.cyroza.videolibs;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Shows a menu icon fading in over the given number of milliseconds.
 */
public class MyFadeInBitmapDisplayer extends FadeInBitmapDisplayer {

    public MyFadeInBitmapDisplayer(int durationMillis) {
        super(durationMillis);
    }
}
