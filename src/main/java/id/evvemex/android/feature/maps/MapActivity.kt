/*
 * Overrides nothing, so PlainActivity's default title and body are shown.
 */
package id.evvemex.android.feature.maps

import id.evvemex.android.feature.plain.PlainActivity

class MapActivity : PlainActivity()
