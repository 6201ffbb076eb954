/*
 * Adds nothing to PlainActivity, so its default title and body appear.
 */
package id.evvemex.android.feature.manageJob.job.main

import id.evvemex.android.feature.plain.PlainActivity

class MainJobActivity : PlainActivity()
