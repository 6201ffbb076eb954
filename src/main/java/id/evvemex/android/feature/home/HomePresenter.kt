/*
 * Drives the home screen. It forwards load requests to HomeInteractor and turns the interactor's
 * results into view calls. Sending the device token and logging out both go through location: each
 * checks the location permission, fetches one location fix, writes its coordinates and mock flag
 * into the shared req, and then calls the interactor. onViewCreated must run first, because it
 * sets the lateinit callbacks those two flows use. Every failure ends in view.showErrorMessage,
 * and locally detected ones use code 999.
 */
package id.evvemex.android.feature.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.util.Log
import app.location.LocationFetcher
import com.google.gson.Gson
import id.evvemex.android.R
import id.evvemex.android.base.BasePresenter
import id.evvemex.android.callback.PermissionCallback
import id.evvemex.android.models.days.Days
import id.evvemex.android.models.days.DaysRestModel
import id.evvemex.android.models.news.News
import id.evvemex.android.models.news.NewsRestModel
import id.evvemex.android.models.store.Store
import id.evvemex.android.models.store.StoreRestModel
import id.evvemex.android.models.user.RequestLogout
import id.evvemex.android.models.user.UserRestModel
import id.evvemex.android.utils.AppSession
import id.evvemex.android.utils.PermissionUtil

