/* Stand-in for Google Play services, which no registry here serves (see README): */
/* the place picker. Google's picker is not rebuilt: build() makes the Intent that asks for it,
 * and the answer to that request, an Intent with the extras NAME, ADDRESS and PHONE, is read back
 * by getPlace; on RESULT_ERROR, getStatus reads the extra STATUS. */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = 2;
    public static final String ACTION = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String NAME = "name", ADDRESS = "address", PHONE = "phone", STATUS = "status";

    public static Place getPlace(Context context, final Intent intent) {
        return new Place() {
            public CharSequence getName() {
                return intent.getStringExtra(NAME);
            }

            public CharSequence getAddress() {
                return intent.getStringExtra(ADDRESS);
            }

            public CharSequence getPhoneNumber() {
                return intent.getStringExtra(PHONE);
            }
        };
    }

    public static String getStatus(Context context, Intent intent) {
        return intent.getStringExtra(STATUS);
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION).putExtra("mode", mode);
        }
    }
}
