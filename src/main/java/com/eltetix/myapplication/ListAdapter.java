/*
 * Shows each entry of the shared Data.ObjectList as a list row and opens it when tapped. GetView
 * reuses recycled rows through a ViewHolder kept in the view tag, fills the texts, sizes the
 * thumbnail from the screen width and loads it with Picasso while a spinner shows. Tapping an ad
 * row opens its link; tapping any other row swaps the fragment container for a ViewFragment of
 * that entry.
 */
package com.eltetix.myapplication;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltetix.lib.Data;
import com.eltetix.lib.Debug;
import com.eltetix.lib.Utils;
import com.eltetix.view.AbsActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ListAdapter extends MyAdapter {

    public ListAdapter(AbsActivity activity) {
        super(activity);
    }

    @Override
    protected View GetView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when there is no recycled view; its children are cached in the
        // tag so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_item,
                    null);

            holder.Name = convertView
                    .findViewById(R.id.list_item_title);
            holder.Creator = convertView
                    .findViewById(R.id.list_item_creator);
            holder.Image = convertView.findViewById(R.id.list_item_image);
            holder.Progress = convertView.findViewById(R.id.progressbarLoading);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row reads the shared list at call time, so the position must still be valid in
        // Data.ObjectList.
        final MyObject object = (MyObject) Data.ObjectList.get(position);

        // Ad entries get a red title so they stand apart from content rows.
        holder.Name.setTextColor(object.IsAds ? Color.RED : Color.BLACK);

        holder.Name.setText(object.Name);
        holder.Creator.setText(object.Creator);

        // The thumbnail is a fifth of the screen width at a 3:2 ratio; a 1080-pixel-wide screen
        // gives 216 by 144, and Picasso resizes to the same size.
        int Width = Utils.GetScreenSize(activity).x / 5;
        int Height = Width * 2 / 3;
        holder.Image.getLayoutParams().width = Width;
        holder.Image.getLayoutParams().height = Height;


        // The spinner is shown on every bind, recycled rows included, and both Picasso callbacks
        // hide it so a failed icon does not leave it spinning.
        holder.Progress.setVisibility(ProgressBar.VISIBLE);

        Picasso.with(activity).load(object.Icon).resize(Width, Height).centerCrop().into(holder.Image,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.Progress.setVisibility(ProgressBar.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        Debug.Log("Error Icon " + object.Icon);
                        holder.Progress.setVisibility(ProgressBar.INVISIBLE);
                    }
                });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short fade from 30% to full opacity over 400 ms gives tap feedback.
                Animation animation =
                        new AlphaAnimation(0.3f, 1.0f);
                animation.setDuration(400);
                v.startAnimation(animation);

                if (object.IsAds) {
                    // For ad entries Path holds the ad's link, taken from Data.OtherAppList in
                    // MainActivity.
                    Utils.OpenUrl(activity, object.Path);
                } else {
                    activity.getSupportActionBar().setTitle(object.Name);
                    // Adding to the back stack lets Back return to the list;
                    // commitAllowingStateLoss avoids an exception if the activity state was
                    // already saved. ViewFragment resets the title in its onDestroy.
                    FragmentTransaction mFragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                    mFragmentTransaction.replace(R.id.fragment, new ViewFragment(activity, object), "DetailFragment");
                    mFragmentTransaction.addToBackStack(null);
                    mFragmentTransaction.commitAllowingStateLoss();

                    activity.ShowAds();
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView Name;
        TextView Creator;
        ImageView Image;
        ProgressBar Progress;
    }

}
