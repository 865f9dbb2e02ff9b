/*
 * Shows an expandable list of service groups, sorted by name, with their items, and turns a tap on
 * an item into a service request sent as a GET to a web-form capture URL. onCreate loads the
 * group-to-items map and reads the user's name, email and contact from claims of the JWT stored
 * under "token". The child-click handler then combines those details with the tapped group and
 * item into a query string. postServiceRequest queues that request and reports the raw reply or
 * the error details in toasts.
 */
package com.brivevia.lease101.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.brivevia.lease101.R;
import com.brivevia.lease101.ServiceAdapter;
import com.brivevia.lease101.ServiceListItem;
import com.brivevia.lease101.VolleySingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListActivity extends AppCompatActivity {

    ExpandableListView expandableListView;
    ServiceAdapter serviceAdapter;
    /**
     * Group names are sorted in onCreate; positions from the list view index this list, and each
     * name then serves as a key into serviceChildList.
     */
    List<String> serviceGroupList;
    HashMap<String, List<String>> serviceChildList;

    String tName, tEmail, tContact;
    private static final String PREF_NAME = "AndroidPref";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public static final String KEY_TOKEN = "token";
    String token;

    String serviceGroup, serviceChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);

        expandableListView = findViewById(R.id.serviceList);
        serviceChildList = ServiceListItem.getData();
        serviceGroupList = new ArrayList<>(serviceChildList.keySet());
        Collections.sort(serviceGroupList);

        serviceAdapter = new ServiceAdapter(this, serviceGroupList, serviceChildList);
        expandableListView.setAdapter(serviceAdapter);

        pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.apply();
        // User details are read from the stored JWT claims
        token = pref.getString(KEY_TOKEN, null);
        // The three claims are read once here and reused for every tap, so they reflect the token
        // stored when this screen opened.
        JWT jwt = new JWT(token);
        Claim claimEmail = jwt.getClaim("em");
        Claim claimName = jwt.getClaim("nam");
        Claim claimContact = jwt.getClaim("con");
        tName = claimName.asString();
        tEmail = claimEmail.asString();
        tContact = claimContact.asString();


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // The group comes from the sorted list and the child from that group's list in the
                // map, so positions match the order the adapter was given.
                serviceGroup = serviceGroupList.get(groupPosition);
                serviceChild = serviceChildList.get(serviceGroupList.get(groupPosition)).get(childPosition);
                try {
                    // The base URL already carries a query parameter, so each later parameter
                    // starts with "&". The same tName fills both lastname and firstname, and
                    // encoding turns spaces into "+", so a description "Pest Control for Kitchen"
                    // is sent as "Pest+Control+for+Kitchen".
                    String CAPTURE_API = "https://www.crm-host.example/crm/modules/Webforms/capture.php?callback=JSON_CALLBACK";
                    // Every value is URL-encoded, so a name such as "Key & lock" arrives whole.
                    String URL = CAPTURE_API + "&lastname=" + URLEncoder.encode(tName, "UTF-8") +
                            "&firstname=" + URLEncoder.encode(tName, "UTF-8") +
                            "&email=" + URLEncoder.encode(tEmail, "UTF-8") +
                            "&mobile=" + URLEncoder.encode(tContact, "UTF-8") +
                            "&leadsource=101Service%20Request" +
                            "&name=" + URLEncoder.encode(serviceGroup, "UTF-8") +
                            "&publicid=YOUR_PUBLIC_ID" +
                            "&description=" + URLEncoder.encode(serviceGroup + " for " + serviceChild, "UTF-8");
                    postServiceRequest(URL);

                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Returning true marks the click as handled.
                return true;
            }
        });
    }


    /**
     * Sends the URL as a GET with no body; JsonObjectRequest parses the reply as a JSON object,
     * and a reply that cannot be parsed that way arrives in the error listener instead.
     */
    public void postServiceRequest(String URL) throws JSONException {

        String REQUEST_TAG = "volley_key";

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                       Toast.makeText(getApplication(),response.toString(),Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplication(),error.toString(),Toast.LENGTH_LONG).show();
                // networkResponse is null when no HTTP reply came back, so the status toast
                // appears only when the server actually answered.
                if (error.networkResponse != null) {
                    Toast.makeText(getApplication(),"Status Code: "+error.networkResponse.statusCode,Toast.LENGTH_LONG).show();
                }
                Toast.makeText(getApplication(),"Cause: "+error.getCause(),Toast.LENGTH_LONG).show();
            }
        });

        // Initial timeout of 5000 ms, with Volley's default retry count and backoff multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled; any other item returns false without reaching
        // super.
        boolean back = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                back = true;
                break;

        }
        return back;
    }

}
