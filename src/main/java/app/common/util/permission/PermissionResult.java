package app.common.util.permission;

/**
 * The user's answer for one permission.
 */
public class PermissionResult {
    public final String permission;
    public final boolean granted;

    public PermissionResult(String permission, boolean granted) {
        this.permission = permission;
        this.granted = granted;
    }
}
