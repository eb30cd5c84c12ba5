// Stand-in for Firebase Cloud Messaging (a push service, not rebuilt here): no message arrives by
// itself; a host delivers one by calling onMessageReceived(new RemoteMessage(...)) or onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
