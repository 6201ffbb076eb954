/*
 * Password reset screen that collects an email and a phone number and hands both to the presenter.
 * The presenter answers through showMessage on errors or onClose when done. A loading dialog is
 * shown on send and hidden again in showMessage.
 */
package id.evvemex.android.feature.forgot

import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import com.google.android.material.button.MaterialButton
import id.evvemex.android.R
import id.evvemex.android.base.BaseActivity
import id.evvemex.android.rest.entity.RestException
import id.evvemex.android.ui.ext.toast

class ForgotActivity : BaseActivity<ForgotPresenter, ForgotContract.View>(), ForgotContract.View {

    override fun createPresenter(): ForgotPresenter {
        return ForgotPresenter(this, this)
    }

    override fun createLayout(): Int = R.layout.activity_forgot

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()

        presenter?.onViewCreated()
    }

    private fun renderView() {
        findViewById<MaterialButton>(R.id.btn_send).setOnClickListener {
            // The keyboard is hidden and the dialog shown before the presenter runs; showMessage
            // is where the dialog is hidden again.
            hideKeyboard()
            showLoadingDialog()
            // Surrounding spaces are trimmed. Empty fields are passed as empty strings, so
            // checking them is left to onCheck.
            val email = findViewById<EditText>(R.id.et_email).text.toString().trim()
            val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            presenter?.onCheck(email, phone)
        }
    }

    private fun setupToolbar() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = "Reset Password"
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.elevation = 0f
        }
    }

    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()

        // Three RestException codes navigate away instead of showing text; any other code toasts
        // the message, and a null message shows nothing.
        when (code) {
            RestException.CODE_USER_NOT_FOUND ->
                restartLoginActivity()
            RestException.CODE_MAINTENANCE ->
                openMaintenanceActivity()
            RestException.CODE_UPDATE_APP ->
                openUpdateActivity()
            else -> {
                if (message != null) {
                    toast(this, message)
                }
            }
        }
    }

    override fun onClose(resultCode: Int) {
        // Returns the activity's own launching intent as the result data.
        setResult(resultCode, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter?.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The result stays RESULT_CANCELED unless setResult ran earlier.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and up arrow are reapplied each time the screen
        // returns.
        setupToolbar()
    }
}
