/* Stand-in for Google Play services, which no registry here serves (see README): */
/* the place picker throws it when Play services are missing. */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
