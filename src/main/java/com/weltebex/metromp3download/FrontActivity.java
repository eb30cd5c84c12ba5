/*
 * Runs the launch screen between SplashActivity and MainActivity: it starts push-notification
 * handling, gets storage and write-settings permission, makes a YTMp3 folder on external storage
 * and requires acceptance of a bundled privacy policy. Once the policy state is no longer "FIRST",
 * continueAfterPolicy checks the ad setup, hides the spinner and plays a two-part intro animation
 * that ends by enabling the play button. Pressing play opens MainActivity, either at once when
 * SplashActivity.noAvailability is set or after an interstitial from the network chosen by
 * SplashActivity.mainAds closes or fails. Ad unit ids, notification texts and both switches are
 * read from static fields of SplashActivity, which this screen expects to be set; a null mainAds
 * would throw in onCreate.
 */
package com.weltebex.metromp3download;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.property.auto.insurance.ytmp3download.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class FrontActivity extends AppCompatActivity {

    /**
     * Created anew by each showInterstitialThenOpen call and closed by the ad listeners when an ad
     * loads or fails; it is not cancelable, so back presses and outside taps cannot close it.
     */
    ProgressDialog progressDialog;
    /**
     * Ad objects of the two networks; only the pair matching SplashActivity.mainAds is ever
     * created, and onDestroy releases that same pair.
     */
    private AdView facebookBannerAd;
    private com.google.android.gms.ads.AdView admobBannerAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private InterstitialAd  admobInterstitialAd;

    /**
     * Loaded in onCreate; the listener on slideDownAnimation drives the rest of the intro,
     * including the fade-in of the button row.
     */
    Animation slideUpAnimation, slideDownAnimation, fadeInAnimation;
    /**
     * Static view references assigned in onCreate and read later by startIntroAnimation and
     * setupPlayButton; each new instance of this screen reassigns them to its own views.
     */
    static ImageView lightningView, bandView;
    static ImageButton playButton;
    static TextView titleText;
    static RelativeLayout topLayout;
    static LinearLayout buttonLayout;
    /**
     * Set to 1 when the fb interstitial is dismissed and to 0 when it fails; the AdMob path leaves
     * it unchanged.
     */
    static int interstitialResult;

    /**
     * Circle-style loading indicator that continueAfterPolicy hides just before the intro starts,
     * so it stays up while permissions or dialogs are pending.
     */
    SpinKitView spinner;
    com.github.ybq.android.spinkit.style.Circle spinnerDrawable;

    /**
     * Holds the policy state: "FIRST" means not yet accepted and accepting writes "NO"; every
     * check in this class treats any value other than "FIRST" as accepted.
     */
    private PolicyPreferences policyPrefs;

    /**
     * Handles taps on push notifications; registered in onCreate, it reads the notifkey extra and
     * shows the matching in-app dialog through showNotification.
     */
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            // A handler left by a finished screen opens nothing: its window is gone.
            if (data != null && !isFinishing()) {
                // The null fallback is returned when notifkey is absent, so a notification without
                // that key opens no dialog.
                String customKey = data.optString("notifkey", null);
                if (customKey != null) {
                    Log.i("OneSignalNotifKey", "notifkey set with value: " + customKey);
                    showNotification(customKey);
                }
            }
        }
    }

    /**
     * Shows the policy text from the privacy2.html asset. Accept stores "NO" before calling
     * continueAfterPolicy, so the dismiss listener's showPolicyWarning then finds the policy
     * accepted and shows nothing; closing the dialog in any other way leaves "FIRST" and brings up
     * the warning.
     */
    private void showPrivacyDialog(){
        AlertDialog ad = new AlertDialog.Builder(FrontActivity.this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.privacy_fist_dialog,null);
        final TextView titleView = view.findViewById(R.id.title);
        final TextView privacyText = view.findViewById(R.id.textPrivacy);
        titleView.setText("Please read and accept our Policy First");

        InputStream is;
        // The whole asset is read into one buffer sized by available(); if opening or reading
        // throws, the method returns before the dialog is shown.
        try {
            is = getAssets().open("privacy2.html");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer);
            privacyText.setText(Html.fromHtml(text));
        } catch (IOException e) {
            return;
        }
        ad.setIcon(R.mipmap.ic_launcher);
        ad.setButton(DialogInterface.BUTTON_POSITIVE, "Accept", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Order matters: with the state still "FIRST", continueAfterPolicy would show the
                // warning instead of starting the intro, and the dismiss listener would show it
                // too.
                policyPrefs.setPolicyState("NO");
                continueAfterPolicy();
                dialog.dismiss();
            }
        } );
        ad.setView(view);
        ad.show();
        // Attached after show(); it still runs, since dismissal happens later, on Accept or on
        // back.
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showPolicyWarning();
            }
        });
    }

    /**
     * Shown by continueAfterPolicy when ads are enabled but SplashActivity has no interstitial id.
     * Restart relaunches the package's launch activity with CLEAR_TOP and finishes this screen;
     * Quit ends the process.
     */
    private void showLoadFailureDialog(){

        AlertDialog connectFailDialog = new AlertDialog.Builder(FrontActivity.this).create();
        connectFailDialog.setTitle("Oopss...!");
        connectFailDialog.setIcon(R.mipmap.ic_launcher);
        connectFailDialog.setMessage("Failed to Load Data\n" + "This App working well with good internet connection\n" + "Please check your connection and re-open this app.\n");
        connectFailDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Restart Apps", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        connectFailDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Quit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
                System.exit(1);
                finish();
            }

        });
        connectFailDialog.show();
    }

    /**
     * Final step of the intro, called when the slide-down ends: it fades in the button row, sets
     * the play image and the app name title, and wires the play button.
     */
    private void setupPlayButton(){
        buttonLayout.setAnimation(fadeInAnimation);
        playButton.setBackgroundResource(R.drawable.play_ic_2);
        titleText.setText(getString(R.string.app_name));
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With noAvailability set, no ad is loaded and MainActivity opens at once with
                // menulist 7 and cat "saved"; otherwise the ad flow opens MainActivity without
                // extras.
                if(SplashActivity.noAvailability){
                    final Intent flow = new Intent(getApplicationContext(), MainActivity.class);
                    flow.putExtra("menulist", 7);
                    flow.putExtra("cat", "saved");
                    startActivity(flow);
                    finish();
                }else {
                    showInterstitialThenOpen();
                }
            }
        });
    }

    /**
     * The top layout slides down; as that animation begins, the band image slides up from the
     * bottom, and when it ends the play button is set up. The listener is attached just after
     * startAnimation but still gets both callbacks, since an Animation reports its start on its
     * first drawn frame.
     */
    private void startIntroAnimation(){

        lightningView.setBackgroundResource(R.drawable.lightning);
        topLayout.startAnimation(slideDownAnimation);

        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bandView.setBackgroundResource(R.drawable.band);
                bandView.startAnimation(slideUpAnimation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
               setupPlayButton();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds a dialog from notif_dialog for one of four keys; any other key shows the layout's own
     * texts and image unchanged. For "info" the texts come from SplashActivity, and OK opens
     * infoLink in a viewer app when it is set.
     */
    public void showNotification(final String type){
        AlertDialog.Builder dsg = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.notif_dialog,null);
        TextView nt = view.findViewById(R.id.notif_text1);
        TextView nm = view.findViewById(R.id.notif_text2);
        ImageView img = view.findViewById(R.id.notif_img);

        switch (type){
            case  "welcome" :
                nt.setText("Thanks for downloading Metro Music\nUnlimited Mp3");
                nm.setText("Enjoy the benefit of all this application's feature. Explore and Discover the music chart, and also new and popular music. You can set your favorite music to phone ringtone,alarm,or just notification. All it's pack is in this one application.");
                img.setImageResource(R.drawable.thanks);
                break;
            case  "info" :
                nt.setText(SplashActivity.infoTitle);
                nm.setText(SplashActivity.infoMessage);
                img.setImageResource(R.drawable.info);
                break;
            case "weeklychart" :
                nt.setText("New Weekly Music Chart is Updated.");
                nm.setText("Explore and Discover Music Chart and New and popular music. Don't miss your favorite music video.");
                img.setImageResource(R.drawable.chart);
                break;
            case "welcomeback" :
                nt.setText("Hi.. It's nice to see you again.");
                nm.setText("Fill the color of your life with your favorite music. Don't miss the updated music video. It's life. Enjoy it.");
                img.setImageResource(R.drawable.welcomeback);
                break;
        }

        dsg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Only "info" dialogs carry a link; for the other types OK just closes the dialog.
                if(type.equals("info")) {
                    if(SplashActivity.infoLink != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SplashActivity.infoLink)));
                    }
                }
            }
        });

        dsg.setView(view);
        dsg.show();
    }

    /**
     * Shows the restart-or-quit warning only while the state is still "FIRST"; after acceptance it
     * does nothing, which is what lets it serve as the privacy dialog's dismiss listener.
     */
    public void showPolicyWarning(){
        if(policyPrefs.getPolicyState().equals("FIRST")) {
            AlertDialog warningDialog = new AlertDialog.Builder(FrontActivity.this).create();
            warningDialog.setTitle("Policy Warning !");
            warningDialog.setIcon(R.mipmap.ic_launcher);
            warningDialog.setMessage("Please accept our policy before use this App.\n" + "Thank You.");
            // Same relaunch as in the load-failure dialog: the package's launch activity starts
            // with CLEAR_TOP and this screen finishes.
            warningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Restart", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            });

            warningDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Quit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();
                    System.exit(1);
                    finish();
                }

            });
            warningDialog.show();
        }

    }

    /**
     * Opens the system screen where the user can let this app modify system settings, under
     * request code 1405, and shows a dialog on top whose OK relaunches the package's launch
     * activity and finishes this screen.
     */
    public void requestWriteSettings(){
        Intent permIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,Uri.parse("package:"+getPackageName()));
        permIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(permIntent,1405);

        new AlertDialog.Builder(this)
                .setTitle("Apps Permissions")
                .setMessage("Please allow the permissions for this application to work properly.")
                .setIcon(R.drawable.music_icon)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent i = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Order in this method matters: views, animations and policyPrefs are all set up before the
     * permission branch, because that branch may call continueAfterPolicy and start the intro
     * right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; the platform throws if it is
        // called once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_front);

        // These window flags, together with the transparent status bar colour, let the layout
        // draw behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Starts push notification handling; notifications arriving while the app is in front are
        // shown as system notifications, and taps go to NotificationHandler.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new NotificationHandler())
                .unsubscribeWhenNotificationsAreDisabled(false)
                .init();

        spinner = findViewById(R.id.spin_kit);
        spinnerDrawable = new com.github.ybq.android.spinkit.style.Circle();
        spinner.setIndeterminateDrawable(spinnerDrawable);

        // Any mainAds value other than "fb" selects the AdMob path. The same rule is used for
        // the banner, the interstitial and the cleanup in onDestroy.
        if(SplashActivity.mainAds.equals("fb")){
            AudienceNetworkAds.initialize(this);
        }else {
            MobileAds.initialize(
                    this, "YOUR_ADMOB_APP_ID");
        }

        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_bottom);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_from_top);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);

        // Must exist before the permission branch below reads the policy state.
        policyPrefs = new PolicyPreferences(this);

        Typeface myFont = Typeface.createFromAsset(getAssets(),"fonts/amaranth.ttf");
        titleText = findViewById(R.id.textfront);
        titleText.setTypeface(myFont);

        lightningView = findViewById(R.id.imview);
        bandView = findViewById(R.id.bottom_img);
        playButton = findViewById(R.id.play);
        topLayout = findViewById(R.id.top_position);
        buttonLayout = findViewById(R.id.buttonAction);

        String path;

        // On M and later, startup continues only when Settings.System.canWrite is true and storage
        // access is granted. Otherwise the runtime permissions are requested under code 1045 and
        // startup resumes in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // canWrite reports the modify-system-settings permission, which requestPermissions
            // cannot grant; it is only granted on the settings screen opened by
            // requestWriteSettings.
            boolean hasPermission = Settings.System.canWrite(this);

            // Either gap sends the request for all four runtime permissions; only when canWrite is
            // false is the settings screen opened as well, so both can appear together.
            if(!hasPermission || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, 1045);
                if (!hasPermission){
                    requestWriteSettings();
                }
            }else {
                // Files go to the YTMp3 folder at the root of external storage; mkdirs also
                // creates any missing parent folders.
                path = Environment.getExternalStorageDirectory() + File.separator + "YTMp3/";
                File dirFile = new File(path);

                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                if (!policyPrefs.getPolicyState().equals("FIRST")) {
                    continueAfterPolicy();
                }
                else {
                    showPrivacyDialog();
                }
            }
        }else{
            // Before M, permissions are granted at install time, so the folder and policy steps
            // run directly.
            path = Environment.getExternalStorageDirectory() + File.separator + "YTMp3/";
            File dirFile = new File(path);

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            if (!policyPrefs.getPolicyState().equals("FIRST")) {
                continueAfterPolicy();
            }
            else {
                showPrivacyDialog();
            }
        }

        RelativeLayout adsBannerContainer = findViewById(R.id.adsBannerContainer);

        // When noAvailability is set, no banner is created and the container stays empty.
        if(!SplashActivity.noAvailability){
            if (SplashActivity.mainAds.equals("fb")){
                // The fb banner uses the fixed 90dp height size and the banner id taken from
                // SplashActivity.
                facebookBannerAd = new AdView(this, SplashActivity.mainBannerAd,AdSize.BANNER_HEIGHT_90);
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
                adsBannerContainer.addView(facebookBannerAd);
                facebookBannerAd.loadAd();
            }else {

                admobBannerAd = new com.google.android.gms.ads.AdView(this);
                // SMART_BANNER lets the AdMob banner size itself to the screen width.
                admobBannerAd.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                admobBannerAd.setAdUnitId(SplashActivity.mainBannerAd);

                adsBannerContainer.addView(admobBannerAd);
                AdRequest adRequest =  new AdRequest.Builder().build();
                admobBannerAd.loadAd(adRequest);
            }
        }
        Intent intent = getIntent();
        intent.getAction();
        intent.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup follows mainAds, so only the objects of the active network are released. The
        // fields are nulled so they are not reused after destruction.
        if (SplashActivity.mainAds.equals("fb")) {
            if (facebookInterstitialAd != null) {
                facebookInterstitialAd.destroy();
                facebookInterstitialAd = null;
            }
            if (facebookBannerAd != null) {
                facebookBannerAd.destroy();
                facebookBannerAd = null;
            }
        }else {
            admobInterstitialAd = null;
            if (admobBannerAd != null) {
                admobBannerAd.destroy();
                admobBannerAd = null;
            }
        }
    }

    /**
     * Handles request 1045 from onCreate. Only grantResults[0] is checked, which is
     * WRITE_EXTERNAL_STORAGE, the first entry of the request: storage granted with both location
     * permissions denied still goes on. A cancelled request gives empty arrays, and then nothing
     * happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1045) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String path = Environment.getExternalStorageDirectory() + File.separator + "YTMp3/";
                File dirFile = new File(path);

                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                // Same policy branch as in onCreate: an unaccepted policy shows the privacy
                // dialog, otherwise startup continues.
                if (policyPrefs.getPolicyState().equals("FIRST")) {
                    showPrivacyDialog();
                }else {
                    continueAfterPolicy();
                }
            }
        }
    }

    /**
     * Startup continues here once permissions are settled. A "FIRST" state leads to the warning
     * instead. With ads enabled, a null SplashActivity.interstitialAd counts as a failed data
     * load: the failure dialog shows, the spinner keeps running and no intro plays. Otherwise the
     * ad SDK is initialized, the spinner hidden and the intro started.
     */
    public void continueAfterPolicy(){
        if (policyPrefs.getPolicyState().equals("FIRST")) {
            showPolicyWarning();
        }else {
            if(!SplashActivity.noAvailability){

                if (SplashActivity.interstitialAd == null){
                    showLoadFailureDialog();
                    return;
                }

                if (SplashActivity.mainAds.equals("fb")) {
                    AudienceNetworkAds.initialize(this);
                }else {
                    MobileAds.initialize(this);
                }
            }

            spinner.setVisibility(View.GONE);
            startIntroAnimation();
        }

    }

    /**
     * Shows a blocking progress dialog, loads an interstitial of the network chosen by mainAds,
     * shows it as soon as it loads and opens MainActivity once it is closed or fails to load; in
     * each of these end cases this screen finishes.
     */
    public void showInterstitialThenOpen(){

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait while data prepared..");
        progressDialog.show();

        // Built once and captured by the listener callbacks, so every outcome opens the same
        // MainActivity intent with no extras.
        final Intent flow = new Intent(getApplicationContext(), MainActivity.class);

        if (SplashActivity.mainAds.equals("fb")) {

            facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this,SplashActivity.interstitialAd);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

            facebookInterstitialAd.setAdListener(new InterstitialAdExtendedListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // The progress dialog was already dismissed in onAdLoaded, so only the move to
                    // MainActivity is left.
                    interstitialResult = 1;
                    startActivity(flow);
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed ad still leads on to MainActivity, so the user is not left behind
                    // the progress dialog.
                    progressDialog.dismiss();
                    interstitialResult = 0;
                    Log.d("Interstitial Fb status", "Inter FB Error");
                    startActivity(flow);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    progressDialog.dismiss();
                    // Shown from the load callback, because show() needs an ad that has finished
                    // loading.
                    facebookInterstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialActivityDestroyed() {
                }

                @Override
                public void onRewardedAdCompleted() {
                }

                @Override
                public void onRewardedAdServerSucceeded() {
                }

                @Override
                public void onRewardedAdServerFailed() {
                }
            });
            facebookInterstitialAd.loadAd();
        }else {


            // The AdMob interstitial follows the same steps: show it when loaded, move on after it
            // closes or fails to load.
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            admobInterstitialAd = new InterstitialAd(this);
            admobInterstitialAd.setAdUnitId(SplashActivity.interstitialAd);

            admobInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    admobInterstitialAd.isLoaded();
                    progressDialog.dismiss();
                    admobInterstitialAd.show();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    progressDialog.dismiss();
                    // onAdClosed does not fire for an ad that never loaded, so this branch does
                    // its own navigation after clearing the field.
                    admobInterstitialAd = null;
                    startActivity(flow);
                    finish();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the shown ad is the normal exit of the AdMob path; the progress
                    // dialog was dismissed before show() in onAdLoaded.
                    startActivity(flow);
                    finish();
                }
            });
            admobInterstitialAd.loadAd(interstitialRequest);
        }
    }
}
