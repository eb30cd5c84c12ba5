/*
 * Runs a full-screen player that takes a track link and its details from intent extras and looks
 * up the real stream address as JSON on a worker thread. It then plays that address through a
 * MediaPlayer kept in a static field. The player prepares asynchronously, and the prepared
 * listener reveals the controls, starts a 100 ms progress loop and starts playback through
 * togglePlayPause. Seek, mute, volume, repeat and completion handlers all act on that same player.
 * The download button runs DownloadTask, which writes the looked-up address to an mp3 file on
 * external storage and reports its progress in a dialog held in a field. Downloading depends on
 * startPlayback having filled downloadUrl first.
 */
package com.weltebex.metromp3download;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdRequest;
import com.property.auto.insurance.ytmp3download.R;
import com.squareup.picasso.Picasso;
import com.triggertrap.seekarc.SeekArc;

import eu.gsottbauer.equalizerview.EqualizerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicPlay extends AppCompatActivity {

    public ImageButton backwardButton,forwardButton, repeatButton, downloadButton;
    /**
     * These views are static so the static togglePlayPause can reach them. Each onCreate rebinds
     * them to the newest layout.
     */
    public static ImageView playButton;
    private TextView currentDurationLabel, totalDurationLabel,titleLabel,sizeLabel,likeLabel;
    /**
     * Filled from the intent extras in onCreate. likeCount must be a decimal integer string,
     * because onCreate parses it with Integer.parseInt.
     */
    String playerTitle,songLink,likeCount,sizeText,durationText,imageUrl;
    ImageView backgroundImage,sizeIcon;
    static ImageView discImage;
    public static ProgressBar loadingProgress;
    /**
     * Set only from the "url" field of the JSON lookup in startPlayback. Until that lookup
     * succeeds it stays null, and a download started then fails inside doInBackground when it
     * builds the URL.
     */
    String downloadUrl;
    String resolvedStreamUrl;
    /**
     * Static so togglePlayPause, which is also static, can reach it. Each onCreate releases it and
     * replaces it with a new player, so only the latest activity's player is controlled.
     */
    private static MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public static ImageView muteButton;
    static EqualizerView equalizer;
    public static ImageView volumeButton;
    public static ImageView muteIcon;
    private AdView facebookAdView;
    private com.google.android.gms.ads.AdView googleAdView;

    /**
     * Created while the activity is being built on the main thread, so every runnable posted here
     * runs on the UI thread and may touch views.
     */
    private Handler progressHandler = new Handler();
    private ProgressDialog progressDialog;
    private ProgressUtils timeFormatter;
    /**
     * Seek steps in milliseconds, used by the forward and backward buttons.
     */
    private int forwardStep = 5000;
    private int backwardStep = 5000;
    /**
     * Read by the completion listener to choose between replaying and rewinding to a paused start.
     */
    boolean repeatEnabled;
    int songId;
    private SeekArc seekArc;

    /**
     * Refreshes both time labels and the seek arc from the player, then posts itself again. Once
     * started it keeps running until progressUpdater is removed from progressHandler, which
     * happens in onDestroy, on the back key and while the user drags the seek arc.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long duration = mediaPlayer.getDuration();
            long currentPosition = mediaPlayer.getCurrentPosition();

            totalDurationLabel.setText("" + timeFormatter
                    .formatDuration(duration));
            currentDurationLabel.setText(""
                    + timeFormatter
                    .formatDuration(currentPosition));

            // The arc position comes from timeFormatter, derived from the current position and the
            // duration, both in milliseconds.
            int progress = timeFormatter.percentOf(currentPosition,
                    duration);
            seekArc.setProgress(progress);
            progressHandler.postDelayed(this, 100);
        }
    };

    /**
     * Shortens a count to one decimal and a magnitude letter once it reaches four digits. Smaller
     * values, including zero, are printed whole with grouping.
     */
    public static String formatCount(Number count) {
        char[] c = new char[]{' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long n = count.longValue();
        double d = n;
        // e is the number of digits minus one, and m picks the letter. For 1234, log10 is about
        // 3.09, so e = 3 and m = 1; 1234 / 10^3 = 1.234 is formatted as "1.2k". For 1,500,000, e =
        // 6 and m = 2, giving "1.5M".
        int e = (int) Math.floor(Math.log10(d));
        int m = e / 3;
        // e >= 3 makes m at least 1, so the blank first letter is never used. Because a long has
        // at most 19 digits, m cannot go past 6, the index of 'E'.
        if (e >= 3 && m < c.length) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.#");
            double i = d / Math.pow(10, m * 3);
            return decimalFormat.format(i) + c[m];

        } else {
            // This branch also covers 0: log10(0) is negative infinity, the int cast gives a very
            // negative e, and the count is printed as "0".
            DecimalFormat decimalFormat = new DecimalFormat("#,##0");
            return decimalFormat.format(n);
        }
    }


    /**
     * Flips between playing and paused based on the player's own state. The equalizer animation
     * and the play/pause icon are kept in step with it.
     */
    public static void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            equalizer.stopBars();
            playButton.setBackgroundResource(R.drawable.player_play);
        } else {
            mediaPlayer.start();
            equalizer.animateBars();
            playButton.setBackgroundResource(R.drawable.player_pause);
        }

    }

    /**
     * Shows a dialog whose slider sets the system music stream volume directly. The player's own
     * volume is unrelated to this slider.
     */
    private void showVolumeDialog(){
        final Dialog  dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_vol);
        // Puts the player back to full volume, which undoes a mute set by the mute button. The
        // volume button's click handler clears the mute indicator to match.
        mediaPlayer.setVolume(1,1);
        final SeekBar vol_seekbar = dialog.findViewById(R.id.vol_seekbar);
        vol_seekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        vol_seekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        vol_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Flag 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        dialog.show();
        // Sizes the shown dialog window to full width and to the height of its content.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);

    }


    /**
     * Only links containing "progressive" are played. For those, a worker thread requests the link
     * with a client_id parameter, reads the response as JSON, and feeds its "url" value to the
     * player with prepareAsync. The prepared or error listener set in onCreate then takes over.
     * Every other link, and any failed lookup, ends in the error message with the play button
     * hidden.
     */
    public void startPlayback(final String streamUrl) {
        // Any link without this marker goes straight to the error message, with no network
        // request.
        if (streamUrl.contains("progressive")) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    URL url;
                    try {
                        String json = "";
                        try {
                            // Resolve the actual stream URL before preparing the player
                            url = new URL(streamUrl + "?client_id=" + MainActivity.randomSoundCloudKey);
                            HttpURLConnection urlConnection = (HttpURLConnection) url
                                    .openConnection();

                            // The whole response body is joined into one string before it is
                            // parsed. Line breaks are dropped, which JSON parsing does not need.
                            InputStream in = urlConnection.getInputStream();

                            BufferedReader bReader = new BufferedReader(new InputStreamReader(in));

                            String line = "";

                            while ((line = bReader.readLine()) != null) {
                                json += line;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // The same address serves both streaming and downloading. If the
                                // key is missing, both stay null and the code below shows the
                                // error message.
                                resolvedStreamUrl = jsonObject.getString("url");
                                downloadUrl = jsonObject.getString("url");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Waits 1.5 seconds after the lookup before the player is given the
                        // address.
                        sleep(1500);
                    } catch (InterruptedException e) {
                        // If the wait is interrupted, the same play-or-error step runs here and
                        // the thread then ends.
                        if (resolvedStreamUrl != null) {
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(resolvedStreamUrl);
                                mediaPlayer.prepareAsync();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            mediaPlayer.reset();
                            titleLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                            titleLabel.setText("Sorry. We can't play this song. Please select another song to play.");
                            playButton.setVisibility(View.INVISIBLE);
                        }
                        return;
                    } catch (Throwable e) {
                        // On any other throwable, the play-or-error step is tried and the
                        // throwable is then rethrown.
                        if (resolvedStreamUrl != null) {
                            try {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(resolvedStreamUrl);
                                mediaPlayer.prepareAsync();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            mediaPlayer.reset();
                            titleLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                            titleLabel.setText("Sorry. We can't play this song. Please select another song to play.");
                            playButton.setVisibility(View.INVISIBLE);
                        }
                        throw e;
                    }

                    // Normal path: reset puts the player back to idle, so setDataSource is allowed
                    // even if something was loaded before.
                    if (resolvedStreamUrl != null) {
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(resolvedStreamUrl);
                            mediaPlayer.prepareAsync();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        mediaPlayer.reset();
                        // The view changes are posted to the UI thread because this code runs on
                        // the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                                titleLabel.setText("Sorry. We can't play this song. Please select another song to play.");
                                playButton.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }
            };
            thread.start();
        } else {
            // Runs on the calling thread, so the error message appears at once.
            mediaPlayer.reset();
            titleLabel.setTextColor(getResources().getColor(R.color.colorAccent));
            titleLabel.setText("Sorry. We can't play this song. Please select another song to play.");
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    public void toggleRepeat(){
        if (repeatEnabled) {
            repeatEnabled = false;
            repeatButton.setBackgroundResource(R.drawable.player_repeat);
        } else {
            repeatEnabled = true;
            repeatButton.setBackgroundResource(R.drawable.player_repeat_hover);
        }
    }

    /**
     * If the player is playing, it is stopped and released and cannot be used again. Otherwise
     * playback is started and the progress loop restarted. The completion listener uses the second
     * branch for repeat: at completion the player is not playing, and start() from the completed
     * state plays from the beginning.
     */
    public void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        } else {
            togglePlayPause();
            startProgressUpdates();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullplayer);

        // Lays the content out behind the status bar and makes the status bar transparent, so the
        // blurred background fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With no extras, every metadata field stays null, and the later parse of likeCount
        // throws.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            songLink = data.getString("songlink");
            playerTitle = data.getString("player_title");
            imageUrl = data.getString("imgurl");
            likeCount = data.getString("like");
            sizeText = data.getString("size");
            durationText =  data.getString("duration");
            songId = data.getInt("songid");

        }

        RelativeLayout bannerContainer = findViewById(R.id.bannerContainer);
        // The ad network is chosen by a string flag: "fb" selects a Facebook banner, and any other
        // value selects a Google smart banner. onDestroy uses the same test to choose which view
        // to destroy.
        if (SplashActivity.musicAdsType.equals("fb")) {
            facebookAdView = new AdView(this, SplashActivity.musicBannerAd, AdSize.BANNER_HEIGHT_90);
            bannerContainer.addView(facebookAdView);

            bannerContainer.setVisibility(View.VISIBLE);

            facebookAdView.loadAd();

        } else {
            googleAdView = new com.google.android.gms.ads.AdView(this);
            googleAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            googleAdView.setAdUnitId(SplashActivity.musicBannerAd);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.addView(googleAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            googleAdView.loadAd(adRequest);
        }

        // A player left over from an earlier instance of this screen is released before the new
        // one replaces it in the static field.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        timeFormatter = new ProgressUtils();

        ImageView centrallogo = findViewById(R.id.center_img_player);
        backgroundImage = findViewById(R.id.bgplayer);

        RequestBuilder logoRequest ;
        // The track artwork is loaded only when both splash flags allow it. Otherwise the built-in
        // icon is shown, and that same icon is also the placeholder while loading.
        if(SplashActivity.videoThumb.equals("y") && SplashActivity.allowed ){
            logoRequest = Glide.with(this).load(imageUrl);
        } else{
            logoRequest = Glide.with(this).load(R.drawable.player_img_icon);
        }
        logoRequest.placeholder(R.drawable.player_img_icon)
               .into(centrallogo);

        // The background always uses the track image, blurred with a radius of 20, whatever the
        // thumbnail flags say.
        Picasso.get().load(imageUrl).transform(new jp.wasabeef.picasso.transformations.BlurTransformation(this, 20)).into(backgroundImage);

        seekArc = findViewById(R.id.seekArc);
        seekArc.setProgress(0);

        equalizer = findViewById(R.id.equalizer_view2);
        equalizer.setAnimationDuration(3500);
        equalizer.stopBars();
        likeLabel = findViewById(R.id.track_like);
        sizeLabel = findViewById(R.id.track_size);
        sizeIcon = findViewById(R.id.img_size);
        discImage = findViewById(R.id.round_disc);
        loadingProgress = findViewById(R.id.loadingmp3);
        currentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        playButton = findViewById(R.id.btn_play);
        titleLabel = findViewById(R.id.middle_text);
        backwardButton = findViewById(R.id.btn_backward);
        forwardButton = findViewById(R.id.btn_forward);
        repeatButton = findViewById(R.id.btn_repeat);
        downloadButton = findViewById(R.id.btn_download);
        muteButton = findViewById(R.id.mute);
        volumeButton = findViewById(R.id.volume_set);
        muteIcon = findViewById(R.id.mute_icon);

        titleLabel.setText(playerTitle);
        titleLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleLabel.setSingleLine(true);
        titleLabel.setSelected(true);
        // Turns the raw like count into a short label, so "1234" becomes "1.2k".
        likeLabel.setText(formatCount(Integer.parseInt(likeCount)));
        // Spins the disc around its own center once every 12 seconds. The linear interpolator
        // keeps the speed constant, and the animation repeats forever.
        RotateAnimation rotate = new RotateAnimation(
                0,
                360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setDuration(12000);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());

        discImage.startAnimation(rotate);
        // With no size extra, the size text and its icon are removed from the layout. Otherwise
        // the value is shown with "Mb" appended.
        if(sizeText != null){
            sizeLabel.setText(sizeText + "Mb");
        }else{
            sizeLabel.setVisibility(View.GONE);
            sizeIcon.setVisibility(View.GONE);
        }

        Wave wave = new Wave();
        loadingProgress.setIndeterminateDrawable(wave);
        // Shows the wave loader and hides the download button, repeat button and seek arc until
        // the prepared listener reveals them.
        loadingProgress.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        seekArc.setVisibility(View.GONE);
        if (mediaPlayer.isPlaying() || mediaPlayer.isLooping() || mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        startPlayback(songLink);
        muteButton.setImageResource(R.drawable.ic_volume_off);


        // The mute icon's visibility holds the mute state: GONE means sound is on. Muting sets
        // only the player's volume to 0, and the system volume is left as it is.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(muteIcon.getVisibility() == View.GONE){
                    mediaPlayer.setVolume(0,0);
                    muteButton.setImageResource(R.drawable.ic_volume_up);
                    muteIcon.setVisibility(View.VISIBLE);
                }
                else{
                    mediaPlayer.setVolume(1,1);
                    muteButton.setImageResource(R.drawable.ic_volume_off);
                    muteIcon.setVisibility(View.GONE);
                }

            }
        });

        // Clears the mute indicator before opening the dialog, because showVolumeDialog puts the
        // player back to full volume.
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(muteIcon.getVisibility() == View.VISIBLE){
                    muteButton.setImageResource(R.drawable.ic_volume_off);
                    muteIcon.setVisibility(View.GONE);
                }
                showVolumeDialog();
            }
        });

        // Runs when prepareAsync finishes. After preparing, the player is not playing, so the
        // togglePlayPause call below starts it.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingProgress.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                repeatButton.setVisibility(View.VISIBLE);
                equalizer.animateBars();
                seekArc.setVisibility(View.VISIBLE);
                startProgressUpdates();
                togglePlayPause();
                // With downloads off, the button is only dimmed. It can still be clicked, and its
                // click handler then shows a refusal message.
                if(SplashActivity.downloadEnabled.equals("y")){
                    downloadButton.setAlpha(1);
                }else{
                    downloadButton.setAlpha(0.3f);
                }
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int i, int i1) {
                titleLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                titleLabel.setText("Sorry. We can't play this song. Please select another song to play.");
                playButton.setVisibility(View.INVISIBLE);

                return true;
            }
        });

        // With repeat on, stopPlayback restarts the track from the beginning. With repeat off, the
        // player is paused at position 0 and the icons show it as stopped.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (repeatEnabled) {
                    stopPlayback();
                } else {
                    playButton.setBackgroundResource(R.drawable.player_play);
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    equalizer.stopBars();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // The target is capped at the duration. For example, at 58,000 ms of a 60,000 ms
                // track, 63,000 would pass the end, so the player seeks to 60,000.
                if (currentPosition + forwardStep <= mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(currentPosition + forwardStep);
                } else {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
        });

        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // The target is capped at zero. For example, at 3,000 ms, stepping back 5,000
                // would go negative, so the player seeks to 0.
                if (currentPosition - backwardStep >= 0) {
                    mediaPlayer.seekTo(currentPosition - backwardStep);
                } else {
                    mediaPlayer.seekTo(0);
                }
            }
        });

        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRepeat();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SplashActivity.downloadEnabled.equals("y")){
                    // A new dialog is built for each click and stored in the field that
                    // DownloadTask shows, updates and dismisses.
                    progressDialog = new ProgressDialog(MusicPlay.this);
                    progressDialog.setMessage("Prepare for saving, please wait!");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setCancelable(true);
                    final DownloadTask downloadTask = new DownloadTask(MusicPlay.this);
                    // execute runs onPreExecute at once on this thread, so the dialog is already
                    // shown before the cancel listener is attached. A user cancel cannot happen in
                    // between, because it would be handled on this same thread afterwards.
                    downloadTask.execute(downloadUrl);

                    // Cancelling the dialog also dismisses it. The task is then cancelled with
                    // interrupt, and onCancelled releases the wake lock.
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            downloadTask.cancel(true);
                        }
                    });
                }
                else{
                    Toast.makeText(MusicPlay.this, "Sorry. You can't download this file due to Copyright policy.", Toast.LENGTH_SHORT).show();
                }

            }
        });


        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                // Stops the progress loop so it does not move the arc back while the user drags
                // it.
                progressHandler.removeCallbacks(progressUpdater);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                progressHandler.removeCallbacks(progressUpdater);
                int duration = mediaPlayer.getDuration();
                // Converts the arc position back to milliseconds of the track through
                // timeFormatter, seeks there, then restarts the progress loop.
                int currentPosition = timeFormatter.scaleByPercent(
                        seekArc.getProgress(), duration);

                mediaPlayer.seekTo(currentPosition);
                startProgressUpdates();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress loop before the views it writes to go away.
        progressHandler.removeCallbacks(progressUpdater);
        if (loadingProgress != null) {
            loadingProgress = null;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isLooping() || mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            } else {
                // A player that is not playing, possibly still preparing, is kept. Only its
                // prepared listener is removed, so a pending prepare cannot start playback or
                // touch the old views. The next onCreate releases it.
                mediaPlayer.setOnPreparedListener(null);
            }
        }
        // Same ad-type test as in onCreate, so the view that was actually created is the one
        // destroyed.
        if (SplashActivity.musicAdsType.equals("fb")) {
            facebookAdView.destroy();
            facebookAdView = null;
        } else {
            googleAdView.destroy();
            googleAdView = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is passed to super and returns true; every other key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            // Stops the progress loop and, if music is playing, stops and releases the shared
            // player.
            progressHandler.removeCallbacks(progressUpdater);
            if (loadingProgress != null) {
                loadingProgress = null;
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isLooping() || mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void startProgressUpdates() {
        // Starts the self-reposting progress loop after 100 ms. Each call posts another run of
        // progressUpdater.
        progressHandler.postDelayed(progressUpdater, 100);
    }


    /**
     * Downloads the stream to a file while a progress dialog shows how far it has got. A null
     * result means success, and any string means failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock wakeLock;
        private String savePath;

        public DownloadTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running during the transfer. onPostExecute, or
            // onCancelled after a cancel, releases it.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
            progressDialog.show();
        }



        /**
         * On the first update, the indeterminate "prepare" dialog becomes a 0–100 percentage bar.
         * Updates come only when the server gives a content length.
         */
        protected void onProgressUpdate(final Integer... progress) {
            progressDialog.setMessage("Saving music in progress!");
            super.onProgressUpdate(progress);
            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 stops before a file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // This is -1 when the server gives no length. Progress is then never published,
                // and the dialog stays indeterminate.
                int fileLength = connection.getContentLength();
                String outPutFileName = "";

                // Files are saved in a "YTMp3" folder at the root of external storage, and the
                // folder is created if it is missing.
                savePath = Environment.getExternalStorageDirectory() + File.separator + "YTMp3/";
                File folder = new File(savePath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The file name is the track title with double quotes, apostrophes, forward
                // slashes and backslashes replaced by underscores. For example, AC/DC "Live"
                // becomes AC_DC _Live_.mp3. A null title throws here and is reported as a failure.
                outPutFileName = playerTitle;
                outPutFileName = outPutFileName.replaceAll("\"", "_");
                outPutFileName = outPutFileName.replaceAll("'", "_");
                outPutFileName = outPutFileName.replaceAll("/", "_");
                outPutFileName = outPutFileName.replaceAll("\\\\", "_");

                File outputFile = new File(folder, outPutFileName + ".mp3");
                input = connection.getInputStream();
                output = new FileOutputStream(outputFile);

                byte data[] = new byte[8192];
                long total = 0;
                int count;
                // Copies the body in blocks of 8 KB. Before each block is written, the loop checks
                // whether the task was cancelled.
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    if (fileLength > 0) {
                        // total is a long, so total * 100 does not overflow for large files. For
                        // example, 4,096,000 bytes of 8,192,000 gives 409,600,000 / 8,192,000 =
                        // 50.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, including a bad or null URL, becomes the returned text, which
                // onPostExecute treats as a failed download.
                return e.toString();
            } finally {
                // Closes the streams and disconnects on every exit path, including cancellation
                // and early returns.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null) {
                    connection.disconnect();
                }

            }
            return null;
        }

        @Override
        protected void onCancelled(String result) {
            wakeLock.release();
        }

        protected void onPostExecute(String result) {
            wakeLock.release();
            progressDialog.dismiss();
            if (result != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Asks for both storage permissions with request code 1405. The download is
                    // not retried here, so the user has to press the button again once access is
                    // granted.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1405);
                        Toast.makeText(context, "Please allow app to access the storage file", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Sorry. You can't download this file due to Copyright policy.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Sorry. You can't download this file due to Copyright policy.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Download music succsesfully", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
