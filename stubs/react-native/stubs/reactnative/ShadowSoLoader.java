/*
 * Stand-in for React Native's native layer under Robolectric (see README): SoLoader can't find the
 * Android native libraries here, so its initialisation puts it in test mode, where loading a
 * library does nothing. Applied through src/test/resources/robolectric.properties.
 */
package stubs.reactnative;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
        SoLoader.setInTestMode();
    }
}
