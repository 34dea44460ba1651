// Stand-in for the StartAd banner view: an empty view that serves no ad.
package com.startad.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class SADView extends View {
    public SADView(Context context, String applicationId) {
        super(context);
    }

    /** With no ad to show, it takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(String lang) {
    }

    public void destroy() {
    }

    public void saveInstanceState(Bundle outState) {
    }

    public void restoreInstanceState(Bundle savedState) {
    }
}
