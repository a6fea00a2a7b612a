package permission;

import rs.dhb.manager.Utils.PermissionChecker;

/**
 * Whether the signed-in staff member may add gifts (赠品) to an order.
 */
public class PresentPermission {

    private PresentPermission() {
    }

    public static boolean isEnabled() {
        return PermissionChecker.hasPermission("OrderManager", "present");
    }
}
