// Stand-in for the Flutter engine's reply to a call from Dart.
package replies;

public interface Reply {
    void success(Object result);
}
