/*
 * Drives the attendance screen: it shows the user's profile, gets camera permission for a photo,
 * then gets location permission and a location fix, and sends the presence call. onViewCreated
 * must run first, because it assigns the two lateinit permission callbacks that onCheckPhoto and
 * onPresence use. The interactor does the network and storage work and reports back through the
 * InteractorOutput methods. Those methods pass profile data, errors or success on to the view. The
 * photo path set through setImagePhotoPath is whatever gets sent when the location fix arrives.
 */
package id.evvemex.android.feature.attendance.presence

import android.app.Activity
import android.content.Context
import android.location.Location
import id.evvemex.android.R
import id.evvemex.android.base.BasePresenter
import id.evvemex.android.callback.PermissionCallback
import id.evvemex.android.models.user.User
import id.evvemex.android.models.user.UserRestModel
import id.evvemex.android.utils.PermissionUtil
import app.location.LocationFetcher

class PresencePresenter(
        val context: Context,
        private val view: PresenceContract.View)
    : BasePresenter<PresenceContract.View>(), PresenceContract.Presenter, PresenceContract.InteractorOutput {

    /**
     * The interactor is given this presenter so that its results come back to onFailedAPI,
     * onSuccessGetProfile and onSuccessPresence.
     */
    internal var interactor: PresenceInteractor = PresenceInteractor(this)
    private var restModel: UserRestModel = UserRestModel(context)

    internal var userRestModel: UserRestModel = UserRestModel(context)
    private var user: User? = null
    private val permissionUtil = PermissionUtil(context)

    override fun onViewCreated() {
        photoPermission = object : PermissionCallback {
            override fun onFailed() {
                view.showMessage(999, context.getString(R.string.reason_permission_camera))
            }

            override fun onSuccess() {
                view.openImageChooser("YOUR_API_KEY", "http://api.example/geten/", "direct")
            }
        }

        locationPermission = object : PermissionCallback {
            override fun onFailed() {
                onFailedAPI(999, context.getString(R.string.reason_permission_location))
            }

            override fun onSuccess() {
                // The context is cast to Activity, so this presenter must be built with an
                // Activity context, or the cast throws when permission is granted.
                airLocation = LocationFetcher(context as Activity, true, true, object : LocationFetcher.Listener {
                    override fun onSuccess(location: Location) {
                        view.showLoadingDialog()
                        // Coordinates and the mock-provider flag are sent as strings, for example
                        // latitude -6.2 becomes "-6.2" and the flag becomes "false". photoPath is
                        // null if no photo was set.
                        interactor.callLoginAPI(context, userRestModel, location.latitude.toString(), location.longitude.toString(), location.isFromMockProvider.toString(), photoPath)
                    }

                    override fun onFailed(locationFailedEnum: LocationFetcher.Error) {
                        onFailedAPI(999, context.getString(R.string.reason_permission_location))
                    }
                }, "YOUR_API_KEY", "http://api.example/geten/", "direct")

            }

        }

        // Any locally loaded user is shown at once, and loadProfile then fetches fresh data that
        // arrives in onSuccessGetProfile.
        user = interactor.loadProfile(context)
        user?.let {
            view.setInfo(it)
        }
        loadProfile()
    }

    override fun onCheckPhoto() {
        permissionUtil.checkCameraPermission(photoPermission)
    }

    override fun onDestroy() {
        interactor.onDestroy()
    }

    //Interactor Output
    override fun onFailedAPI(code: Int, msg: String) {
        view.showMessage(code, msg)
    }

    //Interactor Output
    override fun onSuccessGetProfile(list: List<User>) {
        // An empty result is reported as an error, which keeps list[0] below from throwing.
        if (list.isEmpty()) {
            onFailedAPI(999, "Account not found")
            return
        }
        val data = list[0]
        // Only the first user is stored and shown.
        interactor.saveUser(data)
        view.setProfile(data.subdomain, data.name_store, data.full_name, data.level, data.id_staff, data.phone_number, data.email, data.img, data.level)
    }

    //Interactor Output
    override fun onSuccessPresence() {
        // Hides the loading dialog that was shown when the location fix arrived.
        view.hideLoadingDialog()
        view.openSuccessPage()
    }

    internal var airLocation: LocationFetcher? = null
    private lateinit var locationPermission: PermissionCallback
    override fun onPresence() {
        permissionUtil.checkLocationPermission(locationPermission)
    }

    override fun loadProfile() {
        interactor.callGetProfileAPI(context, userRestModel)
    }

    private lateinit var photoPermission: PermissionCallback

    internal var photoPath: String? = null
    /**
     * Must be called before onPresence for the presence call to include the photo.
     */
    override fun setImagePhotoPath(photoPath: String?) {
        this.photoPath = photoPath
    }
}
