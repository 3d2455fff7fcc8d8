/*
 * One menu item: an enabled flag and an optional sub menu. A null sub menu means the item opens
 * nothing, and hasSubMenu is then false.
 */
package menu;

public final class MenuEntry {
    public final boolean enabled;
    public final MenuModel subMenu;

    public MenuEntry(boolean enabled, MenuModel subMenu) {
        this.enabled = enabled;
        this.subMenu = subMenu;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasSubMenu() {
        return subMenu != null;
    }
}
