/*
 * Exposes native methods to React Native JavaScript under the module name "CustomPackge": one
 * starts DemoActivityNew with values passed from script, and others log, answer a callback or
 * track listener counts.
 */
package com.nordeno.facesconsent;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.nordeno.facesconsent.activity.DemoActivityNew;

public class CustomModule extends ReactContextBaseJavaModule {
    /**
     * Static, so every instance uses the context from the most recently constructed module to
     * build intents.
     */
    private static ReactApplicationContext reactApplicationContext;
    private int listenerCount = 0;

    CustomModule(ReactApplicationContext context) {
        super(context);
        reactApplicationContext = context;
    }

    @ReactMethod
    public void goToNextScreen(ReadableMap parameters) {
        Intent i = new Intent(reactApplicationContext, DemoActivityNew.class);
        String publicKey = parameters.getString("pk");
        String publicSecret = parameters.getString("ps");
        String cardMode = parameters.getString("cardMode");
        // The map values "pk" and "ps" are renamed to the extras "publicKey" and "publicSecret",
        // while "cardMode" keeps its name.
        i.putExtra("publicKey", publicKey);
        i.putExtra("publicSecret", publicSecret);
        i.putExtra("cardMode", cardMode);
        // Key and secret are left out of the log
        Log.i("params is here ", "cardMode=" + cardMode);
        getCurrentActivity().startActivity(i);

    }

    @ReactMethod
    public void printLogFromReactApp(String messageText) {
        Log.d("ANDROID STUDIO", "HELLO ALEX FROM ANDROID STUDIO... " + messageText);
    }

    @ReactMethod
    public void createCalendarEvent(String name, String location, Callback callBack) {
        Integer eventId = 1;
        // The name and location arguments are ignored, and the callback always receives null
        // followed by the fixed id 1.
        callBack.invoke(null, eventId);
    }

    @ReactMethod
    public void addListener(String eventName) {
        listenerCount += 1;
    }

    @ReactMethod
    public void removeListeners(Integer count) {
        // Plain arithmetic keeps the count, so two addListener calls followed by
        // removeListeners(2) bring listenerCount back to 0.
        listenerCount -= count;
    }

    @Override
    public String getName() {
        return "CustomPackge";
    }
}
