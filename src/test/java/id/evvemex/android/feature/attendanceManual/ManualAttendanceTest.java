/*
 * Tests the manual attendance list and its add form against the test server, logged in as an admin
 * or manager. The public static helpers are shared with the overtime tests: they lay out a list
 * and find rows by text, flatten a view's texts, open and answer dialogs, pick dates and times,
 * and reach the REST API with the current session key. Each test opens a screen, waits on a
 * condition through idleUntil, acts on it, and then checks toasts, row texts or the data on the
 * server. Changing a helper's behaviour therefore affects both test classes.
 */
package id.evvemex.android.feature.attendanceManual;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;
import id.evvemex.android.feature.attendanceManual.list.AttendanceListActivity;
import id.evvemex.android.feature.attendanceManual.precense.AttendanceActivity;
import id.evvemex.android.models.job.JobRestInterface;
import id.evvemex.android.models.staff.StaffRestInterface;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.utils.AppSession;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The manual attendance list (rows, pull to refresh, finish work) and its add form. */
@RunWith(RobolectricTestRunner.class)
public class ManualAttendanceTest extends ServerTestBase {
    /**
     * Fixed once when the class loads, so every date string in a run uses the same day.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** A date as the list rows show it. */
    public static String shown(LocalDate date) {
        // Gives the full English weekday, a two-digit day, the full month name and a four-digit
        // year, in the order the rows show them.
        return date.format(DateTimeFormatter.ofPattern("EEEE, dd MMMM yyyy", Locale.US));
    }

    /** The texts of a view's TextViews, each followed by " | ". */
    public static String text(View v) {
        // Walks the view depth-first. A row with TextViews "A" and "B" gives "A | B | ". A view
        // that is neither a TextView nor a ViewGroup adds nothing. EditTexts count as TextViews.
        if (v instanceof TextView) return ((TextView) v).getText() + " | ";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The laid-out row of the screen's list whose texts hold all parts, or null. */
    public static View row(Activity a, String... parts) {
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // The 20000 px height lets every row, not just those that fit on one screen, become a
        // laid-out child.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Matching is by substring, and the first row holding all parts wins. With no parts at
            // all, the first row is returned if the list has any.
            String t = text(rv.getChildAt(i));
            if (Arrays.stream(parts).allMatch(t::contains)) return rv.getChildAt(i);
        }
        return null;
    }

    public static void pullToRefresh(Activity a) {
        // Calls the layout's private listener directly, skipping the gesture and the spinner, so
        // the refreshing state is left entirely to the activity.
        SwipeRefreshLayout sw = a.findViewById(R.id.sw_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(sw, "mListener")).onRefresh();
    }

