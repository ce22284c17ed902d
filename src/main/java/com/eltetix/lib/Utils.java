/*
 * Holds app-wide static settings and small Android helpers for toasts, sharing, store links,
 * screen size and dialogs. The settings are the content addresses, the four ad networks and the
 * full-screen ad counter. The addresses and ad objects start as null and must be set before use,
 * because AbsActivity and AbsSplashActivity read them directly. Share and Rate both build the
 * store page link from the running package name.
 */
package com.eltetix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;

import com.eltetix.model.AdsObject;

public class Utils {
    public static String URL;
    public static String URL_TEXTURES;
    public static String URL_SEEDS;
    public static String URL_CAMPAIGN;

    public static AdsObject Facebook;
    public static AdsObject Admob;
    public static AdsObject Appnext;
    public static AdsObject Startapp;

    /**
     * Counts ShowAds calls. AbsActivity resets it to 0 when it reaches MaxEvent, so with 5 every
     * fifth call shows a full-screen ad.
     */
    public static int Event = 0;
    public static int MaxEvent = 5;

    // Both ends included
    public static int Random(int Min, int Max) {
        // Adding 1 makes Max reachable: Random(1, 3) calls nextInt(3), which gives 0 to 2, and
        // adding Min gives 1 to 3. If Max is below Min the bound is zero or negative, and nextInt
        // throws.
        return Min + new java.util.Random().nextInt(Max - Min + 1);
    }

    public static void Toast(Context context, String Text, boolean IsLong) {
        android.widget.Toast.makeText(context, Text,
                IsLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }

    static String StoreUrl(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }

    public static void Share(Activity activity, String Title, String Text) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // The store link is appended after a space, so the shared text always ends with it.
        i.putExtra(Intent.EXTRA_TEXT, Text + " " + StoreUrl(activity));
        activity.startActivity(Intent.createChooser(i, Title));
    }

    public static void Rate(Activity activity) {
        OpenUrl(activity, StoreUrl(activity));
    }

    public static void OpenUrl(Activity activity, String Url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
    }

    public static Point GetScreenSize(Activity activity) {
        Point Size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(Size);
        return Size;
    }

    public static void ShowOkDialog(Context context, String Title, String Message) {
        new AlertDialog.Builder(context).setTitle(Title).setMessage(Message)
                .setPositiveButton("OK", null).show();
    }
}
