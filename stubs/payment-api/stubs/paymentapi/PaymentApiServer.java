/*
 * Stand-in for the payment API server, which is external and can't be had here (see README).
 * A small HTTP server on this machine that holds payment sessions in memory and decides each
 * payment attempt by plain rules on its input.
 *
 *   POST /v1/payment-sessions                  merchant side: {"amount", "currency", "returnUrl"?}
 *   GET  /v1/payment-sessions?clientSecret=     the session of a client secret
 *   GET  /v1/payment-sessions/{id}?clientSecret=
 *   POST /v1/payment-sessions/attempt-payment   {"clientSecret", "cardDetails" | "walletDetails"}
 *
 * Client calls need a public key ("Authorization: pk_..."). A card that fails the Luhn check, an
 * expiry in the past or a malformed CVC leaves the session pending with its lastError; a card
 * payment over 3000 minor units asks for identification; a good card, or a Google Pay token that
 * matches the session's amount and currency, is approved.
 */
package stubs.paymentapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.YearMonth;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PaymentApiServer {
    private static final String SESSIONS = "/v1/payment-sessions";
    private static final int IDENTIFICATION_ABOVE = 3000;

    private final Map<String, JSONObject> sessionsBySecret = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PaymentApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(SESSIONS, this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        new PaymentApiServer(port);
        System.out.println("Payment API stand-in listening on http://localhost:" + port + SESSIONS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject response;
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            boolean post = exchange.getRequestMethod().equals("POST");
            String key = exchange.getRequestHeaders().getFirst("Authorization");
            if (post && path.equals(SESSIONS)) {
                response = create(request);
            } else if (key == null || !key.startsWith("pk_")) {
                status = 401;
                response = error("Unauthorized", "A public API key is required");
            } else {
                String secret = post ? request.optString("clientSecret") : query(exchange, "clientSecret");
                JSONObject session = sessionsBySecret.get(secret);
                String id = path.startsWith(SESSIONS + "/") ? path.substring(SESSIONS.length() + 1) : null;
                if (session == null || (!post && id != null && !id.equals(session.getString("id")))) {
                    status = 404;
                    response = error("NotFound", "No payment session matches this client secret");
                } else if (post && "attempt-payment".equals(id)) {
                    response = attempt(session, request);
                } else if (!post) {
                    response = session;
                } else {
                    status = 404;
                    response = error("NotFound", "Unknown path " + path);
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            response = error("BadRequest", e.getMessage());
        }
        byte[] bytes;
        synchronized (response) {
            bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject create(JSONObject request) throws JSONException {
        int amount = request.getInt("amount");
        String currency = request.getString("currency");
        if (amount < 0 || !currency.matches("[A-Z]{3}")) {
            throw new IllegalArgumentException("amount must be at least 0 and currency an ISO 4217 code");
        }
        String id = "ps_" + UUID.randomUUID().toString().replace("-", "");
        String secret = id + "_secret_" + UUID.randomUUID().toString().replace("-", "");
        JSONObject session = new JSONObject()
                .put("id", id)
                .put("amount", amount)
                .put("currency", currency)
                .put("status", "PendingPayment")
                .put("returnUrl", request.optString("returnUrl"))
                .put("clientSecret", secret);
        sessionsBySecret.put(secret, session);
        return session;
    }

    private JSONObject attempt(JSONObject session, JSONObject request) throws JSONException {
        synchronized (session) {
            if (!session.getString("status").equals("PendingPayment")) {
                throw new IllegalArgumentException("The payment session is " + session.getString("status"));
            }
            JSONObject card = request.optJSONObject("cardDetails");
            JSONObject wallet = request.optJSONObject("walletDetails");
            String[] declined = card != null ? checkCard(card)
                    : wallet != null ? checkGooglePay(wallet, session)
                    : new String[] {"MissingPaymentMethod", "Give cardDetails or walletDetails"};
            if (declined != null) {
                session.put("lastError", new JSONObject().put("code", declined[0]).put("message", declined[1]));
            } else if (card != null && session.getInt("amount") > IDENTIFICATION_ABOVE) {
                String method = "pmt_" + UUID.randomUUID().toString().replace("-", "");
                session.remove("lastError");
                session.put("status", "PendingAction").put("requiredAction", new JSONObject()
                        .put("type", "Identify")
                        .put("identify", new JSONObject()
                                .put("sessionId", UUID.randomUUID().toString())
                                .put("sessionSecret", UUID.randomUUID().toString())
                                .put("scheme", scheme(card.getString("number")))
                                .put("paymentMethodId", method)));
            } else {
                session.remove("lastError");
                session.put("status", "Approved");
            }
            return new JSONObject(session.toString());
        }
    }

    private static String[] checkCard(JSONObject card) throws JSONException {
        if (!luhn(card.getString("number"))) {
            return new String[] {"InvalidCardNumber", "The card number is not valid"};
        }
        try {
            int year = Integer.parseInt(card.getString("expiryYear"));
            YearMonth expiry = YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(card.getString("expiryMonth")));
            if (expiry.isBefore(YearMonth.now())) {
                return new String[] {"ExpiredCard", "The card has expired"};
            }
        } catch (NumberFormatException | DateTimeException e) {
            return new String[] {"InvalidExpiry", "The expiry date is not valid"};
        }
        if (!card.getString("cvc").matches("\\d{3,4}")) {
            return new String[] {"InvalidCvc", "The security code is not valid"};
        }
        return null;
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String scheme(String number) {
        return number.startsWith("4") ? "visa" : number.startsWith("5") ? "mastercard" : "other";
    }

    private static String[] checkGooglePay(JSONObject wallet, JSONObject session) throws JSONException {
        try {
            JSONObject token = new JSONObject(wallet.getString("googlePayToken"));
            int amount = new BigDecimal(token.getString("totalPrice")).movePointRight(2).intValueExact();
            if (amount == session.getInt("amount") && token.getString("currencyCode").equals(session.getString("currency"))) {
                return null;
            }
        } catch (JSONException | ArithmeticException | NumberFormatException e) {
            // An unreadable token is declined below
        }
        return new String[] {"InvalidGooglePayToken", "The Google Pay token does not match this payment"};
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("errors", new org.json.JSONArray().put(new JSONObject().put("code", code).put("message", message)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
