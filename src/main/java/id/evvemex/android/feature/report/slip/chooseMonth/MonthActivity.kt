package id.evvemex.android.feature.report.slip.chooseMonth

import id.evvemex.android.feature.plain.PlainActivity
import id.evvemex.android.feature.report.slip.chooseStaff.reportName

class MonthActivity : PlainActivity() {
    override fun describe(name: String, value: Any?): String =
        if (name == "code") reportName(value) else super.describe(name, value)
}
