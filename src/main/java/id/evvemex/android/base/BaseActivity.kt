package id.evvemex.android.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import id.evvemex.android.feature.login.LoginActivity
import id.evvemex.android.feature.main.MainActivity
import id.evvemex.android.feature.maintenance.MaintenanceActivity
import id.evvemex.android.feature.update.UpdateActivity

/**
 * Parent of every screen: lays out [createLayout], makes the presenter, then hands over to
 * [startingUpActivity]. Holds the loading dialog and the moves every screen shares.
 */
abstract class BaseActivity<P, V> : AppCompatActivity(), BaseViewImpl {

    var presenter: P? = null
    private var loadingDialog: AlertDialog? = null

    abstract fun createLayout(): Int
    abstract fun createPresenter(): P
    abstract fun startingUpActivity(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createLayout())
        presenter = createPresenter()
        startingUpActivity(savedInstanceState)
    }

    override fun showLoadingDialog() {
        if (loadingDialog?.isShowing == true) return
        loadingDialog = AlertDialog.Builder(this)
            .setView(ProgressBar(this))
            .setCancelable(false)
            .show()
    }

    override fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun hideKeyboard() {
        val view = currentFocus ?: return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun restartLoginActivity() {
        restart(LoginActivity::class.java)
    }

    fun restartMainActivity() {
        restart(MainActivity::class.java)
    }

    fun openMaintenanceActivity() {
        startActivity(Intent(this, MaintenanceActivity::class.java))
    }

    fun openUpdateActivity() {
        startActivity(Intent(this, UpdateActivity::class.java))
    }

    private fun restart(screen: Class<*>) {
        hideLoadingDialog()
        val intent = Intent(this, screen)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        hideLoadingDialog()
        super.onDestroy()
    }
}
