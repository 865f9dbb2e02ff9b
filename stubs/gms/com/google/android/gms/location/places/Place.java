/* Stand-in for Google Play services, which no registry here serves (see README): */
/* a place picked in the place picker. */
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    CharSequence getPhoneNumber();
}
