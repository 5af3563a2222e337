/*
 * Stand-in for Google Pay's client (Google Play services wallet), which no registry here serves
 * and which needs Google Play services: only the members the drop-in calls. See README.
 */
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

/** A Google Pay API request (JSON, API version 2). */
public final class PaymentDataRequest {
    final JSONObject json;

    private PaymentDataRequest(JSONObject json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        try {
            return new PaymentDataRequest(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
