/*
 * Detail screen for one MyObject: loads its HTML page in a WebView and offers a button that
 * downloads the entry's zip, unpacks it on external storage and then launches the game. IsFinish
 * decides what the button does, launch when true and download when false; it starts true for type
 * 2 entries, which have no archive, and turns true after a successful unzip. The object comes in
 * through the two-argument constructor and is also stored in the arguments, so a fragment
 * recreated through the empty constructor can restore it.
 */
package com.eltetix.myapplication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.eltetix.lib.Debug;
import com.eltetix.lib.Utils;
import com.eltetix.model.DownloadFileAsync;
import com.eltetix.model.UnzipFileAsync;

public class ViewFragment extends Fragment {
    Context context;
    ProgressBar progressBar;
    WebView webView;
    Button BtnDownload;
    MyObject Object;
    boolean IsFinish;

    /**
     * Used when the system recreates the fragment; the object is then read back from the arguments
     * in onActivityCreated.
     */
    public ViewFragment() {

    }

    public ViewFragment(Context context, MyObject Object) {
        this.context = context;
        this.Object = Object;
        IsFinish = Object.Type == 2;
        Bundle Args = new Bundle();
        // putSerializable needs MyObject to be Serializable; this copy in the arguments is what
        // survives recreation.
        Args.putSerializable("Object", Object);
        setArguments(Args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.view_layout, container, false);

        return rootView;
    }

    /**
     * Puts the app name back in the action bar, undoing the title ListAdapter set when it opened
     * this screen.
     */
    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Object is null only after recreation through the empty constructor.
        if (Object == null) {
            context = getActivity();
            Object = (MyObject) getArguments().getSerializable("Object");
            IsFinish = Object.Type == 2;
        }
        // Views are found through the activity, so the inflated layout must already be attached
        // when this runs.
        progressBar = getActivity().findViewById(R.id.progressBarDetail);
        webView = getActivity().findViewById(R.id.webViewDetail);
        BtnDownload = getActivity().findViewById(R.id.btnDownload);

        // The button stays hidden until onPageFinished shows it.
        BtnDownload.setVisibility(Button.INVISIBLE);

        if (IsFinish) {
            BtnDownload.setText("Play Game");
        }

        // The nanoTime parameter makes each request URL distinct, so a cached copy of the page is
        // not reused.
        String Url = Object.Html + "?time=" + System.nanoTime();
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(Url);

        // Show the download button once the page has loaded; links inside the page are not followed
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                BtnDownload.setVisibility(Button.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation started from inside the page, so the
                // WebView stays on the detail page.
                return true;
            }
        });

        BtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsFinish) {
                    // Opens the game's launcher intent when the package is installed, otherwise
                    // shows a dialog asking to install it first.
                    Intent i = context.getPackageManager()
                            .getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (i != null) {
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        context.startActivity(i);
                    } else {
                        Utils.ShowOkDialog(getActivity(), "Error",
                                "You must download Minecraft PE game before run it!");
                    }

                } else {
                    IsFinish = false;
                    // The archive is saved as the entry name plus .zip; the button is disabled on
                    // the first progress update and re-enabled only when the download fails or the
                    // unzip ends.
                    DownloadFileAsync Request = new DownloadFileAsync(Object.Zip, Object.Name + ".zip",
                            new DownloadFileAsync.DownloadFileCallback() {
                                @Override
                                public void OnUpdate(int Percent) {
                                    BtnDownload.setText("Downloading " + Percent + "%");
                                    BtnDownload.setEnabled(false);
                                }

                                @Override
                                public void OnStart() {
                                    Debug.Log("Download Url: " + Object.Zip);
                                }

                                @Override
                                public void OnFinish(boolean IsOk, String FilePath) {
                                    boolean IsTexturePack = Object.Type == 1;
                                    if (IsOk) {

                                        // Type 1 archives unpack into the resource pack folder,
                                        // all others into the worlds folder, both under external
                                        // storage.
                                        String Target = Environment.getExternalStorageDirectory() +
                                                (IsTexturePack ? "/games/com.mojang/resource_packs/" :
                                                        "/games/com.mojang/minecraftWorlds/");

                                        UnzipFileAsync Request = new UnzipFileAsync(FilePath, Target, new UnzipFileAsync.UnZipCallback() {
                                            @Override
                                            public void OnStart() {

                                            }

                                            @Override
                                            public void OnUpdate(int Percent) {

                                                BtnDownload.setText("Unziping " + Percent + "%");
                                            }

                                            @Override
                                            public void OnFinish(boolean IsOk) {
                                                if (IsOk) {
                                                    IsFinish = true;
                                                    // Each successful install adds half of
                                                    // Utils.MaxEvent plus one to the shared Utils.Event
                                                    // counter.
                                                    Utils.Event += (Utils.MaxEvent / 2) + 1;
                                                    String message = IsTexturePack ? "Texture Pack installed. Please click Play Game and go Option menu -> Texture Pack and select it from left menu!" :
                                                            "Map installed. Click Play Game and select maps from worlds menu to enjoy it!";

                                                    Utils.ShowOkDialog(context, "Install Success", message);
                                                    BtnDownload.setText("Play Game");
                                                } else {
                                                    // After an unzip failure IsFinish stays false, so
                                                    // the next tap downloads again.
                                                    BtnDownload.setText("Download");
                                                    Utils.Toast(context, "Unzip error! Please try again!", false);
                                                }
                                                BtnDownload.setEnabled(true);
                                            }
                                        });
                                        Request.execute();

                                    } else {
                                        Utils.Toast(context, "Error download! Please try again!", false);
                                        // A failed download also leaves IsFinish false, so tapping
                                        // again retries the download.
                                        BtnDownload.setText("Try Again!");
                                        BtnDownload.setEnabled(true);
                                    }
                                    Debug.Log("FINISH " + IsOk);
                                }
                            });
                    Request.execute();
                }
            }
        });
    }
}
