// Stand-in for the push SDK's opened-notification result (com.onesignal.x): a.a says whether the app was
// in focus; a.d is the notification's payload, d its additional data and i its launch URL.
package com.onesignal;

import org.json.JSONObject;

public class x {
    public final Notification a;

    x(boolean inFocus, JSONObject additionalData, String launchUrl) {
        a = new Notification(inFocus, new Payload(additionalData, launchUrl));
    }

    public static class Notification {
        public final boolean a;
        public final Payload d;

        Notification(boolean inFocus, Payload payload) {
            a = inFocus;
            d = payload;
        }
    }

    public static class Payload {
        public final JSONObject d;
        public final String i;

        Payload(JSONObject additionalData, String launchUrl) {
            d = additionalData;
            i = launchUrl;
        }
    }
}
