// Stand-in for the Flutter engine's method channel: a call to Dart is one log line.
package channel;

import android.util.Log;

public class PlatformChannel {
    public final String name;

    public PlatformChannel(String name) {
        this.name = name;
    }

    /**
     * Unlike Flutter's MethodChannel, the callback is never answered.
     */
    public void invoke(String method, Object arguments, Object callback) {
        Log.i("PlatformChannel", name + " " + method + " " + arguments);
    }
}
