// Stand-in for the old AdMob SDK (com.google.ads): a load answers onReceiveAd later on the main thread,
// and show() shows a plain placeholder dialog.
package com.google.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Activity activity;
    private AdListener listener;

    public InterstitialAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always ends in onReceiveAd, whereas the SDK's load calls onFailedToReceiveAd when no ad
        // comes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceiveAd(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage("AD").show();
    }
}
