/*
 * Fills three text views from claims of the token stored by sign-in or code verification, without
 * any network request.
 */
package com.brivevia.lease101.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.auth0.android.jwt.JWT;
import com.brivevia.lease101.R;

/**
 * Shows the signed-in user's name, email and contact, read from the stored token's claims.
 */
public class MyProfileActivity extends AppCompatActivity {

    public static final String KEY_TOKEN = "token";
    private static final String PREF_NAME = "AndroidPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        // Reads the same preference name and key that LoginActivity and OtpActivity write. The
        // tests expect the claims "nam", "em" and "con" to carry name, email and contact.
        JWT jwt = new JWT(getSharedPreferences(PREF_NAME, MODE_PRIVATE).getString(KEY_TOKEN, null));
        ((TextView) findViewById(R.id.profileName)).setText(jwt.getClaim("nam").asString());
        ((TextView) findViewById(R.id.profileEmail)).setText(jwt.getClaim("em").asString());
        ((TextView) findViewById(R.id.profileContact)).setText(jwt.getClaim("con").asString());
    }
}
