package com.brivevia.lease101;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class HelperClass {

    /**
     * Integer division truncates: 25000000 gives "2 Cr", 350000 gives "3 Lakh" and 4500 gives "4
     * K". Anything under 1000, including zero and negatives, gives "".
     */
    public String priceFormater(int priice) {
        String formated_price = "";
        if (priice/10000000 >= 1){
            formated_price = priice/10000000 + " Cr";
        }
        else if (priice/100000 >= 1){
            formated_price = priice/100000 + " Lakh";
        }
        else if (priice/1000 >= 1){
            formated_price = priice/1000 + " K";
        }
        return formated_price;
    }
    /**
     * Expects "yyyy-MM-dd HH:mm:ss" and returns "dd MMM yyyy", with the month name in the default
     * locale. Input that cannot be parsed returns "".
     */
    public String dateFormater(String dte) {
        String formated_date = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            formated_date = outputFormat.format(inputFormat.parse(dte));
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        return formated_date;
    }

    /**
     * Only mobile and Wi-Fi are checked, so a device on any other network type reports false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo NETInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo WIFIInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((NETInfo != null && NETInfo.getState() == NetworkInfo.State.CONNECTED) || (WIFIInfo != null && WIFIInfo.getState() == NetworkInfo.State.CONNECTED))
            return true;
        else
            return false;
    }
    /**
     * Matching ignores case because the input is lower-cased first. Names not listed get
     * icon_default, and a null argument throws at toLowerCase.
     */
    public Integer bindIcon (String amenities) {
        // The result is a string resource ID, not the text itself.
        Integer myString = R.string.icon_default;
        switch (amenities.toLowerCase()){
            case "24-hr water supply":
                myString = R.string.icon_water_supply;
                break;
            case "24-hour security":
                myString = R.string.icon_security;
                break;
            case "cctv surveillance":
                myString = R.string.icon_cctv;
                break;
            case "fan":
                myString = R.string.icon_fan;
                break;
            case "light fittings":
                myString = R.string.icon_lighting;
                break;
            case "tv":
                myString = R.string.icon_tv;
                break;
            case "gas pipeline":
                myString = R.string.icon_gas;
                break;
            case "modular kitchen":
                myString = R.string.icon_modular_kitchen;
                break;
            case "cupboards":
                myString = R.string.icon_cupboard;
                break;
            case "play area":
                myString = R.string.icon_play_area;
                break;
            case "skating":
                myString = R.string.icon_skating;
                break;
            case "power backup":
                myString = R.string.icon_power_backup;
                break;
            // Shares the icon of "24-hour security".
            case "security":
                myString = R.string.icon_security;
                break;
            case "internal roads":
                myString = R.string.icon_road;
                break;
            case "gymnasium":
                myString = R.string.icon_gym;
                break;
            case "club":
                myString = R.string.icon_club;
                break;
            case "swimming pool":
                myString = R.string.icon_pool;
                break;
            case "garden":
                myString = R.string.icon_garden;
                break;
            case "community hall":
                myString = R.string.icon_hall;
                break;
        }


        return myString;
    }
}
