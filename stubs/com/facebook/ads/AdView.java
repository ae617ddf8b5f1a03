// Stand-in for the Facebook Audience Network ad SDK, which this build does not use: it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner view that the screens' ad containers hold. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
