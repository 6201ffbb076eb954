/*
 * Tests the overtime list, its add form and the event picker against the test server. It reuses
 * the manual attendance helpers for rows, dialogs, toasts and API access. chooseEvent reproduces
 * the round trip between the form and the picker: the form starts the picker for a result, a row
 * is tapped, and the picker's result is handed back to the form. The tests cover listing and
 * reloading, finishing one staff member's open overtime and the refusal when none is open, a full
 * save, each validation in order, and the picker on its own.
 */
package id.evvemex.android.feature.attendanceOvertime;

import static android.app.Activity.RESULT_OK;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.jobApi;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.key;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.okOn;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.pick;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.pickDate;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.pickHour;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.pullToRefresh;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.row;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.shown;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.text;
import static id.evvemex.android.feature.attendanceManual.ManualAttendanceTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;
import id.evvemex.android.feature.attendanceOvertime.list.OvertimeListActivity;
import id.evvemex.android.feature.attendanceOvertime.precense.OvertimeActivity;
import id.evvemex.android.feature.choose.event.ChooseEventActivity;
import id.evvemex.android.models.event.Event;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The overtime list (rows, pull to refresh, finish overtime), its add form and the event picker. */
@RunWith(RobolectricTestRunner.class)
public class OvertimeTest extends ServerTestBase {
    /**
     * Fixed at class load, like the manual test's TODAY, so all dates in a run refer to one day.
     */
    static final LocalDate TODAY = LocalDate.now();

