/*
 * Stand-in for the React Native host in the start command (README). Under Robolectric it does what
 * React Native and Android would: makes CustomModule through MainApplication's packages, calls
 * goToNextScreen with the pk, ps and cardMode given on the command line, follows the started
 * intents into DemoActivityNew and the drop-in, and prints what the screens show.
 */
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alrilor.android.ui.activity.RyftDropInActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nordeno.facesconsent.CustomModule;
import com.nordeno.facesconsent.MainApplication;
import com.nordeno.facesconsent.activity.DemoActivityNew;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws InterruptedException {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(application);
        Activity reactActivity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(reactActivity);

        CustomModule module = null;
        for (ReactPackage reactPackage : application.getReactNativeHost().getReactInstanceManager().getPackages()) {
            // Turbo packages make their modules when JavaScript first asks for them
            if (!(reactPackage instanceof TurboReactPackage)) {
                for (NativeModule candidate : reactPackage.createNativeModules(context)) {
                    if (candidate.getName().equals("CustomPackge")) {
                        module = (CustomModule) candidate;
                    }
                }
            }
        }
        // Where React Native would pass a map built in JavaScript, this stub builds it from the
        // pk, ps and cardMode system properties. System.getProperty gives null for any property
        // that is not set, so that entry is then null.
        module.goToNextScreen(JavaOnlyMap.of(
                "pk", System.getProperty("pk"), "ps", System.getProperty("ps"), "cardMode", System.getProperty("cardMode")));

        Intent next = shadowOf(reactActivity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(DemoActivityNew.class, next).setup().get();
        Intent dropInRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        RyftDropInActivity dropIn = Robolectric.buildActivity(RyftDropInActivity.class, dropInRequest).setup().get();
        View payButton = dropIn.findViewById(com.alrilor.android.R.id.ryft_pay_button);
        long deadline = System.currentTimeMillis() + 10_000;
        while (!dropIn.isFinishing() && !payButton.isEnabled() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        print("DemoActivityNew", screen);
        print("RyftDropInActivity", dropIn);
        if (dropIn.isFinishing()) {
            shadowOf(screen).receiveResult(dropInRequest, shadowOf(dropIn).getResultCode(), shadowOf(dropIn).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            print("DemoActivityNew, after the drop-in", screen);
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId())
                    + ": \"" + text.getText() + "\"" + (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : "")
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
