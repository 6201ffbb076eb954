/*
 * Links the staff list view with StaffListInteractor. View events start requests, and the
 * interactor's results come back through the InteractorOutput methods and go to the view.
 */
package id.evvemex.android.feature.addOn.workManagement.list

import android.content.Context
import id.evvemex.android.base.BasePresenter
import id.evvemex.android.models.staff.Staff
import id.evvemex.android.models.staff.StaffRestModel

class StaffListPresenter(val context: Context, val view: StaffListContract.View) :
    BasePresenter<StaffListContract.View>(), StaffListContract.Presenter, StaffListContract.InteractorOutput {

    private val interactor = StaffListInteractor(this)
    private val restModel = StaffRestModel(context)

    override fun onViewCreated() {
        // The view decides when to load; this call only asks it to reload.
        view.reloadData()
    }

    override fun loadData() {
        // Drops any request still running, so only this full list answers.
        interactor.onRestartDisposable()
        interactor.callGetsAPI(context, restModel)
    }

    /**
     * Each keystroke starts a new request; the earlier one is dropped so an older answer cannot
     * land after a newer one.
     */
    override fun search(text: String) {
        if (text.isBlank()) {
            loadData()
            return
        }
        interactor.onRestartDisposable()
        // Trimmed, so "  ana " searches for "ana".
        interactor.callSearchAPI(context, restModel, text.trim())
    }

    override fun onDestroy() {
        // Disposes the interactor's requests, so no late result reaches a closed view.
        interactor.onDestroy()
    }

    override fun onSuccessGets(list: List<Staff>) {
        view.setData(list)
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showErrorMessage(code, msg)
    }
}
