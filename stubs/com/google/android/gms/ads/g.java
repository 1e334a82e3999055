// Stand-in for the ads SDK's interstitial (com.google.android.gms.ads.g): it serves no real ad. A load
// completes on the main looper and calls the listener; a() then shows a blank full-screen placeholder.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {
    public final State a = new State();
    public String adUnitId;
    private final Context context;
    private a_2 listener;

    public g(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            a.loaded = true;
            if (listener != null) {
                listener.a();
            }
        });
    }

    /**
     * Shows a Dialog; the ads SDK shows an interstitial in its own activity.
     */
    public void a() {
        if (a.loaded) {
            new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
        }
    }

    public static class State {
        boolean loaded;

        public boolean a() {
            return loaded;
        }
    }
}
