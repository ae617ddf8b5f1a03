// Stand-in for the Facebook Audience Network ad SDK, which this build does not use: it serves no ad.
package com.facebook.ads;

import android.content.Context;

/** Loading answers the listener with an error, as when no ad is to be had, so none is shown. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * The context and placement id are ignored; no request is prepared.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // This calls onError at once, inside loadAd, whereas the SDK answers after its network
            // request.
            listener.onError(this, new AdError());
        }
    }

    public void show() {
    }

    /** Drops the listener, so it no longer keeps its activity alive. */
    public void destroy() {
        listener = null;
    }
}
