package id.evvemex.android.callback;

/**
 * Answer of a PermissionUtil check: onSuccess when every permission of the group is granted, onFailed
 * when some are missing (they have been asked for, if an Activity could ask).
 */
public interface PermissionCallback {

    void onSuccess();

    void onFailed();
}
