/*
 * Builds the home dashboard: a grid of news items, menu buttons, and summary texts about the store
 * and the signed-in staff member. The fragment is the view side of HomePresenter. initAction binds
 * the inflated view, wires the listeners, tells the presenter the view exists and starts a reload;
 * the presenter then reaches the screen through setStore, setData, openDaysPage, openSuccessPage
 * and showErrorMessage. setStore picks which menu buttons show from the role and attendance mode,
 * so several entries come as a pair of buttons of which one is hidden. The swipe-refresh spinner
 * is switched on by reloadData and off again by setStore or showErrorMessage.
 */
package id.evvemex.android.feature.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import id.evvemex.android.R
import id.evvemex.android.base.BaseFragment
import id.evvemex.android.feature.addOn.workManagement.list.StaffListActivity
import id.evvemex.android.feature.attendance.presence.PresenceActivity
import id.evvemex.android.feature.attendanceManual.list.AttendanceListActivity
import id.evvemex.android.feature.attendanceOvertime.list.OvertimeListActivity
import id.evvemex.android.feature.attendanceVisiting.list.AttendanceVisitingListActivity
import id.evvemex.android.feature.dialog.ScheduleDialog
import id.evvemex.android.feature.hotNews.view.ViewNewsActivity
import id.evvemex.android.feature.manage.main.ManageActivity
import id.evvemex.android.feature.manageJob.addjob.list.AddJobActivity
import id.evvemex.android.feature.manageJob.job.main.MainJobActivity
import id.evvemex.android.feature.permit.list.ListPermitActivity
import id.evvemex.android.feature.qrCode.QrCodeActivity
import id.evvemex.android.feature.report.slip.chooseMonth.MonthActivity
import id.evvemex.android.feature.report.slip.chooseStaff.ChooseStaffActivity
import id.evvemex.android.models.days.Days
import id.evvemex.android.models.news.News
import id.evvemex.android.rest.entity.RestException
import id.evvemex.android.ui.EndlessRecyclerViewScrollListener
import id.evvemex.android.ui.GridItemOffsetDecoration
import id.evvemex.android.ui.ext.htmlText
import id.evvemex.android.ui.ext.toast
import id.evvemex.android.utils.AppConstant
import id.evvemex.android.utils.AppSession
import id.evvemex.android.utils.Helper
import id.evvemex.android.utils.glide.GlideApp

import kotlinx.android.synthetic.main.fragment_home.view.*

import java.util.ArrayList
import java.util.Locale

/**
 * Also listens to the shared ScheduleDialog, so the fragment receives its row taps through
 * onItemClicked.
 */