    private static OvertimeListActivity openList() throws InterruptedException {
        logIn("081234567891", "admin123");
        OvertimeListActivity list = Robolectric.buildActivity(OvertimeListActivity.class).setup().get();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    /** Starts the event picker as the form does, taps the event and hands the answer back to the form. */
    private static void chooseEvent(OvertimeActivity form, String name) throws InterruptedException {
        form.findViewById(R.id.et_event).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1005, started.requestCode);
        ChooseEventActivity picker = Robolectric.buildActivity(ChooseEventActivity.class, started.intent).setup().get();
        idleUntil(() -> picker.getAdapter().getItemCount() == 3);
        row(picker, name).performClick();
        assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(form).receiveResult(started.intent, RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void listShowsOvertimeAndPullToRefreshReloads() throws Exception {
        OvertimeListActivity list = openList();
        // The duration matches the row's times: 19:00 minus 17:00 is 2h 00m.
        assertEquals("Rudi Hartono | Wedding Catering | " + shown(TODAY.minusDays(2)) + " | 17:00 | 19:00 | 2h 00m | ",
                text(row(list, "Rudi Hartono")));
        assertNotNull(row(list, "Dewi Lestari", "Stock Opname", shown(TODAY.minusDays(1)), "17:30"));

        // blockingFirst waits until the server has the new overtime, so the pull that follows
        // lists three rows.
        jobApi().addOvertime(key(), TODAY.toString(), "18:00", "2", "2", "081234567892").blockingFirst();
        pullToRefresh(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertNotNull(row(list, "Andi Wijaya", "Company Gathering", shown(TODAY), "18:00"));
    }

    @Test
    public void tapRowConfirmsAndFinishesThatStaffsOvertime() throws Exception {
        OvertimeListActivity list = openList();
        row(list, "Dewi Lestari").performClick();
        okOn("Tekan Oke Untuk mengakhiri Lembur Dewi Lestari");
        idleUntil(() -> toast().equals("Overtime of Dewi Lestari finished at 20:30"));
        // Finishing sets the end to 20:30, so the duration from 17:30 becomes 3h 00m.
        idleUntil(() -> row(list, "Dewi Lestari", "17:30 | 20:30 | 3h 00m") != null);

        row(list, "Dewi Lestari").performClick();
        // With the overtime already closed, the second confirmation gets the server's refusal.
        okOn("Tekan Oke Untuk mengakhiri Lembur Dewi Lestari");
        idleUntil(() -> toast().equals("No open overtime for Dewi Lestari"));
    }

    @Test
    public void addSavesOvertimeForThePickedEventAndTheListShowsIt() throws Exception {
        OvertimeListActivity list = openList();
        list.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        OvertimeActivity add = Robolectric.buildActivity(OvertimeActivity.class, started.intent).setup().get();

        pickDate(add, TODAY.plusDays(1));
        pickHour(add, 18, 0);
        ((EditText) add.findViewById(R.id.et_jam)).setText("2");
        chooseEvent(add, "Company Gathering");
        add.findViewById(R.id.et_staff).performClick();
        pick("Andi Wijaya");
        // The fields are concatenated in the order staff, event, date, hour. The date shows in ISO
        // form.
        assertEquals("Andi Wijaya | Company Gathering | " + TODAY.plusDays(1) + " | 18:00 | ", text(add.findViewById(R.id.et_staff))
                + text(add.findViewById(R.id.et_event)) + text(add.findViewById(R.id.et_date)) + text(add.findViewById(R.id.et_hour)));
        add.findViewById(R.id.btn_save).performClick();
        idleUntil(add::isFinishing);
        assertEquals(RESULT_OK, shadowOf(add).getResultCode());

        // The list gets the form's result and reloads to three rows.
        shadowOf(list).receiveResult(started.intent, RESULT_OK, shadowOf(add).getResultIntent());
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertNotNull(row(list, "Andi Wijaya", "Company Gathering", shown(TODAY.plusDays(1)), "18:00"));
    }

    @Test
    public void saveRefusesEachMissingFieldAndShowsTheServersRefusal() throws Exception {
        logIn("081234567892", "manager123");
        OvertimeActivity add = Robolectric.buildActivity(OvertimeActivity.class).setup().get();
        View save = add.findViewById(R.id.btn_save);
        save.performClick();
        assertEquals("Tanggal masuk harus diisi", toast());
        pickDate(add, TODAY);
        save.performClick();
        assertEquals("Jam masuk Harus diisi", toast());
        pickHour(add, 19, 30);
        save.performClick();
        assertEquals("Total Jam Lembur Harus diisi", toast());
        ((EditText) add.findViewById(R.id.et_jam)).setText("30");
        save.performClick();
        assertEquals("Staff Harus diisi", toast());
        add.findViewById(R.id.et_staff).performClick();
        pick("Rudi Hartono");
        save.performClick();
        assertEquals("Event Harus dipilih", toast());
        // a picker answer without an event, or with an event without id, is refused
        for (Intent answer : new Intent[] {new Intent(), new Intent().putExtra("data", new Event())}) {
            // Each answer must produce its own toast, so the reset keeps the assert from seeing
            // the previous one.
            ShadowToast.reset();
            add.findViewById(R.id.et_event).performClick();
            // The answer goes back against the intent the event field just started.
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), RESULT_OK, answer);
            assertEquals("Data not found", toast());
        }
        idleUntil(() -> true);
        assertEquals("Data not found", toast());

        // Complete, but 30 hours: the server says so and the form stays open.
        chooseEvent(add, "Stock Opname");
        save.performClick();
        idleUntil(() -> toast().equals("jam must be a number of hours"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void eventPickerListsEventsReloadsAndReturnsTheTappedOne() throws Exception {
        logIn("081234567891", "admin123");
        // An empty intent is enough for the picker to load its events.
        ChooseEventActivity picker = Robolectric.buildActivity(ChooseEventActivity.class, new Intent()).setup().get();
        idleUntil(() -> picker.getAdapter().getItemCount() == 3);
        assertEquals("Wedding Catering | Gedung Serbaguna Kemang | ", text(row(picker, "Wedding Catering")));
        assertNotNull(row(picker, "Stock Opname | Evvemex Coffee Kemang"));

        pullToRefresh(picker);
        // The pull empties the adapter at once and refills it when the reload answers.
        assertEquals(0, picker.getAdapter().getItemCount());
        idleUntil(() -> picker.getAdapter().getItemCount() == 3);

        row(picker, "Company Gathering").performClick();
        assertEquals(RESULT_OK, shadowOf(picker).getResultCode());
        Event event = (Event) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        // The result carries the tapped Event as a Serializable under "data". Its id, name and
        // location are joined with spaces for one comparison.
        assertEquals("2 Company Gathering Hotel Grand Cempaka", event.getId_event() + " " + event.getName_event() + " " + event.getLocation());
    }
}
