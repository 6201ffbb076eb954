/*
 * Overrides nothing, so it shows PlainActivity's own default title and body.
 */
package id.evvemex.android.feature.manage.main

import id.evvemex.android.feature.plain.PlainActivity

class ManageActivity : PlainActivity()
