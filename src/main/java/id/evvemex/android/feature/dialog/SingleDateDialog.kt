package id.evvemex.android.feature.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * Picks one day between an optional first and last day, starting at the current choice (else today,
 * kept inside the bounds). OK hands the day to the host's [Listener] (parent fragment or activity),
 * "Clear" hands null, Cancel hands nothing; each with the code given to [setData].
 */
class SingleDateDialog : DialogFragment() {

    interface Listener {
        fun onDateClicked(date: CalendarDay?, requestCode: Int)
    }

    /** What the next [show] offers; kept in the arguments (as LocalDate) for a restored dialog. */
    fun setData(current: CalendarDay?, minDate: LocalDate?, maxDate: LocalDate?, code: Int) {
        arguments = Bundle().apply {
            putSerializable(ARG_CURRENT, current?.date)
            putSerializable(ARG_MIN, minDate)
            putSerializable(ARG_MAX, maxDate)
            putInt(ARG_CODE, code)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        val current = args.getSerializable(ARG_CURRENT) as? LocalDate
        val min = args.getSerializable(ARG_MIN) as? LocalDate
        val max = (args.getSerializable(ARG_MAX) as? LocalDate)?.takeIf { min == null || !it.isBefore(min) }
        val code = args.getInt(ARG_CODE, -1)

        var start = current ?: LocalDate.now()
        if (min != null && start.isBefore(min)) start = min
        if (max != null && start.isAfter(max)) start = max

        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                listener()?.onDateClicked(CalendarDay.from(LocalDate.of(year, month + 1, dayOfMonth)), code)
            },
            start.year, start.monthValue - 1, start.dayOfMonth
        )
        min?.let { dialog.datePicker.minDate = millisOf(it) }
        max?.let { dialog.datePicker.maxDate = millisOf(it) }
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, CLEAR_TEXT) { _, _ ->
            listener()?.onDateClicked(null, code)
        }
        return dialog
    }

    private fun millisOf(date: LocalDate): Long =
        date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    private fun listener(): Listener? = (parentFragment as? Listener) ?: (activity as? Listener)

    companion object {
        private const val ARG_CURRENT = "current"
        private const val ARG_MIN = "min"
        private const val ARG_MAX = "max"
        private const val ARG_CODE = "code"
        private const val CLEAR_TEXT = "Clear"

        @JvmStatic
        fun newInstance(): SingleDateDialog = SingleDateDialog()
    }
}
