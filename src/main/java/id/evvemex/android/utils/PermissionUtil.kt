package id.evvemex.android.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import id.evvemex.android.callback.PermissionCallback

/**
 * Checks a group of runtime permissions: all granted -> [PermissionCallback.onSuccess]; otherwise the
 * missing ones are requested through the Activity behind [context] (if there is one) and
 * [PermissionCallback.onFailed] is called at once. No screen forwards the request's result here: the
 * user repeats the action once the permissions are granted.
 */
class PermissionUtil(private val context: Context) {

    fun checkLocationPermission(callback: PermissionCallback) {
        checkGroup(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            REQUEST_LOCATION, callback
        )
    }

    fun checkCameraPermission(callback: PermissionCallback) {
        checkGroup(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA, callback)
    }

    /** Android 12 asks for BLUETOOTH_CONNECT; before it, BLUETOOTH and BLUETOOTH_ADMIN. */
    fun checkBluetoothPermission(callback: PermissionCallback) {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        }
        checkGroup(permissions, REQUEST_BLUETOOTH, callback)
    }

    /**
     * From Android 10 on, files are shared through the app's own storage or MediaStore, which needs no
     * permission; before it, WRITE_EXTERNAL_STORAGE.
     */
    fun checkWriteExternalPermission(callback: PermissionCallback) {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            emptyArray()
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        checkGroup(permissions, REQUEST_WRITE_EXTERNAL, callback)
    }

    private fun checkGroup(permissions: Array<String>, requestCode: Int, callback: PermissionCallback) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onSuccess()
            return
        }
        findActivity(context)?.let {
            ActivityCompat.requestPermissions(it, missing.toTypedArray(), requestCode)
        }
        callback.onFailed()
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current != null) {
            if (current is Activity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }

    companion object {
        const val REQUEST_LOCATION = 1101
        const val REQUEST_CAMERA = 1102
        const val REQUEST_BLUETOOTH = 1103
        const val REQUEST_WRITE_EXTERNAL = 1104
    }
}
