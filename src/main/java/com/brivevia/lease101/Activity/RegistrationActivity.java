/*
 * Collects a new user's name, email, contact number and password, checks them in a fixed order,
 * and only then posts them as JSON to a registration endpoint. The sign-up click handler validates
 * the input and builds the body, and doRegistration sends it through the shared Volley queue. The
 * success path and the error listener both dismiss the progress dialog that the click handler
 * showed. A successful reply passes the email on to OtpActivity, while field-level rejections from
 * the server are shown on the matching inputs. The back arrow, the login link and the back key all
 * leave with a slide-to-right animation.
 */
package com.brivevia.lease101.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.brivevia.lease101.HelperClass;
import com.brivevia.lease101.R;
import com.brivevia.lease101.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;


public class RegistrationActivity extends AppCompatActivity {

    EditText edtxName, edtxEmail, edtxContact, edtxPassword;
    Button btnSignup;
    ImageView backArrowLogin;
    TextView txvLogin;
    LinearLayout linearLayout;
    ScrollView scrollView;
    /**
     * Only isConnected is used here, to decide between sending the request and showing the offline
     * snackbar.
     */
    HelperClass helperClass = new HelperClass();
    /**
     * One dialog is shared by three places: the click handler shows it, and verifyResponse and the
     * error listener dismiss it once the request ends either way.
     */
    ProgressDialog progressDialog;
    SharedPreferences pref;
    private static final String PREF_NAME = "AndroidPref";
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        scrollView =  findViewById(R.id.scrollViewRegistration);
        scrollView.setVerticalScrollBarEnabled(false);

        progressDialog = new ProgressDialog(this);

        // Opens the same preference file name that ServiceListActivity reads its token from;
        // nothing is written to it in this activity.
        pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.apply();

        linearLayout = findViewById(R.id.registraion_layout);
        edtxName =  findViewById(R.id.edtxName);
        edtxEmail = findViewById(R.id.edtxEmail);
        edtxContact =  findViewById(R.id.edtxContact);
        edtxPassword = findViewById(R.id.edtxPassword);
        btnSignup =  findViewById(R.id.btnSignup);
        btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is taken as typed, without trimming, so a name made only of spaces passes
                // the empty check below.
                final String userName = edtxName.getText().toString();
                final String userEmail = edtxEmail.getText().toString();
                final String userContact = edtxContact.getText().toString();
                final String userPassword = edtxPassword.getText().toString();


