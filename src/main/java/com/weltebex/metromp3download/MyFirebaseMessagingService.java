/*
 * Handles push messages for the app by logging the sender, the data payload and the notification
 * body. A non-empty data payload also schedules MyJobService through FirebaseJobDispatcher with
 * the Play Services driver. When a new token arrives, it is logged and passed to
 * sendRegistrationToServer.
 */
package com.weltebex.metromp3download;

import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        // A job is scheduled only when remoteMessage.getData() has at least one entry. With size 0 the
        // message is only logged.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            scheduleJob();
        }

        // Checked separately from the data payload, so a message carrying both logs both.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String s) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
        sendRegistrationToServer(s);
    }
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        // The job is built with a fixed tag, so each schedule call uses the same tag.
        dispatcher.schedule(dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build());
    }

    private void sendRegistrationToServer(String token) {
    }
}
