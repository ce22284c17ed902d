/*
 * Base activity that adds a rate-or-exit dialog and ad display. Banners and full-screen ads both
 * go to the network that GetFirstAds picks from the four Utils ad objects. A full-screen ad shows
 * only on every MaxEvent-th ShowAds call, counted in the shared Utils.Event.
 */
package com.eltetix.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.eltetix.lib.Utils;
import com.eltetix.model.AdsObject;
import com.eltetix.stubs.AdsStandIn;

public abstract class AbsActivity extends AppCompatActivity {

    public void SetTitle(String Title) {
        // getSupportActionBar gives null unless the theme or setSupportActionBar provides an
        // action bar.
        getSupportActionBar().setTitle(Title);
    }

    public void ShowReviewAndExit() {
        new AlertDialog.Builder(this).setTitle("Rate this app")
                .setMessage("Do you like this app? Please rate it before you go!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.Rate(AbsActivity.this);
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    public void ShowBanner(int Id) {
        AdsObject Ads = GetFirstAds(true);
        if (Ads != null) {
            AdsStandIn.ShowBanner(this, findViewById(Id), Ads);
        }
    }

    public void ShowAds() {
        // Event is static, so the count carries across screens and activities.
        Utils.Event++;
        if (Utils.Event >= Utils.MaxEvent) {
            Utils.Event = 0;
            AdsObject Ads = GetFirstAds(false);
            if (Ads != null) {
                AdsStandIn.ShowFullScreen(this, Ads);
            }
        }
    }

    // The network with the lowest non-negative order for banners or for full-screen ads
    AdsObject GetFirstAds(boolean IsBanner) {
        // If no network has a non-negative order, null is returned and callers show nothing.
        AdsObject First = null;
        // All four Utils ad objects must be set, since a null one makes the loop throw.
        for (AdsObject Ads : new AdsObject[]{Utils.Facebook, Utils.Admob, Utils.Appnext, Utils.Startapp}) {
            int Order = IsBanner ? Ads.BannerOrder : Ads.FullScreenOrder;
            // Example: banner orders 2, 0, -1, 1 for the four networks pick Admob with 0. On a tie
            // the earlier network in the array stays, because the comparison is strict.
            if (Order >= 0 && (First == null || Order < (IsBanner ? First.BannerOrder : First.FullScreenOrder))) {
                First = Ads;
            }
        }
        return First;
    }
}