                // The checks run top to bottom and stop at the first failure, so one click marks
                // at most one field and moves focus to it.
                if (userName.length() == 0) {
                    edtxName.requestFocus();
                    edtxName.setError("Enter Your Name");

                } else if (userEmail.isEmpty()) {
                    edtxEmail.requestFocus();
                    edtxEmail.setError("Enter Your Email");

                } else if (!(Patterns.EMAIL_ADDRESS.matcher(userEmail).matches())) {
                    edtxEmail.requestFocus();
                    edtxEmail.setError("This IS Invalid Email");

                } else if (userContact.isEmpty()) {
                    edtxContact.requestFocus();
                    edtxContact.setError("Enter Your Phone No.");

                } else if (!(Patterns.PHONE.matcher(userContact).matches()) || userContact.length() < 10) {
                    // Reached when the phone pattern fails or the text is shorter than 10
                    // characters; for example "12345" fits the pattern but is rejected by length,
                    // while "98765 43210" counts 11 characters, the space included.
                    edtxContact.requestFocus();
                    edtxContact.setError("Enter A Valid Phone No.");

                } else if (userPassword.isEmpty()) {
                    edtxPassword.requestFocus();
                    edtxPassword.setError("Enter Your Password");

                } else if (userPassword.length() < 6) {

                    // String length counts characters, so "abc12" (5) is rejected here and
                    // "abc123" (6) passes.
                    edtxPassword.requestFocus();
                    edtxPassword.setError("Enter At Least 6 Character");
                }
                else {
                    // When isConnected reports false, no dialog appears and no request is sent;
                    // the snackbar has indefinite length and an empty action, so it stays until
                    // dismissed.
                    if (helperClass.isConnected(getApplicationContext())) {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            progressDialog.setTitle("Please Wait..");
                            progressDialog.setMessage("Registration In Process...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            // Outside touches cannot close the dialog; it is closed by
                            // verifyResponse or by the error listener.
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();

                            // The four keys form the JSON POST body that doRegistration sends.
                            jsonObject.put("name", userName);
                            jsonObject.put("email", userEmail);
                            // The contact number serves as the account's username
                            jsonObject.put("username", userContact);
                            jsonObject.put("password", userPassword);

                            doRegistration(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplication(), "Error!!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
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

        backArrowLogin =  findViewById(R.id.backArrowlogin);
        backArrowLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // LoginActivity is started and this activity is finished, so pressing back from
                // login does not return to the form; the text link below runs the same steps.
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                finish();
            }
        });

        txvLogin =  findViewById(R.id.txt_Login);
        txvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                finish();
            }
        });

    }


    /**
     * Queues the request and returns at once; Volley later delivers a parsed JSON reply to
     * verifyResponse or any failure to the error listener, both on the main thread.
     */
    public void doRegistration(JSONObject jsonObject) {
        String url = "https://www.rental-service.example/api/v1/auth/register";
        String REQUEST_TAG = "volley_key";

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If verifyResponse throws because "message" is missing, the exception is only
                    // printed; by then that method has already dismissed the dialog.
                    verifyResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                String errorStr = null;
                try {
                    // The server reports which fields are already taken
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        // The body is read as JSON holding an "error" object; for example
                        // {"error":{"email":["taken"],"username":null}} marks only the email
                        // field. The two checks are independent, so when both fields are set,
                        // focus ends on the contact field.
                        errorStr = new String(error.networkResponse.data);
                        JSONObject objError = new JSONObject(errorStr);
                        JSONObject errorFields =  objError.getJSONObject("error");
                        if (!errorFields.isNull("email"))
                        {
                            edtxEmail.requestFocus();
                            edtxEmail.setError("Email has already been taken");
                        }
                        if (!errorFields.isNull("username"))
                        {
                            edtxContact.requestFocus();
                            edtxContact.setError("Contact has already been taken");
                        }
                    }

                } catch (JSONException e) {
                    // Reached when the body is not JSON or has no "error" object; the error-type
                    // checks below still run.
                    e.printStackTrace();
                }
                // Only these four error types get a message; any other VolleyError ends with the
                // dialog dismissed and any field errors set above.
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
                    Toast.makeText(getApplication(), "Internal Server Error", Toast.LENGTH_LONG).show();
                }
                else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplication(), "Authorisation Error", Toast.LENGTH_LONG).show();
                }
                else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplication(), "Server Timeout Error", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The arguments are an initial timeout of 0 ms, at most 1 retry and a backoff multiplier
        // of 1; ServiceListActivity uses a different policy for its request.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }


    /**
     * Requires "message" as a string, or getString throws. A status_code other than 200, or a
     * missing one (optInt gives 0), leaves the screen unchanged with no toast. With 200 and
     * success true, the email field's current text goes to OtpActivity under
     * "EmailFromRegistration", with "From" set to "Registration". This activity is not finished,
     * so back returns to the filled form.
     */
    public void verifyResponse(JSONObject resp) throws JSONException {
        progressDialog.dismiss();
        String message = resp.getString("message");
        if (resp.optInt("status_code") == 200) {
            if (resp.optBoolean("success")) {
                Intent intent = new Intent(getApplicationContext(), OtpActivity.class).putExtra("From", "Registration");
                intent.putExtra("EmailFromRegistration", edtxEmail.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The slide-to-right transition after super gives the back key the same animation as the back
     * arrow and the login link.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
