/*
 * Adapts a list of channels to row views and filters it by name. allChannels is the list the
 * filter searches, while displayedChannels is what getCount, getItem and getView read. ValueFilter
 * builds a new list of matches, and publishResults swaps that list into displayedChannels and
 * refreshes the view. The filter never modifies allChannels, so clearing the search brings every
 * channel back.
 */
package com.velmelio.channelsapp;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velmelio.channelsapp.databinding.RowItemBinding;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter implements Filterable {

    ArrayList<DataModelChannels> displayedChannels;
    ArrayList<DataModelChannels> allChannels;
    Context context ;
    ValueFilter valueFilter;

    private LayoutInflater inflater;

    public SearchListAdapter(Context context, ArrayList<DataModelChannels> channels) {
        // Both fields start as the same list, so every channel shows until a filter runs.
        this.displayedChannels = channels;
        this.allChannels =channels;
        this.context=context;
    }

    @Override
    public int getCount() {
        return displayedChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return displayedChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it refers to a different channel once filtering changes the
        // list.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is taken from the parent's context on the first row and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RowItemBinding binding = DataBindingUtil.inflate(inflater,R.layout.row_item,parent,false);
        DataModelChannels  dataModelChannels = (DataModelChannels) getItem(position);
        binding.stringName.setText(dataModelChannels.name);

        // Glide shows the no_image drawable until the channel image loads.
        Glide.with(context).load(dataModelChannels.imgurl).apply(new RequestOptions().placeholder(R.drawable.no_image)).into(binding.iconimage);

        return binding.getRoot();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so repeated searches share one filter.
        if (valueFilter ==null)
        {
            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {

                ArrayList<DataModelChannels> filterlist = new ArrayList<>();

                for (DataModelChannels channel : allChannels)
                {
                    // Case-insensitive substring match: typing "news" keeps a channel named "Daily
                    // NEWS".
                    if (channel.name.toUpperCase().contains(constraint.toString().toUpperCase()))
                    {
                        filterlist.add(channel);
                    }
                }

                results.count = filterlist.size();
                results.values = filterlist;
            }
            else {
                results.count = allChannels.size();
                results.values = allChannels;
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            displayedChannels = (ArrayList<DataModelChannels>)results.values;
            notifyDataSetChanged();
        }
    }


}
