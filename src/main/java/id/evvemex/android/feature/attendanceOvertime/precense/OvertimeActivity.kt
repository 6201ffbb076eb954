/*
 * Runs the overtime form, which collects staff, date, start time, a duration field and an event,
 * and hands them to OvertimePresenter. Staff and date picks follow the same path as the attendance
 * form: dialog callbacks go to presenter setters and then fill their fields. The event comes from
 * ChooseEventActivity, launched with CODE_OPEN_CHOOSE_EVENT, and its result is checked in
 * onActivityResult before the presenter gets it. Save shows a loading dialog and sends the three
 * trimmed field texts to onCheck. showMessage and openStaff hide the loading dialog, and onClose
 * returns the presenter's result code and finishes.
 */
package id.evvemex.android.feature.attendanceOvertime.precense

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import com.prolificinteractive.materialcalendarview.CalendarDay

import id.evvemex.android.R
import id.evvemex.android.base.BaseActivity
import id.evvemex.android.feature.choose.event.ChooseEventActivity
import id.evvemex.android.feature.dialog.BottomDialog
import id.evvemex.android.feature.dialog.SingleDateDialog
import id.evvemex.android.models.DialogModel
import id.evvemex.android.models.event.Event
import id.evvemex.android.rest.entity.RestException
import id.evvemex.android.ui.ext.toast
import id.evvemex.android.utils.AppConstant

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_add_overtime.*

import org.threeten.bp.LocalDate

class OvertimeActivity : BaseActivity<OvertimePresenter, OvertimeContract.View>(),
  OvertimeContract.View, BottomDialog.Listener, SingleDateDialog.Listener {

    private val storeDialog = BottomDialog.newInstance()
    /**
     * This code links openChooseEvent to the check in onActivityResult. Any other request code or
     * a non-OK result is ignored.
     */
    private val CODE_OPEN_CHOOSE_EVENT = 1005

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (requestCode == CODE_OPEN_CHOOSE_EVENT && resultCode == RESULT_OK) {
      if (data == null) {
        toast(this, "Data not found")
        return
      }
      // The "data" extra must be present and must be an Event, or the cast on the next line
      // throws.
      if (data.getSerializableExtra("data") == null) {
        toast(this, "Data not found")
        return
      }
      val event = data.getSerializableExtra("data") as Event

      // An event without id_event is rejected with a toast, and the presenter keeps its previous
      // event.
      if (event.id_event == null) {
        toast(this, "Data not found")
      } else {
        presenter?.updateEvent(event)
      }

    }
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

  override fun onItemClicked(data: DialogModel, requestCode: Int) {
    presenter?.setSelectedStaff(data)
  }

  override fun onDateClicked(date: CalendarDay?, requestCode: Int) {

    presenter?.setSelectedDate(date)
    if (date == null) {
      et_date.text = ""
    } else {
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
    sheet.setData(currentDate, minDate, maxDate, -1)
    sheet.show(supportFragmentManager, "SingleDateDialog")
  }

  override fun openStaff(title: String, data: MutableList<DialogModel>, selected: DialogModel?) {
    hideLoadingDialog()
    // The null check lets the never-shown dialog open, and the isShowing check stops a second show
    // while it is already open.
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

    override fun setEventName(event: Event?) {
        // The field is cleared first, so a null event leaves it blank instead of keeping the old
        // name.
        et_event.text = ""
        if (event != null) {
            et_event.text = event.name_event
        }

    }

  override fun setStaffName(value: String) {
    et_staff.text = value
  }

  override fun showMessage(code: Int, message: String?) {
    hideLoadingDialog()
    // The loading dialog is hidden first so an error never leaves it up. Three codes leave for the
    // login, maintenance or update screen, and other codes toast any non-null message.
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
        if (message != null) toast(this, message)
      }
    }
  }

  override fun startingUpActivity(savedInstanceState: Bundle?) {
    renderView()
    presenter?.onViewCreated()
  }

  private fun renderView() {
    btn_save.setOnClickListener {
      hideKeyboard()
      showLoadingDialog()
      val date = et_date.text.toString().trim()
      val hour = et_hour.text.toString().trim()
      // The third value comes from et_jam and is passed as typed, without a picker.
      val hours = et_jam.text.toString().trim()
      presenter?.onCheck(date, hour, hours)
    }

    et_staff.setOnClickListener {
      presenter?.onCheckStore()
    }

    et_date.setOnClickListener {
      // The presenter's date is preselected, today is the earliest choice and there is no latest
      // date.
      openSingleDatePickerDialog(
        presenter?.getSelectedDate(),
        LocalDate.now(),
        null,
        AppConstant.Code.CODE_FILTER_DATE_SELL
      )
    }

    // et_hour gets a time picker. et_jam has no picker and is read as typed.
    getTime(et_hour)

      et_event.setOnClickListener {
          openChooseEvent()
      }
  }

  private fun setupToolbar() {
    supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(true)
      it.setDisplayShowHomeEnabled(true)
      it.title = getString(R.string.lbl_add_overtime)
      it.elevation = 0f
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun createPresenter(): OvertimePresenter = OvertimePresenter(this, this)

  override fun createLayout(): Int = R.layout.activity_add_overtime

  // Attaches a time picker to the given view; the picked time is written to et_hour as HH:mm.
  @SuppressLint("SimpleDateFormat")
  fun getTime(textView: TextView) {
    // cal is shared by the listener and the click handler, so the picker reopens at the last
    // chosen time, or at the current time before any choice.
    val cal = Calendar.getInstance()
    val timeSetListener = TimePickerDialog.OnTimeSetListener { timePicker, hour, minute ->
      cal.set(Calendar.HOUR_OF_DAY, hour)
      cal.set(Calendar.MINUTE, minute)
      // The result is written to et_hour whatever view was passed in, with a 24-hour time such as
      // 07:05.
      et_hour.text = SimpleDateFormat("HH:mm").format(cal.time)
    }
    // renderView calls this once, so every tap, the first included, opens the picker.
    textView.setOnClickListener {
      TimePickerDialog(
        this@OvertimeActivity,
        timeSetListener,
        cal.get(Calendar.HOUR_OF_DAY),
        cal.get(Calendar.MINUTE),
        true
      ).show()
    }
  }

    override fun openChooseEvent() {
        // The chosen event comes back in onActivityResult under CODE_OPEN_CHOOSE_EVENT.
        startActivityForResult(
            Intent(this, ChooseEventActivity::class.java),
            CODE_OPEN_CHOOSE_EVENT
        )
    }

  override fun onClose(resultCode: Int) {
    // The launching intent is returned as data along with the presenter's result code.
    setResult(resultCode, intent)
    finish()
  }
}
