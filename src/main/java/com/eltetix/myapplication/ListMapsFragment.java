/*
 * Builds the list adapter from the host activity, which must be an AbsActivity or the cast throws.
 * isFragmentUIActive reports whether the fragment is currently resumed.
 */
package com.eltetix.myapplication;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.eltetix.view.AbsActivity;

// The list of Data.ObjectList
public class ListMapsFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ListAdapter((AbsActivity) getActivity()));
    }

    public boolean isFragmentUIActive() {
        return isResumed();
    }
}
