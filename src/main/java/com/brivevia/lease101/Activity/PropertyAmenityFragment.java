/*
 * Shows the property's amenities in a grid inside a card, using a list read from the static
 * amenities field of PropertyDetailsActivity, so that list must be filled before this view is
 * created. Icons are drawn with a font loaded from the app's assets.
 */
package com.brivevia.lease101.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivevia.lease101.AmenitiesAdapter;
import com.brivevia.lease101.ExpandableGridView;
import com.brivevia.lease101.R;

public class PropertyAmenityFragment extends Fragment {
    ExpandableGridView expandableGridView;
    Typeface typeface;
    CardView cardViewAmenities;
    public PropertyAmenityFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_property_amenity, container, false);
        // The font file must exist in the assets folder, or createFromAsset throws.
        typeface = Typeface.createFromAsset(getActivity().getAssets(),"fontawesome-webfont.ttf");

        expandableGridView=view.findViewById(R.id.expandableGridView);
        cardViewAmenities =view.findViewById(R.id.cardViewAmenities);

        // The card is made visible only when the list has two or more entries; otherwise it keeps
        // the visibility set in the layout.
        if(PropertyDetailsActivity.amenities.size()>1)
        {
            cardViewAmenities.setVisibility(View.VISIBLE);
        }

        expandableGridView.setExpanded(true);
        expandableGridView.setAdapter(new AmenitiesAdapter(getActivity(),typeface, PropertyDetailsActivity.amenities));
        return view;
    }

}
