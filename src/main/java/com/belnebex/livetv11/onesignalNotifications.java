/*
 * Sets pendingUrl to the default URL string and registers NotificationOpenHandler through the
 * OneSignal library when the process starts. When the handler is called, it copies the
 * notification's delay and URL values into the static fields read by MainActivity.onCreate, then
 * starts MainActivity or brings it to the front.
 */
package com.belnebex.livetv11;

import android.app.Application;
import android.content.Intent;

import com.onesignal.ae;
import com.onesignal.x;

import org.json.JSONObject;

public class onesignalNotifications extends Application {

    public static String pendingUrl = "";
    public static void setPendingUrl(String pendingUrl) {
        onesignalNotifications.pendingUrl = pendingUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ae.a builder = ae.a(this);
        builder.b = new NotificationOpenHandler();
        builder.d = true;
        ae.a(builder);

        // Assigned after registration, so a later handler call replaces it with the pushed URL.
        pendingUrl = getString(R.string.url_default);

    }

    final class NotificationOpenHandler implements ae.f {

        @Override
        public final void a(x result) {
            try {
                JSONObject data = result.a.d.d;
                String adDelaySeconds = null;
                String customKey = null, pushUrl = null;

                if (data != null) {
                    // An "admobDelay" value of "10" becomes a 10-second delay in MainActivity. A
                    // non-numeric value makes parseInt throw; the catch prints the error and the
                    // URL steps below are skipped.
                    adDelaySeconds = data.optString("admobDelay", null);
                }

                if (adDelaySeconds != null) {
                    MainActivity.setAdDelaySeconds(Integer.parseInt(adDelaySeconds));
                }

                if (data != null) {
                    customKey = data.optString("url", null);
                }

                pushUrl = result.a.d.i != null ? result.a.d.i : customKey; // the push notification web URL, else the url data field

                // Because pushUrl falls back to customKey, this test and the inner one both come
                // down to pushUrl being non-null.
                if (customKey != null || pushUrl != null) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (pushUrl != null) {
                        setPendingUrl(pushUrl);
                        startActivity(intent);
                    }
                } else {
                    // With no URL present, MainActivity is brought forward only when this field is
                    // false, and pendingUrl is left unchanged.
                    if (!result.a.a) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
