/*
 * Builds the main screen from the bundled channels.json. Gson parses the file into a list of
 * categories, and onCreate stores it in MyGlobals along with a flat list of every category's
 * channels and an empty favourites list. A ViewPager shows one MyFragment per category, which gets
 * its index through the "cateinteger" argument, and then a last Fav_Fragment page. A search field
 * filters SearchListAdapter over all channels and shows the result list only while text is typed.
 * A picked result is handed to SearchedChannel through the static MyGlobals.selected_channel,
 * since the Intent carries no extra.
 */
package com.velmelio.channelsapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * The start: one page per category of the bundled channel data, a Favourites page and a search
 * over all channels.
 */
public class MainActivity extends AppCompatActivity {
    /** The context of the ads that ChannelsAdapter shows. */
    public static Context instance;
    ViewPager viewPager;
    SearchListAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the most recent MainActivity; each recreation of the activity overwrites it.
        instance = this;
        setContentView(R.layout.activity_main);

        // Two sets of credentials and token URLs are copied from string resources into static
        // MyGlobals fields on every onCreate, so a value changed there only lasts until the next
        // create (PaidChannelTest sets a wrong password after start for that reason).
        MyGlobals.username = getString(R.string.token_username);
        MyGlobals.password = getString(R.string.token_password);
        MyGlobals.tokenurl = getString(R.string.token_url);
        MyGlobals.username2 = getString(R.string.token_username2);
        MyGlobals.password2 = getString(R.string.token_password2);
        MyGlobals.tokenurl2 = getString(R.string.token_url2);

        // try-with-resources closes the asset reader even when parsing fails. The TypeToken keeps
        // the DataModel element type that a plain ArrayList.class would lose to erasure.
        try (Reader reader = new InputStreamReader(getAssets().open("channels.json"), "UTF-8")) {
            MyGlobals.categoryList = new Gson().fromJson(reader, new TypeToken<ArrayList<DataModel>>() {
            }.getType());
        } catch (IOException e) {
            // Only IOException is wrapped here. A malformed file raises Gson's own runtime
            // exception, which this block does not catch.
            throw new IllegalStateException("channels.json cannot be read", e);
        }
        // Rebuilt from scratch on each onCreate, so recreation does not duplicate channels. It
        // keeps category order, which is the index order behind channelsList.get(4) in the tests.
        MyGlobals.channelsList = new ArrayList<>();
        for (DataModel category : MyGlobals.categoryList) {
            MyGlobals.channelsList.addAll(category.channelList);
        }
        MyGlobals.favouritesChannels = new ArrayList<>();

        // The Favourites page follows the categories: with three categories it is page 3, and
        // getCount gives 4.
        final int favPage = MyGlobals.categoryList.size();
        viewPager = findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position;
        // otherwise it reattaches the one the FragmentManager holds.
        final FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == favPage) {
                    return new Fav_Fragment(MainActivity.this);
                }
                MyFragment fragment = new MyFragment();
                Bundle args = new Bundle();
                // The index travels as a fragment argument, which the FragmentManager keeps when
                // it restores the fragment.
                args.putInt("cateinteger", position);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return favPage + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == favPage ? getString(R.string.favourites) : MyGlobals.categoryList.get(position).categoryName;
            }

            // POSITION_NONE makes notifyDataSetChanged detach the Favourites fragment and attach
            // it again, which recreates its view; the other pages keep theirs.
            @Override
            public int getItemPosition(Object object) {
                // The Favourites page builds its view anew, from what is stored, each time it is opened.
                return object instanceof Fav_Fragment ? POSITION_NONE : POSITION_UNCHANGED;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == favPage) {
                    // post defers the refresh to a later pass of the main looper, outside the
                    // ViewPager's own page-change callback.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            pagerAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        final ListView searchList = findViewById(R.id.searchlist);
        // The adapter works over the flat list, so a result can come from any category.
        searchAdapter = new SearchListAdapter(this, MyGlobals.channelsList);
        searchList.setAdapter(searchAdapter);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new one-element list replaces the last pick instead of adding to it.
                MyGlobals.selected_channel = new ArrayList<>();
                MyGlobals.selected_channel.add((DataModelChannels) searchAdapter.getItem(position));
                startActivity(new Intent(MainActivity.this, SearchedChannel.class));
            }
        });
        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Android's Filter runs on a worker thread and publishes on the main thread, so
                // results arrive later; SearchTest polls for them with idleUntil.
                searchAdapter.getFilter().filter(s);
                // An empty query hides the list, but the filter still runs: in SearchTest an empty
                // query gives all 9 channels.
                searchList.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
