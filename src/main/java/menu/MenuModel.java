/*
 * Tracks whether a menu is open. Closing it notifies its controller, which must already be set.
 * Activating an item opens that item's sub menu, and returns true only when the item has one.
 */
package menu;

public final class MenuModel {
    public boolean open;
    public PopupController controller;

    public void close(boolean closeAll) {
        open = false;
        controller.onMenuClosed(this);
    }

    public boolean activateItem(MenuEntry item, Object presenter, int flags) {
        if (!item.hasSubMenu()) {
            return false;
        }
        item.subMenu.open = true;
        return true;
    }
}
