/*
 * Exercises MainActivity end to end: where each drawer entry routes, the more-apps list and its
 * market links, sharing, the volume keys and the rating dialog on Back. It also covers offline
 * behaviour, the alternating banner slot and the Home tab. Each test launches the splash first so
 * the config statics are loaded, then builds MainActivity from an intent like the front screen's.
 * route turns the intent a tap started into a short string of class or action plus sorted extras,
 * so a single assertion pins both the target and its data. reset restores the statics the tests
 * change.
 */
package com.weltebex.metromp3download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.property.auto.insurance.ytmp3download.R;
import com.weltebex.metromp3download.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {
    /**
     * The form a market intent takes when route renders it: action, a space, then the data uri up
     * to the package id.
     */
    private static final String MARKET = "android.intent.action.VIEW market://details?id=";

    @After
    public void reset() {
        MainActivity.bannerToggle = 1;
        HomeFragment.searchView = null;
        SplashActivity.noAvailability = false;
    }

    /**
     * Carries no extras, like the intent the online front screen sends.
     */
    private static Intent front() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static MainActivity main(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /**
     * Reads the given text view from each laid-out child, so only rows on screen are listed.
     */
    private static List<String> texts(Activity a, int list, int text) {
        RecyclerView rv = a.findViewById(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(text)).getText().toString());
        return out;
    }

    /**
     * Clicks the first row whose text equals title and returns what it started, or null if the tap
     * started nothing, which the offline test relies on.
     */
    private static Intent tap(Activity a, int list, int text, String title) {
        ((ViewGroup) a.findViewById(list)).getChildAt(texts(a, list, text).indexOf(title)).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Example: tapping "Top Music Chart" gives "ChartActivity{chart=top}"; the regex strips
     * everything up to the last dot, and the TreeMap sorts extras so "cat" comes before
     * "menulist".
     */
    private static String route(Activity a, String title) {
        Intent i = tap(a, R.id.menuRecView, R.id.nav_menu_text, title);
        TreeMap<String, Object> extras = new TreeMap<>();
        if (i.getExtras() != null) for (String k : i.getExtras().keySet()) extras.put(k, i.getExtras().get(k));
        // Intents without a component, such as the market view, are shown as action and data
        // instead.
        return (i.getComponent() != null ? i.getComponent().getClassName().replaceAll(".*\\.", "")
                : i.getAction() + " " + i.getData()) + extras;
    }

    /**
     * Only a key-down is sent, which is enough for the volume and Back handling these tests reach.
     */
    private static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Returns the first view in the window showing this text and throws if there is none, so it
     * also asserts that the text is shown.
     */
    private static View shown(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void drawerRoutesEntriesListsMoreAppsSharesAsksRatingAndSetsVolume() {
        launch();
        MainActivity main = main(front());
        ArrayList<View> nav = new ArrayList<>();
        // The toolbar's navigation icon is found by its content description.
        main.findViewById(R.id.toolbar).findViewsWithText(nav, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        nav.get(0).performClick();
        idle();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("[Home, Search Music, Top Music Chart, New & Popular, Trending Music Video, Saved Music, Music Library, "
                + "Privacy Policy, Rate App]", texts(main, R.id.menuRecView, R.id.nav_menu_text).toString());

        // These two entries come from the stub server's more-apps data.
        assertEquals("[Radio Tuner, Lyrics Book]", texts(main, R.id.recView_moreApp, R.id.ads_nav_text).toString());
        RecyclerView apps = main.findViewById(R.id.recView_moreApp);
        View row = apps.getChildAt(1);
        // The tap lands 5 px inside the row's left edge at its vertical middle and is sent as raw
        // down and up events on the list, not as a click on the row.
        float x = row.getLeft() + 5, y = (row.getTop() + row.getBottom()) / 2f;
        apps.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        apps.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent market = shadowOf(main).getNextStartedActivity();
        // The second row opens the second app's market page.
        assertEquals("market://details?id=com.example.lyricsbook", market.getDataString());
        assertEquals(Intent.ACTION_VIEW, market.getAction());

        assertEquals("SearchActivity{type=Music}", route(main, "Search Music"));
        assertEquals("ChartActivity{chart=top}", route(main, "Top Music Chart"));
        assertEquals("ChartActivity{chart=trending}", route(main, "New & Popular"));
        assertEquals("Policy{}", route(main, "Privacy Policy"));
        assertEquals(MARKET + main.getPackageName() + "{}", route(main, "Rate App"));
        // Entries opening other screens leave this activity running; Home starts a fresh
        // MainActivity and finishes this one.
        assertFalse(main.isFinishing());
        assertEquals("MainActivity{}", route(main, "Home"));
        assertTrue(main.isFinishing());
        // Some entries reopen MainActivity with menulist picking the page, and Music Library also
        // passes cat.
        assertEquals("MainActivity{menulist=6}", route(main, "Trending Music Video"));
        assertEquals("MainActivity{cat=library, menulist=12}", route(main, "Music Library"));
        // This intent is started next, so the share, volume and Back checks run on the saved-tab
        // instance.
        Intent saved = tap(main, R.id.menuRecView, R.id.nav_menu_text, "Saved Music");
        assertEquals("saved", saved.getStringExtra("cat"));
        MainActivity tab = main(saved);

        // Share wraps an ACTION_SEND in a chooser whose text is the store page for this package.
        shadowOf(tab).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(tab).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + send.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + tab.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        AudioManager audio = tab.getSystemService(AudioManager.class);
        // Starting from 5, one up gives 6 and two downs give 4, so each key moves the music stream
        // by one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        key(tab, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        key(tab, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(tab, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The first Back shows the rating dialog instead of closing; "Stay Here" dismisses it and
        // keeps the activity. The second Back shows it again, and "Rate Now" opens the market page
        // and finishes.
        key(tab, KeyEvent.KEYCODE_BACK);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate YTMp3 Download", ((TextView) rate.findViewById(R.id.title)).getText().toString());
        assertEquals("Remind Me Later", rate.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Stay Here", rate.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(rate.isShowing() || tab.isFinishing());
        key(tab, KeyEvent.KEYCODE_BACK);
        rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Now", rate.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + tab.getPackageName(), shadowOf(tab).getNextStartedActivity().getDataString());
        assertTrue(tab.isFinishing());
    }

    @Test
    public void moreAppsListChangesOnlyWhenItsRowsDo() {
        launch();
        List<Runnable> pending = new ArrayList<>();
        // Queues background work instead of running it, so the adapter can be checked before the
        // more-apps load has begun.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, front()).setup().get();
        // Running the queued work alone leaves the adapter at 0 items; the rows appear only once
        // the main looper delivers the posted result.
        pending.forEach(Runnable::run);
        assertEquals(0, main.adsNavAdapter.getItemCount());
        idle();
        assertEquals(2, main.adsNavAdapter.getItemCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.recView_moreApp)).getChildCount());
    }

    @Test
    public void offlineRefusesOnlineEntriesAsksRatingAndOffersNetworkSettings() {
        System.setProperty("stub.data", "target/no-stub-data");
        launch();
        // Cleared so Back, which first closes an open search, goes on to the rating dialog.
        HomeFragment.searchView = null;
        // The intent the offline front screen sends: menulist 7 and cat "saved".
        MainActivity main = main(front().putExtra("menulist", 7).putExtra("cat", "saved"));
        // Each online-only entry shows a toast and starts nothing, so four entries give four
        // toasts and four nulls.
        for (String entry : new String[]{"Home", "Search Music", "Top Music Chart", "New & Popular"})
            assertNull(tap(main, R.id.menuRecView, R.id.nav_menu_text, entry));
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Sorry. This is for Online Mode only.", ShadowToast.getTextOfLatestToast());

        key(main, KeyEvent.KEYCODE_BACK);
        assertEquals("Rate YTMp3 Download",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).getText().toString());

        // Offline, the floating button is visible; its message offers "Network Setting", which
        // opens the wireless settings and finishes the activity.
        View fab = main.findViewById(R.id.floatingactionbutt);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        shown(main, "Set to ONLINE MODE to enjoy all feature.");
        shown(main, "Network Setting").performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(main.isFinishing());
    }

    @Test
    public void promoBannerAlternatesWithAdMobBannerAndOpensMarket() {
        launch();
        // bannerToggle alternates per main screen: the first shows an AdMob AdView, the second a
        // promo row from the more-apps data, the third an AdView again. reset sets it back to 1 so
        // every test starts at the same phase.
        assertTrue(((ViewGroup) main(front()).findViewById(R.id.adsBannerContainer)).getChildAt(0) instanceof AdView);
        MainActivity second = main(front());
        View promo = ((ViewGroup) second.findViewById(R.id.adsBannerContainer)).getChildAt(0);
        // The promo's text is "Try " plus the app's title, and its button opens that app's market
        // page.
        assertEquals("Try Radio Tuner", ((TextView) promo.findViewById(R.id.ads_nav_text)).getText().toString());
        promo.findViewById(R.id.ads_nav_button).performClick();
        assertEquals("market://details?id=com.example.radiotuner", shadowOf(second).getNextStartedActivity().getDataString());
        assertTrue(((ViewGroup) main(front()).findViewById(R.id.adsBannerContainer)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void homeTabListsChartPlaysTrackSearchesGenresAndBackClosesSearch() {
        launch();
        MainActivity main = main(front());
        // The chart row lists the stub's "top" chart in its returned order.
        assertEquals("[Midnight Harbor Lights, Copper Desert Sunrise, Harbor Rain Waltz, Silver Comet Lullaby]",
                texts(main, R.id.recView_chart, R.id.track_home_title).toString());
        Intent play = tap(main, R.id.recView_chart, R.id.track_home_title, "Harbor Rain Waltz");
        assertEquals(MusicPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("Harbor Rain Waltz", play.getStringExtra("player_title"));
        // Only the path part of the stream url is pinned here.
        assertTrue(play.getStringExtra("songlink").contains("/media/1004/stream/progressive"));

        // Passing true submits the query, which reaches onQueryTextSubmit and openSearch.
        HomeFragment.searchView.setQuery("harbor", true);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName() + " harbor", search.getComponent().getClassName() + " " + search.getStringExtra("query"));
        search = tap(main, R.id.recView_genre, R.id.textGenre, "Jazz");
        assertEquals(SearchActivity.class.getName() + " Jazz", search.getComponent().getClassName() + " " + search.getStringExtra("query"));

        // With the search expanded, Back collapses it and shows no rating dialog.
        HomeFragment.searchView.setIconified(false);
        key(main, KeyEvent.KEYCODE_BACK);
        assertTrue(HomeFragment.searchView.isIconified());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
