// Stand-in for the Google Mobile Ads request: it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error code that the stand-in ads report: there is no ad to serve. */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
