package id.evvemex.android.base

/**
 * What a presenter may call on any screen, whatever its contract.
 */
interface BaseViewImpl {
    fun showLoadingDialog()
    fun hideLoadingDialog()
    fun restartLoginActivity()
}
