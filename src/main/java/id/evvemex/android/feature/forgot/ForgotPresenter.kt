package id.evvemex.android.feature.forgot

import android.app.Activity
import android.content.Context
import android.util.Patterns
import id.evvemex.android.R
import id.evvemex.android.base.BasePresenter
import id.evvemex.android.models.user.UserRestModel
import id.evvemex.android.utils.Helper

/**
 * Checks the reset form and reports each refusal with the local code 999 before any request.
 */
class ForgotPresenter(val context: Context, val view: ForgotContract.View) : BasePresenter<ForgotContract.View>(),
    ForgotContract.Presenter, ForgotContract.InteractorOutput {

    private val interactor = ForgotInteractor(this)
    private val restModel = UserRestModel(context)

    override fun onViewCreated() {
        // A screen opened again starts with a fresh container, nothing pending from before.
        interactor.onRestartDisposable()
    }

    override fun onCheck(email: String, phone: String) {
        when {
            email.isBlank() -> view.showMessage(999, "Email is required")
            !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> view.showMessage(999, "Email format is not valid")
            phone.isBlank() -> view.showMessage(999, context.getString(R.string.err_empty_phone))
            !Helper.isPhoneValid(phone) -> view.showMessage(999, context.getString(R.string.err_phone_format))
            else -> interactor.callForgotAPI(context, restModel, email, phone)
        }
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    /**
     * The server's text is shown (code 200 routes nowhere), then the screen closes with RESULT_OK.
     */
    override fun onSuccessForgot(message: String?) {
        view.showMessage(200, message ?: "Check your email to reset the password")
        view.onClose(Activity.RESULT_OK)
    }

    override fun onFailedAPI(code: Int, message: String) {
        view.showMessage(code, message)
    }
}