class HomePresenter(val context: Context, val view: HomeContract.View) : BasePresenter<HomeContract.View>()
        , HomeContract.Presenter
        , HomeContract.InteractorOutput {
    // The interactor gets this presenter as its output, so results come back through the onSuccess
    // methods and onFailedAPI.
    private var interactor = HomeInteractor(this)
    private var newsrestModel = NewsRestModel(context)
    private var userrestModel = UserRestModel(context)
    private var restModel = StoreRestModel(context)
    private var daysRestModel = DaysRestModel(context)
    // One request object serves both flows. Its fields are overwritten on each fix, so a device
    // set during logout remains in later token requests.
    private var req = RequestLogout()
    private var permissionUtil = PermissionUtil(context)
    // Only the most recent fetcher is kept.
    private var airLocation: LocationFetcher? = null
    private var appSession = AppSession()
    private var dayss = arrayListOf<Days>()
    private var days: Days? = null

    // Both callbacks are assigned in onViewCreated; onLogout or getDeviceToken before that throws
    // UninitializedPropertyAccessException.
    private lateinit var locationPermission: PermissionCallback
    private lateinit var locationTracking: PermissionCallback
    private var premium = false


    // Builds two fixed entries, history listed before management, and sends them straight to the
    // view; img holds the resource name as text.
    private fun menu() {

        val management = News()
        management.id_news = 1
        management.title = "Management"
        management.img = "R.drawable.ic_menu_manajemen"
        val history = News()
        history.id_news = 2
        history.title = "Transaction History"
        history.img = "R.drawable.clock"

        val menus = ArrayList<News>()
        menus.add(history)
        menus.add(management)
        view.setData(menus)
    }

    override fun getDeviceToken() {
        // Only the permission check starts here; locationTracking sends the token once a fix
        // arrives.
        this.permissionUtil.checkLocationPermission(locationTracking)
    }

    override fun getToken(): String {
        return interactor.getToken(context)
    }

    override fun loadNews() {
        interactor.callGetNewsAPI(context, newsrestModel)
    }

    override fun loadStore() {
        interactor.callGetStoreAPI(context, restModel)
    }

    override fun onCheckDays() {
        interactor.callGetDaysAPI(context, daysRestModel)
    }


    override fun onDestroy() {
        interactor.onDestroy()
    }

    override fun onFailedAPI(code: Int, msg: String) {
        view.showErrorMessage(code, msg)
    }

    override fun onLogout() {
        // Logout waits for permission and a location fix; the loading dialog appears only once the
        // fix arrives.
        this.permissionUtil.checkLocationPermission(locationPermission)
    }

    override fun onLogoutSuccess() {
        view.hideLoadingDialog()
        view.restartLoginActivity()
    }

    override fun onSuccessFinish() {
        view.hideLoadingDialog()
        view.openSuccessPage()
    }

    override fun onSuccessGetDays(list: List<Days>) {
        // An empty list is reported as error 999 and no page opens.
        if (list.isEmpty()) {
            view.showErrorMessage(999, "No Schedule yet")
            return
        }
        // The list is rebuilt on every call, so repeated results don't pile up; each item is
        // copied field by field into a new Days.
        dayss = arrayListOf()
        for (it in list) {
            val copy = Days()
            copy.id_days = it.id_days
            copy.name_days = it.name_days
            copy.start_working = it.start_working
            copy.finish_working = it.finish_working
            copy.dates = it.dates
            copy.today = it.today

            dayss.add(copy)
        }

        Log.d("days", Gson().toJson(dayss))
        view.openDaysPage("Office Schedule", dayss, days)
    }

    override fun onSuccessGetNews(list: List<News>) {
        view.setData(list)
    }

    override fun onSuccessGetStore(list: List<Store>) {
        if (list.isEmpty()) {
            onFailedAPI(999, "Store not found ")
            return
        }

        // Only the first store is used; premium is true only for an exact, case-sensitive
        // "premium".
        val item = list[0]
        premium = item.type == "premium"

        // The arguments are positional, so their order must match setStore's parameter order.
        view.setStore(
            item.name_store,
            item.address,
            item.nohp,
            item.omset,
            item.number_store,
            item.attandence,
            item.job,
            premium,
            item.level,
            item.photo,
            item.initial,
            item.shift,
            item.name_staff,
            item.today,
            item.workhour,
            item.timeattand,
            item.during,
            item.late,
            item.position,
            item.notif,
            item.absen
        )

    }

    override fun onViewCreated() {
        // Reads the location before logging out
        locationPermission = object : PermissionCallback {
            override fun onFailed() {
                // A denied permission shows the same message as a failed fix.
                onFailedAPI(999, context.getString(R.string.reason_permission_location))
            }

            // Permission is granted; a new LocationFetcher replaces any earlier one held in
            // airLocation.
            override fun onSuccess() {
                // context is cast to Activity, so a presenter built with a non-Activity context
                // throws ClassCastException here.
                airLocation = LocationFetcher(
                    context as Activity, true, true, object : LocationFetcher.Listener {
                        override fun onFailed(locationFailedEnum: LocationFetcher.Error) {
                            onFailedAPI(999, context.getString(R.string.reason_permission_location))
                        }

                        @SuppressLint("MissingPermission")
                        override fun onSuccess(location: Location) {
                            view.showLoadingDialog()
                            req.latitude = location.latitude
                            req.longitude = location.longitude
                            // Records whether the fix came from a mock provider, so the server
                            // receives that flag.
                            req.mock = location.isFromMockProvider
                            // The device is set only on this path.
                            req.device = appSession.getDevice(context)

                            interactor.onLogout(
                                context,
                                userrestModel,
                                req
                            )
                        }
                    }, "YOUR_LOCATION_API_KEY", "http://api.example/location/", "direct")
            }
        }

        // Reads the location before sending the device token
        locationTracking = object : PermissionCallback {
            override fun onFailed() {
                onFailedAPI(999, context.getString(R.string.reason_permission_location))
            }

            // Same as the logout callback, but with no loading dialog and no device lookup.
            override fun onSuccess() {
                airLocation = LocationFetcher(
                    context as Activity, true, true, object : LocationFetcher.Listener {
                        override fun onFailed(locationFailedEnum: LocationFetcher.Error) {
                            onFailedAPI(999, context.getString(R.string.reason_permission_location))
                        }

                        @SuppressLint("MissingPermission")
                        override fun onSuccess(location: Location) {
                            req.latitude = location.latitude
                            req.longitude = location.longitude
                            req.mock = location.isFromMockProvider
                            interactor.getDeviceToken(context, userrestModel, req)
                        }
                    }, "YOUR_LOCATION_API_KEY", "http://api.example/location/", "direct")
            }
        }

        // The callbacks are assigned above before this uses locationTracking; news loads right
        // away without waiting for location.
        getDeviceToken()
        loadNews()
    }

}
