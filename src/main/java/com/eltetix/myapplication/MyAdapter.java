/*
 * Base list adapter backed by the shared static Data.ObjectList: count and items are read from
 * that list on each call, item ids are plain positions, and building a row is left to subclasses
 * through GetView.
 */
package com.eltetix.myapplication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltetix.lib.Data;
import com.eltetix.view.AbsActivity;

public abstract class MyAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected AbsActivity activity;

    public MyAdapter(AbsActivity activity) {
        this.activity = activity;
        // The inflater is taken from the application context, not from the activity itself.
        this.inflater = LayoutInflater.from(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return Data.ObjectList.size();
    }

    @Override
    public MyObject getItem(int position) {
        return (MyObject) Data.ObjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getView only delegates, so subclasses implement GetView instead of overriding getView.
        return GetView(position, convertView, parent);
    }

    protected abstract View GetView(final int position, View convertView, ViewGroup parent);

}
