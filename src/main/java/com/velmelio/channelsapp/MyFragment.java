/*
 * Fills a grid with one category's channels through ChannelsAdapter, and releases that adapter's
 * ad manager when the fragment is destroyed.
 */
package com.velmelio.channelsapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Shows the channels of one category from MyGlobals.categoryList, chosen by the "cateinteger"
 * argument.
 */
public class MyFragment extends Fragment {
    GridView channelGrid;
    ChannelsAdapter adapter;
    /**
     * Set only by the one-argument constructor; onCreateView uses getActivity instead.
     */
    Context context;

    public MyFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyFragment(Context ctx) {
        context = ctx;
    }

    /**
     * Stays 0 when no arguments were set, so the first category is shown.
     */
    int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);
        channelGrid = view.findViewById(R.id.channelgrid);
        Bundle args = getArguments();
        if (args != null) {
            // getInt also returns 0 if the bundle lacks the key.
            index = args.getInt("cateinteger");
        }

            // categoryList must already be filled and contain index, or get throws.
            adapter = new ChannelsAdapter(getActivity(), MyGlobals.categoryList.get(index).channelList, MyGlobals.categoryList.get(index).categoryIcon);
            channelGrid.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // adapter stays null if onCreateView never ran, so the guard skips the release.
            adapter.adManager.callOnActivityDestroy();
        }
        super.onDestroy();
    }
}
