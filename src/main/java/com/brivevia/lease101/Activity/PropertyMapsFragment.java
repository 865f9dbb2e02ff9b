/*
 * Shows one property on a map. onCreateView inflates the layout and asks the nested map fragment
 * for its map, and onMapReady later adds a marker titled with the city and centres the camera on
 * it. The position comes from static fields of PropertyDetailsActivity, so those must be filled
 * before the map becomes ready.
 */
package com.brivevia.lease101.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivevia.lease101.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * MAP tab: the loaded property's place (PropertyDetailsActivity.lat and lng), marked with its city.
 */
public class PropertyMapsFragment extends Fragment implements OnMapReadyCallback {

    Marker marker;

    public PropertyMapsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_property_maps, container, false);
        // The map fragment sits inside this fragment's own layout, so it is looked up through the
        // child manager. The cast expects R.id.map to be a SupportMapFragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A property without lat/long has no place to show.
        if (PropertyDetailsActivity.lat == null || PropertyDetailsActivity.lng == null) {
            return;
        }
        LatLng place = new LatLng(PropertyDetailsActivity.lat, PropertyDetailsActivity.lng);
        marker = googleMap.addMarker(new MarkerOptions().position(place).title(PropertyDetailsActivity.cityName));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
    }
}
