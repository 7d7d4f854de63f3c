// Stand-in for the Google Mobile Ads banner view, which is not served here: a plain empty view
// that can stand in a layout and takes ad requests without showing any ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
