/*
 * Shows PlainActivity's screen titled "Qr Code", listing each received Intent extra.
 */
package id.evvemex.android.feature.qrCode

import id.evvemex.android.feature.plain.PlainActivity

class QrCodeActivity : PlainActivity()
