// Stand-in for Google Mobile Ads' AdView (play-services-ads, not served here): a banner view for layouts; with no ad network it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        if (destroyed) {
            Log.w("Ads", "loadAd on a destroyed AdView ignored");
            return;
        }
        Log.i("Ads", "No ad network here: the banner stays empty");
    }

    public void pause() {
        Log.d("Ads", "banner paused");
    }

    public void resume() {
        Log.d("Ads", "banner resumed");
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
