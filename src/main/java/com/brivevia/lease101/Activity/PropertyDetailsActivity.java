/*
 * Shows one property's details, fetched by the id passed in the "pid" extra, and lets the
 * signed-in user post an interest request for it. onCreate reads the stored token and decodes the
 * user's email, name and contact from it. It then binds the views and queues an authorised GET
 * request. The response fills the header views and the public static fields, builds the three tab
 * pages and closes the progress dialog. The interest button posts a JSON lead that mixes the token
 * claims with the name, reference number and price saved from that response, so it needs the GET
 * to have finished first.
 */
package com.brivevia.lease101.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.brivevia.lease101.HelperClass;
import com.brivevia.lease101.R;
import com.brivevia.lease101.VolleySingleton;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and strings below are set either in onCreate or by setPropertyData. pro_Name, ref and
 * pro_price stay null until a response carries them, and the interest button sends whatever they
 * hold at the time.
 */
public class PropertyDetailsActivity extends AppCompatActivity {

    //Shared Preference
    public static final String KEY_TOKEN = "token";
    /**
     * Private preferences file that holds the auth token under KEY_TOKEN.
     */
    private static final String PREF_NAME = "AndroidPref";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    //JSON
    JSONObject jPhoto;
    //Image Slider
    DefaultSliderView defaultSliderView;
    SliderLayout sliderShow;
    String imagePath;
    LinearLayout linearLayout;
    //Property Details
    TextView propertyName, bhk, propertyType, city, price, sector, rate, propertyId;
    ImageButton propertyInterest;
    //Tabs
    ViewPager viewPager;
    TabLayout tabLayout;
    //Multiple Fonts
    Typeface typeface;
    //Progress Dialog
    ProgressDialog progressDialog;
    //Property Interest
    String token, ref, pro_Name, pro_price;
    /**
     * Filled from the token's claims in onCreate and put into every interest request.
     */
    String tEmail, tName, tContact, city_name;
    /**
     * Supplies the connectivity check and the price formatting used below.
     */
    HelperClass helperClass = new HelperClass();
    /**
     * These static fields keep only the latest response's values. setPropertyData clears them
     * first, so a key absent from the current response leaves its field null.
     */
    public static String cityName;
    public static String bed, bath, furnishType, area, floor, possess, propType, desc, develop, parking;
    /**
     * Boxed so that null can mean no coordinates. They are set only when the response has both lat
     * and long.
     */
    public static Double lat, lng;
    /**
     * Cleared and refilled in place rather than replaced, so anything holding this list sees the
     * current property's amenities.
     */
    public static ArrayList<String> amenities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_details);
        pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        editor = pref.edit();
        editor.apply();
        // Null when no token was saved. The JWT built from it below needs a real token.
        token = pref.getString(KEY_TOKEN, null);
        viewPager = findViewById(R.id.propViewPager);
        tabLayout = findViewById(R.id.prop_detail_tabs);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.setMessage("Loading In Process...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        propertyName = findViewById(R.id.text_pname);
        propertyId = findViewById(R.id.propertyId);
        price = findViewById(R.id.price);
        bhk = findViewById(R.id.text_room);
        propertyType = findViewById(R.id.propertyType);
        sector = findViewById(R.id.location_name);
        city = findViewById(R.id.city);
        rate = findViewById(R.id.rate);
        propertyInterest = findViewById(R.id.propertyInterest);
        // Queued before the slider, typeface and layout fields are assigned. Volley delivers the
        // response on the main thread, which happens only after onCreate returns, so those fields
        // are set before setPropertyData uses them.
        getPropertyDetails();
        progressDialog.show();
        sliderShow = findViewById(R.id.slider);
        defaultSliderView = new DefaultSliderView(this);
        typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        linearLayout = findViewById(R.id.property_layout);
        // The up arrow this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Decodes the stored token's payload on the device. The em, nam and con claims become the
        // email, name and contact sent with interest requests.
        JWT jwt = new JWT(token);
        Claim claimEmail = jwt.getClaim("em");
        Claim claimName = jwt.getClaim("nam");
        Claim claimContact = jwt.getClaim("con");
        tName = claimName.asString();
        tEmail = claimEmail.asString();
        tContact = claimContact.asString();
        propertyInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a snackbar appears and nothing is posted.
                if (helperClass.isConnected(getApplicationContext())) {
                    try {
                        progressDialog.setMessage("Request In Process...");
                        progressDialog.show();
                        // The fixed fields (auth, link, lead_source) mark the lead as coming from
                        // the app's property screen. The last three come from the loaded property.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("email", tEmail);
                        jsonObject.put("contact", tContact);
                        jsonObject.put("auth", true);
                        jsonObject.put("link", "Android App");
                        jsonObject.put("lead_source", "Property");
                        jsonObject.put("name", pro_Name);
                        jsonObject.put("property_no", ref);
                        jsonObject.put("price", pro_price);
                        // The dialog shown above is dismissed by postInterest's success or error
                        // callback.
                        postInterest(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplication(), "Error", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The OK action has an empty handler, so tapping it only dismisses the
                    // indefinite snackbar.
                    Snackbar.make(linearLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE).
                            setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).
                            setActionTextColor(Color.RED).
                            show();
                }

            }
        });
    }

    /**
     * The order of addFragment calls sets the tab order: DETAIL at 0, AMENITY at 1, MAP at 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new PropertyDetailFragment(), "DETAIL");
        adapter.addFragment(new PropertyAmenityFragment(), "AMENITY");
        adapter.addFragment(new PropertyMapsFragment(), "MAP");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i in
     * one list always matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    /**
     * Requests the overview for the property id from the intent. A parsed response goes to
     * setPropertyData, and a JSONException thrown there closes the dialog and shows a toast.
     */
    public void getPropertyDetails() {
        Intent intent = getIntent();
        String pid = intent.getStringExtra("pid");
        String url = "https://rental.example/api/v1/auth/property/overview/" + pid;
        String REQUEST_TAG = "volley_key";
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            setPropertyData(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(getApplication(), "Something Wrong Here...", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Error types not listed here, such as a parse error, only close the dialog and
                // show no message.
                if (error instanceof NetworkError) {
                    Snackbar.make(linearLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE).
                            setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).
                            setActionTextColor(Color.RED).
                            show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplication(), "Internal Server Error, Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplication(), "Authorisation Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplication(), "Server Timeout Error, Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + token);
                return params;
            }

        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }

    /**
     * isNull is true for a missing key as well as a JSON null, so each guarded field is optional.
     * "data", "amenities" and "photos" are required: getJSONObject and getJSONArray throw if they
     * are absent, and onResponse catches the JSONException, closes the dialog and shows a toast.
     */
    public void setPropertyData(JSONObject resp) throws JSONException {
        JSONObject data = resp.getJSONObject("data");
        bed = bath = furnishType = area = floor = possess = propType = desc = develop = parking = cityName = null;
        lat = lng = null;
        if (!data.isNull("pname")) {
            pro_Name = data.getString("pname");
            propertyName.setText(pro_Name);
        }
        // rooms is an object. Its category_name is shown as the room count and also kept in bed.
        if (!data.isNull("rooms")) {
            JSONObject bedRoom = data.getJSONObject("rooms");
            String Bedroom = bedRoom.getString("category_name");
            bhk.setText(Bedroom);
            bed = Bedroom;
        }
        if (!data.isNull("bath")) {
            bath = data.getString("bath");
        }
        if (!data.isNull("developer")) {
            JSONObject developerName = data.getJSONObject("developer");
            develop = developerName.getString("name");
        }
        // The location name is only displayed; no static field keeps it.
        if (!data.isNull("location")) {
            JSONObject JLocation = data.getJSONObject("location");
            String Location = JLocation.getString("location_name");
            sector.setText(Location + " -");
        }
        if (!data.isNull("city")) {
            JSONObject JCity = data.getJSONObject("city");
            city_name = JCity.getString("city");
            city.setText(city_name);
            cityName = data.getJSONObject("city").getString("city");
        }

        // Stays 0 when price is absent, so a property that has an area but no price shows a rate
        // of 0.
        int Price=0;
        // Both objects must be present. Their category names are joined with a space, e.g.
        // "Residential" and "Apartment" give "Residential Apartment".
        if (!data.isNull("property_type") && !data.isNull("category")) {
            JSONObject JPropertyType = data.getJSONObject("property_type");
            String PropertyType = JPropertyType.getString("category_name");
            JSONObject Jtype = data.getJSONObject("category");
            String Category = Jtype.getString("category_name");
            propertyType.setText(PropertyType + " " + Category);
            propType = PropertyType + " " + Category;
        }
        if (!data.isNull("reference_no")) {
            ref = data.getString("reference_no");
            propertyId.setText(ref);
        }
        if (!data.isNull("price")) {
            // Price is kept as text for the interest request and read as an int for display.
            // org.json's getInt also accepts a numeric string.
            pro_price = data.getString("price");
            Price = data.getInt("price");
            price.setText(helperClass.priceFormatter(Price));
        }
        // Both area and its unit are needed, e.g. 1200 with unit "sqft" gives "1200 sqft".
        if (!data.isNull("area") && !data.isNull("area_unit")) {
            int Area1 = data.getInt("area");
            JSONObject JAreaUnit = data.getJSONObject("area_unit");
            String AreaUnit = JAreaUnit.getString("category_name");
            area = String.valueOf(Area1) + " " + AreaUnit;
            // Integer division truncates, e.g. price 5000000 over area 1200 gives 4166. An area
            // of 0 gives no rate.
            if (Area1 != 0) {
                int PRate = Price / Area1;
                rate.setText(String.valueOf(PRate) + "/" + AreaUnit);
            }
        }
        if (!data.isNull("desc")) {
            desc = data.getString("desc");
        }
        if (!data.isNull("car_parking")) {
            // bike_parking is read only when car_parking is present. For example, 2 and 1 give
            // "Car:2, Bike:1".
            parking = "Car:" + data.getString("car_parking") + ", Bike:" + data.getString("bike_parking");
        }
        if (!data.isNull("floor") && !data.isNull("total_floor")) {
            // Both values are needed, e.g. floor 3 and total_floor 10 give "3 (Out of 10 Floors)".
            floor = data.getString("floor") + " (Out of " + data.getString("total_floor") + " Floors)";
        }
        if (!data.isNull("furnished")) {
            JSONObject JFurnishType = data.getJSONObject("furnished");
            furnishType = JFurnishType.getString("category_name");
        }
        if (!data.isNull("avail_from")) {
            JSONObject JPossess = data.getJSONObject("avail_from");
            possess = JPossess.getString("category_name");
        }
        // Coordinates are stored only as a pair. If either one is missing, lat and lng stay null
        // from the reset above.
        if (!data.isNull("lat") && !data.isNull("long")) {
            lat = data.getDouble("lat");
            lng = data.getDouble("long");
        }
        // Each entry's amen string is added in array order. An empty array leaves the list empty.
        JSONArray amenitiesArray = data.getJSONArray("amenities");
        // The list is static, so drop amenities left over from a previously viewed property
        amenities.clear();
        for (int i = 0; i < amenitiesArray.length(); i++) {
            JSONObject jsonObject = amenitiesArray.getJSONObject(i);
            String amen = jsonObject.getString("amen");
            amenities.add(amen);
        }
        JSONArray photoArray = data.getJSONArray("photos");
        // Each pass overwrites imagePath, so the slider gets the path built from the last photo.
        // The path includes the property's id.
        if (photoArray.length() != 0) {
            for (int i = 0; i < photoArray.length(); i++) {
                jPhoto = photoArray.getJSONObject(i);
                imagePath = "http://www.rental.example/images/site/property/" + data.getString("id") + "/medium/" + jPhoto.getString("image");
            }
        } else {
            // With no photos, a fixed placeholder image is shown instead.
            imagePath = "http://www.rental.example/images/site/not_found.jpg";
        }
        // One slider view is added for each response handled.
        defaultSliderView.image(imagePath);
        sliderShow.addSlider(defaultSliderView);
        // The pages are made once the property is loaded, so they show its values. The adapter
        // must be set before setupWithViewPager, because the tabs take their labels from
        // getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        progressDialog.dismiss();
    }

    /**
     * Posts the lead JSON with no custom headers. Either callback closes the dialog, and a success
     * response's body is not read.
     */
    public void postInterest(JSONObject jsonObject) throws JSONException {
        String interestURL = "https://rental.example/api/v1/crm/ticket/user/request";
        String REQUEST_TAG = "volley_key";
        final JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, interestURL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplication(), "Your request has been successfully submitted", Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    Snackbar.make(linearLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE).
                            setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).
                            setActionTextColor(Color.RED).
                            show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getApplication(), "Server Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplication(), "Authorisation Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplication(), "Timeout Error..", Toast.LENGTH_LONG).show();
                }
            }
        }
        ) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // A typed error (server, client or auth) is kept as it is, so the listener's
                // typed branches match it.
                if (volleyError.getClass() == VolleyError.class && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    // A plain VolleyError that has a body is replaced by one whose message is the
                    // body text, decoded with the platform default charset.
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }
                return volleyError;
            }
        };
        // Uses a 5000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the back press so that leaving slides this screen out to the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen with the same slide as back. Any other item
        // returns false and is not handled here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            return true;
        }
        return false;
    }
}
