// Stand-in for the YouTube Android Player API (a video service, not rebuilt here): the player only
// shows the id of the video it was given; it renders no video.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
