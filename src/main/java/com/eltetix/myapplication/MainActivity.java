/*
 * Hosts the navigation drawer and loads one category at a time into the shared Data.ObjectList.
 * Each drawer entry calls GetData with an index and a type from 0 to 2 that selects one of three
 * URL bases. GetData clears the list, fetches JSON through HttpRequest, turns each record into a
 * MyObject, mixes in ad entries, and on success puts a fresh ListMapsFragment into the fragment
 * container. Back closes the drawer first, then offers review-and-exit from the list, otherwise
 * uses normal back handling.
 */
package com.eltetix.myapplication;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.eltetix.lib.Data;
import com.eltetix.lib.Debug;
import com.eltetix.lib.Utils;
import com.eltetix.model.HttpRequest;
import com.eltetix.view.AbsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AbsActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static int MenuIndex = 0;
    NavigationView navigationView;
    ProgressBar progressBar;
    ListMapsFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        progressBar = findViewById(R.id.progressbarLoading);

        // Startup makes the same request as the first map entry in the drawer: index 0, type 0.
        GetData(0, 0);
        ShowBanner(R.id.bannerAds);
    }

    public void GetData(int Index, final int Type) {
        Debug.Log("GetData");
        // The list is emptied before the request starts, so the old entries are gone even if this
        // request fails.
        Data.ClearData();

        progressBar.setVisibility(ProgressBar.VISIBLE);

        String Url;
        // Type 0 asks json/category_<Index>.json under Utils.URL (Index 3 gives
        // json/category_3.json), type 1 ignores Index and always asks data.php, and any other type
        // asks <Index>.json under Utils.URL_SEEDS.
        if (Type == 0) {
            Url = Utils.URL + "json/category_" + Index + ".json";
        } else if (Type == 1) {
            Url = Utils.URL_TEXTURES + "data.php";
        } else {
            Url = Utils.URL_SEEDS + Index + ".json";
        }
        HttpRequest Request = new HttpRequest(Url, new HttpRequest.HttpRequestCallback() {

            @Override
            public boolean OnProcess(String Str) {
                // Returns false when any step below throws, reporting to HttpRequest that the
                // response could not be processed.
                boolean IsOk = true;
                try {
                    JSONObject json = new JSONObject(Str);
                    // A response without a data array adds no records but still gets the ad
                    // entries below.
                    JSONArray jsonArray = json.optJSONArray("data");


                    if (jsonArray != null) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String Name = "";
                            String Icon = "";
                            String Path = "";
                            String Html = "";
                            String Resouce = "";
                            String Creator = "";

                            // path and creator are optional and default to empty; the
                            // type-specific keys use getString, so one missing key throws, ends
                            // the loop and fails the whole response, while records added before it
                            // stay in the list.
                            if (jsonObject.has("path")) {
                                Path = jsonObject.getString("path");
                            }

                            if (jsonObject.has("creator")) {
                                Creator = jsonObject.getString("creator");
                            }

                            if (Type == 0) {
                                Name = jsonObject.getString("name");
                                Resouce = jsonObject.getString("map");
                                Icon = jsonObject.getString("icon");
                                Html = jsonObject.getString("html");
                            } else if (Type == 1) {
                                Name = jsonObject.getString("name");
                                Resouce = jsonObject.getString("zip");
                                JSONArray JsonScreenshot = jsonObject.getJSONArray("screenshot");
                                // Texture records carry a screenshot array, and the one at an
                                // index Utils.Random picks between the first and last becomes the
                                // icon.
                                Icon = JsonScreenshot.get(Utils.Random(0, JsonScreenshot.length() - 1)).toString();
                                Html = jsonObject.getString("html");
                            } else if (Type == 2) {
                                // Type 2 records have no resource, so Resouce stays empty.
                                Name = jsonObject.getString("title");
                                Icon = jsonObject.getString("icon");
                                Html = jsonObject.getString("detail");
                            }

                            // Raw field values are passed on; MyObject prefixes them with the base
                            // URL for the type.
                            MyObject object = new MyObject(Type, Name, Path, Creator, Resouce, Html, Icon, false);

                            Data.ObjectList.add(object);
                        }
                    }

                    // Each ad is inserted at a random position bounded by half the current list
                    // size, so ads land in the first half; with 8 records the bound is 4. The loop
                    // index is passed as the type, the ad's Url becomes Path and creator is the
                    // fixed text Ads.
                    for (int i = 0; i < Data.OtherAppList.size(); i++) {
                        MyObject object = new MyObject(i, Data.OtherAppList.get(i).Name,
                                Data.OtherAppList.get(i).Url,
                                "Ads", "", "", Data.OtherAppList.get(i).Icon, true);
                        Data.ObjectList.add(Utils.Random(0, Data.ObjectList.size() / 2), object);
                    }

                } catch (Exception e) {
                    IsOk = false;
                    Debug.Exception(e);
                }
                return IsOk;
            }

            @Override
            public void OnError() {
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                Utils.Toast(MainActivity.this, "Can not get data! Please try again!", true);
            }

            @Override
            public void OnSuccess() {

                // A new list fragment replaces whatever the container shows, an open detail view
                // included, and is pushed on the back stack; the field is kept for onBackPressed.
                listFragment = new ListMapsFragment();
                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                mFragmentTransaction.replace(R.id.fragment, listFragment, "ListFragment");
                mFragmentTransaction.addToBackStack(null);
                mFragmentTransaction.commitAllowingStateLoss();
                progressBar.setVisibility(ProgressBar.INVISIBLE);

                ShowAds();
            }
        });
        Request.execute();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer is closed first, the exit prompt appears only while the list fragment is
        // the active UI, and anything else, such as leaving a detail view, uses default back
        // handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (listFragment != null && listFragment.isFragmentUIActive()) {
            ShowReviewAndExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Both action items share id 0 and are handled by their own listeners; returning false
        // leaves the click unconsumed for further handling.
        menu.add(0, 0, 0, "Share")
                .setIcon(R.drawable.share)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Utils.Share(MainActivity.this, "Share App", "Top Minecraft maps browse " +
                                "over 100 awesome Minecraft maps, Download now!");
                        return false;
                    }
                }).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(0, 0, 0, "Vote")
                .setIcon(R.drawable.vote)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Utils.Rate(MainActivity.this);
                        return false;
                    }
                }).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.


        {// Check only the selected item
            // Unchecks every drawer item except the tapped one; the walk goes through each
            // top-level item's submenu, so every top-level item must have a submenu.
            int CountGroups = navigationView.getMenu().size();
            for (int i = 0; i < CountGroups; i++) {
                int CountItems = navigationView.getMenu().getItem(i).getSubMenu().size();
                for (int j = 0; j < CountItems; j++) {
                    boolean IsHighlight = navigationView.getMenu().getItem(i).getSubMenu().getItem(j) == item;
                    navigationView.getMenu().getItem(i).getSubMenu().getItem(j).setChecked(IsHighlight);

                }
            }

            Debug.Log("Size  " + navigationView.getMenu().getItem(0).getSubMenu().size());

        }

        // btnMapN loads type 0 with index N-1, the texture pack entry loads type 1, and btnSeedN
        // loads type 2 with index N-1; share and rate load nothing.
        int id = item.getItemId();

        if (id == R.id.btnShare) {
            Utils.Share(MainActivity.this, "Share App!", "Hi! Download this app with me!");
        } else if (id == R.id.btnRate) {
            Utils.Rate(MainActivity.this);
        } else if (id == R.id.btnMap1) {
            GetData(0, 0);
        } else if (id == R.id.btnMap2) {
            GetData(1, 0);
        } else if (id == R.id.btnMap3) {
            GetData(2, 0);
        } else if (id == R.id.btnMap4) {
            GetData(3, 0);
        } else if (id == R.id.btnMap5) {
            GetData(4, 0);
        } else if (id == R.id.btnMap6) {
            GetData(5, 0);
        } else if (id == R.id.btnMap7) {
            GetData(6, 0);
        } else if (id == R.id.btnMap8) {
            GetData(7, 0);
        } else if (id == R.id.btnMap9) {
            GetData(8, 0);
        } else if (id == R.id.btnMap10) {
            GetData(9, 0);
        } else if (id == R.id.btnTexturePack) {
            GetData(0, 1);
        } else if (id == R.id.btnSeed1) {
            GetData(0, 2);
        } else if (id == R.id.btnSeed2) {
            GetData(1, 2);
        } else if (id == R.id.btnSeed3) {
            GetData(2, 2);
        } else if (id == R.id.btnSeed4) {
            GetData(3, 2);
        } else if (id == R.id.btnSeed5) {
            GetData(4, 2);
        } else if (id == R.id.btnSeed6) {
            GetData(5, 2);
        } else if (id == R.id.btnSeed7) {
            GetData(6, 2);
        }

        // For every entry, share and rate included, the drawer closes and the title becomes the
        // item's text.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        SetTitle("" + item.getTitle());
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
