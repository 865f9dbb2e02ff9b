/*
 * Signs a user in. A tap on the login button checks the two fields locally, and only when they
 * pass and a connection is reported does it show a modal spinner and hand an email/password JSON
 * body to doLogin. doLogin posts that body on the shared Volley queue. Its success listener passes
 * the answer to verifyResponse, and its error listener turns the Volley error type into a snackbar
 * or toast. Both paths close the spinner.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

/**
 * Launcher screen: signs in with an email or phone and a password, and stores the returned token
 * under KEY_TOKEN, where every other screen reads it.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edtxLoginEmail, edtxLoginPassword;
    Button btnLogin;
    TextView txtRegister, txtForgetPassword;
    LinearLayout linearLayout;
    ProgressDialog progressDialog;
    HelperClass helperClass = new HelperClass();
    SharedPreferences pref;
    /**
     * Opened once in onCreate and reused by verifyResponse, so a sign-in writes through this same
     * editor rather than asking pref for a new one.
     */
    SharedPreferences.Editor editor;
    /**
     * This key and PREF_NAME are repeated as literals in the other activities and in the tests, so
     * renaming either here alone would leave those readers with no token.
     */
    public static final String KEY_TOKEN = "token";
    private static final String PREF_NAME = "AndroidPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressDialog = new ProgressDialog(this);
        pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();

        linearLayout = findViewById(R.id.login_layout);
        edtxLoginEmail = findViewById(R.id.edtxLoginEmail);
        edtxLoginPassword = findViewById(R.id.edtxLoginPassword);
        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userEmail = edtxLoginEmail.getText().toString();
                String userPassword = edtxLoginPassword.getText().toString();

                // The checks run top to bottom and stop at the first failure, so only one field
                // shows an error at a time and no request is built until every check passes.
                if (userEmail.isEmpty()) {
                    edtxLoginEmail.requestFocus();
                    edtxLoginEmail.setError("Enter Your Email");

                } else if (!(Patterns.EMAIL_ADDRESS.matcher(userEmail).matches() ||
                        (Patterns.PHONE.matcher(userEmail).matches() && userEmail.length() >= 10))) {
                    // The login field takes either an email or a phone number. "9812345670" passes
                    // as a phone because it matches the phone pattern and has 10 characters. A
                    // shorter digit string such as "12345" is refused whatever the pattern says.
                    edtxLoginEmail.requestFocus();
                    edtxLoginEmail.setError("Enter Valid Email Or Phone");

                } else if (userPassword.isEmpty()) {
                    edtxLoginPassword.requestFocus();
                    edtxLoginPassword.setError("Enter Your Password");

                } else if (userPassword.length() < 6) {
                    edtxLoginPassword.requestFocus();
                    // For example, "abc" stops here with this error and no request is made, while
                    // "secret1", with seven characters, goes on.
                    edtxLoginPassword.setError("Enter At Least 6 Character");

                } else if (helperClass.isConnected(getApplicationContext())) {
                    // Reached only when both fields are valid and helperClass reports a
                    // connection; otherwise the offline snackbar below is shown and nothing is
                    // sent.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        progressDialog.setTitle("Please Wait..");
                        progressDialog.setMessage("Login In Process...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCanceledOnTouchOutside(false);
                        // The spinner is shown before the request is queued and cannot be
                        // cancelled by touching outside it, so login cannot be tapped again while
                        // the answer is pending; verifyResponse or the error listener closes it.
                        progressDialog.show();

                        jsonObject.put("email", userEmail);
                        jsonObject.put("password", userPassword);
                        doLogin(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplication(), "Error!!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // LENGTH_INDEFINITE keeps the message up until the user acts. The OK action
                    // does nothing itself, but tapping a snackbar action dismisses it.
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
        });

        txtRegister = findViewById(R.id.txtRegister);
        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        txtForgetPassword = findViewById(R.id.txtForgetPassword);
        txtForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class));
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    /**
     * Queues the POST and returns at once; the result arrives later on the main thread through one
     * of the two listeners.
     */
    public void doLogin(JSONObject jsonObject) {
        String url = "https://www.rental-service.example/api/v1/auth/login";
        // Set as the request's tag by addToRequestQueue; Main2Activity and OtpActivity tag their
        // requests with the same value.
        String REQUEST_TAG = "volley_key";

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A JSONException, such as an answer with no "message", is only printed. The
                    // spinner is already closed by then, because verifyResponse dismisses it
                    // first.
                    verifyResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is closed before the type check, so every error ends the wait. A
                // type that none of the branches below match, such as a parse error, shows no
                // message at all.
                progressDialog.dismiss();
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
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getApplication(), "Authorisation Error", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getApplication(), "Server Timeout Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }

    /**
     * A signed-in user's token is stored and the property list opens; otherwise the server's
     * message is shown.
     */
    public void verifyResponse(JSONObject resp) throws JSONException {
        // Dismissed first, so the spinner closes even if reading "message" or "token" throws.
        progressDialog.dismiss();
        String message = resp.getString("message");
        // Both checks must hold. optInt gives 0 and optBoolean gives false when a field is
        // missing, so an answer with status_code 200 and success false, or one with no
        // status_code, stays on this screen.
        if (resp.optInt("status_code") == 200 && resp.optBoolean("success")) {
            editor.putString(KEY_TOKEN, resp.getString("token")).apply();
            startActivity(new Intent(getApplicationContext(), Main2Activity.class));
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            // finish() does not return from this method. The server's message toast below
            // therefore shows after a successful sign-in as well as after a refusal such as
            // "Invalid email, phone or password".
            finish();
        }
        Toast.makeText(getApplication(), message, Toast.LENGTH_LONG).show();
    }
}
