package id.evvemex.android.utils

/**
 * Codes shared between screens.
 */
object AppConstant {

    object Code {
        /** Request code of the date picker of the entry forms. */
        const val CODE_FILTER_DATE_SELL = 2001

        /** Intent extra "code": which staff flow the chooser screens serve (attendance, report, salary). */
        const val CODE_KARYAWAN_ABSENSI = 3001
        const val CODE_KARYAWAN_REPORT = 3002
        const val CODE_KARYAWAN_GAJI = 3003
    }
}
