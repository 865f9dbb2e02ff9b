/*
 * Lists properties page by page. onCreate attaches the adapter to dataList and asks for page 1,
 * and each answer is appended by addProperties, which also records the current and last page
 * numbers. When the adapter reports the bottom of the list, onLoadMoreData asks for the next page
 * only if no request is running and pages remain; it relies on the loading flag that loadPage sets
 * and both of its listeners clear. dataList and prices grow together, one entry per row, so a row
 * position indexes both in the click handlers. Errors from page loads and from interest requests
 * share showError.
 */
package com.brivevia.lease101.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.auth0.android.jwt.JWT;
import com.brivevia.lease101.HelperClass;
import com.brivevia.lease101.PropertyDataFeeds;
import com.brivevia.lease101.PropertyListAdapter;
import com.brivevia.lease101.R;
import com.brivevia.lease101.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The property list, a page at a time, with the filter pieces of FilteredActivity ("filtered_url")
 * appended when opened from there. Its menu opens the filter, the dashboard and the enquiries.
 */
public class Main2Activity extends AppCompatActivity implements PropertyListAdapter.OnClickListener, PropertyListAdapter.OnBottomReachedListener {

    /**
     * Same literals LoginActivity writes under, so the interest request reads the token stored at
     * sign-in.
     */
    public static final String KEY_TOKEN = "token";
    private static final String PREF_NAME = "AndroidPref";
    RecyclerView recyclerView;
    LinearLayout linearLayout;
    PropertyListAdapter propertyListAdapter;
    ArrayList<PropertyDataFeeds> dataList = new ArrayList<>();
    // The raw price of each row, sent with its interest as PropertyDetailsActivity sends it.
    ArrayList<String> prices = new ArrayList<>();
    /**
     * Empty unless the screen was opened from the filter, so the first URL ends at the page
     * number. A filter string is appended verbatim right after the page number, so it must carry
     * its own separators.
     */
    String filteredUrl = "";
    /**
     * Before the first answer, currentPage 0 is below lastPage 1, but loading is already true from
     * loadPage(1). An early bottom-reached callback therefore cannot request page 1 again.
     */
    int currentPage = 0, lastPage = 1;
    boolean loading;
    HelperClass helperClass = new HelperClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Only the exact "from" value "FilterActivity" makes the list use the filter string; any
        // other caller gets the unfiltered list.
        if ("FilterActivity".equals(getIntent().getStringExtra("from"))) {
            filteredUrl = getIntent().getStringExtra("filtered_url");
        }
        linearLayout = findViewById(R.id.main_layout);
        recyclerView = findViewById(R.id.propertyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        propertyListAdapter = new PropertyListAdapter(dataList);
        propertyListAdapter.setClickListener(this);
        propertyListAdapter.setOnBottomReachedListener(this);
        recyclerView.setAdapter(propertyListAdapter);
        loadPage(1);
    }

