/*
 * Checks the weekly date filter fragment by hosting it in a bare activity whose intent may carry a
 * FilterDialogDate under "data" and which records every week the fragment reports through its
 * Listener. Rows are read after a forced layout as "start - end" strings, with a marker when the
 * week's name is drawn in the primary colour. The first test works from the current month and
 * today's date. The second starts from a given week in September 2024 and checks that weeks are
 * cut at the month's edges.
 */
package id.evvemex.android.feature.filterDate.weekly;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import id.evvemex.android.R;
import id.evvemex.android.models.FilterDialogDate;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The weekly filter in a test host (no screen of the app hosts it) that records the chosen weeks. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyTest {

    public static class Host extends FragmentActivity implements WeeklyFragment.Listener {
        /**
         * Every FilterDialogDate the fragment passes to onSelected, in arrival order.
         */
        final List<FilterDialogDate> chosen = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The app theme is applied before super.onCreate, so the fragment's views inflate with
            // its attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // commitNow adds the fragment synchronously, so its views exist as soon as setup()
            // returns.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, WeeklyFragment.newInstance()).commitNow();
        }

        @Override
        public void onSelected(FilterDialogDate data) {
            chosen.add(data);
        }
    }

    private static Host open(FilterDialogDate given) {
        // A null FilterDialogDate means no week is given.
        return Robolectric.buildActivity(Host.class, new Intent().putExtra("data", given)).setup().get();
    }

    private static String title(Host host) {
        return ((TextView) host.findViewById(R.id.tv_year)).getText().toString();
    }

    private static RecyclerView list(Host host) {
        RecyclerView list = host.findViewById(R.id.rv_list);
        // Forces a 1080x1920 layout so that every row is a laid-out child when the rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Each row's dates, with " *" when marked (primary colour) as the chosen week. */
    private static List<String> rows(Host host) {
        RecyclerView list = list(host);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // A row is marked when tv_name's current colour equals colorPrimary as resolved by the
            // host.
            boolean marked = name.getCurrentTextColor() == host.getColor(R.color.colorPrimary);
            // The tv_date text has the form "yyyy-MM-dd - yyyy-MM-dd", so the start date is chars
            // 0 to 10 and the end date chars 13 to 23.
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_date)).getText() + (marked ? " *" : ""));
        }
        return rows;
    }

    @Test
    public void showsMonthWeeksAndReportsTheTappedWeek() {
        Host host = open(null);
        YearMonth now = YearMonth.now();
        DateTimeFormatter monthYear = DateTimeFormatter.ofPattern("MMMM yyyy");
        assertEquals(now.format(monthYear), title(host));
        List<String> rows = rows(host);
        // The first row must start on day 1 and the last row must end on the month's last day.
        assertEquals(now.atDay(1).toString(), rows.get(0).substring(0, 10));
        assertEquals(now.atEndOfMonth().toString(), rows.get(rows.size() - 1).substring(13, 23));
        String today = LocalDate.now().toString();
        for (String row : rows) {
            // ISO dates compare as strings in date order, so a row holds today when start <= today
            // <= end; for example, "2024-09-02 - 2024-09-08" holds 2024-09-05. Only such a row may
            // be marked.
            boolean holdsToday = row.substring(0, 10).compareTo(today) <= 0 && row.substring(13, 23).compareTo(today) >= 0;
            assertEquals(row, holdsToday, row.endsWith("*"));
        }

        host.findViewById(R.id.btn_next).performClick();
        assertEquals(now.plusMonths(1).format(monthYear), title(host));
        // One press of next and two of prev leave the screen one month before the current one.
        host.findViewById(R.id.btn_prev).performClick();
        host.findViewById(R.id.btn_prev).performClick();
        assertEquals(now.minusMonths(1).format(monthYear), title(host));

        // Tapping the second row of that month must report exactly one week, named "Week 2", whose
        // dates match the row's text.
        list(host).getChildAt(1).performClick();
        FilterDialogDate week = host.chosen.get(0);
        assertEquals(1, host.chosen.size());
        assertEquals("Week 2 " + rows(host).get(1), week.getName() + " " + week.getStartDate() + " - " + week.getEndDate());
        assertEquals(now.minusMonths(1), YearMonth.from(LocalDate.parse(week.getStartDate())));
    }

    @Test
    public void givenWeekOpensItsMonthCutAtTheMonthEdges() {
        // 1 September 2024 is a Sunday, the 30th a Monday: the first and last weeks are one day long.
        Host host = open(new FilterDialogDate(2, "Week 2", "2024-09-02", "2024-09-08"));
        assertEquals("September 2024", title(host));
        assertEquals(List.of("2024-09-01 - 2024-09-01", "2024-09-02 - 2024-09-08 *", "2024-09-09 - 2024-09-15",
                "2024-09-16 - 2024-09-22", "2024-09-23 - 2024-09-29", "2024-09-30 - 2024-09-30"), rows(host));
        host.findViewById(R.id.btn_next).performClick();
        assertEquals("October 2024", title(host));
        // The weeks run Monday to Sunday: October 2024 starts on a Tuesday, so the first week is 1
        // to 6 and the last, from Monday the 28th, is cut at the 31st.
        assertEquals(List.of("2024-10-01 - 2024-10-06", "2024-10-07 - 2024-10-13", "2024-10-14 - 2024-10-20",
                "2024-10-21 - 2024-10-27", "2024-10-28 - 2024-10-31"), rows(host));
    }
}
