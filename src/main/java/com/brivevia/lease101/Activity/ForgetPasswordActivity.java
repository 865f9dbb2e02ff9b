/*
 * Takes an email or phone number, checks its format and the network, then POSTs it as JSON to a
 * reset endpoint through the shared Volley queue. A progress dialog is shown before the request
 * and closed in both the success listener (through verifyResponse) and the error listener.
 * verifyResponse reads status_code, success and message from the reply. It then either opens
 * OtpActivity with the entered text or shows a message or dialog.
 */
package com.brivevia.lease101.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.brivevia.lease101.AlertDialogManager;
import com.brivevia.lease101.HelperClass;
import com.brivevia.lease101.R;
import com.brivevia.lease101.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {
    Button btnForgotLogin;
    JSONObject  jsonObject;
    /**
     * Used only to show the not-registered dialog in verifyResponse.
     */
    AlertDialogManager alert = new AlertDialogManager();
    EditText txtForgotEmail;
    ProgressDialog progressDialog;
    LinearLayout linearLayout;
    /**
     * Its isConnected check decides whether the request is sent or the no-connection Snackbar is
     * shown.
     */
    HelperClass helperClass=new HelperClass();
    ImageView backArrowForget;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        progressDialog=new ProgressDialog(this);
        scrollView=findViewById(R.id.scrollViewForget);
        scrollView.setVerticalScrollBarEnabled(false);

        txtForgotEmail=findViewById(R.id.txtForgotEmail);
        linearLayout=findViewById(R.id.forgetPassword_layout);
        btnForgotLogin=findViewById(R.id.btnForgotLogin);
        btnForgotLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String forget_Email_Phone= txtForgotEmail.getText().toString();

                // Emptiness is checked first, then format. A value passes if it matches
                // Patterns.EMAIL_ADDRESS, or if it matches Patterns.PHONE and is at least 10
                // characters long. A 9-character number is rejected even if the phone pattern
                // matches.
                if(forget_Email_Phone.length()==0){
                    txtForgotEmail.setError("Enter Your Email");
                    txtForgotEmail.requestFocus();
                }
                else if(Patterns.EMAIL_ADDRESS.matcher(forget_Email_Phone).matches() ||
                (Patterns.PHONE.matcher(forget_Email_Phone).matches() && forget_Email_Phone.length()>=10))
                {
                    boolean isConnected=helperClass.isConnected(getApplicationContext());
                    if(isConnected){
                        jsonObject=new JSONObject();
                        try {
                            // The dialog is shown before sending and cannot be closed by touching
                            // outside it; only verifyResponse or onErrorResponse close it.
                            progressDialog.setTitle("Please Wait..");
                            progressDialog.setMessage("Login In Process...");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();

                            // Both emails and phone numbers are sent under the "email" key.
                            jsonObject.put("email", forget_Email_Phone);
                            getOtp(jsonObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplication(),"Error!!!",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // The Snackbar stays until its OK action is tapped; the action's empty
                        // handler only lets that tap close it.
                        Snackbar.make(linearLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setActionTextColor(Color.RED).show();
                    }

                }else{
                    txtForgotEmail.setError("Enter Valid Email Or Phone");
                    txtForgotEmail.requestFocus();
                }
            }
        });

        //Back button
        backArrowForget=findViewById(R.id.backArrowForget);
        backArrowForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to LoginActivity and finishes this activity, so it is not left on the back
                // stack.
                Intent intent =new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                finish();
            }
        });

    }

    //send reset request to server
    public void getOtp(JSONObject jsonObject)
    {
        final String REQUEST_TAG = "volley_key";
        // Sent as a POST with the JSON body built in the click handler.
        String url = "https://www.listings.example/api/v1/auth/reset";
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A JSONException here, such as a missing "message" key, is only
                            // printed. The dialog is already closed because verifyResponse
                            // dismisses it first.
                            verifyResponse(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is closed for every error. Only network, server, auth and
                        // timeout errors show a message; any other error type, including a plain
                        // VolleyError made from a response body, only closes the dialog.
                        progressDialog.dismiss();
                        if (error instanceof NetworkError) {
                            Snackbar.make(linearLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setActionTextColor(Color.RED).show();

                        } else if (error instanceof ServerError) {
                            Toast.makeText(getApplication(),"Internal Server Error",Toast.LENGTH_LONG).show();

                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(getApplication(),"Authorisation Error",Toast.LENGTH_LONG).show();

                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getApplication(),"Server Timeout Error",Toast.LENGTH_LONG).show();

                        }
                    }

                }
        ) {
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
        // The first timeout is 0 ms, combined with Volley's default maximum retry count and
        // backoff multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag is passed along with the request to the shared queue.
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, REQUEST_TAG);
    }

    //verifies response from server
    public void verifyResponse(JSONObject resp) throws JSONException
    {
        // Closing the dialog before reading "message" means it is closed even when getString
        // throws for a missing key.
        progressDialog.dismiss();
        String message = resp.getString("message");
        // optInt gives 0 when status_code is absent. Any value but 200 shows the server's message.
        if (resp.optInt("status_code") == 200) {
            // optBoolean gives false when "success" is absent, which leads to the not-registered
            // dialog.
            final boolean valid = resp.optBoolean("success");
            if (valid) {
                // OtpActivity gets "From" set to mark this screen, and "EmailFromForget" holds the
                // text as typed, whether it is an email or a phone number.
                Intent intent =new Intent(getApplicationContext(),OtpActivity.class).putExtra("From","ForgetPassword");
                intent.putExtra("EmailFromForget",txtForgotEmail.getText().toString());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                Toast.makeText(getApplication(),message,Toast.LENGTH_LONG).show();
            } else {
                alert.showAlertDialog(ForgetPasswordActivity.this, "Please Sign Up...", "You Are Not A Registered User...", true);
            }
        } else {
            Toast.makeText(getApplication(),message,Toast.LENGTH_LONG).show();
        }
    }

    //on back button pressed
    @Override
    public void onBackPressed(){
        // Returns to the previous activity with the left-slide animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

}
