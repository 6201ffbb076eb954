/*
 * Android screen for filing a permit. It collects a photo, a staff choice, a date, a day count and
 * a detail text, and hands each to AddPermitPresenter as it changes. The presenter keeps the
 * selected date, the image path and the selected staff. It calls back into this view to open
 * choosers, fill fields, show the photo or report a message. The save button only gathers the
 * trimmed text fields and leaves checking them to the presenter's onCheck. renderView must run
 * before presenter.onViewCreated, because the callbacks below use choosePhotoHelper, which
 * renderView initialises.
 */
package id.evvemex.android.feature.permit.add

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem

import app.location.ChoosePhotoHelper
import app.chooser.ChoiceCallback
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.prolificinteractive.materialcalendarview.CalendarDay

import id.evvemex.android.R
import id.evvemex.android.base.BaseActivity
import id.evvemex.android.feature.dialog.BottomDialog
import id.evvemex.android.feature.dialog.SingleDateDialog
import id.evvemex.android.models.DialogModel
import id.evvemex.android.rest.entity.RestException
import id.evvemex.android.ui.ext.toast
import id.evvemex.android.utils.AppConstant
import id.evvemex.android.utils.ImageCompression
import id.evvemex.android.utils.ImageUtil
import id.evvemex.android.utils.glide.GlideApp

import java.io.File

import kotlinx.android.synthetic.main.activity_add_permit.*

import org.threeten.bp.LocalDate

@Suppress("DEPRECATION", "DEPRECATED_IDENTITY_EQUALS")
class AddPermitActivity : BaseActivity<AddPermitPresenter, AddPermitContract.View>(), AddPermitContract.View, BottomDialog.Listener, SingleDateDialog.Listener {

    /**
     * A single dialog instance is reused for every staff selection, so openStaff checks whether it
     * is already showing before showing it again.
     */
    private val storeDialog = BottomDialog.newInstance()
    private lateinit var choosePhotoHelper: ChoosePhotoHelper

    override fun createPresenter(): AddPermitPresenter {
        return AddPermitPresenter(this, this)
    }

    override fun createLayout(): Int = R.layout.activity_add_permit

    override fun startingUpActivity(savedInstanceState: Bundle?) {
        renderView()
        presenter?.onViewCreated()
    }

    private fun renderView() {


        // A chosen photo arrives as a file path. A blank result clears the stored path. Any other
        // result is compressed in the background first, and only its output path is stored and
        // shown.
        choosePhotoHelper = ChoosePhotoHelper(this, null, ChoosePhotoHelper.Which.ACTIVITY,
            ChoosePhotoHelper.OutputType.FILE_PATH,
            object : ChoiceCallback<String> {
                override fun onChoose(value: String?) {
                    if (value.isNullOrBlank()) {
                        presenter?.setImagePhotoPath(null)
                        loadPhoto("")
                    } else {
                        object : ImageCompression(this@AddPermitActivity) {

                            @SuppressLint("LongLogTag")
                            override fun onPostExecute(imagePath: String) {
                                super.onPostExecute(imagePath)
                                val file = File(imagePath)
                                // The presenter receives the path only if the compressed file
                                // exists on disk. Otherwise the path is reset to null and an error
                                // message is shown.
                                if (file.exists()) {
                                    Log.d(
                                        "choosePhotoHelper compressed size",
                                        "" + ImageUtil.getSizeFile(imagePath)
                                    )
                                    presenter?.setImagePhotoPath(imagePath)
                                    loadPhoto(imagePath)
                                } else {
                                    presenter?.setImagePhotoPath(null)
                                    loadPhoto("")
                                    showMessage(999, "Foto tidak ditemukan")
                                }
                            }
                        }.execute(value)
                    }
                }
            })

        iv_photo.setOnClickListener {
            presenter?.onCheckPhoto()
        }

        btn_save.setOnClickListener {

            hideKeyboard()

            // The loading dialog stays up until the presenter answers through showMessage or
            // openStaff, both of which hide it.
            showLoadingDialog()

            // The permit name comes from et_type, which holds the name set by setStaffName, and the
            // day count comes from et_day.
            val permitName      = et_type.text.toString().trim()
            val days    = et_day.text.toString().trim()
            val detail   = et_detail.text.toString().trim()

            presenter?.onCheck(permitName, days, detail)

        }

        et_type.setOnClickListener {
            presenter?.onCheckStore()
        }

        et_date.setOnClickListener {
            val currentDate = LocalDate.now()
            // The picker opens with the presenter's current date as its selection, today as its
            // start date, no end date, and the sell-date filter code.
            openSingleDatePickerDialog(presenter?.selectedDate, currentDate, null, AppConstant.Code.CODE_FILTER_DATE_SELL)
        }
    }

