/*
 * Holds the two views of a row_item layout. bind looks up the TextView string_name and the
 * ImageView iconimage under a row's root once, and keeps them in final fields beside the root that
 * ViewDataBinding holds.
 */
package com.velmelio.channelsapp.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.channelsapp.R;

/**
 * Binding of layout row_item, as the data-binding compiler makes it: one field per view with an id.
 */
public class RowItemBinding extends ViewDataBinding {
    public final TextView stringName;
    public final ImageView iconimage;

    protected RowItemBinding(View root, TextView stringName, ImageView iconimage) {
        super(root);
        this.stringName = stringName;
        this.iconimage = iconimage;
    }

    public static RowItemBinding bind(View view) {
        // findViewById gives null for an id the layout lacks, and bind keeps that null unchecked.
        return new RowItemBinding(view, view.findViewById(R.id.string_name),
                view.findViewById(R.id.iconimage));
    }
}
