/*
 * Opens Android trace sections, shortening long names before they go to the platform tracer.
 */
package app.tracing;

import android.os.Trace;

import common.TraceNames;

public abstract class TraceHelper implements AutoCloseable {
  public static String abbreviate(String name) {
    if (name.length() < 124) {
      return name;
    } else {
      // A name of 124 or more characters becomes its first 124 plus three dots, 127 in all.
      return name.substring(0, 124) + "...";
    }
  }

  public static void beginTraceSection(String section) {
    Trace.beginSection(TraceNames.prepare(abbreviate(section)));
  }
}
