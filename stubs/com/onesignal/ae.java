// Stand-in for the push SDK (com.onesignal.ae): no push service runs. ae.a(builder) keeps the builder;
// opened() plays the device's part when the user taps a notification and calls the registered handler.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class ae {
    private static a started;

    public interface f {
        void a(x result);
    }

    public static class a {
        public f b;
        public boolean d;
    }

    /**
     * Ignores the context, which OneSignal's builder keeps.
     */
    public static a a(Context context) {
        return new a();
    }

    public static void a(a builder) {
        started = builder;
    }

    public static void opened(JSONObject additionalData, String launchUrl, boolean inFocus) {
        if (started != null && started.b != null) {
            started.b.a(new x(inFocus, additionalData, launchUrl));
        }
    }
}
