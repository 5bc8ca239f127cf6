// Stand-in for the old AdMob SDK (com.google.ads): the banner is a plain solid box with the word AD.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        setText("AD");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0, 90, 160));
        setPadding(120, 20, 120, 20);
    }

    public void loadAd(AdRequest request) {
        // the box is its own placeholder: nothing to fetch
    }
}
