/*
 * Shows PlainActivity's screen titled "Register", listing each Intent extra it was handed.
 */
package id.evvemex.android.feature.register

import id.evvemex.android.feature.plain.PlainActivity

class RegisterActivity : PlainActivity()