    /**
     * loading is set before queueing, so onLoadMoreData ignores further bottom-reached calls until
     * this page's answer or error has come back.
     */
    public void loadPage(int page) {
        loading = true;
        String url = "https://rental.example/api/v1/property/list?page=" + page + filteredUrl;
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing, so a malformed page does not leave loading set,
                        // which would block every later page.
                        loading = false;
                        try {
                            addProperties(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplication(), "Something Wrong Here...", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                showError(error);
            }
        });
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, "volley_key");
    }

    /**
     * Appends one page of the answer; each row's image is the property's last photo, as
     * PropertyDetailsActivity shows it.
     */
    public void addProperties(JSONObject resp) throws JSONException {
        // Read from the answer rather than incremented locally, and the next request asks for
        // current_page + 1. With current_page 2 and last_page 2, no further page is requested.
        currentPage = resp.getInt("current_page");
        lastPage = resp.getInt("last_page");
        JSONArray data = resp.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject p = data.getJSONObject(i);
            JSONArray photos = p.getJSONArray("photos");
            // A property with no photos gets the placeholder image. Otherwise the last entry of
            // "photos" is used: with three photos, the one at index 2 is shown.
            String imagePath = photos.length() == 0 ? "http://www.rental.example/images/site/not_found.jpg"
                    : "http://www.rental.example/images/site/property/" + p.getString("id") + "/medium/" + photos.getJSONObject(photos.length() - 1).getString("image");
            // The displayed price is read as an int and passed through priceFormatter, while the
            // same field is also kept as a raw string in prices.
            dataList.add(new PropertyDataFeeds(p.getString("id"), p.getString("reference_no"), helperClass.priceFormatter(p.getInt("price")),
                    p.getString("pname"), p.getJSONObject("rooms").getString("category_name"), p.getString("area"),
                    p.getJSONObject("area_unit").getString("category_name"), p.getJSONObject("property_type").getString("category_name"),
                    p.getJSONObject("category").getString("category_name"), p.getJSONObject("location").getString("location_name"),
                    p.getJSONObject("city").getString("city"), p.getJSONObject("developer").getString("name"), imagePath));
            // Added in the same loop pass as the dataList row, which keeps both lists the same
            // length and aligned by index.
            prices.add(p.getString("price"));
        }
        // One notify after the whole page, since rows are only ever appended here.
        propertyListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreData(int position) {
        // The adapter's position is not used; the two page numbers and the loading flag alone
        // decide whether a request goes out.
        if (!loading && currentPage < lastPage) {
            loadPage(currentPage + 1);
        }
    }

    @Override
    public void PropertyButtonClick(View view, int position) {
        Intent intent = new Intent(getApplicationContext(), PropertyDetailsActivity.class);
        // Only the row's property id is passed to the details screen.
        intent.putExtra("pid", dataList.get(position).getPid());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Sends the row's interest with the body that PropertyDetailsActivity's interest button sends.
     */
    @Override
    public void InterestButtonClick(View view, int position) {
        // When offline, a fresh NetworkError is handed to showError, which shows the same snackbar
        // as a failed page load, and nothing is sent.
        if (!helperClass.isConnected(getApplicationContext())) {
            showError(new NetworkError());
            return;
        }
        SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // The user's email and contact are not typed on this screen; they come from the "em" and
        // "con" claims of the token stored at sign-in.
        JWT jwt = new JWT(pref.getString(KEY_TOKEN, null));
        PropertyDataFeeds row = dataList.get(position);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", jwt.getClaim("em").asString());
            jsonObject.put("contact", jwt.getClaim("con").asString());
            jsonObject.put("auth", true);
            jsonObject.put("link", "Android App");
            jsonObject.put("lead_source", "Property");
            jsonObject.put("name", row.getPname());
            jsonObject.put("property_no", row.getRef());
            // Taken from prices rather than from the row, because the row holds the formatted
            // price while the raw value is what gets sent.
            jsonObject.put("price", prices.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String interestURL = "https://rental.example/api/v1/crm/ticket/user/request";
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, interestURL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any successful answer shows this fixed confirmation; the response body
                        // is not read.
                        Toast.makeText(getApplication(), "Your request has been successfully submitted", Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(error);
            }
        });
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, "volley_key");
    }

    /**
     * A NetworkError gets the indefinite snackbar. Every other error type, including server errors
     * and timeouts, gets the same "Server Error" toast.
     */
    void showError(VolleyError error) {
        if (error instanceof NetworkError) {
            Snackbar.make(linearLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setActionTextColor(Color.RED)
                    .show();
        } else {
            Toast.makeText(getApplication(), "Server Error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        switch (item.getItemId()) {
            case R.id.menu_filter:
                screen = FilteredActivity.class;
                break;
            case R.id.menu_dashboard:
                screen = DashboardActivity.class;
                break;
            case R.id.menu_client_enquiry:
                screen = ClientEnquiryActivity.class;
                break;
            case R.id.menu_owner_enquiry:
                screen = OwnerEnquiryActivity.class;
                break;
            default:
                // Returning false leaves any other item to the default menu handling.
                return false;
        }
        startActivity(new Intent(getApplicationContext(), screen));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        return true;
    }
}
