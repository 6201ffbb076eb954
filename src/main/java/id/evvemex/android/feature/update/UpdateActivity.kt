package id.evvemex.android.feature.update

import id.evvemex.android.feature.plain.PlainActivity

/**
 * Opened when the server answers that this version of the app is too old.
 */
class UpdateActivity : PlainActivity() {
    override fun body(): String = "A newer version of the app is required. Please update the app."
}
