/*
 * Map cluster item with a position, title and snippet. The full constructor builds the snippet as
 * the name, a newline, then the two type strings, so "A", "B", "C" gives "A\nB, C". The pid-only
 * constructor leaves position and title null.
 */
package com.brivevia.lease101;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapClusterData implements ClusterItem {

    LatLng mPosition;
    String mTitle;
    String mSnippet;

    public MapClusterData(String pid){
        mSnippet = pid;
    }
    public MapClusterData(double lat, double lng, String sector, String pname, String pp_type, String ptype) {
        mPosition = new LatLng(lat, lng);
        mTitle = sector;
        mSnippet = pname+"\n"+pp_type+", "+ptype;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }
}
