// Stand-in for the ad networks' SDKs (Facebook, Admob, Appnext, Startapp), which are not rebuilt:
// a banner is a plain labelled view, a full-screen ad a plain dialog.
package com.eltetix.stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetix.model.AdsObject;

public class AdsStandIn {

    public static void ShowBanner(Activity activity, ViewGroup Container, AdsObject Ads) {
        TextView Banner = new TextView(activity);
        Banner.setText("Ad: " + Ads.Name + " banner");
        Banner.setGravity(Gravity.CENTER);
        Banner.setPadding(0, 24, 0, 24);
        Banner.setBackgroundColor(Color.LTGRAY);
        // The view is added at once with no load; the real ad SDKs fill a banner only after an
        // asynchronous network request.
        Container.addView(Banner);
    }

    public static void ShowFullScreen(Activity activity, AdsObject Ads) {
        new AlertDialog.Builder(activity).setTitle("Ad: " + Ads.Name)
                .setMessage("Full-screen ad " + Ads.FullScreenId).setPositiveButton("Close", null).show();
    }
}
