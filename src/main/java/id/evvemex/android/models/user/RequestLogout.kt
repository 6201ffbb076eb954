package id.evvemex.android.models.user

/**
 * Where the device is when the user logs out or sends the device token: the fix, whether it came from
 * a mock provider, and (logout only) the device id.
 */
class RequestLogout {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var mock: Boolean = false
    var device: String? = null
}
