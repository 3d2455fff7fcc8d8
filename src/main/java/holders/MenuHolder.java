/*
 * Wraps one PopupController so that it can be passed around as a single value.
 */
package holders;

import menu.PopupController;

public final class MenuHolder {
    public final PopupController controller;

    public MenuHolder(PopupController controller) {
        this.controller = controller;
    }
}
