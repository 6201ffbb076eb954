package id.evvemex.android.feature.maintenance

import id.evvemex.android.feature.plain.PlainActivity

/**
 * Opened when the server answers that it is under maintenance.
 */
class MaintenanceActivity : PlainActivity() {
    override fun body(): String = "The server is under maintenance. Please try again later."
}
