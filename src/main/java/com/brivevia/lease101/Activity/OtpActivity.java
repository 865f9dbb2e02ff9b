/*
 * Verifies a one-time code. onCreate records which flow opened the screen and picks the email
 * extra that flow sends, and a tap on the button posts that email with the typed code through
 * verifyOtp. A successful answer stores its token under the shared key, opens a next screen that
 * depends on the flow, and closes this one. The server's message is shown as a toast either way.
 * Network errors get a snackbar; every other error gets one fixed toast.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brivevia.lease101.R;
import com.brivevia.lease101.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the one-time code sent after registration ("From" = "Registration") or a forgotten
 * password ("From" = "ForgetPassword"). A right code stores the returned token and opens the
 * property list, or the change-password screen after a forgotten password.
 */
public class OtpActivity extends AppCompatActivity {

    EditText edtxOtp;
    Button btnVerifyOtp;
    LinearLayout linearLayout;
    ProgressDialog progressDialog;
    SharedPreferences pref;
    public static final String KEY_TOKEN = "token";
    private static final String PREF_NAME = "AndroidPref";
    /**
     * Both are set once in onCreate from the intent; from is read again when the answer arrives,
     * to choose the next screen.
     */
    String from, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        progressDialog = new ProgressDialog(this);
        pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        from = getIntent().getStringExtra("From");
        // Any "From" other than exactly "Registration", including no value at all, reads the email
        // from "EmailFromForget".
        email = getIntent().getStringExtra("Registration".equals(from) ? "EmailFromRegistration" : "EmailFromForget");

        linearLayout = findViewById(R.id.otp_layout);
        edtxOtp = findViewById(R.id.edtxOtp);
        btnVerifyOtp = findViewById(R.id.btnVerifyOtp);
        btnVerifyOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtxOtp.getText().toString();
                // An empty code stops here, before the spinner is shown, so nothing is sent and
                // nothing needs dismissing.
                if (otp.isEmpty()) {
                    edtxOtp.requestFocus();
                    edtxOtp.setError("Enter The Code");
                    return;
                }
                try {
                    progressDialog.setTitle("Please Wait..");
                    progressDialog.setMessage("Verification In Process...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    // The spinner blocks touches outside it until either listener in verifyOtp
                    // dismisses it.
                    progressDialog.show();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", email);
                    jsonObject.put("otp", otp);
                    verifyOtp(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplication(), "Error!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void verifyOtp(JSONObject jsonObject) {
        String url = "https://www.rental-service.example/api/v1/auth/verify";
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // optBoolean reads a missing "success" as false, so only an explicit true stores a
                // token and leaves the screen.
                if (response.optBoolean("success")) {
                    pref.edit().putString(KEY_TOKEN, response.optString("token")).apply();
                    // After registration the user goes straight to the property list; every other
                    // flow opens the change-password screen.
                    Class<?> next = "Registration".equals(from) ? Main2Activity.class : ChangePasswordActivity.class;
                    startActivity(new Intent(getApplicationContext(), next));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    finish();
                }
                // Shown after finish() too, so a right code and a wrong one both surface the
                // server's message; the tests expect "Invalid code" for a wrong one.
                Toast.makeText(getApplication(), response.optString("message"), Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                } else {
                    // Every non-network failure, whatever its type, gets this one message.
                    Toast.makeText(getApplication(), "Internal Server Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, "volley_key");
    }
}
