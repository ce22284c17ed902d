/*
 * Robolectric end-to-end tests. A local content server started once for the class answers the
 * requests the app makes. Each test starts the splash, follows its intent to MainActivity, then
 * drives the drawer, list rows, detail page and download button. Background AsyncTasks finish on
 * other threads, so WaitFor polls a condition while advancing the main looper. The helpers build
 * on each other: Start uses StartSplash, Press uses Tap and FinishPage, and Controller keeps the
 * last MainActivity so a test can recreate it.
 */
package com.eltetix.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetix.lib.Data;
import com.eltetix.lib.Utils;
import com.eltetix.stubs.ContentServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Shared by all tests, and replaced when StartLoadsCampaignAndOpensMain stops and restarts it.
     */
    static HttpServer Server;
    /**
     * Set by Start so that a test can recreate the activity it built.
     */
    static ActivityController<MainActivity> Controller;

    @BeforeClass
    public static void StartServer() throws Exception {
        // The app's requests reach the server through the proxy on this port. The TLS server
        // itself listens on the next port, 8766.
        Server = ContentServer.Start(8765);
    }

    @AfterClass
    public static void StopServer() {
        // Stops only the TLS server. The proxy socket stays open with its daemon threads, which is
        // why a later Start reuses it instead of binding again.
        Server.stop(0);
    }

    @Before
    public void Reset() {
        // Utils.Event is static and survives between tests. Resetting it gives each test a fresh
        // count, so a leftover count cannot pop up an ad dialog mid-test.
        Utils.Event = 0;
    }

    static void WaitFor(Callable<Boolean> Done) throws Exception {
        // Up to 100 rounds, each running 100 ms of looper time and sleeping 20 ms of real time so
        // background threads can progress. That is about 2 s of real waiting before the assert.
        for (int i = 0; i < 100 && !Done.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checks once more, so a condition met in the last round passes and one never met fails.
        assertTrue(Done.call());
    }

    static Intent StartSplash() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNotNull(splash.findViewById(R.id.layoutSplash));
        // The started intent is read without being launched, so Start can build MainActivity from
        // it itself.
        WaitFor(() -> splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    // The launcher, then MainActivity as the splash starts it, until its list shows
    static MainActivity Start() throws Exception {
        // Builds MainActivity from the splash's intent, as the launcher would, and takes it
        // through create, start and resume.
        Controller = Robolectric.buildActivity(MainActivity.class, StartSplash()).setup();
        MainActivity main = Controller.get();
        // listFragment may be set or get its view after setup returns, so this waits for both.
        WaitFor(() -> main.listFragment != null && main.listFragment.getView() != null);
        return main;
    }

    static void Pick(MainActivity main, int Id) throws Exception {
        // Keeps the old fragment so the wait can tell when a new list has replaced it.
        ListMapsFragment Old = main.listFragment;
        ShadowToast.reset();
        main.navigationView.getMenu().performIdentifierAction(Id, 0);
        // The wait ends on either a toast for a load error or a new fragment with a view. The
        // toasts were reset first, so an earlier toast does not count.
        WaitFor(() -> ShadowToast.getLatestToast() != null
                || main.listFragment != Old && main.listFragment.getView() != null);
    }

    static View Row(MainActivity main, String Name) throws Exception {
        ListView list = main.listFragment.getListView();
        // Waits until every item has a child row, so child i matches item i. This holds only while
        // the whole list fits on the screen.
        WaitFor(() -> list.getChildCount() == list.getCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((MyObject) list.getItemAtPosition(i)).Name.equals(Name)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the missing name as the message.
        throw new AssertionError(Name);
    }

    static void Tap(MainActivity main, String Name) throws Exception {
        Row(main, Name).performClick();
        // Runs posted work the click started, such as fragment transactions.
        shadowOf(getMainLooper()).idle();
    }

    static void FinishPage(MainActivity main) {
        WebView web = main.findViewById(R.id.webViewDetail);
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand
        // with the last loaded URL. The app shows the download button only after this callback.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    // Opens the item's page and presses its button until a dialog or a toast answers
    static Button Press(MainActivity main, String Name) throws Exception {
        Tap(main, Name);
        FinishPage(main);
        Button button = main.findViewById(R.id.btnDownload);
        // Dialogs and toasts are reset so the wait sees only the button's answer.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        button.performClick();
        WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getLatestToast() != null);
        return button;
    }

    static String DialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void StartLoadsCampaignAndOpensMain() throws Exception {
        Intent next = StartSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With the server up, the campaign fills OtherAppList before MainActivity is started.
        assertEquals("Skin Maker", Data.OtherAppList.get(0).Name);

        Data.OtherAppList.clear();
        // With the server down the request fails, yet the splash still opens MainActivity and
        // leaves the cleared list empty.
        Server.stop(0);
        try {
            assertEquals(MainActivity.class.getName(), StartSplash().getComponent().getClassName());
            assertTrue(Data.OtherAppList.isEmpty());
        } finally {
            // Restarted in finally so later tests keep a server even if an assert here fails. The
            // proxy from the first Start is reused.
            Server = ContentServer.Start(8765);
        }
    }

    @Test
    public void BrowseListsMapsWithIconsAndOtherAppsInRed() throws Exception {
        MainActivity main = Start();
        // Three rows: two maps plus the campaign's other app, which is shown in red with Ads as
        // its creator.
        assertEquals(3, main.listFragment.getListView().getCount());
        for (String Name : new String[]{"Sky Castle", "Parkour Run", "Skin Maker"}) {
            View row = Row(main, Name);
            // Icons load asynchronously, so each row waits for its drawable before the checks.
            WaitFor(() -> ((ImageView) row.findViewById(R.id.list_item_image)).getDrawable() != null);
            TextView title = row.findViewById(R.id.list_item_title);
            assertEquals(Name, title.getText().toString());
            assertEquals(Name.equals("Skin Maker") ? Color.RED : Color.BLACK, title.getCurrentTextColor());
        }
        assertEquals("Ads", ((TextView) Row(main, "Skin Maker").findViewById(R.id.list_item_creator)).getText());
    }

    @Test
    public void DrawerLoadsEachKindAndChecksOnlyThePickedItem() throws Exception {
        MainActivity main = Start();
        Menu menu = main.navigationView.getMenu();
        // Each drawer item loads its own list and sets its own title.
        Pick(main, R.id.btnMap8);
        assertNotNull(Row(main, "Broken Map"));
        assertEquals("Maps 8", main.getSupportActionBar().getTitle());
        Pick(main, R.id.btnTexturePack);
        assertNotNull(Row(main, "Soft Light"));
        Pick(main, R.id.btnSeed1);
        assertNotNull(Row(main, "Village Seed"));
        assertEquals("Seeds 1", main.getSupportActionBar().getTitle());
        // Only the last picked drawer item stays checked.
        assertTrue(menu.findItem(R.id.btnSeed1).isChecked());
        assertFalse(menu.findItem(R.id.btnMap8).isChecked());
    }

    @Test
    public void RowOpensDetailAndDownloadShowsOnceLoaded() throws Exception {
        MainActivity main = Start();
        Tap(main, "Sky Castle");
        assertEquals("Sky Castle", main.getSupportActionBar().getTitle());
        WebView web = main.findViewById(R.id.webViewDetail);
        // The page URL carries a time query, so only its prefix is compared.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Utils.URL + "Map/sky_castle/page.html?time="));
        Button download = main.findViewById(R.id.btnDownload);
        assertEquals(View.INVISIBLE, download.getVisibility());
        FinishPage(main);
        assertEquals(View.VISIBLE, download.getVisibility());

        // A rotation rebuilds the page from the saved fragment
        main = Controller.recreate().get();
        // After recreation the detail fragment is found again by its tag and still holds the same
        // item.
        assertEquals("Sky Castle", ((ViewFragment) main.getSupportFragmentManager().findFragmentByTag("DetailFragment")).Object.Name);
    }

    @Test
    public void InstallUnzipsMapsAndTexturePacksIntoTheGameFolders() throws Exception {
        MainActivity main = Start();
        Button button = Press(main, "Sky Castle");
        // A map unzips into minecraftWorlds, under a folder named after the item.
        assertEquals("Install Success", DialogTitle());
        assertEquals("Play Game", button.getText().toString());
        String Games = Environment.getExternalStorageDirectory() + "/games/com.mojang/";
        assertTrue(new File(Games + "minecraftWorlds/Sky Castle/levelname.txt").isFile());

        // Leaving the page while it downloads still installs
        main.onBackPressed();
        Tap(main, "Parkour Run");
        FinishPage(main);
        ShadowAlertDialog.reset();
        // Clicks and leaves at once, so the download and unzip carry on after the detail page is
        // gone.
        main.findViewById(R.id.btnDownload).performClick();
        main.onBackPressed();
        WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Install Success", DialogTitle());
        assertTrue(new File(Games + "minecraftWorlds/Parkour Run/levelname.txt").isFile());

        // Texture packs go to resource_packs instead of minecraftWorlds.
        Pick(main, R.id.btnTexturePack);
        Press(main, "Soft Light");
        assertEquals("Install Success", DialogTitle());
        assertTrue(new File(Games + "resource_packs/Soft Light/pack_manifest.json").isFile());
    }

    @Test
    public void ErrorsGiveToastsAndOfferTheButtonAgain() throws Exception {
        MainActivity main = Start();
        Pick(main, R.id.btnMap10);
        // The Maps 10 list cannot be fetched, so picking it shows this toast instead of a list.
        assertEquals("Can not get data! Please try again!", ShadowToast.getTextOfLatestToast());
        Pick(main, R.id.btnMap8);
        Button button = Press(main, "Missing Map");
        // The Missing Map download fails, so the button offers Try Again.
        assertEquals("Try Again!", button.getText().toString());
        assertEquals("Error download! Please try again!", ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        button = Press(main, "Broken Map");
        // Broken Map downloads but fails to unzip, and the button goes back to Download.
        assertEquals("Download", button.getText().toString());
        assertEquals("Unzip error! Please try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void PlayGameStartsTheGameOnlyWhenInstalled() throws Exception {
        MainActivity main = Start();
        Pick(main, R.id.btnSeed1);
        Button play = Press(main, "Village Seed");
        // For a seed the button ends as Play Game. With no game installed, pressing it answers
        // with an Error dialog.
        assertEquals("Play Game", play.getText().toString());
        assertEquals("Error", DialogTitle());

        ComponentName Game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        IntentFilter Launcher = new IntentFilter(Intent.ACTION_MAIN);
        Launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the game's launcher activity in the shadow package manager, so the next click
        // finds it and starts it.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(Game);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(Game, Launcher);
        play.performClick();
        assertEquals(Game, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void AdsRowOpensItsAddress() throws Exception {
        MainActivity main = Start();
        Tap(main, "Skin Maker");
        // An ads row opens its address instead of a detail page.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.skins", open.getDataString());
    }

    @Test
    public void ShareVoteAndRateOpenTheStorePage() throws Exception {
        MainActivity main = Start();
        String Store = "https://play.google.com/store/apps/details?id=com.eltetix.myapplication";
        MenuBuilder bar = (MenuBuilder) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Toolbar items 0 and 1 act as share and rate, the same as the drawer's btnShare and
        // btnRate below.
        bar.performItemAction(bar.getItem(0), 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the send intent, whose text must end with the store link.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(Store));
        bar.performItemAction(bar.getItem(1), 0);
        assertEquals(Store, shadowOf(main).getNextStartedActivity().getDataString());

        main.navigationView.getMenu().performIdentifierAction(R.id.btnShare, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.navigationView.getMenu().performIdentifierAction(R.id.btnRate, 0);
        assertEquals(Store, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void BackClosesDrawerLeavesDetailThenAsksReviewOrExit() throws Exception {
        MainActivity main = Start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation. Closing it animates, so the wait drives
        // computeScroll until the drawer is shut.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        WaitFor(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });

        Tap(main, "Sky Castle");
        // From the detail page, back returns to the list and the app-name title without showing
        // any dialog.
        main.onBackPressed();
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        assertTrue(main.listFragment.isFragmentUIActive());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        main.onBackPressed();
        // At the list, back shows the rate-or-exit dialog. Its Exit button finishes the activity.
        assertEquals("Rate this app", DialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void AdsShowBannerAndFullScreenAtMaxEvent() throws Exception {
        MainActivity main = Start();
        ViewGroup banner = main.findViewById(R.id.bannerAds);
        // Utils.Facebook's banner is the one shown, so it holds the lowest non-negative banner
        // order in these settings.
        assertEquals("Ad: Facebook banner", ((TextView) banner.getChildAt(0)).getText());

        // One short of MaxEvent, so the ShowAds call that tapping a row makes reaches the limit,
        // shows the full-screen ad and resets the count to 0.
        Utils.Event = Utils.MaxEvent - 1;
        Tap(main, "Sky Castle");
        assertEquals("Ad: Facebook", DialogTitle());
        assertEquals(0, Utils.Event);
    }
}
