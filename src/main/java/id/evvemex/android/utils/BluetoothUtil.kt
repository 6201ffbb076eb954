package id.evvemex.android.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent

/**
 * The device's Bluetooth switch.
 */
object BluetoothUtil {

    /** True when the device has Bluetooth and it is on. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isBluetoothOn(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return false
        return try {
            adapter.isEnabled
        } catch (e: SecurityException) {
            false
        }
    }

    /** Asks the user, through the system dialog, to turn Bluetooth on (nothing on a device without it). */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun openBluetooth(context: Context) {
        if (BluetoothAdapter.getDefaultAdapter() == null) return
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