class HomeFragment : BaseFragment<HomePresenter, HomeContract.View>(),
    HomeContract.View, ScheduleDialog.Listener {

    /**
     * Assigned in initAction before renderView runs; every listener and presenter callback reads
     * views through it, so touching it earlier throws because the property is lateinit.
     */
    private lateinit var _view: View
    private val codeProfile = 1001
    /**
     * Created lazily by playSound, reused for later sounds, and released and cleared in onDetach.
     */
    var mMediaPlayer: MediaPlayer? = null
    private var scrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * One dialog instance per fragment, created with it and reused by every openDaysPage call; the
     * isShowing check there relies on it being the same instance.
     */
    private val daysDialog = ScheduleDialog.newInstance()
    /**
     * Backs rv_list; setData swaps its items, and its click callback opens the tapped news item.
     */
    val adapter = MenuAdapter()
    var list2: ArrayList<News> = ArrayList()


    private fun renderView() {

        // Six grid columns; how many of them each news item spans is left to the adapter.
        val spanCount = 6
        val spacing =
            resources.getDimensionPixelSize(R.dimen.standard_margin)
        // Adds the standard_margin spacing between grid cells; the decoration is added once, since
        // renderView runs only from initAction.
        _view.rv_list.addItemDecoration(
            GridItemOffsetDecoration(
                spacing
            )
        )
        val layoutManager = GridLayoutManager(activity, spanCount)
        _view.rv_list.layoutManager = layoutManager
        _view.rv_list.adapter = adapter
        adapter.setCallback(object : MenuAdapter.ItemClickCallback {
            override fun onClick(data: News) {
                openViewNewsPage(data)
            }
        })

        // Only asks the presenter; openDaysPage is the view method that shows a title and list of
        // days in the dialog.
        _view.btn_days.setOnClickListener {
            presenter?.onCheckDays()
        }

        _view.btn_manage.setOnClickListener {
            openManagePage()
        }
        _view.btn_attandence.setOnClickListener {
            openQrcodePage()
        }
        _view.btn_addjob.setOnClickListener {
            openAddJobPage()
        }
        // no_access, btn_jobhistoryno and btn_manage_no all build this same info dialog with the
        // custom_dialogs_cross layout; because it is not cancelable, back or an outside tap leaves
        // it open and only OK closes it.
        _view.no_access.setOnClickListener {

            val builder1 = AlertDialog.Builder(context!!, R.style.DialogPhoto)
            val dialogLayout = layoutInflater.inflate(R.layout.custom_dialogs_cross, null)
            builder1.setTitle("Info")
            builder1.setView(dialogLayout)
            builder1.setMessage("Anda tidak memiliki Akses ke Halaman ini")
            builder1.setCancelable(false)
            builder1.setPositiveButton("OK") { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
            }
            builder1.show()
        }
        _view.btn_absensi.setOnClickListener {
            openAbsensiPage()
        }

        _view.btn_absensistaff.setOnClickListener {
            openAbsensistaffPage()
        }

        _view.btn_jobhistory.setOnClickListener {
            openHistoryjobPage()

        }
        // Same info dialog as no_access, shown in place of the job history entry.
        _view.btn_jobhistoryno.setOnClickListener {
            val builder1 = AlertDialog.Builder(context!!, R.style.DialogPhoto)
            val dialogLayout = layoutInflater.inflate(R.layout.custom_dialogs_cross, null)
            builder1.setTitle("Info")
            builder1.setView(dialogLayout)
            builder1.setMessage("Anda tidak memiliki Akses ke Halaman ini")
            builder1.setCancelable(false)
            builder1.setPositiveButton("OK") { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
            }
            builder1.show()
        }
        _view.btn_salaryslip.setOnClickListener {
            openSalaryslipPage()
        }
        _view.btn_salaryslipstaff.setOnClickListener {
            openSalaryslipstaffPage()
        }
        _view.btn_manage_job.setOnClickListener {
            openManagejobPage()

        }
        // Same info dialog again, shown in place of the manage entry; setStore makes it visible
        // only for the staff role.
        _view.btn_manage_no.setOnClickListener {
            val builder1 = AlertDialog.Builder(context!!, R.style.DialogPhoto)
            val dialogLayout = layoutInflater.inflate(R.layout.custom_dialogs_cross, null)
            builder1.setTitle("Info")
            builder1.setView(dialogLayout)
            builder1.setMessage("Anda tidak memiliki Akses ke Halaman ini")
            builder1.setCancelable(false)
            builder1.setPositiveButton("OK") { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
            }
            builder1.show()
        }
        _view.btn_report.setOnClickListener {
            openReportPage()
        }
        _view.btn_reportstaff.setOnClickListener {
            openReportstaffPage()
        }
        _view.btn_permit.setOnClickListener {
            openPermitPage()
        }

        _view.btn_manual.setOnClickListener {
            openManualPage()
        }

        _view.btn_overtime.setOnClickListener {
            openOvertimePage()
        }
        // Both visiting buttons open the same list; setStore shows btn_visiting only to staff and
        // btn_visitingadm to master, admin and manager.
        _view.btn_visiting.setOnClickListener {
            openVisitingPage()
        }

        _view.btn_visitingadm.setOnClickListener {
            openVisitingPage()
        }


        // Confirms before logging out. OK dismisses the dialog first and then calls
        // presenter.onLogout; Cancel only dismisses it. The dialog is not cancelable, so one of
        // the two buttons must be pressed.
        _view.btn_logout.setOnClickListener {
            val builder1 = AlertDialog.Builder(context!!, R.style.DialogPhoto)
            builder1.setTitle("Info")
            builder1.setMessage("Apakah kamu sudah selesai bekerja? klik oke")
            builder1.setCancelable(false)
            builder1.setPositiveButton("OK") { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
                presenter?.onLogout()
            }
            builder1.setNegativeButton("Cancel") { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
            }
            builder1.show()
        }


        // The avatar acts as the profile entry, which opens QrCodeActivity.
        _view.iv_photo.setOnClickListener {
            openProfilePage()
        }
        // Pull to refresh runs the same reload as the first load, so the spinner and the presenter
        // calls behave the same both ways.
        _view.sw_refresh.setOnRefreshListener {
            reloadData()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeFragment {
            val homeFragment = HomeFragment()
            val args = Bundle()
            homeFragment.arguments = args
            return homeFragment
        }
    }

    // The dialog only shows the schedule: a row tap just closes it.
    override fun onItemClicked(data: Days, position: Int) {
    }

    /**
     * Chooser variant of attendance, shown by setStore to master, admin and manager; only the code
     * extra tells the next screen which report it serves.
     */
    override fun openAbsensiPage() {

        val intent = Intent(activity, ChooseStaffActivity::class.java)
        intent.putExtra("code", AppConstant.Code.CODE_KARYAWAN_ABSENSI)
        startActivity(intent)
    }

    /**
     * Staff variant of attendance: it skips the staff chooser and goes to MonthActivity with the
     * same code plus the presenter's token under "data". If the presenter is null, the extra is
     * null.
     */
    override fun openAbsensistaffPage() {
        val intent = Intent(activity, MonthActivity::class.java)
        intent.putExtra("code", AppConstant.Code.CODE_KARYAWAN_ABSENSI)
        intent.putExtra("data", presenter?.token)

        startActivity(intent)
    }

    override fun openAddJobPage() {
        val intent = Intent(activity, AddJobActivity::class.java)
        startActivity(intent)
    }

    /**
     * Hides any loading dialog even when it returns early, so a repeated request while the dialog
     * is open still clears the loader.
     */
    override fun openDaysPage(title: String, list: MutableList<Days>, selected: Days?) {
        hideLoadingDialog()
        // Showing a DialogFragment that is already on screen is avoided by returning here, so a
        // second tap does not open a duplicate.
        if (daysDialog.dialog != null && daysDialog.dialog!!.isShowing) return
        // The dialog is filled in choice mode; selected may be null when no day is preselected.
        daysDialog.setData(title, ScheduleDialog.MODE_CHOICE, list, selected)
        // The cast requires the host activity to be a FragmentActivity; the tag lets the fragment
        // manager find this instance.
        daysDialog.show((activity as FragmentActivity).supportFragmentManager, "DaysDialog")
    }

    override fun openHistoryjobPage() {
        val intent = Intent(activity, StaffListActivity::class.java)
        startActivity(intent)
    }

    override fun openManagePage() {
        val intent = Intent(activity, ManageActivity::class.java)
        startActivity(intent)
    }

    override fun openManagejobPage() {
        val intent = Intent(activity, MainJobActivity::class.java)
        startActivity(intent)

    }


    override fun openManualPage() {
        val intent = Intent(activity, AttendanceListActivity::class.java)
        startActivity(intent)
    }

    override fun openOvertimePage() {
        val intent = Intent(activity, OvertimeListActivity::class.java)
        startActivity(intent)
    }


    override fun openPermitPage() {
        val intent = Intent(activity, ListPermitActivity::class.java)
        startActivity(intent)
    }

    /**
     * Despite the method name, this starts QrCodeActivity; it is reached from the avatar tap.
     */
    override fun openProfilePage() {
        val intent = Intent(activity, QrCodeActivity::class.java)
        startActivity(intent)
    }

    /**
     * Starts PresenceActivity; reached from btn_attandence, whose visibility depends on role and
     * attendance mode.
     */
    override fun openQrcodePage() {
        val intent = Intent(activity, PresenceActivity::class.java)
        startActivity(intent)
    }

    /**
     * Report chooser for master, admin and manager: ChooseStaffActivity with the report code only.
     */
    override fun openReportPage() {
        val intent = Intent(activity, ChooseStaffActivity::class.java)
        intent.putExtra("code", AppConstant.Code.CODE_KARYAWAN_REPORT)
        startActivity(intent)
    }

    /**
     * Staff report path: MonthActivity with the report code and the presenter token, mirroring
     * openAbsensistaffPage.
     */
    override fun openReportstaffPage() {
        val intent = Intent(activity, MonthActivity::class.java)
        intent.putExtra("code", AppConstant.Code.CODE_KARYAWAN_REPORT)
        intent.putExtra("data", presenter?.token)

        startActivity(intent)
    }

    /**
     * Salary slip chooser: same pattern as the report chooser, with the salary code.
     */
    override fun openSalaryslipPage() {
        val intent = Intent(activity, ChooseStaffActivity::class.java)
        intent.putExtra("code", AppConstant.Code.CODE_KARYAWAN_GAJI)
        startActivity(intent)
    }

    /**
     * Staff salary slip: MonthActivity with the salary code and the presenter token.
     */
    override fun openSalaryslipstaffPage() {
        val intent = Intent(activity, MonthActivity::class.java)
        intent.putExtra("code", AppConstant.Code.CODE_KARYAWAN_GAJI)
        intent.putExtra("data", presenter?.token)

        startActivity(intent)
    }

    /**
     * Shows a final info dialog that cannot be cancelled; its only button dismisses it and then
     * restarts the main activity, so the screen is rebuilt from scratch.
     */
    override fun openSuccessPage() {


        val builder1 = AlertDialog.Builder(context!!, R.style.DialogPhoto)
        builder1.setTitle("Info")
        builder1.setMessage("Kamu sudah selesai bekerja hari ini")
        builder1.setCancelable(false)
        builder1.setPositiveButton("OK") { dialogInterface: DialogInterface, i: Int ->
            dialogInterface.dismiss()
            restartMainActivity()

        }
        builder1.show()
    }

    /**
     * The whole News object is put in the extras under "data" for ViewNewsActivity to read.
     */
    override fun openViewNewsPage(data: News) {
        val intent = Intent(activity, ViewNewsActivity::class.java)
        intent.putExtra("data", data)
        startActivity(intent)
    }

    override fun openVisitingPage() {
        val intent = Intent(activity, AttendanceVisitingListActivity::class.java)
        startActivity(intent)

    }

    /**
     * The first call creates the player from the ding resource with looping off; later calls
     * restart the same player instead of creating another one.
     */
    override fun playSound() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(context, R.raw.ding)
            mMediaPlayer!!.isLooping = false  // Set looping

            mMediaPlayer!!.start()
        } else
            mMediaPlayer!!.start()
    }

    /**
     * Turns the spinner on before asking the presenter for the store data and the device token;
     * setStore or showErrorMessage turns it off.
     */
    override fun reloadData() {
        _view.sw_refresh.isRefreshing = true
        presenter?.loadStore()
        presenter?.getDeviceToken()

    }


    /**
     * Hands the list straight to the adapter, replacing whatever news grid was shown before.
     */
    override fun setData(list: MutableList<News>) {
        adapter.setItems(list)
    }


    /**
     * Fills the dashboard from one store snapshot. It formats revenue, applies the role and
     * attendance-mode visibility rules, resets and fills each text view, may raise an
     * unfinished-jobs alert, and loads the avatar. revenue and unfinished_job must be non-null,
     * because both are force-unwrapped.
     */
    @SuppressLint("SetTextI18n")
    override fun setStore(
        name: String?,
        address: String?,
        phone: String?,
        revenue: String?,
        email: String?,
        attendance: String?,
        task: String?,
        jobs_disable: Boolean,
        role: String?,
        avatar: String?,
        vip_name: String?,
        priority: String?,
        staff_name: String?,
        date: String?,
        start_time: String?,
        login: String?,
        time_left: String?,
        late_time_frmt: String?,
        jobs_last: String?,
        unfinished_job: String?,
        attendance_mode: String?
    ) {
        // A new AppSession is built on every call; the currency prefix and the decimal setting are
        // both read from it with the fragment's context.
        val appSession = AppSession()
        val helper = Helper
        val currency = appSession.getCurrency(context!!)
        // With the setting "No Decimal", revenue goes through convertToCurrency before the
        // currency is prefixed; with any other setting the raw revenue string is appended to the
        // currency unchanged.
        if ( appSession.getDecimal(context!!)=="No Decimal")
        {
            _view.tv_omset.text = currency + helper.convertToCurrency(revenue!!)
        }
        else{
            _view.tv_omset.text = currency + revenue!!
        }

        // The four role blocks compare for equality, so at most one runs. A null or unknown role
        // leaves every button at its layout-defined visibility.
        if (role == "master") {
            _view.btn_manage_job.visibility = View.VISIBLE
            _view.btn_absensi.visibility = View.VISIBLE
            _view.btn_absensistaff.visibility = View.GONE
            // For master, mode "1" shows logout and hides the attendance button; admin, staff and
            // manager use the reverse mapping.
            if (attendance_mode=="1") {
                _view.btn_attandence.visibility = View.GONE
                _view.btn_logout.visibility=View.VISIBLE
            }
            else{
                _view.btn_logout.visibility=View.GONE
                _view.btn_attandence.visibility = View.VISIBLE

            }
            _view.btn_report.visibility = View.VISIBLE
            _view.btn_reportstaff.visibility = View.GONE
            _view.btn_manage.visibility = View.VISIBLE
            _view.btn_manage_no.visibility = View.GONE
            _view.btn_salaryslipstaff.visibility = View.GONE
            _view.btn_salaryslip.visibility = View.VISIBLE
            _view.no_access.visibility = View.GONE
            _view.btn_addjob.visibility = View.VISIBLE
            _view.btn_jobhistoryno.visibility = View.GONE
            _view.btn_visiting.visibility = View.GONE
            _view.btn_jobhistory.visibility = View.VISIBLE
            _view.btn_manual.visibility = View.VISIBLE
            _view.btn_overtime.visibility = View.VISIBLE
            _view.btn_visitingadm.visibility = View.VISIBLE

        }
        // Admin gets the same buttons as master except the attendance/logout choice, which here
        // shows attendance when mode is "1".
        if (role == "admin") {
            _view.btn_manage_job.visibility = View.VISIBLE
            _view.btn_absensi.visibility = View.VISIBLE
            _view.btn_absensistaff.visibility = View.GONE
            if (attendance_mode=="1") {
                _view.btn_attandence.visibility = View.VISIBLE
                _view.btn_logout.visibility=View.GONE
            }
            else{
                _view.btn_logout.visibility=View.VISIBLE
                _view.btn_attandence.visibility = View.GONE

            }
            _view.btn_report.visibility = View.VISIBLE
            _view.btn_reportstaff.visibility = View.GONE
            _view.btn_manage.visibility = View.VISIBLE
            _view.btn_manage_no.visibility = View.GONE
            _view.btn_salaryslipstaff.visibility = View.GONE
            _view.btn_salaryslip.visibility = View.VISIBLE
            _view.no_access.visibility = View.GONE
            _view.btn_addjob.visibility = View.VISIBLE
            _view.btn_jobhistoryno.visibility = View.GONE
            _view.btn_visiting.visibility = View.GONE
            _view.btn_jobhistory.visibility = View.VISIBLE
            _view.btn_manual.visibility = View.VISIBLE
            _view.btn_overtime.visibility = View.VISIBLE
            _view.btn_visitingadm.visibility = View.VISIBLE

        }
        // Staff sees the personal variants (absensistaff, reportstaff, salaryslipstaff, visiting)
        // and the no-access placeholders, instead of the chooser and management buttons.
        if (role == "staff") {
            _view.btn_manage_job.visibility = View.VISIBLE
            _view.btn_absensi.visibility = View.GONE
            _view.btn_absensistaff.visibility = View.VISIBLE
            if (attendance_mode=="1") {
                _view.btn_attandence.visibility = View.VISIBLE
                _view.btn_logout.visibility=View.GONE
            }
            else{
                _view.btn_logout.visibility=View.VISIBLE
                _view.btn_attandence.visibility = View.GONE
            }
            _view.btn_report.visibility = View.GONE
            _view.btn_reportstaff.visibility = View.VISIBLE
            _view.btn_manage.visibility = View.GONE
            _view.btn_manage_no.visibility = View.VISIBLE
            _view.btn_salaryslipstaff.visibility = View.VISIBLE
            _view.btn_salaryslip.visibility = View.GONE
            _view.no_access.visibility = View.VISIBLE
            _view.btn_addjob.visibility = View.GONE
            _view.btn_jobhistoryno.visibility = View.GONE
            _view.btn_visiting.visibility = View.VISIBLE
            _view.btn_jobhistory.visibility = View.GONE
            _view.btn_manual.visibility = View.GONE
            _view.btn_overtime.visibility = View.GONE
            _view.btn_visitingadm.visibility = View.GONE


        }
        // Manager matches admin but hides add-job and job history, and shows the no_access button.
        if (role == "manager") {
            _view.btn_manage_job.visibility = View.VISIBLE
            _view.btn_absensi.visibility = View.VISIBLE
            _view.btn_absensistaff.visibility = View.GONE
            if (attendance_mode=="1") {
                _view.btn_attandence.visibility = View.VISIBLE
                _view.btn_logout.visibility=View.GONE
            }
            else{
                _view.btn_logout.visibility=View.VISIBLE
                _view.btn_attandence.visibility = View.GONE
            }
            _view.btn_report.visibility = View.VISIBLE
            _view.btn_reportstaff.visibility = View.GONE
            _view.btn_manage.visibility = View.VISIBLE
            _view.btn_manage_no.visibility = View.GONE
            _view.btn_salaryslipstaff.visibility = View.GONE
            _view.btn_salaryslip.visibility = View.VISIBLE
            _view.no_access.visibility = View.VISIBLE
            _view.btn_addjob.visibility = View.GONE
            _view.btn_jobhistoryno.visibility = View.GONE
            _view.btn_visiting.visibility = View.GONE
            _view.btn_jobhistory.visibility = View.GONE
            _view.btn_manual.visibility = View.VISIBLE
            _view.btn_overtime.visibility = View.VISIBLE
            _view.btn_visitingadm.visibility = View.VISIBLE

        }
        // The session may hold no device token yet, e.g. on first launch.
        val deviceToken = appSession.getDeviceToken(context!!)
        // the device token is a credential, so only its presence is logged
        Log.d("Tokennya", "device token present: " + !deviceToken.isNullOrEmpty())

        // Each text view is reset to its default before the null check, so a later snapshot with a
        // null field does not keep text from an earlier call.
        _view.tv_today.text = "0"
        if (date != null) {
            // Converts a date of the form yyyy-MM-dd into a long form with the weekday and the
            // full month name.
            val dataFormatted = helper.getDateFormat(
                context!!,
                date,
                "yyyy-MM-dd",
                "EEEE, dd MMMM yyyy"
            )
            _view.tv_today.text = dataFormatted

        }

        _view.tv_attandence.text = "0"
        if (attendance != null) {

            _view.tv_attandence.text = helper.convertToCurrency(attendance)
        }

        _view.tv_job.text = "0"
        if (task != null) {

            _view.tv_job.text = helper.convertToCurrency(task)
        }

        _view.tv_name.text = ""
        if (name != null) {
            // Locale.ROOT keeps the upper-casing independent of the device locale, where some
            // languages map letters like i differently.
            _view.tv_name.text = name.toUpperCase(Locale.ROOT)
        }

        _view.tv_name_staff.text = ""
        if (staff_name != null) {
            _view.tv_name_staff.text = "Hello, " + staff_name.toUpperCase(Locale.ROOT)
        }
        _view.tv_start.text = ""
        if (start_time != null) {
            _view.tv_start.text = start_time
        }
        _view.tv_login.text = ""
        if (login != null) {
            _view.tv_login.text = login
        }
        _view.tv_timework.text = ""
        if (time_left != null) {
            _view.tv_timework.text = time_left
        }
        _view.tv_late.text = ""
        if (late_time_frmt != null) {
            _view.tv_late.text = late_time_frmt
        }


        // compareTo here compares strings: for "0" the result is 0 and no alert shows, and for "3"
        // it is positive and the alert opens.
        if (unfinished_job!!.compareTo("0")> 0) {
            val builder1 = AlertDialog.Builder(context!!, R.style.DialogPhoto)
            val dialogLayout = layoutInflater.inflate(R.layout.custom_dialogs, null)
            builder1.setTitle("Info")
            builder1.setView(dialogLayout)
            builder1.setMessage("You have " + unfinished_job + " unfinished jobs!")
            // This alert can be cancelled, unlike the access dialogs; its button jumps to the job
            // management page.
            builder1.setCancelable(true)
            builder1.setPositiveButton("Viewing Jobs") { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
                openManagejobPage()
            }
            builder1.show()
            // The ding plays right after the alert is shown, through the player kept in
            // mMediaPlayer.
            playSound()
        }


        _view.tv_level.text = ""
        if (jobs_last != null) {
            _view.tv_level.text = jobs_last.toUpperCase(Locale.ROOT)
        }

        _view.tv_address.text = ""
        if (address != null) {
            _view.tv_address.text = address
        }

        _view.tv_phone.text = ""
        // Phone alone is set as plain text. When email is also present, the text is replaced with
        // an HTML string so the &#8226; entity renders as a bullet. Email without a phone is never
        // shown.
        if (phone != null) {
            _view.tv_phone.text = phone
            if (email != null) {
                _view.tv_phone.htmlText(phone + " &#8226; " + email)
            }
        }

        // A null or failing avatar ends on the user drawable, because it is set both as
        // placeholder and as error; the image is center-cropped and then cut into a circle.
        GlideApp.with(activity!!)
            .load(avatar)
            .error(R.drawable.user)
            .placeholder(R.drawable.user)
            .transform(CenterCrop(), CircleCrop())
            .into(_view.iv_photo)

        // Stops the spinner that reloadData started, last of all, once every field has been
        // filled.
        _view.sw_refresh.isRefreshing = false
    }

    /**
     * The order matters: _view must be set before renderView reads it, and listeners must be wired
     * before reloadData can lead to presenter callbacks.
     */
    override fun initAction(view: View) {
        _view = view
        renderView()
        presenter?.onViewCreated()
        reloadData()
    }

    override fun onCreateLayout(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // parent only provides layout params.
        return inflater.inflate(R.layout.fragment_home, viewGroup, false)
    }


    /**
     * The presenter and the sound player are released on detach, not on view destruction, so they
     * outlive a view recreated within the same attachment.
     */
    override fun onDetach() {
        super.onDetach()
        presenter?.onDestroy()
        mMediaPlayer?.release()
        // Cleared so that, after a reattach, playSound creates a new player instead of starting a
        // released one.
        mMediaPlayer = null
    }

    override fun createPresenter(): HomePresenter {
        // Must run while attached: a null activity fails the cast to Context.
        return HomePresenter(activity as Context, this)
    }

    /**
     * Hides the loading dialog and the spinner; these three codes leave for their screens, any
     * other code shows its message as a toast.
     */
    override fun showErrorMessage(code: Int, msg: String) {
        hideLoadingDialog()
        _view.sw_refresh.isRefreshing = false
        // A missing user restarts login, maintenance and update codes open their own screens, and
        // any other code falls through to a toast.
        if (code == RestException.CODE_USER_NOT_FOUND) {
            restartLoginActivity()
        } else if (code == RestException.CODE_MAINTENANCE) {
            openMaintenanceActivity()
        } else if (code == RestException.CODE_UPDATE_APP) {
            openUpdateActivity()
        } else {
            // The toast is skipped when the fragment has no activity, so a late error after detach
            // shows nothing.
            activity?.let { it.toast(it, msg) }
        }
    }


}
