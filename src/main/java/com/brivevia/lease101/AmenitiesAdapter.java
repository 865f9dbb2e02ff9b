/*
 * Fills a grid with one cell per amenity name, showing the name and an icon chosen by
 * HelperClass.bindIcon in the caller's typeface. The cell count is the list size, and getView
 * reads names by position.
 */
package com.brivevia.lease101;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AmenitiesAdapter extends BaseAdapter {

    private Context mContext;
    private Typeface mTypeface;
    private ArrayList<String> text;
    HelperClass helperClass = new HelperClass();

    public AmenitiesAdapter(Context mContext,Typeface typeface ,ArrayList<String> txt) {
        this.mContext = mContext;
        this.mTypeface = typeface;
        this.text = txt;
    }

    @Override
    public int getCount() {
        return text.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh custom_gridview cell. gridIcon gets the string resource id
        // from bindIcon, so a name with no match shows the default icon.
        LayoutInflater amenities_Inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View amenities_view = amenities_Inflater.inflate(R.layout.custom_gridview, null);
        TextView txtv_gridText = amenities_view.findViewById(R.id.gridText);
        TextView txtv_gridIcon = amenities_view.findViewById(R.id.gridIcon);

        txtv_gridText.setText(String.valueOf(text.get(position)));
        txtv_gridIcon.setText(helperClass.bindIcon(text.get(position)));
        txtv_gridIcon.setTypeface(mTypeface);
        return amenities_view;
    }
}
