// Stand-in for Firebase's RemoteMessage: a push message built from a Bundle; every entry becomes a
// String in getData(), and a "gcm.notification.body" (or "gcm.n.body") entry makes a Notification.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<String, String>();
    private final Notification notification;

    @SuppressWarnings("deprecation") // Bundle.get(String): the extras may hold any type
    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            data.put(key, value == null ? null : String.valueOf(value));
        }
        String body = data.containsKey("gcm.notification.body") ? data.get("gcm.notification.body") : data.get("gcm.n.body");
        notification = body == null ? null : new Notification(body);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null when the bundle carried no notification. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
