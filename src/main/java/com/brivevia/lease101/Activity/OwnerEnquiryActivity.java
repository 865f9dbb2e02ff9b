/*
 * Collects a property owner's enquiry from a form and posts it as JSON to a server endpoint
 * through Volley. Property type comes from two banks of four toggle buttons handled by onClick and
 * setFocus, category from the radio buttons, and furnishing from the spinner. Each choice is kept
 * in a field until the apply handler validates the text fields, reads those values and hands the
 * JSON to postEnquiry. Tapping the location field opens Places autocomplete, whose pick comes back
 * in onActivityResult under request code 1. A progress dialog is shown before the POST, and both
 * the success and the error listener dismiss it.
 */
package com.brivevia.lease101.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the eight toggle buttons and the item listener for
 * the furnishing spinner.
 */
public class OwnerEnquiryActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    EditText enLocation, enExpPrice, enName, enMobile, enEmail;
    Button button;
    LinearLayout residentialBT,commercialBT;
    /**
     * Set in onClick by whichever toggle button was tapped last, and read only when the apply
     * button builds the payload.
     */
    String propType;
    String location, expPrice, name, mobile, email, furnishType, category,selectedType;
    Spinner furnished;
    ProgressDialog progressDialog;
    /**
     * Residential bank: rbtn[i] is found through rbtn_id[i], so both arrays must keep the same
     * length and order.
     */
    private Button[] rbtn = new Button[4];
    private int rbtn_id[] = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3};
    /**
     * Commercial bank, paired with cbtn_id by index in the same way as the residential bank.
     */
    private Button[] cbtn = new Button[4];
    private int cbtn_id[] = {R.id.bTn0, R.id.bTn1, R.id.bTn2, R.id.bTn3};
    /**
     * The button currently drawn as selected; setFocus restyles it as plain and then stores the
     * newly tapped one here.
     */
    private Button btn_unfocus;
    /**
     * Index 0 is a prompt; onItemSelected maps only the other three entries, so choosing the
     * prompt leaves furnishType unchanged.
     */
    String furnished_list[] = {"Select Property", "Un Furnished", "Semi Furnished", "Fully Furnished"};
    LinearLayout linearLayout;
    HelperClass helperClass = new HelperClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_enquiry);

        enLocation = findViewById(R.id.enquiryLocation);
        enExpPrice = findViewById(R.id.enquiryExpPrice);
        enName = findViewById(R.id.enquiryName);
        enMobile = findViewById(R.id.enquiryMobile);
        enEmail = findViewById(R.id.enquiryEmail);
        button = findViewById(R.id.enquiryApplyBT);
        furnished = findViewById(R.id.enquiryFurnished);
        furnished.setOnItemSelectedListener(this);
        residentialBT = findViewById(R.id.residentialBT);
        commercialBT = findViewById(R.id.commercialBT);
        ArrayAdapter<String> propertyAdapter = new ArrayAdapter<String>(this, R.layout.simple_custom_spinner, R.id.spinnerText, furnished_list);
        furnished.setAdapter(propertyAdapter);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.setMessage("Request In Process...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Touches outside do not close the dialog, so it stays up until the response or error
        // listener dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        // The location is chosen through the autocomplete screen rather than typed; the chosen
        // text is written back in onActivityResult.
        enLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findPlace(view);

            }
        });
        linearLayout = findViewById(R.id.owner_layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                location = enLocation.getText().toString();
                expPrice = enExpPrice.getText().toString();
                name = enName.getText().toString();
                mobile = enMobile.getText().toString();
                email = enEmail.getText().toString();
                // Every check runs even after one fails, so all invalid fields show their errors
                // at once; any failure clears validate.
                boolean validate = true;
                if(location.length()==0)
                {
                    enLocation.setError("Enter Your Location");
                    validate = false;
                }
                if(name.length()==0)
                {
                    enName.setError("Enter Your Name");
                    validate = false;
                }
                if (mobile.isEmpty()) {
                    enMobile.setError("Enter Your Phone No.");
                    validate = false;
                }
                // An empty number also fails this check, so its message replaces "Enter Your Phone
                // No."; a number such as "12345" fails on length even if the pattern matches.
                if(!(Patterns.PHONE.matcher(mobile).matches()) || mobile.length()< 10){
                    enMobile.setError("Enter A Valid Phone No.");
                    validate = false;
                }
                // This check does not clear validate, but an empty address also fails the pattern
                // test below, which clears it and replaces this message.
                if(email.length()==0)
                {
                    enEmail.setError("Enter Your Email");
                }
                if(!(Patterns.EMAIL_ADDRESS.matcher(email).matches())){
                    enEmail.setError("Enter Valid Email");
                    validate = false;
                }
if(validate) {
    // Connectivity is checked before anything is built; when offline, only the snackbar appears
    // and no request is made.
    if (helperClass.isConnected(getApplicationContext())) {
        final JSONObject jsonObject = new JSONObject();
        try {
            // The dialog is shown before the request is queued so that it is already visible when
            // a listener dismisses it.
            progressDialog.show();
            jsonObject.put("lead_source", "owner");
            jsonObject.put("link", "rentals.example/owner/post-property");
            jsonObject.put("name", name);
            jsonObject.put("contact", mobile);
            jsonObject.put("email", email);
            jsonObject.put("auth", false);
            jsonObject.put("address", location);
            // The expected price is sent as typed; it is not validated and may be empty.
            jsonObject.put("price", expPrice);
            jsonObject.put("category",category);
            jsonObject.put("furnished", furnishType);
            jsonObject.put("property_type", propType);

            // call for sending data to server ticket/user/request
            postEnquiry(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }else
    {
        // The indefinite snackbar stays until the user taps OK; the action's body is empty because
        // tapping the action is what dismisses it.
        Snackbar.make(linearLayout,"Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).setActionTextColor(Color.RED).show();
    }
}
            }
        });

        // Binds each toggle button to this activity's onClick; a missing id in the layout would
        // make setOnClickListener throw.
        for (int i = 0; i < rbtn.length; i++) {
            rbtn[i] = findViewById(rbtn_id[i]);
            rbtn[i].setOnClickListener(this);
        }
        btn_unfocus = rbtn[0];
        for (int i = 0; i < cbtn.length; i++) {
            cbtn[i] = findViewById(cbtn_id[i]);
            cbtn[i].setOnClickListener(this);
        }
        // The first setFocus call restyles this commercial button as unselected before
        // highlighting the tapped one.
        btn_unfocus = cbtn[0];
    }

    /**
     * Maps each toggle id to a property type string and moves the highlight; both banks share one
     * highlight, so a pick in one bank unstyles the last pick in the other.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn0:
                setFocus(btn_unfocus, rbtn[0]);
                propType = "Flat";
                break;
            case R.id.btn1:
                setFocus(btn_unfocus, rbtn[1]);
                propType = "Floor";
                break;
            case R.id.btn2:
                setFocus(btn_unfocus, rbtn[2]);
                propType = "Villa";
                break;
            case R.id.btn3:
                setFocus(btn_unfocus, rbtn[3]);

                propType = "Plot";
                break;
            case R.id.bTn0:
                setFocus(btn_unfocus, cbtn[0]);

                propType = "Suite";
                break;
            case R.id.bTn1:
                setFocus(btn_unfocus, cbtn[1]);

                propType = "Shop";
                break;
            case R.id.bTn2:
                setFocus(btn_unfocus, cbtn[2]);
                propType = "Building";
                break;
            case R.id.bTn3:
                setFocus(btn_unfocus, cbtn[3]);
                propType = "Plot";
                break;

        }

    }

    /**
     * Builds a fresh white rectangle with a 1px light-gray stroke for the old button and fills the
     * new one dark gray. For example, tapping btn1 after btn0 draws btn0 plain with dark text and
     * btn1 dark with white text.
     */
    private void setFocus(Button btn_unfocus, Button btn_focus) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(1, Color.LTGRAY);
        gd.setColor(Color.WHITE);

        btn_unfocus.setTextColor(Color.rgb(49, 50, 51));
        btn_unfocus.setBackground(gd);

        btn_focus.setTextColor(Color.WHITE);
        btn_focus.setBackgroundColor(Color.rgb(105, 105, 105));

        // Assigns the field, which the parameter of the same name hides inside this method.
        this.btn_unfocus = btn_focus;

    }
    /**
     * Category is set only when the button is checked, but bank visibility switches on every
     * click; INVISIBLE keeps the hidden bank's space in the layout.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.residentialRBT:
                if (checked)
                    category="Residential";
                commercialBT.setVisibility(View.INVISIBLE);
                residentialBT.setVisibility(View.VISIBLE);
                break;
            case R.id.commercialRBT:
                if (checked) {
                   category="Commercial";
                }
                residentialBT.setVisibility(View.INVISIBLE);
                commercialBT.setVisibility(View.VISIBLE);
                break;
                }
            }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      selectedType = parent.getItemAtPosition(position).toString();
        // The prompt entry matches no branch, so furnishType keeps its previous value, which is
        // null until a real entry is chosen.
        if(selectedType.equals("Un Furnished")) {
            furnishType = "Un Furnished";
        }
        else if(selectedType.equals("Semi Furnished"))
        {
            furnishType = "Semi Furnished";
        }
        else if(selectedType.equals("Fully Furnished"))
        {
            furnishType = "Fully Furnished";
        }
        }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    /**
     * Sends the enquiry as a JSON POST; success shows a toast, and each error type gets its own
     * message before the dialog is dismissed.
     */
    public void postEnquiry(JSONObject jsonObject) throws JSONException {

        String enquiryURL = "https://rentals.example/api/v1/crm/ticket/user/request";
        String REQUEST_TAG = "volley_key";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, enquiryURL, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
             Toast.makeText(getApplication(),"Your request has been successfully submitted",Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only network, server, auth and timeout errors show a message; any other error
                // type just closes the dialog.
                if (error instanceof NetworkError) {
                    Snackbar.make(linearLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).setActionTextColor(Color.RED).show();
                } else if (error instanceof ServerError)
                    Toast.makeText(getApplication(), "Server Error", Toast.LENGTH_LONG).show();

                else if (error instanceof AuthFailureError)
                    Toast.makeText(getApplication(), "Authorisation Error", Toast.LENGTH_LONG).show();

                else if (error instanceof TimeoutError)
                    Toast.makeText(getApplication(), "Timeout Error..", Toast.LENGTH_LONG).show();
                // Runs for every error type, so the dialog never stays up after a failure.
                progressDialog.dismiss();
            }
        }) {
            // Only a plain VolleyError that carries a response body is rewrapped, with that body's
            // text as the new error's message.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                // A typed error (server, client or auth) is kept as it is, so the listener's
                // typed branches match it.
                if (volleyError.getClass() == VolleyError.class && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }
                return volleyError;
            }
        };
        // 5000 ms timeout, one retry and a backoff multiplier of 1, so at most two attempts of 5 s
        // each.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1f));
        // Queued on the shared request queue from VolleySingleton under the tag "volley_key".
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjReq, REQUEST_TAG);
    }

    /**
     * Opens autocomplete in overlay mode; both Play Services exceptions show the same toast and
     * start nothing.
     */
    public void findPlace(View view) {
        try {
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .build(this);
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        } catch (GooglePlayServicesRepairableException e) {
            Toast.makeText(getApplication(), "Google Play Services Not Available", Toast.LENGTH_LONG).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Toast.makeText(getApplication(), "Google Play Services Not Available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results under other codes are ignored, and a cancelled pick leaves the field unchanged
        // with no message.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // Writes name, address and phone number on three lines into the location field
                // that the apply handler later reads.
                enLocation.setText(place.getName() + ",\n" + place.getAddress() + "\n" + place.getPhoneNumber());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(this, data);
                Toast.makeText(getApplication(), "Place Not Found.. Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide-out animation as the toolbar home action.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;


        // Returning true only for the home item marks it handled; any other item returns false for
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

        } else {
            b = false;
        }

        return b;
    }
    }
