/*
 * Shows PlainActivity's screen titled "Choose Staff", with one line per received Intent extra.
 */
package id.evvemex.android.feature.report.slip.chooseStaff

import id.evvemex.android.feature.plain.PlainActivity

class ChooseStaffActivity : PlainActivity()
