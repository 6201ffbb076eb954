/*
 * Runs the manual attendance form, where staff comes from a reusable bottom dialog, the date from
 * a single-date sheet, the time from a 24-hour picker and the status from a radio group. The
 * activity only collects input and shows results, and AttendancePresenter holds the selected
 * staff, date and status. Each pick goes to the presenter through a setter. Tapping save shows a
 * loading dialog and sends the trimmed date and time text to onCheck. The presenter answers
 * through openStaff, setStaffName, showMessage and onClose, and openStaff and showMessage both
 * hide the loading dialog.
 */
package id.evvemex.android.feature.attendanceManual.precense

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import com.prolificinteractive.materialcalendarview.CalendarDay

import id.evvemex.android.R
import id.evvemex.android.base.BaseActivity
import id.evvemex.android.feature.dialog.BottomDialog
import id.evvemex.android.feature.dialog.SingleDateDialog
import id.evvemex.android.models.DialogModel
import id.evvemex.android.rest.entity.RestException
import id.evvemex.android.ui.ext.toast
import id.evvemex.android.utils.AppConstant

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_add_attandance.*

import org.threeten.bp.LocalDate

class AttendanceActivity : BaseActivity<AttendancePresenter, AttendanceContract.View>(),
  AttendanceContract.View, BottomDialog.Listener, SingleDateDialog.Listener{

  /**
   * One dialog instance is reused for every staff pick, so openStaff must check whether it is
   * already on screen before showing it again.
   */
  private val storeDialog = BottomDialog.newInstance()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onResume() {
    super.onResume()
    setupToolbar()
  }

  override fun onDestroy() {
    super.onDestroy()
    presenter?.onDestroy()
  }

  /**
   * The request code is ignored, so any item picked in the bottom dialog is taken as the selected
   * staff.
   */
  override fun onItemClicked(data: DialogModel, requestCode: Int) {
    presenter?.setSelectedStaff(data)
  }

  override fun onDateClicked(date: CalendarDay?, requestCode: Int) {
    // The presenter is updated before the field. A null date clears the text, and any other date
    // is shown in ISO form, such as yyyy-MM-dd.
    presenter?.setSelectedDate(date)
    if(date==null){
      et_date.text=""
    }else{
      et_date.text = date.date.toString()
    }
  }

  override fun openSingleDatePickerDialog(
    currentDate: CalendarDay?,
    minDate: LocalDate?,
    maxDate: LocalDate?,
    requestCode: Int
  ) {
    val sheet = SingleDateDialog.newInstance()
    // The requestCode argument is not forwarded and -1 is passed instead. onDateClicked handles
    // every date the same way whatever code comes back.
    sheet.setData(currentDate, minDate, maxDate, -1)
    sheet.show(supportFragmentManager, "SingleDateDialog")
  }

  override fun openStaff(title: String, data: MutableList<DialogModel>, selected: DialogModel?) {
    hideLoadingDialog()
    // A DialogFragment has no dialog until it is first shown, so the null check allows the first
    // show. The isShowing check stops a second show while it is already open.
    if (storeDialog?.dialog == null || storeDialog.dialog?.isShowing == false) {
      storeDialog?.setData(
        title,
        1,
        data,
        selected
      )
      storeDialog?.show(supportFragmentManager, "storeDialog")
    }
  }

  override fun setStaffName(value: String) {
    et_staff.text = value
  }

  override fun showMessage(code: Int, message: String?) {
    hideLoadingDialog()
    // The loading dialog is hidden before any branch, so a failed save or lookup never leaves the
    // spinner up. Three codes leave the form for login, maintenance or update screens.
    when (code) {
      RestException.CODE_USER_NOT_FOUND -> {
        restartLoginActivity()
      }
      RestException.CODE_MAINTENANCE -> {
        openMaintenanceActivity()
      }
      RestException.CODE_UPDATE_APP -> {
        openUpdateActivity()
      }
      else -> {
        // Other codes show only a toast, and a null message shows nothing at all.
        if (message != null) toast(this, message)
      }
    }
  }

  override fun startingUpActivity(savedInstanceState: Bundle?) {
    // Listeners are attached before onViewCreated, so the form is already wired when the presenter
    // starts pushing data to it.
    renderView()
    presenter?.onViewCreated()
  }

  private fun renderView() {
    btn_save.setOnClickListener {
      hideKeyboard()
      showLoadingDialog()
      // Both values go over as displayed text: the date as yyyy-MM-dd and the hour as HH:mm, or
      // empty when never picked.
      val date = et_date.text.toString().trim()
      val hour = et_hour.text.toString().trim()
      presenter?.onCheck(date,hour)
    }

    rg_status.setOnCheckedChangeListener { group, checkedId ->
      when (checkedId) {
        R.id.rb_late -> {
           presenter?.setStatus("late")
        }
        R.id.rb_ontime -> {
          presenter?.setStatus("ontime")
        }
      }
    }
    // check runs after the listener is attached, so it fires the listener and the presenter starts
    // with status "ontime".
    rg_status.check(R.id.rb_ontime)
    et_staff.setOnClickListener {
      presenter?.onCheckStore()
    }

    et_date.setOnClickListener {
      // The presenter's current date is preselected, today is the earliest allowed date and there
      // is no latest date.
      openSingleDatePickerDialog(
        presenter?.getSelectedDate(),
        LocalDate.now(),
        null,
        AppConstant.Code.CODE_FILTER_DATE_SELL
      )
    }

    getTime(et_hour)
  }

  private fun setupToolbar() {
    supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(true)
      it.setDisplayShowHomeEnabled(true)
      it.title = getString(R.string.lbl_attendance)
      it.elevation=0f
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun createPresenter(): AttendancePresenter = AttendancePresenter(this, this)

  override fun createLayout(): Int = R.layout.activity_add_attandance

  // Attaches a time picker to the given view; the picked time is written to et_hour as HH:mm.
  @SuppressLint("SimpleDateFormat")
  fun getTime(textView: TextView){
    // cal is shared by the listener and the click handler, so the first open starts at the current
    // time and later opens start at the last picked time.
    val cal = Calendar.getInstance()
    val timeSetListener = TimePickerDialog.OnTimeSetListener { timePicker, hour, minute ->
      cal.set(Calendar.HOUR_OF_DAY, hour)
      cal.set(Calendar.MINUTE, minute)
      // The result always goes to et_hour, whichever view was passed in.
      et_hour.text = SimpleDateFormat("HH:mm").format(cal.time)
    }
    // renderView calls this once, so every tap, the first included, opens the picker.
    textView.setOnClickListener {
      TimePickerDialog(
        this@AttendanceActivity,
        timeSetListener,
        cal.get(Calendar.HOUR_OF_DAY),
        cal.get(Calendar.MINUTE),
        true
      ).show()
    }
  }

  override fun onClose(resultCode: Int) {
    // The presenter's result code becomes this activity's result, with the launching intent
    // returned as data.
    setResult(resultCode, intent)
    finish()
  }
}
