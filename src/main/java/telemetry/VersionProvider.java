/*
 * Reports the device's SDK level as a decimal string, for example "33".
 */
package telemetry;

import android.os.Build;

public class VersionProvider {
    public String load() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
