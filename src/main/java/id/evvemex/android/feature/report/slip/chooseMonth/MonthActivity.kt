/*
 * Shows PlainActivity's screen titled "Month", with one line per received Intent extra.
 */
package id.evvemex.android.feature.report.slip.chooseMonth

import id.evvemex.android.feature.plain.PlainActivity

class MonthActivity : PlainActivity()
