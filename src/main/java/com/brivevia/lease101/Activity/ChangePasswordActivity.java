/*
 * Lets a signed-in user set a new password. onCreate reads the saved token from a private
 * preferences file, shows the name and email taken from its "nam" and "em" claims, and wires up a
 * back arrow and an update button. The button handler validates both fields and connectivity,
 * builds a JSON body and passes it to changePassword, which posts it with Volley using the same
 * stored token as a Bearer header. The click handler opens the shared progress dialog, and
 * whichever Volley listener runs closes it.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.brivevia.lease101.AlertDialogManager;
import com.brivevia.lease101.HelperClass;
import com.brivevia.lease101.R;
import com.brivevia.lease101.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    JSONObject jsonObject;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    /**
     * Key of the stored token. onCreate reads it to fill the name and email, and getHeaders reads
     * it again for the Authorization header, so both reads depend on this one key.
     */
    public static final String KEY_TOKEN = "token";
    TextView userName, userEmail;
    RelativeLayout relativeLayout;
    /**
     * The token is read from this file, so it has to be the same file the token was written to.
     */
    private static final String PREF_NAME = "AndroidPref";
    EditText txtNewPassword, txtConfirmPassword;
    Button btnPasswordUpdate;
    ProgressDialog progressDialog;
    AlertDialogManager alert = new AlertDialogManager();
    HelperClass helperClass = new HelperClass();
    ImageView change_password_back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Created once per screen and reused for every update attempt; show and dismiss toggle
        // this one instance.
        progressDialog = new ProgressDialog(this);
        userName = findViewById(R.id.userName);
        userEmail = findViewById(R.id.userEmail);

        relativeLayout = findViewById(R.id.password_layout);
        pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.apply();

        String token = pref.getString(KEY_TOKEN, null);
        // The JWT object decodes the token's payload on the device so the claims below can be read
        // without a network call.
        JWT jwt = new JWT(token);

        Claim claimEmail = jwt.getClaim("em");
        Claim claimName = jwt.getClaim("nam");

        String email = claimEmail.asString();
        String name = claimName.asString();

        userName.setText(name);
        userEmail.setText(email);

        change_password_back_arrow = findViewById(R.id.change_password_back_arrow);
        change_password_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard explicitly, and finish() then removes this screen so it is
                // not left underneath; the slide runs from the left, as it does for the system
                // back in onBackPressed.
                Intent intent = new Intent(getApplicationContext(),DashboardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                finish();
            }
        });

        txtNewPassword = findViewById(R.id.txtNewPassword);
        txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
        btnPasswordUpdate = findViewById(R.id.btnPasswordUpdate);

        btnPasswordUpdate.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String newPassword = txtNewPassword.getText().toString();
                        String confirmPassword = txtConfirmPassword.getText().toString();

                        // Checks run in a fixed order and stop at the first failure. An empty new
                        // password flags the first field, an empty confirmation flags the second,
                        // a mismatch shows an alert, and being offline shows a snackbar. Only when
                        // all four checks pass is a request sent.
                        if (newPassword.length() > 0) {

                            if (confirmPassword.length() > 0) {

                                // The comparison is exact and case-sensitive with no trimming, so
                                // "Secret1" against "secret1", or "abc " against "abc", reaches
                                // the mismatch alert.
                                if (confirmPassword.equals(newPassword)) {

                                    // Connectivity is checked before the dialog is shown, so being
                                    // offline never leaves a spinner on screen.
                                    if (helperClass.isConnected(getApplicationContext())) {

                                        jsonObject = new JSONObject();

                                        try {
                                            // The dialog is configured and shown before the body
                                            // is built. Setting canceledOnTouchOutside to false
                                            // stops a tap outside it from closing it while the
                                            // request runs.
                                            progressDialog.setTitle("Please Wait..");
                                            progressDialog.setMessage("Password Change In Process...");
                                            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            progressDialog.setCanceledOnTouchOutside(false);
                                            progressDialog.show();
                                            // Both values are sent even though they are already
                                            // known to be equal, so the body always carries both
                                            // keys.
                                            jsonObject.put("new_password", newPassword);
                                            jsonObject.put("confirm_password", confirmPassword);

                                            changePassword(jsonObject);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(getApplication(), "Error!!!", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // The OK action has an empty handler; tapping it only
                                        // dismisses the indefinite snackbar.
                                        Snackbar.make(relativeLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE)
                                                .setAction("OK", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                })
                                                .setActionTextColor(Color.RED)
                                                .show();
                                    }
                                } else {
                                    alert.showAlertDialog(ChangePasswordActivity.this, "Oops..", "Password Do Not Match", false);
                                }
                            } else {
                                txtConfirmPassword.setError("Enter Password Again");
                            }
                        } else {
                            txtNewPassword.setError("Enter New Password");
                        }
                    }
                });
    }

    /**
     * Posts the given body to the password endpoint and reports the outcome through the two
     * listeners below. Volley delivers those callbacks on the main thread, which is why they can
     * touch the dialog and views directly.
     */
    public void changePassword(JSONObject jsonObject) {
        String url = "https://lease.example/api/v1/auth/user/password";

        // Passed with the request to the singleton's queue as its tag.
        String REQUEST_TAG = "volley_key";

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST, url,jsonObject,
               new Response.Listener<JSONObject>() {
                   @Override
                   public void onResponse(JSONObject response) {
                       progressDialog.dismiss();
                       // Any successful response counts as a success here; its content is not
                       // inspected.
                       alert.showAlertDialog(ChangePasswordActivity.this, "Congratulation..", "Password changed Successfully", false);
                   }
               }, new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       progressDialog.dismiss();
                       // Each listed error type gets its own message. Any other VolleyError, such
                       // as a parse failure, only dismisses the dialog and shows nothing.
                       if (error instanceof NetworkError) {
                           Snackbar.make(relativeLayout, "Please Check Internet Connection..", Snackbar.LENGTH_INDEFINITE)
                                   .setAction("OK", new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {

                                       }
                                   })
                                   .setActionTextColor(Color.RED)
                                   .show();
                       } else if (error instanceof ServerError) {
                           Toast.makeText(getApplication(), "Internal Server Error.. Try Again", Toast.LENGTH_LONG).show();
                       } else if (error instanceof AuthFailureError) {
                           Toast.makeText(getApplication(), "Authorisation Error", Toast.LENGTH_LONG).show();
                       }else if (error instanceof TimeoutError) {
                           Toast.makeText(getApplication(), "Server Timeout Error.. Try Again", Toast.LENGTH_LONG).show();
                       }
                   }
               }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request, so the token is read from
                // preferences at send time rather than when the request is built.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + pref.getString(KEY_TOKEN, null));

                return params;
            }

        };

        // Initial timeout of 0 milliseconds, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectReq, REQUEST_TAG);

    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes the screen, and the transition applied afterwards
        // gives the same slide as the back arrow.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }
}
