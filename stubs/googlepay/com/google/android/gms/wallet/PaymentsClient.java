/*
 * Stand-in for Google Pay's client (Google Play services wallet), which no registry here serves
 * and which needs Google Play services: only the members the drop-in calls. See README.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a payment data request at once, as if the customer chose the test card that the test
 * environment offers: the token carries the gateway's merchant id, the price and the currency of
 * the request, and the billing address comes only when the request asks for it.
 */
public final class PaymentsClient {
    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        try {
            if (environment != WalletConstants.ENVIRONMENT_TEST) {
                throw new IllegalStateException("Only the test environment is available here");
            }
            JSONObject method = request.json.getJSONArray("allowedPaymentMethods").getJSONObject(0);
            JSONObject transaction = request.json.getJSONObject("transactionInfo");
            JSONObject token = new JSONObject()
                    .put("gatewayMerchantId", method.getJSONObject("tokenizationSpecification")
                            .getJSONObject("parameters").getString("gatewayMerchantId"))
                    .put("totalPrice", transaction.getString("totalPrice"))
                    .put("currencyCode", transaction.getString("currencyCode"));
            JSONObject info = new JSONObject().put("cardNetwork", "VISA").put("cardDetails", "1111");
            if (method.getJSONObject("parameters").optBoolean("billingAddressRequired")) {
                info.put("billingAddress", new JSONObject()
                        .put("name", "Test Payer")
                        .put("countryCode", transaction.getString("countryCode")));
            }
            JSONObject paymentData = new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0)
                    .put("paymentMethodData", new JSONObject()
                            .put("type", "CARD")
                            .put("info", info)
                            .put("tokenizationData", new JSONObject()
                                    .put("type", "PAYMENT_GATEWAY")
                                    .put("token", token.toString())));
            return Task.completed(new PaymentData(paymentData.toString()), null);
        } catch (JSONException | IllegalStateException e) {
            return Task.completed(null, e);
        }
    }
}
