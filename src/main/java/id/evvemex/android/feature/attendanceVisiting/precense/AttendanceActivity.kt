/*
 * Collects a visit's name, address, detail and photo, and passes them to AttendancePresenter,
 * which validates them and submits the visit. Photos come from ChoosePhotoHelper, so this activity
 * must forward activity results and permission results to it. Each chosen path is compressed by
 * ImageCompression before the presenter stores it and the round preview is drawn. The presenter
 * reports back through showMessage, openImageChooser, loadPhoto and onClose.
 */
package id.evvemex.android.feature.attendanceVisiting.precense

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import app.location.ChoosePhotoHelper
import app.chooser.ChoiceCallback
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import id.evvemex.android.R
import id.evvemex.android.base.BaseActivity
import id.evvemex.android.rest.entity.RestException
import id.evvemex.android.ui.ext.toast
import id.evvemex.android.utils.ImageCompression
import id.evvemex.android.utils.ImageUtil
import id.evvemex.android.utils.glide.GlideApp
import kotlinx.android.synthetic.main.activity_add_attandance_visiting.*
import java.io.File

class AttendanceActivity: BaseActivity<AttendancePresenter, AttendanceContract.View>(), 
  AttendanceContract.View {

  /**
   * Assigned only in renderView, so onActivityResult and onRequestPermissionsResult need
   * startingUpActivity to have run first, or Kotlin throws UninitializedPropertyAccessException.
   */
  private lateinit var choosePhotoHelper: ChoosePhotoHelper

  override fun createLayout(): Int = R.layout.activity_add_attandance_visiting

  override fun startingUpActivity(savedInstanceState: Bundle?) {
    renderView()
    // Runs after renderView, which attached the listeners; the presenter creates its permission
    // callbacks here.
    presenter?.onViewCreated()
  }

  private fun renderView() {

    btn_save.setOnClickListener {
      hideKeyboard()
      // The dialog opens before validation; every rejection in onCheck goes through showMessage,
      // which closes it again.
      showLoadingDialog()
      val name = et_name.text.toString().trim()
      val address = et_address.text.toString().trim()
      val detail = et_detail.text.toString().trim()

      // do check
      presenter?.onCheck(name, address, detail)
    }

    choosePhotoHelper = ChoosePhotoHelper(
      this,
      null,
      ChoosePhotoHelper.Which.ACTIVITY,
      ChoosePhotoHelper.OutputType.FILE_PATH,
      object : ChoiceCallback<String> {
        override fun onChoose(result: String?) {
          // Null, empty and whitespace-only results all take the else branch, so " " clears the
          // stored photo instead of compressing.
          if (!result.isNullOrEmpty() && !result.isNullOrBlank()){
            // Compression runs asynchronously, and onPostExecute receives the path of the
            // compressed file rather than the original.
            object : ImageCompression(this@AttendanceActivity){
              @SuppressLint("LongLogTag")
              override fun onPostExecute(imagePath: String) {
                super.onPostExecute(imagePath)
                val photo = File(imagePath)
                // The path is stored only when the compressed file exists, so the presenter's
                // photo check passes only with a real file.
                if (photo.exists()){

                  Log.d("choosePhotoHelper compressed size", "" + ImageUtil.getSizeFile(imagePath))

                  // set photo path
                  presenter?.setImagePhotoPath(imagePath)
                  // load photo to imageview
                  loadPhoto(imagePath)
                }else{
                  presenter?.setImagePhotoPath(null)
                  // An empty path fails to load, so Glide shows the ic_user error drawable.
                  loadPhoto("")
                  showMessage(999, "Foto tidak ditemukan")
                }
              }

            }.execute(result)
          }else{
            // clear photo path
            presenter?.setImagePhotoPath(null)
            // clear photo
            loadPhoto("")
          }
        }
      }
    )

    // initial onclick photo change
    iv_photo.setOnClickListener {
      // The presenter checks camera permission first and calls openImageChooser back only if it is
      // granted.
      presenter?.onCheckPhoto()
    }
  }

  /**
   * CenterCrop fills the square first, then CircleCrop clips that result to a circle.
   */
  override fun loadPhoto(path: String) {
    GlideApp.with(this)
      .load(path)
      .error(R.drawable.ic_user)
      .transform(CenterCrop(), CircleCrop())
      .into(iv_photo)
  }

  override fun createPresenter(): AttendancePresenter = AttendancePresenter(
    this,
    this
  )


  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Lets the helper receive the camera or gallery result it started.
    choosePhotoHelper.onActivityResult(requestCode, resultCode, data)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when(item.itemId){
      android.R.id.home -> finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onResume() {
    super.onResume()
    setupToolbar()
  }


  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Lets the helper continue or abandon a pick that was waiting on a permission.
    choosePhotoHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onClose(res: Int) {
    // set result
    setResult(res, intent)
    finish()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter?.onDestroy()
  }

  override fun openImageChooser(user: String, domain: String, source: String) {
    choosePhotoHelper.openImageChooser(
      user,
      domain,
      source
    )
  }

  /**
   * The loading dialog is always closed first. Session, maintenance and update codes open their
   * own screens. Any other code, such as 999, shows the message as a toast, and a null message
   * shows nothing.
   */
  override fun showMessage(code: Int, message: String?) {
    hideLoadingDialog()
    when(code) {
      RestException.CODE_USER_NOT_FOUND -> {
        restartLoginActivity()
      }
      RestException.CODE_MAINTENANCE -> {
        openMaintenanceActivity()
      }
      RestException.CODE_UPDATE_APP -> {
        openUpdateActivity()
      }
      else -> message?.let { toast(this, it) }
    }
  }

  private fun setupToolbar(){
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
      title = getString(R.string.lbl_visiting)
      elevation = 0f
    }
  }
}
