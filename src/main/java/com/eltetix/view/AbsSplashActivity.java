/*
 * Base splash screen: a subclass fills the Utils settings in Init and navigates in
 * OpenMainActivity. InitContent, which the subclass calls, shows the layout with a fade-in and
 * downloads the campaign JSON from URL_CAMPAIGN. It fills Data.OtherAppList from that JSON, then
 * opens the main activity whether the request succeeded or not.
 */
package com.eltetix.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.eltetix.lib.Data;
import com.eltetix.lib.Debug;
import com.eltetix.lib.Utils;
import com.eltetix.model.HttpRequest;
import com.eltetix.model.OtherAppObject;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbsSplashActivity extends AppCompatActivity {

    // Sets the addresses and the ad networks
    public abstract void Init();

    public abstract void OpenMainActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init runs first, even before super.onCreate, so Utils is set before any later step of
        // creation reads it.
        Init();
        super.onCreate(savedInstanceState);
    }

    // Shows the splash, loads the other apps of the campaign, then opens the main activity either way
    public void InitContent(int Layout, int SplashId, String Campaign) {
        setContentView(Layout);
        // Fades the splash view from 30% to full opacity over 400 ms.
        Animation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(400);
        findViewById(SplashId).startAnimation(animation);

        // The address is URL_CAMPAIGN followed by the campaign name and .json, so campaign "demo"
        // fetches URL_CAMPAIGN + "demo.json".
        new HttpRequest(Utils.URL_CAMPAIGN + Campaign + ".json", new HttpRequest.HttpRequestCallback() {
            @Override
            public boolean OnProcess(String Str) {
                try {
                    JSONArray Apps = new JSONObject(Str).getJSONArray("data");
                    // The list is cleared only after the body parses as an object with a data
                    // array, so a bad body keeps the earlier list. An item with a missing field
                    // stops the loop midway, keeps the items before it and returns false.
                    Data.OtherAppList.clear();
                    for (int i = 0; i < Apps.length(); i++) {
                        JSONObject App = Apps.getJSONObject(i);
                        Data.OtherAppList.add(new OtherAppObject(App.getString("name"),
                                App.getString("url"), App.getString("icon")));
                    }
                    return true;
                } catch (Exception e) {
                    Debug.Exception(e);
                    return false;
                }
            }

            @Override
            public void OnError() {
                // A failed request still opens the main activity, just without other apps.
                OpenMainActivity();
            }

            @Override
            public void OnSuccess() {
                OpenMainActivity();
            }
        }).execute();
    }
}
