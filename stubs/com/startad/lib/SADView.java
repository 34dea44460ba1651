// Stand-in for the StartAd banner view: an empty view that serves no ad.
package com.startad.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class SADView extends View {
    public SADView(Context context, String applicationId) {
        super(context);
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
