package com.weltebex.metromp3download;

import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.a());
        // A job is scheduled only when remoteMessage.b() has at least one entry. With size 0 the
        // message is only logged.
        if (remoteMessage.b().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.b());
            scheduleJob();
        }

        if (remoteMessage.c() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.c().a());
        }
    }

    @Override
    public void b(String s) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        sendRegistrationToServer(s);
    }
    private void scheduleJob() {
        // A new dispatcher is built on each call from this service's context.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        dispatcher.a(dispatcher.a()
                .a(MyJobService.class)
                .a("my-job-tag")
                .j());
    }

    private void sendRegistrationToServer(String token) {
    }
}
