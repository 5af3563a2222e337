/*
 * Stand-in for Google Pay's client (Google Play services wallet), which no registry here serves
 * and which needs Google Play services: only the members the drop-in calls. See README.
 */
package com.google.android.gms.wallet;

/** The Google Pay API response (JSON) that the customer's choice gives. */
public final class PaymentData {
    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
