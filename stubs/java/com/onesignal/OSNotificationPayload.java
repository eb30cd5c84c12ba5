// Stand-in for the OneSignal push SDK (a push service, not rebuilt here): no push arrives by itself;
// a host opens one by calling OneSignal.notificationOpenedHandler.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;

    public OSNotificationPayload() {
    }
}
