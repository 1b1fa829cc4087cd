// Stand-in for the ad banner SDK's AdView, which no Maven artifact holds: an empty View of the
// banner's size that fetches and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final AdSize size;

    /**
     * publisherId is ignored here, while the SDK's AdView uses it to request ads.
     */
    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd: stand-in, no ad fetched");
    }
}
