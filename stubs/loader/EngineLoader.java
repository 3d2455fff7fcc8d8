// Stand-in for the Flutter engine's loader: keeps and logs the arguments it is given.
package loader;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class EngineLoader {
    public String[] args;

    /**
     * Empty, unlike Flutter's loader, which starts loading the engine.
     */
    public void initialize(Context context) {
    }

    public void completeInitialization(Context context, String[] args) {
        this.args = args;
        Log.i("EngineLoader", "completeInitialization " + Arrays.toString(args));
    }
}
