package id.evvemex.android.feature.report.slip.chooseStaff

import id.evvemex.android.feature.plain.PlainActivity
import id.evvemex.android.utils.AppConstant

class ChooseStaffActivity : PlainActivity() {
    override fun describe(name: String, value: Any?): String =
        if (name == "code") reportName(value) else super.describe(name, value)
}

/** The "code" extra the home screen sends: which report the chosen staff is for. */
internal fun reportName(code: Any?): String = when (code) {
    AppConstant.Code.CODE_KARYAWAN_ABSENSI -> "attendance"
    AppConstant.Code.CODE_KARYAWAN_REPORT -> "report"
    AppConstant.Code.CODE_KARYAWAN_GAJI -> "salary slip"
    else -> code.toString()
}
