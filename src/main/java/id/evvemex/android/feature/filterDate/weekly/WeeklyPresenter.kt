/*
 * Builds the list of weeks for one month at a time and keeps the chosen week apart from the shown
 * month, so onNextMonth and onPrevMonth move only the month while every setList gets the same
 * selection. onViewCreated must run first, because it sets the lateinit selection that show reads,
 * and any earlier call fails.
 */
package id.evvemex.android.feature.filterDate.weekly

import android.content.Context
import android.content.Intent
import id.evvemex.android.base.BasePresenter
import id.evvemex.android.models.FilterDialogDate
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * Splits a month into weeks running Monday to Sunday, cut at the month's first and last day.
 */
class WeeklyPresenter(val context: Context, val view: WeeklyContract.View) :
    BasePresenter<WeeklyContract.View>(), WeeklyContract.Presenter {

    private var month: YearMonth = YearMonth.now()
    private lateinit var selected: FilterDialogDate

    override fun onViewCreated(intent: Intent) {
        val given = intent.getSerializableExtra("data") as? FilterDialogDate
        val givenStart = given?.startDate?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        if (given != null && givenStart != null) {
            selected = given
            month = YearMonth.from(givenStart)
        } else {
            val today = LocalDate.now()
            month = YearMonth.from(today)
            // The last week always ends on the month's last day, which is not before today, so
            // first always finds a week; on the 10th of a month whose 1st is a Wednesday, Week 1
            // ends on the 5th, and Week 2, ending on the 12th, is chosen.
            selected = weeksOf(month).first { !LocalDate.parse(it.endDate).isBefore(today) }
        }
        show()
    }

    override fun onNextMonth() {
        month = month.plusMonths(1)
        show()
    }

    override fun onPrevMonth() {
        month = month.minusMonths(1)
        show()
    }

    private fun show() {
        view.setMonthYear(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())))
        view.setList(weeksOf(month), selected)
    }

    private fun weeksOf(month: YearMonth): MutableList<FilterDialogDate> {
        val weeks = ArrayList<FilterDialogDate>()
        val last = month.atEndOfMonth()
        var start = month.atDay(1)
        while (!start.isAfter(last)) {
            var end = start
            while (end.dayOfWeek != DayOfWeek.SUNDAY && end.isBefore(last)) {
                end = end.plusDays(1)
            }
            val number = weeks.size + 1
            weeks.add(FilterDialogDate(number, "Week $number", start.toString(), end.toString()))
            start = end.plusDays(1)
        }
        return weeks
    }
}
