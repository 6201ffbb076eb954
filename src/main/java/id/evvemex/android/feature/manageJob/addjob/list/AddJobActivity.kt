/*
 * Overrides nothing and shows PlainActivity's default title and body unchanged.
 */
package id.evvemex.android.feature.manageJob.addjob.list

import id.evvemex.android.feature.plain.PlainActivity

class AddJobActivity : PlainActivity()
