/*
 * Sends push events to the platform channel with no reply callback, and holds the reply for one
 * pending call.
 */
package push;

import channel.PlatformChannel;
import channel.ReplyCallback;

import java.util.HashMap;

public final class PushChannelHandler {
    public ReplyCallback pendingReply;
    public PlatformChannel channel;

    public void sendEvent(String method, HashMap map) {
        channel.invoke(method, map, null);
    }
}
