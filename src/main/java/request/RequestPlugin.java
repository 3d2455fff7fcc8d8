/*
 * Each createHandler call makes a fresh RequestHandler, stores it in the plugin in place of any
 * earlier one, and returns it.
 */
package request;

public final class RequestPlugin {
    public RequestHandler handler;

    public static RequestHandler createHandler(RequestPlugin plugin, RequestOptions options) {
        plugin.handler = new RequestHandler();
        return plugin.handler;
    }
}
