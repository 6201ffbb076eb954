/*
 * Validates the visit form, gates the photo chooser and location behind permission checks, and
 * sends the visit through AttendanceInteractor. onCheck builds a fresh RequestVisiting and then
 * asks for location permission. Its callback fetches a location, copies latitude and longitude
 * into the request, and calls callAddAPI with the stored photo path. The interactor reports back
 * through onFailedAPI or onSuccessAdd. onViewCreated must run before onCheck or onCheckPhoto,
 * because it creates the lateinit callbacks both depend on.
 */
package id.evvemex.android.feature.attendanceVisiting.precense

import android.app.Activity
import android.content.Context
import android.location.Location
import app.location.LocationFetcher
import id.evvemex.android.R
import id.evvemex.android.base.BasePresenter
import id.evvemex.android.callback.PermissionCallback
import id.evvemex.android.models.job.JobRestModel
import id.evvemex.android.models.job.RequestVisiting
import id.evvemex.android.utils.PermissionUtil

class AttendancePresenter(
  context: Context,
  val view: AttendanceContract.View
) : BasePresenter<AttendanceContract.View>(), AttendanceContract.Presenter,
  AttendanceContract.InteractorOutput {

  /**
   * It is cast to Activity for LocationFetcher, so it must be an Activity.
   */
  val context: Context = context
  private var interactor: AttendanceInteractor = AttendanceInteractor(this)
  private var restModel: JobRestModel = JobRestModel(context)
  private var airLocation: LocationFetcher? = null

  private var permissionUtil: PermissionUtil? = null
  private lateinit var photoPermission: PermissionCallback
  private lateinit var locationPermission: PermissionCallback
  /**
   * Replaced on each onCheck, so fields and coordinates from an earlier attempt are not carried
   * over.
   */
  private var req : RequestVisiting = RequestVisiting()

  /**
   * Set by the activity after compression; null means no photo and blocks submission.
   */
  private var photoPath: String? = null



  init {
    permissionUtil = PermissionUtil(context)
  }

  override fun onViewCreated() {

    photoPermission = object : PermissionCallback{
      override fun onFailed() {
        view?.showMessage(999, context.getString(R.string.reason_permission_camera))
      }

      override fun onSuccess() {
        view?.openImageChooser("YOUR_API_KEY",
          "http://server.example/geten/",
          "direct")
      }
    }

    locationPermission = object : PermissionCallback{
      override fun onFailed() {
        onFailedAPI(999, context.getString(R.string.reason_permission_location))
      }

      override fun onSuccess() {
        // A new fetcher is created each time location permission is granted.
        airLocation = LocationFetcher(context as Activity, true, true, object : LocationFetcher.Listener {
          override fun onFailed(locationFailedEnum: LocationFetcher.Error) {
            onFailedAPI(999, context.getString(R.string.reason_permission_location))
          }

          override fun onSuccess(location: Location) {
            // Name, address and detail were already set by onCheck; only the coordinates are added
            // here.
            view?.showLoadingDialog()
            req.latitude = location.latitude
            req.longitude = location.longitude
            interactor?.callAddAPI(context, restModel, req, photoPath)
          }

        }, "YOUR_API_KEY",
          "http://server.example/geten/",
          "direct")
      }
    }


  }

  override fun onCheck(name: String, address: String, detail: String) {

    // isBlank already covers empty input, so "   " is rejected.
    if (name.isBlank() || name.isEmpty()) {
      view?.showMessage(999, "Nama Kunjungan harus diisi")
      return
    }

    // check address
    if (address.isBlank() || address.isEmpty()) {
      view?.showMessage(999, "Alamat Kunjungan harus diisi")
      return
    }

    // check photo
    if (photoPath == null) {
      view?.showMessage(999, "Anda belum melakukan Foto")
      return
    }

    req = RequestVisiting()
    req.name = name
    req.address = address
    req.detail = detail
    // Submission continues asynchronously in the locationPermission callbacks.
    permissionUtil?.checkLocationPermission(locationPermission)
    
  }

  override fun onCheckPhoto() {
    permissionUtil?.checkCameraPermission(photoPermission)
  }

  override fun onFailedAPI(code: Int, msg: String) {
    view?.showMessage(code, msg)
  }

  override fun onSuccessAdd(result: String?) {
    view?.onClose(Activity.RESULT_OK)
  }

  override fun setImagePhotoPath(photoPath: String?) {
    this.photoPath = photoPath
  }

  /**
   * Cleanup is delegated to the interactor.
   */
  override fun onDestroy() {
    interactor?.onDestroy()
  }

}
