/*
 * Stand-in for React Native's native layer under Robolectric (see README): its WritableNativeMap
 * needs libreactnativejni, an Android binary, so Arguments.createMap gives React Native's
 * Java-only map. Applied through src/test/resources/robolectric.properties.
 */
package stubs.reactnative;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
