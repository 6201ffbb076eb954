/*
 * Handles a three-item choice dialog for ChoosePhotoHelper. Items 0 and 1 each check one
 * permission set: PERMISSIONS with request code 103, or ADDITIONAL_PERMISSIONS with code 104. If
 * every permission is held, the request starts at once; otherwise the missing ones are asked for
 * through the activity or the fragment, chosen by the helper's mode. Item 2 drops the pending
 * choice and passes null to the chooser.
 */
package app.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class PermissionChoiceListener implements DialogInterface.OnClickListener {
    public final PermissionChoiceDialog owner;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ChoosePhotoHelper request = owner.controller.owner;
            Activity activity = request.activity;
            String[] permissionList = ChoosePhotoHelper.PERMISSIONS;
            // Stays true only if every listed permission is granted; the loop stops at the first
            // missing one, and an empty list leaves it true.
            boolean granted = true;
            for (int i = 0, count = permissionList.length; i < count; i += 1) {
                if (ContextCompat.checkSelfPermission(activity, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // The same code 103 is used whether the request starts directly or after asking
                // for permissions.
                request.startRequest(103);
            } else {
                // Ordinal 0 asks through the activity and ordinal 1 through the fragment; any
                // other mode, or a null fragment, asks for nothing.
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
            Activity activity = request.activity;
            String[] permissionList = ChoosePhotoHelper.ADDITIONAL_PERMISSIONS;
            boolean granted = true;
            for (int i = 0, count = permissionList.length; i < count; i += 1) {
                if (ContextCompat.checkSelfPermission(activity, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                // Item 1 mirrors item 0 but checks ADDITIONAL_PERMISSIONS and uses request code
                // 104 on both paths.
                request.startRequest(104);
            } else {
                switch (request.mode.ordinal()) {
                case 0: 
                    ActivityCompat.requestPermissions(request.activity, permissionList, 104);
                    break;
                case 1: 
                    if ((request.fragment) != null) {
                        request.fragment.requestPermissions(permissionList, 104);
                    }
                    break;
                }
            }
        } else if (which == 2) {
            ChoosePhotoHelper request = owner.controller.owner;
            // The pending choice is cleared before the chooser is told, so no stale choice remains
            // when onChoose(null) runs.
            request.pendingChoice = null;
            request.chooser.onChoose(null);
        }
    }
    public PermissionChoiceListener(AlertDialog.Builder builder, PermissionChoiceDialog owner) {
        super();
        // Only the owning dialog is kept; the builder argument is not stored.
        this.owner = owner;
    }
}
