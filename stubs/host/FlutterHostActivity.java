// Stand-in for the Flutter engine's host activity: a plain Activity.
package host;

import android.app.Activity;

public class FlutterHostActivity extends Activity {
}
