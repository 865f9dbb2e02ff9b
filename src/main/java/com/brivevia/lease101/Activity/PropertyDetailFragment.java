/*
 * Fills ten text views with property details read from static fields of PropertyDetailsActivity
 * when the view is created. The values are copied once during inflation, so those fields must be
 * set first, and later changes show only after the view is recreated.
 */
package com.brivevia.lease101.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivevia.lease101.R;

public class PropertyDetailFragment extends Fragment {

    TextView description,bathroom,built_area,parking,floor,property_Type,bedroom,furnishedType,possession,developer;
    public PropertyDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_property_detail, container, false);

        // Each id must exist in the detail layout, or the setText calls below throw on a null
        // view.
        description=view.findViewById(R.id.desc);
        bathroom=view.findViewById(R.id.bathroom);
        built_area=view.findViewById(R.id.built_area);
        parking=view.findViewById(R.id.parking);
        floor=view.findViewById(R.id.floor);
        property_Type=view.findViewById(R.id.property_Type);
        bedroom=view.findViewById(R.id.bedroom);
        furnishedType=view.findViewById(R.id.furnishedType);
        possession=view.findViewById(R.id.possession);
        developer=view.findViewById(R.id.developer);

        // Each static field goes into its matching view in a fixed pairing, so a new detail needs
        // both a view here and a field on PropertyDetailsActivity.
        description.setText(PropertyDetailsActivity.desc);
        bathroom.setText(PropertyDetailsActivity.bath);
        built_area.setText(PropertyDetailsActivity.area);
        parking.setText(PropertyDetailsActivity.parking);
        floor.setText(PropertyDetailsActivity.floor);
        property_Type.setText(PropertyDetailsActivity.propType);
        bedroom.setText(PropertyDetailsActivity.bed);
        furnishedType.setText(PropertyDetailsActivity.furnishType);
        possession.setText(PropertyDetailsActivity.possess);
        developer.setText(PropertyDetailsActivity.develop);


        return view;
    }


}
