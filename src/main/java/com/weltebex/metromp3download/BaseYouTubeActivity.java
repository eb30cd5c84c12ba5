/*
 * Base for activities hosting a YouTube player: subclasses supply the provider, and failed
 * initialization is handled here. Recoverable errors open the library's error dialog with request
 * code 1, and any other error shows a long toast with the result text.
 */
package com.weltebex.metromp3download;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.property.auto.insurance.ytmp3download.R;

public abstract class BaseYouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    public BaseYouTubeActivity() {
    }

    protected abstract YouTubePlayer.Provider getPlayerProvider();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 1 matches the error dialog's request code. The result code is not checked, so
        // initialization is retried however that dialog's activity ended.
        if (requestCode == 1) {
            this.getPlayerProvider().initialize(SplashActivity.ytKey, this);
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.error_player), youTubeInitializationResult.toString()), Toast.LENGTH_LONG).show();
        }

    }
}
