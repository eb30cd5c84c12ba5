// Stand-in for the YouTube Android Player API (a video service, not rebuilt here): the player only
// shows the id of the video it was given; it renders no video.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    SERVICE_INVALID,
    NETWORK_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }

    public AlertDialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube player service is unavailable.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
