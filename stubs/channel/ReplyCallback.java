// Stand-in for the Flutter engine's method result: a Reply that can also fail.
package channel;

import replies.Reply;

/**
 * Flutter's notImplemented is absent here.
 */
public interface ReplyCallback extends Reply {
    void error(String code, String message, Object details);
}
