/*
 * Tracks the popups on screen and dismisses all of them when a menu closes. While ignoreClose is
 * set, the list is kept through a close.
 */
package menu;

import java.util.ArrayList;
import java.util.List;

public final class PopupController {
    public boolean ignoreClose;
    public final List<PopupEntry> showing = new ArrayList<>();

    // A closed menu dismisses every popup, unless the close is to be ignored.
    public void onMenuClosed(MenuModel menu) {
        if (!ignoreClose) {
            showing.clear();
        }
    }
}
