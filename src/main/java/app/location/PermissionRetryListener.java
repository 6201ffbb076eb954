/*
 * Handles a two-item dialog for ChoosePhotoHelper. Item 0 starts the request with code 103 if
 * every entry in PERMISSIONS is granted, and otherwise asks for them through the activity or
 * fragment according to the helper's mode. Item 1 cancels by clearing the pending choice and
 * passing null to the chooser.
 */
package app.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionRetryListener implements DialogInterface.OnClickListener {
    public final LocationDialog owner;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ChoosePhotoHelper request = owner.controller.owner;
            Activity activity = request.activity;
            String[] permissionList = ChoosePhotoHelper.PERMISSIONS;
            // For example, with two permissions where the first is denied, the loop breaks at
            // index 0 and the permission request path is taken.
            boolean granted = true;
            for (int i = 0, count = permissionList.length; i < count; i += 1) {
                if (ContextCompat.checkSelfPermission(activity, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                request.startRequest(103);
            } else {
                // Modes other than ordinals 0 and 1, or a null fragment, result in no request at
                // all.
                switch (request.mode.ordinal()) {
                case 0: 
                    ActivityCompat.requestPermissions(request.activity, permissionList, 103);
                    break;
                case 1: 
                    if ((request.fragment) != null) {
                        request.fragment.requestPermissions(permissionList, 103);
                    }
                    break;
                }
            }
        } else if (which == 1) {
            ChoosePhotoHelper request = owner.controller.owner;
            // Clearing the pending choice first means the helper holds none when the chooser gets
            // null.
            request.pendingChoice = null;
            request.chooser.onChoose(null);
        }
    }
    public PermissionRetryListener(AlertDialog.Builder builder, LocationDialog owner) {
        super();
        this.owner = owner;
    }
}
