/*
 * Small stateless utilities: short price labels, reformatting timestamps for display, checking
 * whether mobile or Wi-Fi is connected, and mapping an amenity name to the icon string resource
 * used by AmenitiesAdapter. Each method works only on its arguments and keeps no state between
 * calls.
 */
package com.brivevia.lease101;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class HelperClass {

    /**
     * Checks units from largest down with integer division, which drops the remainder. 25000000
     * gives "2 Cr", 450000 gives "4 Lakh" and 15000 gives "15 K". Anything under 1000, including
     * zero and negatives, gives an empty string.
     */
    public String priceFormatter(int price) {
        String formatted_price = "";
        if (price/10000000 >= 1){
            formatted_price = price/10000000 + " Cr";
        }
        else if (price/100000 >= 1){
            formatted_price = price/100000 + " Lakh";
        }
        else if (price/1000 >= 1){
            formatted_price = price/1000 + " K";
        }
        return formatted_price;
    }
    public String dateFormatter(String date) {
        String formatted_date = "";
        // The input must start with text in this pattern, down to seconds. The output is the day,
        // the abbreviated month name in the default locale and the four-digit year. A parse
        // failure is logged and the empty string is returned.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            formatted_date = outputFormat.format(inputFormat.parse(date));
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return formatted_date;
    }

    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the mobile and Wi-Fi network types are checked, and either one in the CONNECTED
        // state is enough. A missing NetworkInfo for a type counts as not connected.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED))
            return true;
        else
            return false;
    }
    public Integer bindIcon (String amenities) {
        Integer iconId = R.string.icon_default;
        // Matching is case-insensitive because the name is lowercased first. Names with no case
        // here keep icon_default, and "24-hour security" and "security" share one icon.
        switch (amenities.toLowerCase()){
            case "24-hr water supply":
                iconId = R.string.icon_water_supply;
                break;
            case "24-hour security":
                iconId = R.string.icon_security;
                break;
            case "cctv surveillance":
                iconId = R.string.icon_cctv;
                break;
            case "fan":
                iconId = R.string.icon_fan;
                break;
            case "light fittings":
                iconId = R.string.icon_lighting;
                break;
            case "tv":
                iconId = R.string.icon_tv;
                break;
            case "gas pipeline":
                iconId = R.string.icon_gas;
                break;
            case "modular kitchen":
                iconId = R.string.icon_modular_kitchen;
                break;
            case "cupboards":
                iconId = R.string.icon_cupboard;
                break;
            case "play area":
                iconId = R.string.icon_play_area;
                break;
            case "skating":
                iconId = R.string.icon_skating;
                break;
            case "power backup":
                iconId = R.string.icon_power_backup;
                break;
            case "security":
                iconId = R.string.icon_security;
                break;
            case "internal roads":
                iconId = R.string.icon_road;
                break;
            case "gymnasium":
                iconId = R.string.icon_gym;
                break;
            case "club":
                iconId = R.string.icon_club;
                break;
            case "swimming pool":
                iconId = R.string.icon_pool;
                break;
            case "garden":
                iconId = R.string.icon_garden;
                break;
            case "community hall":
                iconId = R.string.icon_hall;
                break;
        }


        return iconId;
    }
}
