/*
 * Loads the saved favourite channels and shows them in a grid. The list is stored as a JSON array
 * under "channels" in the "fav_channel" preferences. onCreateView parses it with Gson into
 * MyGlobals.favouritesChannels and hands that shared list to a ChannelsAdapter.
 */
package com.velmelio.channelsapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Fav_Fragment extends Fragment {
    @SuppressLint("ValidFragment")
    public Fav_Fragment(Context context) {
        super();
        this.context = context;
    }

    Context  context ;
    GridView gridView;
    public Fav_Fragment() {
    }

    SharedPreferences preferences ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fav_fragment, container, false);
        gridView = view.findViewById(R.id.gridview);


        // A fragment that the system re-creates comes through the no-argument constructor.
        if (context == null) {
            context = getActivity();
        }
        preferences = context.getSharedPreferences("fav_channel",Context.MODE_PRIVATE);
        String channels = preferences.getString("channels","");

        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic type, so Gson builds DataModelChannels objects
        // instead of generic maps.
        Type type = new TypeToken<ArrayList<DataModelChannels>>() {}.getType();
        ArrayList<DataModelChannels> list= gson.fromJson(channels, type);

        // A null parse result leaves the global's earlier value in place.
        if(list!=null)
        {
            MyGlobals.favouritesChannels =list;
        }

        // If no list was ever stored or set, the grid gets no adapter and stays empty.
        if(MyGlobals.favouritesChannels!=null)
        {
            ChannelsAdapter mAdapter = new ChannelsAdapter(context,  MyGlobals.favouritesChannels,"");
            gridView.setAdapter(mAdapter);

        }


        return view;
    }


}