    private fun setupToolbar() {
        // This runs from onResume, so the title and up button are set again each time the screen
        // returns to the foreground.
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.title = "Kelola Izin"
            it.elevation = 0F
        }
    }

    override fun setStaffName(value: String) {
        et_type.setText(value)
    }

    /**
     * Both crops give a round thumbnail. An empty path cannot be loaded, so ic_user is drawn in
     * place of a photo.
     */
    override fun loadPhoto(path: String) {
        GlideApp.with(this)
            .load(path)
            .error(R.drawable.ic_user)
            .transform(CenterCrop(), CircleCrop())
            .into(iv_photo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result of the camera or gallery picker reaches the helper only through this forward.
        choosePhotoHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClose(code: Int) {
        // The close code from the dialog becomes this activity's result code, and the original
        // intent is returned with it.
        setResult(code, intent)
        finish()
    }

    override fun onDateClicked(date: CalendarDay?, code: Int) {
        // The presenter's date is replaced even when it is null, so clearing the picker also
        // clears the stored date. The field shows the ISO form, for example 2024-03-05.
        presenter?.selectedDate = date
        if (date == null){
            et_date.setText("")
        }else{
            et_date.setText(date.date.toString())
            Log.d("tanggal", date.date.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter?.onDestroy()
    }

    override fun onItemClicked(data: DialogModel, tag: Int) {
        // The picked item goes straight to the presenter, which is expected to call setStaffName
        // to fill et_type.
        presenter?.setSelectedStaff(data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId === android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Storage or camera permission results are forwarded so the helper can continue the
        // chooser it started.
        choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        setupToolbar()
    }

    override fun openImageChooser(user: String, domain: String, source: String) {
        choosePhotoHelper.openImageChooser(user, domain, source)
    }

    override fun openSingleDatePickerDialog(
        selected: CalendarDay?,
        startDate: LocalDate?,
        endDate: LocalDate?,
        code: Int
    ) {
        val dialog = SingleDateDialog.newInstance()
        dialog.setData(selected, startDate, endDate, code)
        dialog.show(supportFragmentManager, "SingleDateDialog")

    }

    override fun openStaff(title: String, list: List<DialogModel>, model: DialogModel?) {
        hideLoadingDialog()
        val dialog = storeDialog
        // If the dialog is already on screen, the call returns early. This keeps the same fragment
        // from being shown twice after repeated taps.
        if (dialog.dialog != null && dialog.dialog!!.isShowing) return
        storeDialog.setData(title, 1, list, model)
        storeDialog.show( supportFragmentManager, "storeDialog")
    }

    override fun showMessage(code: Int, message: String?) {
        hideLoadingDialog()
        // The session, maintenance and update codes each open their own screen and skip the
        // message. Any other code shows the message as a toast, provided it is not null.
        when {
            code == RestException.CODE_USER_NOT_FOUND -> {
                restartLoginActivity()
            }
            code == RestException.CODE_MAINTENANCE -> {
                openMaintenanceActivity()
            }
            code == RestException.CODE_UPDATE_APP -> {
                openUpdateActivity()
            }
            message != null -> toast(this, message)
        }
    }

}
