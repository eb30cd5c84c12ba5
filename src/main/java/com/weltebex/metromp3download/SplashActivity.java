/*
 * Shows a fading splash image, then loads a remote JSON config plus a separate content-status
 * response and decides where the user goes. Config entries are matched by this app's package name,
 * and the matching entry fills public static fields that later screens read, such as ad ids,
 * adShow and SoundCloud keys. When the fade ends, ConfigLoadTask starts and the UI thread sleeps 4
 * s. If availability is known by then, "y" opens FrontActivity and any other value shows a
 * maintenance dialog; otherwise noAvailability hands the decision to ConfigLoadTask.onPostExecute.
 * If no config loads at all, a dialog offers quit, restart or offline mode.
 */
package com.weltebex.metromp3download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.property.auto.insurance.ytmp3download.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * These are filled only by ConfigLoadTask when an entry matches this package, and otherwise
     * stay null. Each screen's banner and interstitial ids are picked from the fb_* or ad_* keys
     * according to that screen's ad type.
     */
    public static String availability,musicAdsType,videoAdsType,interstitialAd,mainBannerAd,wviewInterstitialAd,wviewBannerAd,musicBannerAd,musicInterstitialAd,videoBannerAd,videoInterstitialAd,videoThumb,menuBannerDesc,menuBannerImageUrl,menuBannerPackage,contentStatus;
    /**
     * These start as empty strings, so readers see "" rather than null when no entry matched.
     */
    public static String downloadEnabled="",infoTitle="",infoMessage="",infoLink="",ytList="",ytKey="",mainAds="",wviewAds="",menuBannerAds="",menuNavAds="";
    /**
     * Read by SearchActivity's tap counter. If no entry matched it stays 0, and the test adCounter
     * >= adShow is then true on every tap, so each tap goes through the interstitial.
     */
    public static int adShow;
    /**
     * packageName is the key used to match config entries, and moveLink is the target of the
     * maintenance dialog's OK button.
     */
    static String configUrl,moveLink,packageName;
    /**
     * Prefix of the query string for the content-status request; the package name is appended
     * after it.
     */
    String pkidParam = "?pkid=";
    ImageView splashImage;
    /**
     * Copied from the config keys sc_key through sc_key4.
     */
    public static String soundCloudKey,soundCloudKey2,soundCloudKey3,soundCloudKey4;
    /**
     * noAvailability is set when no availability value was loaded: after the splash wait, until
     * ConfigLoadTask.onPostExecute decides on the loaded config.
     */
    public static boolean noAvailability,allowed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // On Lollipop and later, content is laid out behind the status bar, which is made
        // transparent below, so the splash image fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Allow network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Stored statically before the task starts, because doInBackground compares config entries
        // against it.
        packageName = getApplicationContext().getPackageName();
        configUrl = "https://app-config.example/.json";

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
        splashImage = findViewById(R.id.imsplash);
        splashImage.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Config loading starts only once the fade-in has finished.
                ConfigLoadTask loadConfig = new ConfigLoadTask();
                loadConfig.execute();

                // This runs on the UI thread and blocks it for 4 s while the config task downloads
                // in the background. onPostExecute cannot run during this wait, so the check below
                // reads availability as written by the background thread. If it is still null
                // after 4 s, noAvailability is set and onPostExecute decides afterwards: the
                // no-connection dialog, or this same check on the loaded config.
                SystemClock.sleep(4000);

                if(!noAvailability && availability!=null) {
                    if (availability.equals("y")) {
                        Intent intent = new Intent(getApplicationContext(), FrontActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any availability other than "y", including an empty string, shows the
                        // maintenance dialog.
                        showMaintenanceDialog();
                    }
                } else noAvailability = true;

            }
        });
    }

    /**
     * Posted through runOnUiThread so it can be called from either thread. OK opens moveLink, or
     * the Play Store apps page when no link was loaded, and then closes the splash.
     */
    public void showMaintenanceDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("Apps Maintenance")
                        .setMessage("This App is on maintenance," +
                                "\nPlease go to our new apps with new feature and new experience.")
                        .setIcon(R.drawable.music_icon)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()     {
                            public void onClick(DialogInterface dialog, int whichButton)     {
                                dialog.dismiss();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(moveLink!=null? moveLink
                                        :"https://play.google.com/store/apps"));
                                startActivity(i);
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Offers three exits: quit the process, relaunch the app from its launch intent, or open
     * FrontActivity in offline mode.
     */
    public void showNoConnectionDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("No Connection")
                        .setMessage("Sorry.. but it seem like you have no network connection." +
                                "\nPlease run OFFLINE MODE with limited feature.\n" +
                                "\nThis app running well with good connection" +
                                "\nPlease check your network quality.")
                        .setIcon(R.drawable.music_icon)
                        .setPositiveButton("Quit", new DialogInterface.OnClickListener()     {
                            public void onClick(DialogInterface dialog, int whichButton)     {
                                dialog.dismiss();
                                System.exit(1);
                                finish();
                            }
                        })
                        .setNegativeButton("Restart App", new DialogInterface.OnClickListener()     {
                            public void onClick(DialogInterface dialog, int whichButton)     {
                                Context mContext =getBaseContext();
                                PackageManager pm = mContext.getPackageManager();
                                Intent mStartActivity = pm.getLaunchIntentForPackage(mContext.getPackageName());
                                // CLEAR_TOP with the app's own launch intent starts a fresh
                                // splash, which runs the whole config load again.
                                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mStartActivity);
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setNeutralButton("Offline Mode", new DialogInterface.OnClickListener()     {
                            public void onClick(DialogInterface dialog, int whichButton)     {
                                Intent intent = new Intent(SplashActivity.this, FrontActivity.class);
                                // Marks this start with the boolean extra offline=true.
                                intent.putExtra("offline",true);
                                startActivity(intent);
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * The back key always shows the no-connection dialog, whatever the real network state; the
     * superclass handler is still called first.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        super.onKeyDown(keycode, e);
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
                showNoConnectionDialog();
                break;
        }
        return false;
    }

    /**
     * Runs both network requests on a background thread and reports results only through static
     * fields; onPostExecute then settles routing if the splash wait ended before availability was
     * known.
     */
    public class ConfigLoadTask extends AsyncTask<Void,Void,Void>{
        String configJson ="";
        String pickupJson ="";
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // configUrl was set in onCreate before this task was started.
                URL confGetURL = new URL(configUrl);
                HttpURLConnection connectionConfGet = (HttpURLConnection)confGetURL.openConnection();
                InputStream cis = connectionConfGet.getInputStream();
                BufferedReader creader = new BufferedReader(new InputStreamReader(cis));
                String lineC = "";
                while (lineC != null){
                    lineC = creader.readLine();
                    configJson = configJson + lineC;
                }

                try {
                    JSONObject joconf = new JSONObject(configJson);
                    // Candidate app entries are read from the "param" array.
                    JSONArray jarraycon = joconf.getJSONArray("param");

                    for (int i = 0; i<jarraycon.length();i++){
                        // Every entry whose package matches is copied, so a later match overwrites
                        // an earlier one. A missing key throws JSONException and stops copying
                        // mid-entry: with no "sc_key2", for example, soundCloudKey and earlier
                        // fields are set, but soundCloudKey2 and everything after it keep their
                        // old values.
                        if(packageName.equals(jarraycon.getJSONObject(i).getString("package"))){
                            videoThumb = jarraycon.getJSONObject(i).getString("vid_thumb");
                            adShow = jarraycon.getJSONObject(i).getInt("adShow");
                            mainAds = jarraycon.getJSONObject(i).getString("main_ads");
                            wviewAds = jarraycon.getJSONObject(i).getString("wview_ads");
                            musicAdsType = jarraycon.getJSONObject(i).getString("music_ads");
                            videoAdsType = jarraycon.getJSONObject(i).getString("video_ads");
                            // Written on this background thread and read on the UI thread by the
                            // check after the 4 s sleep.
                            availability = jarraycon.getJSONObject(i).getString("availability");
                            moveLink = jarraycon.getJSONObject(i).getString("link_move");
                            ytList = jarraycon.getJSONObject(i).getString("yt_list");
                            ytKey = jarraycon.getJSONObject(i).getString("yt_key");
                            soundCloudKey = jarraycon.getJSONObject(i).getString("sc_key");
                            soundCloudKey2 = jarraycon.getJSONObject(i).getString("sc_key2");
                            soundCloudKey3 = jarraycon.getJSONObject(i).getString("sc_key3");
                            soundCloudKey4 = jarraycon.getJSONObject(i).getString("sc_key4");
                            downloadEnabled = jarraycon.getJSONObject(i).getString("download");
                            infoMessage = jarraycon.getJSONObject(i).getString("info_msg");
                            infoLink = jarraycon.getJSONObject(i).getString("info_link");
                            infoTitle = jarraycon.getJSONObject(i).getString("info_title");
                            menuBannerAds = jarraycon.getJSONObject(i).getString("ads_menu_banner");
                            menuNavAds = jarraycon.getJSONObject(i).getString("ads_menu_nav");
                            // The menu banner's image url, description and package come from this
                            // nested object.
                            JSONObject jsonObject = jarraycon.getJSONObject(i).getJSONObject("ads_menu_banner_cnt");
                            menuBannerImageUrl = jsonObject.getString("img_url");
                            menuBannerDesc = jsonObject.getString("desc");
                            menuBannerPackage = jsonObject.getString("packname");

                            // Main activity ads
                            if(mainAds.equals("fb")){
                                interstitialAd =jarraycon.getJSONObject(i).getString("fb_inter");
                                mainBannerAd =  jarraycon.getJSONObject(i).getString("fb_banner");
                            }else{
                                interstitialAd =jarraycon.getJSONObject(i).getString("ad_inter");
                                mainBannerAd = jarraycon.getJSONObject(i).getString("ad_banner");
                            }
                            // Wview activity ads
                            if(wviewAds.equals("fb")){
                                wviewInterstitialAd = jarraycon.getJSONObject(i).getString("fb_inter");
                                wviewBannerAd = jarraycon.getJSONObject(i).getString("fb_banner");
                            }else{
                                wviewInterstitialAd = jarraycon.getJSONObject(i).getString("ad_inter");
                                wviewBannerAd = jarraycon.getJSONObject(i).getString("ad_banner");
                            }
                            // Ads on music activity
                            if(musicAdsType.equals("fb")){
                                musicBannerAd = jarraycon.getJSONObject(i).getString("fb_banner");
                                musicInterstitialAd = jarraycon.getJSONObject(i).getString("fb_inter");
                            }
                            else {
                                musicBannerAd = jarraycon.getJSONObject(i).getString("ad_banner");
                                musicInterstitialAd = jarraycon.getJSONObject(i).getString("ad_inter");
                            }
                            // Video Activity Ads
                            if(videoAdsType.equals("fb")){
                                videoBannerAd = jarraycon.getJSONObject(i).getString("fb_banner");
                                videoInterstitialAd = jarraycon.getJSONObject(i).getString("fb_inter");
                            }else{
                                videoBannerAd = jarraycon.getJSONObject(i).getString("ad_banner");
                                videoInterstitialAd = jarraycon.getJSONObject(i).getString("ad_inter");
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Pickup Url
            try {
                // This request runs even when the config request failed, because it has its own
                // try block.
                URL pickupURL = new URL("http://pickup-server.example/pickup.php"+pkidParam+packageName);
                HttpURLConnection connectionPikupGet = (HttpURLConnection)pickupURL.openConnection();
                InputStream pis = connectionPikupGet.getInputStream();
                BufferedReader preader = new BufferedReader(new InputStreamReader(pis));
                String lineP = "";
                while (lineP != null){
                    lineP = preader.readLine();
                    pickupJson = pickupJson + lineP;
                }

                try {
                    JSONObject jsonObject = new JSONObject(pickupJson);
                    // "block" clears allowed and any other value sets it; if this request or its
                    // parsing fails, allowed keeps its previous value, false by default.
                    contentStatus = jsonObject.getString("content");
                    if(contentStatus.equals("block"))
                        allowed = false;
                    else allowed = true;


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the UI thread only after onAnimationEnd, and its sleep, have returned.
            // Null availability means no config loaded, so the dialog is shown. A set flag means
            // the check after the sleep found nothing, so routing happens here: with a response
            // after 6 s, the check at 4 s sets the flag, and at 6 s a "y" clears it and opens
            // FrontActivity. Otherwise the splash check has already routed and nothing is done.
            if(availability==null){
                showNoConnectionDialog();
                noAvailability = true;
            }
            else if(noAvailability){
                noAvailability=false;
                if (availability.equals("y")) {
                    startActivity(new Intent(getApplicationContext(), FrontActivity.class));
                    finish();
                } else showMaintenanceDialog();
            }

        }
    }

}
