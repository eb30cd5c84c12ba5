// Stand-in for the OneSignal push SDK (a push service, not rebuilt here): no push arrives by itself;
// a host opens one by calling OneSignal.notificationOpenedHandler.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;

    public OSNotificationOpenResult() {
    }
}
