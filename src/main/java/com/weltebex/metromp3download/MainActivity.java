/*
 * Builds the app's main screen: a drawer holding a three-column grid of navigation entries and an
 * optional list of promoted apps, a banner slot, and a ViewPager that holds one fragment chosen
 * from the "menulist" intent extra. onCreate reads static settings from SplashActivity to pick
 * what the banner slot shows: an offline hint button when noAvailability is set, otherwise a
 * network banner or an in-house promo banner. The promoted apps come from a remote JSON file, read
 * on an AsyncTask and copied into the adapter's list on the UI thread. The static showInterstitial
 * helper shows a full-screen ad for any Activity and then starts a given intent. Back and volume
 * keys are routed through onKeyDown.
 */
package com.weltebex.metromp3download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weltebex.metromp3download.adapter.AdsNavAdapter;
import com.weltebex.metromp3download.adapter.NavMenuAdapter;
import com.weltebex.metromp3download.adapter.TabPagerAdapter;
import com.weltebex.metromp3download.model.AdsNavItem;
import com.weltebex.metromp3download.model.MenuItemModel;
import com.weltebex.metromp3download.fragment.HomeFragment;
import com.weltebex.metromp3download.fragment.SavedFragment;
import com.weltebex.metromp3download.fragment.VideoListFragment;
import com.property.auto.insurance.ytmp3download.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    RecyclerView menuRecView;
    ViewPager viewPager;
    NavMenuAdapter menuAdapter;
    /**
     * Menu id from the "menulist" extra; it stays 0 when the activity starts without extras, which
     * makes setupViewPager fall to its default Home page.
     */
    int menuList;
    List<MenuItemModel> menuItems;
    private com.google.android.gms.ads.AdView adMobBanner;
    private AdView facebookBanner;
    /**
     * Static so the listener callbacks inside showInterstitial can reach the instance; each call
     * replaces it with a new ad object.
     */
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    public static InterstitialAd interstitialAd;
    RelativeLayout adsBannerContainer;
    public ProgressBar progressBar;
    /**
     * One of the four SplashActivity keys, picked again on every onCreate.
     */
    public static String randomSoundCloudKey;
    public static int bannerCount;
    String appName, jsonUrl;
    /**
     * Country of the first configured locale, set in onCreate; Locale.getCountry gives an empty
     * string when the locale has no region.
     */
    public static String countryCode;
    FirebaseAnalytics analytics;
    /**
     * Copied from SplashActivity.adShow in onCreate.
     */
    public static int adShow;
    public static int adCounter;
    RecyclerView moreAppRecView;
    LinearLayout moreAppContent;
    /**
     * The same list object is handed to AdsNavAdapter, so AdsMenuLoadTask changes its contents
     * instead of replacing it, and the adapter sees the change after notifyDataSetChanged.
     */
    List<Object> adsNavItems;
    AdsNavAdapter adsNavAdapter;
    AudioManager audioManager;
    /**
     * Static, so the value survives from one MainActivity instance to the next in the same
     * process; starting at 1 makes the first onCreate show the network banner when menuBannerAds
     * is "y".
     */
    public static int bannerToggle=1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity, menu);
        return true;
    }
    /**
     * Adds exactly one page. menuList 12 gives SavedFragment titled "Music Library", 6 gives
     * VideoListFragment, 7 gives SavedFragment titled "Saved Item", and any other value, including
     * 0, gives HomeFragment. Pages 12 and 7 share the fragment class and differ only in title.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        switch (menuList) {
            case 12:
                adapter.addFragment(new SavedFragment(), "Music Library");
                break;
            case 6:
                adapter.addFragment(new VideoListFragment(), "Video");
                break;
            case 7:
                adapter.addFragment(new SavedFragment(), "Saved Item");
                break;
            default:
                adapter.addFragment(new HomeFragment(), "Home");
                break;
        }
        viewPager.setAdapter(adapter);
    }
    /**
     * inter must not be null because equals is called on it: "fb" selects the Facebook SDK and any
     * other value selects AdMob. In both branches the intent starts only from the dismiss or close
     * callback, or from the error callback, so the user reaches the target whether the ad shows or
     * fails.
     */
    public static void showInterstitial(String inter, final String adId, final Intent intent, final Activity activity) {
        final ProgressDialog pDialog = new ProgressDialog(activity);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.setMessage("Please wait while data loaded.");
        // The dialog is non-cancelable and shown before loading, so the user waits; both the
        // loaded and the error callbacks dismiss it.
        pDialog.show();
        if (inter.equals("fb")) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adId);
            facebookInterstitial.setAdListener(new InterstitialAdExtendedListener() {
                @Override
                public void onInterstitialActivityDestroyed() {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Continues to the target screen once the user closes the ad.
                    activity.startActivity(intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    pDialog.dismiss();
                    // show is called only after the load succeeds, from inside the load callback.
                    facebookInterstitial.show();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    pDialog.dismiss();
                    // On error the ad object is destroyed and the intent still starts, so a failed
                    // load does not leave the user on this screen.
                    facebookInterstitial.destroy();
                    activity.startActivity(intent);

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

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
            // loadAd returns at once; the result arrives through the listener set above.
            facebookInterstitial.loadAd();
        } else {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(adId);
            final AdRequest adRequestI = new AdRequest.Builder().build();
            interstitialAd.setAdListener(new AdListener() {
                // Unlike the error callback, this one does not start the intent. That happens only
                // in onAdClosed(), so the user moves on after that callback.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    pDialog.dismiss();
                    interstitialAd.show();
                }
                public void onAdOpened() {
                    super.onAdOpened();
                }
                public void onAdClosed() {
                    super.onAdClosed();
                    activity.startActivity(intent);
                }
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
                public void onAdClicked() {
                    super.onAdClicked();
                }
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    super.onAdFailedToLoad(errorCode);
                    pDialog.dismiss();
                    // Clearing the static field means no failed ad instance is kept after the
                    // error.
                    interstitialAd = null;
                    activity.startActivity(intent);
                }

            });
            // Starts the asynchronous load; onAdLoaded or onAdFailedToLoad follows.
            interstitialAd.loadAd(adRequestI);
        }

    }

    /**
     * Converts dp to pixels with the display density and rounds: 5 dp at density 2.0 gives 10 px,
     * and at 1.5 gives 7.5, rounded to 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Splits the gap between grid cells across each cell's left and right insets so every column
     * loses the same width. With includeEdge false, 3 columns and spacing 10 px, integer division
     * gives column 0 left 0 and right 7, column 1 left 3 and right 4, and column 2 left 6 and
     * right 0. Each inner gap is 7+3 or 4+6, which is 10. With includeEdge true, the outer edges,
     * the first row's top and every bottom also get spacing.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public SpacingItemDecoration(int ssc, int s, boolean ie) {
            this.spanCount = ssc;
            this.spacing = s;
            this.includeEdge = ie;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get a top gap, so the first row sits flush with the top of
                // the list.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Closes an open drawer first; only a closed drawer lets the default back action run.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, or they find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // From Lollipop on, content is laid out behind the status bar, which is made transparent
        // below, so the layout draws edge to edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        analytics = FirebaseAnalytics.getInstance(this);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer, and syncState sets the
        // icon to the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        adShow = SplashActivity.adShow;
        // getExtras is null when the starting intent carries no extras, and then menuList keeps
        // its default 0.
        Bundle b = getIntent().getExtras();
        if (b != null)
            menuList = b.getInt("menulist");
        // String.valueOf turns each key into text, so a null key becomes the text "null" and not a
        // null reference.
        final String[] soundCloudKeys = { String.valueOf(SplashActivity.soundCloudKey), String.valueOf(SplashActivity.soundCloudKey2), String.valueOf(SplashActivity.soundCloudKey3), String.valueOf(SplashActivity.soundCloudKey4)};
        // Math.random is in [0, 1), so times 4 it is below 4 and the cast truncates to an index
        // from 0 to 3; for example 0.6 gives 2.4, which gives index 2.
        int index = (int) (Math.random() * soundCloudKeys.length);
        randomSoundCloudKey = soundCloudKeys[index];

        appName = getResources().getString(R.string.app_name);
        jsonUrl = "https://ads-config.example/.json";
         // LocaleList exists only from API 24; older versions read the single configuration locale
         // instead.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = getResources().getConfiguration().getLocales();
            countryCode = localeList.get(0).getCountry();
        } else {
             countryCode =  getResources().getConfiguration().locale.getCountry();
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        adsBannerContainer = findViewById(R.id.adsBannerContainer);
        // Offline branch: no banner is created. The floating button shows a Snackbar whose action
        // opens the wireless settings and finishes this activity.
        if (SplashActivity.noAvailability) {
            adsBannerContainer.setVisibility(View.GONE);
            FloatingActionButton floatingactionbutt = findViewById(R.id.floatingactionbutt);
            floatingactionbutt.setVisibility(View.VISIBLE);
            floatingactionbutt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar.make(view, "Set to ONLINE MODE to enjoy all feature.", Snackbar.LENGTH_LONG)
                            .setAction("Network Setting", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                                    finish();
                                }
                            }).show();
                }
            });

        } else {
            adsBannerContainer.setVisibility(View.VISIBLE);
            if (SplashActivity.menuBannerAds.equals("y")) {
                // Alternates between the network banner and the app's own promo banner on each launch
                if (bannerToggle == 1) {

                    // Any mainAds value other than "fb" falls to the AdMob banner.
                    if(SplashActivity.mainAds.equals("fb")) {
                        facebookBanner = new AdView(this, SplashActivity.mainBannerAd, AdSize.BANNER_HEIGHT_50);
                        adsBannerContainer.addView(facebookBanner);
                        adsBannerContainer.setVisibility(View.VISIBLE);
                        facebookBanner.loadAd();
                    } else{
                        adMobBanner = new com.google.android.gms.ads.AdView(this);
                        adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                        adMobBanner.setAdUnitId(SplashActivity.mainBannerAd);
                        adsBannerContainer.setVisibility(View.VISIBLE);
                        adsBannerContainer.addView(adMobBanner);
                        final AdRequest adRequestB = new AdRequest.Builder().build();
                        adMobBanner.loadAd(adRequestB);
                    }

                    // Flipping the static toggle makes the next MainActivity instance show the
                    // promo view instead.
                    bannerToggle = 0;
                } else {

                    // Inflated with a null parent because the view is added to the container by
                    // hand below.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_ads_nav, null, false);
                    Button btnInstall = view.findViewById(R.id.ads_nav_button);
                    TextView textDesc = view.findViewById(R.id.ads_nav_text);
                    ImageView imgLogo = view.findViewById(R.id.ads_nav_img);
                    textDesc.setText(SplashActivity.menuBannerDesc);
                    Glide.with(MainActivity.this).load(SplashActivity.menuBannerImageUrl)
                            .into(imgLogo);

                    btnInstall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tries the store app's market URI first and falls back to the store
                            // web page when no app handles it. The nav list click and the rate
                            // dialog below use the same pattern.
                            Uri uri = Uri.parse("market://details?id=" + SplashActivity.menuBannerPackage);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + SplashActivity.menuBannerPackage)));
                            }
                        }
                    });
                    adsBannerContainer.addView(view);
                    // Flips back, so the next instance shows the network banner again.
                    bannerToggle = 1;
                }
            } else {

                // Without menuBannerAds "y", every instance shows the network banner and
                // bannerToggle is left unchanged.
                if(SplashActivity.mainAds.equals("fb")) {
                    facebookBanner = new AdView(this, SplashActivity.mainBannerAd, AdSize.BANNER_HEIGHT_50);
                    adsBannerContainer.addView(facebookBanner);
                    adsBannerContainer.setVisibility(View.VISIBLE);
                    facebookBanner.loadAd();
                } else{
                    adMobBanner = new com.google.android.gms.ads.AdView(this);
                    adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adMobBanner.setAdUnitId(SplashActivity.mainBannerAd);
                    adsBannerContainer.setVisibility(View.VISIBLE);
                    adsBannerContainer.addView(adMobBanner);
                    final AdRequest adRequestB = new AdRequest.Builder().build();
                    adMobBanner.loadAd(adRequestB);
                }
            }
        }

        moreAppContent = findViewById(R.id.more_app_content);
        moreAppRecView = findViewById(R.id.recView_moreApp);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        moreAppRecView.setLayoutManager(layoutManager);
        moreAppRecView.setItemAnimator(new DefaultItemAnimator());
        moreAppRecView.setHasFixedSize(true);
        moreAppRecView.addOnItemTouchListener(new RecyclerTouchListener(this, moreAppRecView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The position indexes adsNavItems, the same list the adapter displays, so a
                // tapped row maps to its item.
                AdsNavItem adsNavItem = (AdsNavItem) adsNavItems.get(position);
                Uri uri = Uri.parse("market://details?id=" + adsNavItem.getPackName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + adsNavItem.getPackName())));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // The list and adapter are created before the task can run; the task changes the list only
        // in onPostExecute, on the UI thread.
        adsNavItems = new ArrayList<>();
        adsNavAdapter = new AdsNavAdapter(this, adsNavItems);

        // Promoted apps are fetched only when online and menuNavAds is "y"; otherwise the list
        // stays empty and moreAppContent keeps its layout visibility.
        if (!SplashActivity.noAvailability) {
            if (SplashActivity.menuNavAds.equals("y")) {
                moreAppContent.setVisibility(View.VISIBLE);
                new MainActivity.AdsMenuLoadTask().execute();
            }

        }
        moreAppRecView.setAdapter(adsNavAdapter);
        menuRecView = findViewById(R.id.menuRecView);
        // The grid's 3 columns must match spanCount below, or the decoration's column math would
        // not line up with the real columns.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
        menuRecView.setLayoutManager(layoutManager1);
        int spanCount = 3;
        int spacing = 5;
        boolean includeEdge = false;
        menuRecView.addItemDecoration(new SpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        menuRecView.setItemAnimator(new DefaultItemAnimator());
        menuRecView.setHasFixedSize(true);
        menuItems = new ArrayList<>();
        menuAdapter = new NavMenuAdapter(this, menuItems);
        menuRecView.setAdapter(menuAdapter);
        // Eleven icons; the entries added below use every index except 2 and 9.
        int[] navMenuIcons = {
                R.drawable.ic_menu_home
                , R.drawable.ic_menu_search_music
                , R.drawable.ic_menu_search_video
                , R.drawable.ic_menu_chart
                , R.drawable.ic_menu_hotpopular
                , R.drawable.ic_menu_video
                , R.drawable.ic_menu_saved
                , R.drawable.ic_menu_library
                , R.drawable.ic_menu_privacy
                , R.drawable.ic_menu_share_nav
                , R.drawable.ic_menu_rate

        };
        // The third argument is the menu id, and 6, 7 and 12 match the cases in setupViewPager.
        // The first entries pass SplashActivity.noAvailability as the last argument, while Saved
        // Music, Music Library, Privacy Policy and Rate App pass false.
        MenuItemModel menuItemModel = new MenuItemModel("Home", navMenuIcons[0], 1, SplashActivity.noAvailability);
        menuItems.add(menuItemModel);

        MenuItemModel menuItemModel1 = new MenuItemModel("Search Music", navMenuIcons[1], 2, SplashActivity.noAvailability);
        menuItems.add(menuItemModel1);

        MenuItemModel menuItemModel4 = new MenuItemModel("Top Music Chart", navMenuIcons[3], 4, SplashActivity.noAvailability);
        menuItems.add(menuItemModel4);
        MenuItemModel menuItemModel5 = new MenuItemModel("New & Popular", navMenuIcons[4], 5, SplashActivity.noAvailability);
        menuItems.add(menuItemModel5);

        // The video entry, id 6, is added only when SplashActivity.allowed is set, so the grid
        // holds 8 or 9 entries.
        if (SplashActivity.allowed) {
            MenuItemModel menuItemModel6 = new MenuItemModel("Trending Music Video", navMenuIcons[5], 6, SplashActivity.noAvailability);
            menuItems.add(menuItemModel6);

        }
        MenuItemModel menuItemModel7 = new MenuItemModel("Saved Music", navMenuIcons[6], 7, false);
        menuItems.add(menuItemModel7);
        MenuItemModel menuItemModel12 = new MenuItemModel("Music Library", navMenuIcons[7], 12, false);
        menuItems.add(menuItemModel12);

        MenuItemModel menuItemModel9 = new MenuItemModel("Privacy Policy", navMenuIcons[8], 9, false);
        menuItems.add(menuItemModel9);
        MenuItemModel menuItemModel11 = new MenuItemModel("Rate App", navMenuIcons[10], 11, false);
        menuItems.add(menuItemModel11);




        // The adapter was attached while the list was empty, so this single notify shows all the
        // entries added since.
        menuAdapter.notifyDataSetChanged();


        viewPager = findViewById(R.id.container);
        // Runs last, after menuList has been read from the extras, since the page choice depends
        // on it.
        setupViewPager(viewPager);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null)
            progressBar = null;
        // Only the banner of the network named by mainAds is destroyed and dropped; when neither
        // banner exists, the container reference is cleared instead.
        if (!SplashActivity.noAvailability) {
            if(facebookBanner != null || adMobBanner != null) {
                if(SplashActivity.mainAds.equals("fb")) {
                    if (facebookBanner != null) {
                        facebookBanner.destroy();
                    }
                    facebookBanner = null;
                } else{
                    if (adMobBanner != null) {
                        adMobBanner.destroy();
                    }
                    adMobBanner = null;
                }
            }
            else{
                adsBannerContainer = null;
            }
        }
    }
    /**
     * Back is handled in priority order: close an open drawer, else collapse HomeFragment's static
     * search view if it is expanded, else show the rate dialog. Volume keys change the music
     * stream and show the system volume UI. Every key code returns true, marking it as handled.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (keycode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            super.onKeyDown(keycode, e);
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (keycode == KeyEvent.KEYCODE_BACK && HomeFragment.searchView != null && !HomeFragment.searchView.isIconified()) {
            if (!HomeFragment.searchView.isIconified()) {
                // The query is cleared first so the collapsed search view keeps no text.
                HomeFragment.searchView.setQuery("", false);
                HomeFragment.searchView.setIconified(true);
                HomeFragment.searchView.setIconified(true);
                HomeFragment.searchView.setIconified(true);
                HomeFragment.searchView.setIconified(true);
                HomeFragment.searchView.setIconifiedByDefault(true);
            }

        } else if (keycode == KeyEvent.KEYCODE_BACK) {
            showRateDialog();
        }else if(keycode == KeyEvent.KEYCODE_VOLUME_DOWN){
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }else if(keycode == KeyEvent.KEYCODE_VOLUME_UP){
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
        return true;
    }

    /**
     * Three exits: Rate Now opens the store page for this package and finishes the activity,
     * Remind Me Later dismisses and ends the process through System.exit(1), and Stay Here only
     * dismisses.
     */
    private void showRateDialog() {
        final AlertDialog.Builder m_builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
        ((TextView) dialogView.findViewById(R.id.title)).setText("Rate " + appName);
        m_builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
                finish();
            }
        });
        m_builder.setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(1);
                finish();
            }
        });
        m_builder.setNeutralButton("Stay Here", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        m_builder.setView(dialogView);
        m_builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String appPackageName = getPackageName();
            sendIntent.setType("text/plain");
            // Asks for the chosen share target to open as its own document task.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download and enjoy this good application");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + appPackageName);
            startActivity(Intent.createChooser(sendIntent, "Share and invite your friends to View this Apps !!"));
        }

        // The super call runs for every item, share included, so the drawer toggle and other
        // default handling still see the selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each execution has its own fields, so json starts empty and loaded starts with no items on
     * every run.
     */
    public class AdsMenuLoadTask extends AsyncTask<Void, Void, Void> {
        String json = "";
        List<Object> loaded = new ArrayList<>();
        AdsNavItem adsNavItem;
        String packName, imgUrl, desc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(jsonUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                InputStream is = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String l = "";
                // Appends each line read until readLine returns null, which marks the end of the
                // stream.
                while (l != null) {
                    l = reader.readLine();
                    json = json + l;
                }
                try {
                    // Expects an object with a "param" array. Every entry whose "package" equals
                    // SplashActivity.packageName adds each object in its "ads_menu_nav_cnt" array,
                    // read from the keys packname, img_url and desc. When several entries match,
                    // their items are all appended in order.
                    JSONObject j = new JSONObject(json);
                    JSONArray jsonArray = j.getJSONArray("param");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (SplashActivity.packageName.equals(jsonArray.getJSONObject(i).getString("package"))) {
                            JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("ads_menu_nav_cnt");
                            for (int ii = 0; ii < jsonArray1.length(); ii++) {

                                packName = jsonArray1.getJSONObject(ii).getString("packname");
                                imgUrl = jsonArray1.getJSONObject(ii).getString("img_url");
                                desc = jsonArray1.getJSONObject(ii).getString("desc");
                                adsNavItem = new AdsNavItem(imgUrl, desc, packName);
                                loaded.add(adsNavItem);
                            }
                        }

                    }


                } catch (JSONException e) {
                    // A missing key or bad JSON stops parsing, but the items added before it stay
                    // in loaded, and onPostExecute still runs with them.
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread: the items loaded in the background replace the list, so a
            // network or parse failure leaves it empty rather than holding stale entries.
            adsNavItems.clear();
            adsNavItems.addAll(loaded);
            adsNavAdapter.notifyDataSetChanged();

        }
    }

}
