/*
 * Splash screen that fills the app-wide configuration in Utils static fields and then hands off to
 * MainActivity.
 */
package com.eltetix.myapplication;

import android.content.Intent;
import android.os.Bundle;

import com.eltetix.lib.Utils;
import com.eltetix.model.AdsObject;
import com.eltetix.view.AbsSplashActivity;

public class SplashActivity extends AbsSplashActivity {

    @Override
    public void Init() {
        // MainActivity.GetData and MyObject prepend these bases when building URLs, so they must
        // be set before any list is requested.
        Utils.URL = "https://content.example/data/minecraft_maps/";
        Utils.URL_TEXTURES = "https://content.example/data/minecraft_textures/";
        Utils.URL_SEEDS = "https://content.example/data/minecraft_seeds/";
        Utils.URL_CAMPAIGN = "https://content.example/config/campaign/";

        // Four ad network configurations are kept in static Utils fields for the shared ad code.
        Utils.Facebook = new AdsObject(0, "FACEBOOK_PLACEMENT_ID_1", "FACEBOOK_PLACEMENT_ID_2", 0, 0, "Facebook");
        Utils.Admob = new AdsObject(1, "ADMOB_AD_UNIT_ID_1", "ADMOB_AD_UNIT_ID_2", 1, 1, "Admob");
        Utils.Appnext = new AdsObject(2, "", "APPNEXT_PLACEMENT_ID", -1, -1, "Appnext");
        Utils.Startapp = new AdsObject(3, "STARTAPP_APP_ID", "STARTAPP_APP_ID", -1, -2, "Startapp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the splash layout, its root view id and a resource name to the base class setup.
        InitContent(R.layout.activity_splash, R.id.layoutSplash, "mcpe_resource");
    }

    @Override
    public void OpenMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        // finish drops the splash from the back stack, so Back from the main screen does not come
        // back here.
        finish();
    }

}