    public static Dialog shownDialog() throws InterruptedException {
        // Waits until the most recently created dialog is showing. A dialog opened earlier but
        // still up does not count once a newer one has been created.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the label in the open list dialog (BottomDialog). */
    public static void pick(String label) throws InterruptedException {
        // The open dialog must be an AlertDialog with a list. Items are compared by their
        // String.valueOf text.
        ListView lv = ((AlertDialog) shownDialog()).getListView();
        for (int i = 0; i < lv.getCount(); i++) {
            if (label.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                // The item's view is built fresh from the adapter, and its position doubles as its
                // id.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /** Taps the date field and sets the date in SingleDateDialog. */
    public static void pickDate(Activity a, LocalDate date) throws InterruptedException {
        a.findViewById(R.id.et_date).performClick();
        DatePickerDialog d = (DatePickerDialog) shownDialog();
        // DatePicker months count from 0 while LocalDate months count from 1. March, month 3, is
        // passed as 2.
        d.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        d.getButton(BUTTON_POSITIVE).performClick();
        idleUntil(() -> !d.isShowing());
    }

    /** One tap on the hour field must open the time picker; sets the time. */
    public static void pickHour(Activity a, int hour, int minute) throws InterruptedException {
        a.findViewById(R.id.et_hour).performClick();
        Dialog d = shownDialog();
        assertTrue("the first tap opens the time picker", d instanceof TimePickerDialog);
        ((TimePickerDialog) d).updateTime(hour, minute);
        ((TimePickerDialog) d).getButton(BUTTON_POSITIVE).performClick();
        idleUntil(() -> !d.isShowing());
    }

    public static void okOn(String message) throws InterruptedException {
        AlertDialog d = (AlertDialog) shownDialog();
        // The message must match exactly before the positive button is pressed.
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(BUTTON_POSITIVE).performClick();
    }

    public static String toast() {
        // String.valueOf turns a missing toast into "null", so callers can use equals or
        // startsWith before any toast has shown.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    public static JobRestInterface jobApi() {
        // Uses the app's RestClient singleton, so tests can change server data with the same
        // client and session the screens use.
        return RestClient.Companion.getInstance().createInterface(JobRestInterface.class);
    }

    /**
     * This is the token of the session logIn created, which the REST calls take as their key.
     */
    public static String key() {
        return new AppSession().getToken(RuntimeEnvironment.getApplication());
    }

    private static AttendanceListActivity openList() throws InterruptedException {
        // An admin session sees the three records the list starts with.
        logIn("081234567891", "admin123");
        AttendanceListActivity list = Robolectric.buildActivity(AttendanceListActivity.class).setup().get();
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    @Test
    public void listShowsRecordsAndPullToRefreshReloads() throws Exception {
        AttendanceListActivity list = openList();
        // Checks the exact row: the name, yesterday in the long date form, the check-in time and a
        // worked duration.
        assertEquals("Rudi Hartono | " + shown(TODAY.minusDays(1)) + " | 07:55 | 9h 07m | ", text(row(list, "Rudi Hartono")));
        assertNotNull(row(list, "Andi Wijaya", "08:20", "9h 10m"));
        assertNotNull(row(list, "Dewi Lestari", shown(TODAY), "08:05"));

        // Adds a record straight through the API. blockingFirst waits for the answer, so the pull
        // that follows sees the new record.
        jobApi().addAbsence(key(), TODAY.toString(), "10:00", "late", "081234567892").blockingFirst();
        pullToRefresh(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertNotNull(row(list, "Andi Wijaya", shown(TODAY), "10:00"));
        // The reload must also turn off the spinner that the direct listener call never started.
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.sw_refresh)).isRefreshing());
    }

    @Test
    public void tapRowConfirmsAndFinishesThatStaffsWork() throws Exception {
        AttendanceListActivity list = openList();
        row(list, "Dewi Lestari").performClick();
        okOn("Tekan Oke Untuk mengakhiri Pekerjaan Dewi Lestari");
        idleUntil(() -> toast().startsWith("Attendance of Dewi Lestari finished at "));
        // The list reloads, still with three rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);

        // Nothing of hers is open any more: the server's refusal is shown.
        row(list, "Dewi Lestari").performClick();
        okOn("Tekan Oke Untuk mengakhiri Pekerjaan Dewi Lestari");
        idleUntil(() -> toast().equals("No open attendance for Dewi Lestari"));
    }

    @Test
    public void addSavesAttendanceClosesAndTheListShowsIt() throws Exception {
        AttendanceListActivity list = openList();
        list.findViewById(R.id.btn_add).performClick();
        // The form is built from the intent the list started for a result, so its result can be
        // returned to the list below.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        AttendanceActivity add = Robolectric.buildActivity(AttendanceActivity.class, started.intent).setup().get();

        add.findViewById(R.id.et_staff).performClick();
        pick("Dewi Lestari");
        add.findViewById(R.id.et_staff).performClick(); // the user changes their mind: the list comes from the cache
        pick("Rudi Hartono");
        pickDate(add, TODAY);
        pickHour(add, 9, 15);
        add.findViewById(R.id.rb_late).performClick();
        // The date field shows the ISO form from LocalDate.toString, while the list shows the long
        // form from shown().
        assertEquals("Rudi Hartono | " + TODAY + " | 09:15 | ", text(add.findViewById(R.id.et_staff)) + text(add.findViewById(R.id.et_date)) + text(add.findViewById(R.id.et_hour)));
        add.findViewById(R.id.btn_save).performClick();
        idleUntil(add::isFinishing);
        assertEquals(RESULT_OK, shadowOf(add).getResultCode());

        // Hands the form's result back to the list, which reloads to four rows.
        shadowOf(list).receiveResult(started.intent, RESULT_OK, shadowOf(add).getResultIntent());
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertNotNull(row(list, "Rudi Hartono", shown(TODAY), "09:15"));
        // the status picked was sent (the row does not show it)
        assertTrue(RestClient.Companion.getInstance().createInterface(StaffRestInterface.class).getAttandance(key()).blockingFirst()
                .stream().anyMatch(a -> "081234567894".equals(a.getStaff()) && TODAY.toString().equals(a.getDate()) && "late".equals(a.getStatus())));
    }

    @Test
    public void saveRefusesMissingDateHourOrStaffAndShowsTheServersRefusal() throws Exception {
        logIn("081234567892", "manager123");
        AttendanceActivity add = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        View save = add.findViewById(R.id.btn_save);
        save.performClick();
        assertEquals("Tanggal masuk harus diisi", toast());
        pickDate(add, TODAY);
        save.performClick();
        assertEquals("Jam masuk Harus diisi", toast());
        pickHour(add, 8, 0);
        save.performClick();
        assertEquals("Staff is required", toast());
        idleUntil(() -> true);
        // The toast is unchanged after idling, so the staff check made no server call that
        // replaced it.
        assertEquals("Staff is required", toast());

        // Complete, but Dewi has checked in today: the server says so and the form stays open.
        add.findViewById(R.id.et_staff).performClick();
        pick("Dewi Lestari");
        save.performClick();
        idleUntil(() -> toast().equals("Dewi Lestari already has an attendance on " + TODAY));
        assertFalse(add.isFinishing());
    }
}
