// Stand-in for Google Mobile Ads' FullScreenContentCallback (play-services-ads, not served here): events of a full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
