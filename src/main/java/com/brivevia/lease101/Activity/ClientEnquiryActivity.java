/*
 * Collects a buyer enquiry (name, phone, email, location, budget, purpose and property types) and
 * posts it as JSON through Volley. The purpose spinner and the six checkboxes keep the shared
 * fields purpose_type and requireType current as the user changes them. The apply button's handler
 * reads those fields only at submit time. Tapping the location field opens the Places autocomplete
 * overlay, and its result comes back through onActivityResult with request code 1 to fill that
 * field. One progress dialog is shown before the request is built and dismissed in both the
 * success and error callbacks.
 */
package com.brivevia.lease101.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.brivevia.lease101.HelperClass;
import com.brivevia.lease101.R;
import com.brivevia.lease101.VolleySingleton;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientEnquiryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    EditText cName, cMobile, cEmail, cLocation, cPrice;
    Button apply;
    ProgressDialog progressDialog;
    LinearLayout linearLayout;
    String name, mobile, email, location, price;
    Spinner purpose;
    /**
     * purposeType holds the raw spinner text. purpose_type is set only for a real purpose, so it
     * stays null until the user picks one.
     */
    String purposeType, purpose_type;
    CheckBox chkBox_1, chkBox_2, chkBox_3, chkBox_4, chkBox_5, chkBox_6;
    /**
     * Entry 0, "Purpose", is a placeholder that onItemSelected maps to nothing.
     */
    String[] purpose_list = {"Purpose", "End Use", "Investment", "Rental Income", "Property Upgrade", "Property Swap", "Save Capital Gain Tax", "Others"};
    /**
     * Rebuilt from scratch by onClick on every checkbox tap and sent as property_type.
     */
    ArrayList<String> requireType = new ArrayList<>();
    HelperClass helperClass = new HelperClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_enquiry);

        cName = findViewById(R.id.clientName);
        cMobile = findViewById(R.id.clientMobile);
        cEmail = findViewById(R.id.clientEmail);
        cLocation = findViewById(R.id.clientLocation);
        cPrice = findViewById(R.id.clientPrice);
        apply = findViewById(R.id.clientApplyBT);

        chkBox_1 = findViewById(R.id.checkBox1);
        chkBox_2 = findViewById(R.id.checkBox2);
        chkBox_3 = findViewById(R.id.checkBox3);
        chkBox_4 = findViewById(R.id.checkBox4);
        chkBox_5 = findViewById(R.id.checkBox5);
        chkBox_6 = findViewById(R.id.checkBox6);
        chkBox_1.setOnClickListener(this);
        chkBox_2.setOnClickListener(this);
        chkBox_3.setOnClickListener(this);
        chkBox_4.setOnClickListener(this);
        chkBox_5.setOnClickListener(this);
        chkBox_6.setOnClickListener(this);

        purpose = findViewById(R.id.clientPurpose);
        // The spinner reports its initial position 0 ("Purpose") to this listener, which leaves
        // purpose_type untouched.
        purpose.setOnItemSelectedListener(this);
        ArrayAdapter<String> purposeAdapter = new ArrayAdapter<String>(ClientEnquiryActivity.this, R.layout.simple_custom_spinner, R.id.spinnerText, purpose_list);
        purpose.setAdapter(purposeAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.setMessage("Request In Process...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A tap outside does not dismiss the dialog; the request callbacks do.
        progressDialog.setCanceledOnTouchOutside(false);

        // The location field is filled from the place picker rather than typed.
        cLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPlace(v);
            }
        });

        linearLayout = findViewById(R.id.client_layout);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = cName.getText().toString();
                mobile = cMobile.getText().toString();
                email = cEmail.getText().toString();
                location = cLocation.getText().toString();
                price = cPrice.getText().toString();

                // Every check runs instead of stopping at the first failure, so all bad fields
                // show errors at once. An empty phone trips both phone checks, and the second
                // setError replaces the first, so it shows "Enter A Valid Phone No."; an empty
                // email likewise ends with "Enter Valid Email".
                boolean allValid = true;
                if (name.length() == 0) {
                    cName.setError("Enter Your Name");
                    allValid = false;
                }
                if (mobile.isEmpty()) {
                    cMobile.setError("Enter Your Phone No.");
                    allValid = false;
                }
                // Both tests must pass. For example, "98765" fits the phone pattern but its length
                // 5 is under 10, so it is rejected. The length counts every character, including
                // spaces or dashes.
                if (!Patterns.PHONE.matcher(mobile).matches() || mobile.length() < 10) {
                    cMobile.setError("Enter A Valid Phone No.");
                    allValid = false;
                }
                if (email.length() == 0) {
                    cEmail.setError("Enter Your Email");
                    allValid = false;
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    cEmail.setError("Enter Valid Email");
                    allValid = false;
                }
                if (location.length() == 0) {
                    cLocation.setError("Enter Your Location");
                    allValid = false;
                }
                if (price.length() == 0) {
                    cPrice.setError("Enter Your Budget");
                    allValid = false;
                }
                if (allValid) {
                    // Connectivity is checked only after validation passes. When offline, an
                    // indefinite snackbar is shown, and its OK action only dismisses it.
                    if (helperClass.isConnected(getApplicationContext())) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            progressDialog.show();
                            jsonObject.put("lead_source", "buyer");
                            jsonObject.put("link", "portal.example/buyer/join-portal");
                            jsonObject.put("name", name);
                            jsonObject.put("contact", mobile);
                            jsonObject.put("email", email);
                            jsonObject.put("auth", true);
                            jsonObject.put("address", location);
                            jsonObject.put("price", price);
                            jsonObject.put("purpose", purpose_type);
                            // The array reflects the checkboxes at submit time. With boxes 1 and 5
                            // checked it is ["Residential","IT/ITES"]; with none checked it is an
                            // empty array.
                            jsonObject.put("property_type", new JSONArray(requireType));

                            postEnquiry(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Snackbar.make(linearLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE)
                                .setAction("OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .setActionTextColor(Color.RED)
                                .show();
                    }
                }
            }
        });
    }

    /**
     * Only the six checkboxes use this listener, because the apply button and the location field
     * have their own. Each tap rebuilds the list in box order, whatever order the boxes were
     * ticked in.
     */
    @Override
    public void onClick(View v) {
        // Rebuild the list from the current checkbox states
        requireType.clear();

        if (chkBox_1.isChecked()) {
            requireType.add("Residential");
        }

        if (chkBox_2.isChecked()) {
            requireType.add("Commercial");
        }

        if (chkBox_3.isChecked()) {
            requireType.add("Institution");
        }

        if (chkBox_4.isChecked()) {
            requireType.add("Industrial");
        }

        if (chkBox_5.isChecked()) {
            requireType.add("IT/ITES");
        }

        if (chkBox_6.isChecked()) {
            requireType.add("Plot");
        }
    }

    /**
     * Copies the chosen text into purpose_type. Choosing the "Purpose" placeholder changes
     * nothing, so picking "Investment" and then "Purpose" still submits "Investment".
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        purposeType = parent.getItemAtPosition(position).toString();
        if (purposeType.equals("End Use"))
            purpose_type = "End Use";
        else if (purposeType.equals("Investment"))
            purpose_type = "Investment";
        else if (purposeType.equals("Rental Income"))
            purpose_type = "Rental Income";
        else if (purposeType.equals("Property Upgrade"))
            purpose_type = "Property Upgrade";
        else if (purposeType.equals("Property Swap"))
            purpose_type = "Property Swap";
        else if (purposeType.equals("Save Capital Gain Tax"))
            purpose_type = "Save Capital Gain Tax";
        else if (purposeType.equals("Others"))
            purpose_type = "Others";
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Sends the assembled enquiry as a POST. The success callback shows a confirmation toast, and
     * both callbacks dismiss the progress dialog that the apply handler opened.
     */
    public void postEnquiry(JSONObject jsonObject) throws JSONException {
        String enquiryURL = "https://portal.example/api/v1/crm/ticket/user/request";
        String REQUEST_TAG = "volley_key";

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, enquiryURL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Toast.makeText(getApplication(), "Your request has been successfully submitted", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only network, server, auth and timeout errors get a message; any other
                        // error type shows nothing, but the dialog is still dismissed below.
                        if (error instanceof NetworkError) {
                            Snackbar.make(linearLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setActionTextColor(Color.RED)
                                    .show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplication(), "Server Error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplication(), "Authorisation Error", Toast.LENGTH_LONG).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getApplication(), "Timeout Error..", Toast.LENGTH_LONG).show();
                        }
                        progressDialog.dismiss();
                    }
                }) {
            // Replace a plain error with one carrying the response body as its message
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // Volley runs this before the error listener. A typed error (server, client or
                // auth) is kept as it is, so the listener's typed branches match it.
                if (volleyError.getClass() == VolleyError.class && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    // The replacement error is a plain VolleyError that carries the body only as
                    // its message, so none of the listener's typed branches match it.
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }
                return volleyError;
            }
        };

        // Each attempt waits 10000 ms, with one retry. Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 10000 + 10000 × 1.0 = 20000 ms, about 30 s before the
        // error listener runs.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The request goes on the app-wide queue held by VolleySingleton, tagged "volley_key".
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }

    /**
     * Plays the reverse of the slide_from_right/slide_to_left animation that the dashboard uses to
     * open screens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * The toolbar Up button leaves the screen like back, with the same animation. Other items
     * return false and stay unhandled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            return true;
        }
        return false;
    }

    /**
     * Request code 1 must match the check in onActivityResult, or the picked place is ignored.
     */
    public void findPlace(View v) {

        try {
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .build(this);
            startActivityForResult(intent, 1);
        } catch (GooglePlayServicesRepairableException
                | GooglePlayServicesNotAvailableException e) {
            // Both Play Services failures end in the same toast; no repair prompt is offered.
            Toast.makeText(getApplication(), "Google Play Services Not Available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A cancelled pick matches neither branch, so the field keeps its previous text.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // Overwrites the field with the place's name, address and phone on separate lines.
                // This combined text is what gets sent as "address".
                cLocation.setText(place.getName() + ",\n"
                        + place.getAddress() + "\n"
                        + place.getPhoneNumber());

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // The returned status is not used; only the toast reports the failure.
                PlaceAutocomplete.getStatus(this, data);
                Toast.makeText(getApplication(), "Place Not Found.. Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
