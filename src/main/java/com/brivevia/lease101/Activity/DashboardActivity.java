/*
 * Shows a dashboard whose three cards open the profile, password-change and service-list screens
 * with a slide-in animation. Each card checks connectivity through HelperClass when tapped and, if
 * offline, shows an indefinite snackbar instead of navigating. Back and the toolbar Up button both
 * leave with the reverse slide.
 */
package com.brivevia.lease101.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.brivevia.lease101.HelperClass;
import com.brivevia.lease101.R;

public class DashboardActivity extends AppCompatActivity {

    CardView profileCard, passwordCard, serviceCard;
    LinearLayout linearLayout;

    /**
     * Shared by all three card listeners for their connectivity checks.
     */
    HelperClass helperClass = new HelperClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        profileCard = findViewById(R.id.profileCard);
        passwordCard = findViewById(R.id.passwordCard);
        serviceCard = findViewById(R.id.serviceCard);
        linearLayout = findViewById(R.id.dashboard_layout);

        profileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, not in onCreate, so if the connection
                // returns, the next tap goes through without reopening the screen.
                if (helperClass.isConnected(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), MyProfileActivity.class);
                    startActivity(intent);
                    // Called right after startActivity so the slide applies to this transition;
                    // the back handlers play the opposite slide.
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    // Each offline tap makes a new snackbar on linearLayout. It stays until OK is
                    // tapped, and that action only dismisses it.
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

        passwordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helperClass.isConnected(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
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
        });

        serviceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helperClass.isConnected(getApplicationContext())) {
                    Intent intent = new Intent(DashboardActivity.this, ServiceListActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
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
        });
    }

    /**
     * Pairs the system back with the reverse slide used when screens are opened from here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Up finishes the dashboard like back; other menu items return false.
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
}
