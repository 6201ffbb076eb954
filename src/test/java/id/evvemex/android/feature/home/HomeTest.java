/*
 * Tests MainActivity's home screen against the test server for several accounts: the store
 * dashboard, the news grid, the office schedule dialog, the menu buttons and the finish-work flow.
 * open() logs in, grants location, builds the activity and waits for the store name and two
 * start-up toasts. It keeps the activity and its HomeFragment in fields that every helper reads,
 * so each later open() replaces them. Location steps stop at the fetcher's licence check, so fix()
 * reaches the presenter's private LocationFetcher and gives its listener a mock fix. What requests
 * left on the server is read by reflection from the stub server's private db.
 */
package id.evvemex.android.feature.home;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.location.LocationFetcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;
import id.evvemex.android.feature.hotNews.view.ViewNewsActivity;
import id.evvemex.android.feature.main.MainActivity;
import id.evvemex.android.models.days.DaysRestInterface;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.utils.AppSession;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Home dashboard, news, office schedule, menu and finish work, as master and staff. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {
    /**
     * Toast shown when the location step is refused; open() expects it as the latest start-up
     * toast, and a finish-work attempt shows it again.
     */
    private static final String REFUSED = "Location permission is needed to continue";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private HomeFragment home;

    /** Home with location granted, after the store answer and the licence refusals of both start-up token fixes. */
    private void open(String phone, String password) throws Exception {
        logIn(phone, password);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The count is taken before the build, so the wait counts only this start-up's toasts: two
        // are expected, and the latest is REFUSED.
        int toasts = ShadowToast.shownToastCount();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // A filled store name together with both toasts marks the start-up as settled.
        idleUntil(() -> !text(activity, R.id.tv_name).isEmpty() && ShadowToast.shownToastCount() == toasts + 2);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dashboardShowsTheStoreAndRefreshes() throws Exception {
        open("081234567890", "master123");
        assertEquals("EVVEMEX COFFEE KEMANG", text(activity, R.id.tv_name));
        // Thousands are grouped with dots here, unlike the "2 Decimal" store checked later, which
        // shows "Rp4300000".
        assertEquals("Rp12.500.000", text(activity, R.id.tv_omset));
        // The expected date is formatted with the first locale of the resources' configuration.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE, dd MMMM yyyy",
                app.getResources().getConfiguration().getLocales().get(0))), text(activity, R.id.tv_today));
        // Five fields joined by single spaces: attendance count, job count, greeting name, login
        // text and level.
        assertEquals("1 3 Hello, BUDI SANTOSO - OWNER", text(activity, R.id.tv_attandence) + " " + text(activity, R.id.tv_job)
                + " " + text(activity, R.id.tv_name_staff) + " " + text(activity, R.id.tv_login) + " " + text(activity, R.id.tv_level));
        assertEquals("Jl. Kemang Raya No. 12, Jakarta Selatan", text(activity, R.id.tv_address));
        assertEquals("0217190001 \u2022 kemang@evvemex.id", text(activity, R.id.tv_phone));
        idleUntil(() -> ((ImageView) activity.findViewById(R.id.iv_photo)).getDrawable() instanceof BitmapDrawable);
        // master with no attendance open today (mode "1")
        assertEquals("days logout absensi manual overtime visitingadm permit report salaryslip manage manage_job addjob jobhistory", shown());
        Dialog jobs = ShadowDialog.getLatestDialog();
        // After the load, a dialog reports the unfinished jobs; its OK opens MainJobActivity.
        assertEquals("You have 2 unfinished jobs!", message(jobs));
        click(jobs);
        assertEquals("MainJobActivity", started());
        // no device token saved yet (first launch): a refresh still fills the store
        new AppSession().saveDeviceToken(app, null);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.sw_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(refresh.isRefreshing());
        // A dialog other than the first shows that the refresh reached the store answer again.
        idleUntil(() -> ShadowDialog.getLatestDialog() != jobs); // the store again, with its jobs dialog
        assertEquals("You have 2 unfinished jobs!", message(ShadowDialog.getLatestDialog()));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void staffButtonsFollowTheModeAndRevenueTheDecimalSetting() throws Exception {
        open("081234567893", "staff123"); // checked in today: mode "0"
        // In mode "0" the menu offers logout; in mode "1" it offers attandence instead.
        assertEquals("days logout absensistaff visiting permit reportstaff salaryslipstaff manage_no manage_job no_access", shown());
        assertEquals("2 08:05", text(activity, R.id.tv_job) + " " + text(activity, R.id.tv_login));
        open("081234567894", "staff456"); // not checked in: mode "1"
        assertEquals("days attandence absensistaff visiting permit reportstaff salaryslipstaff manage_no manage_job no_access", shown());
        // The dialog count is taken before the owner's start-up; with no unfinished jobs, no new
        // dialog may be added.
        int dialogs = ShadowDialog.getShownDialogs().size();
        open("081298765432", "owner123"); // "2 Decimal" store, no unfinished jobs
        assertEquals("Rp4300000", text(activity, R.id.tv_omset));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void newsGridOpensTheTappedNews() throws Exception {
        open("081234567890", "master123");
        RecyclerView grid = activity.findViewById(R.id.rv_list);
        // The wait lasts for three items and a bound holder at position 0 before the first cell is
        // read.
        idleUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(0) != null);
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("New seasonal menu", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        item.performClick();
        // The news screen is built from the intent the tap started.
        Activity news = Robolectric.buildActivity(ViewNewsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("New seasonal menu", text(news, R.id.tv_title));
        assertTrue(text(news, R.id.tv_body).startsWith("Palm sugar latte is back\n\nFrom Monday the palm sugar latte"));
    }

    @Test
    public void officeScheduleListsTheDaysAndEmptyGivesItsMessage() throws Exception {
        open("081298765432", "owner123");
        activity.findViewById(R.id.btn_days).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The schedule is an AlertDialog list whose items read "Day\nstart - end".
        ListView rows = ((AlertDialog) dialog).getListView();
        assertEquals(2, rows.getCount());
        assertEquals("Monday\n07:00 - 15:00", rows.getItemAtPosition(0).toString());
        assertEquals("Friday\n07:00 - 14:00", rows.getItemAtPosition(1).toString());
        // Clicking an item must close the dialog.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1); // threw (TODO) before
        idleUntil(() -> !dialog.isShowing());

        String key = new AppSession().getToken(app);
        // Both schedule rows, ids "7" and "8", are deleted through the app's REST interface with
        // the session key, and blockingFirst waits for each call; with the schedule empty, the
        // button shows a toast instead of a dialog.
        DaysRestInterface days = RestClient.Companion.getInstance().createInterface(DaysRestInterface.class);
        days.delete(key, "7").blockingFirst();
        days.delete(key, "8").blockingFirst();
        activity.findViewById(R.id.btn_days).performClick();
        idleUntil(() -> "No Schedule yet".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndNoAccessEntriesSayNo() throws Exception {
        open("081234567890", "master123");
        // Each row reads "button id, screen name without Activity, expected code extra"; here
        // every data extra must be null.
        opens(null, "btn_absensi ChooseStaff 3001", "btn_report ChooseStaff 3002", "btn_salaryslip ChooseStaff 3003",
                "btn_manual AttendanceList 0", "btn_overtime OvertimeList 0", "btn_visitingadm AttendanceVisitingList 0",
                "btn_permit ListPermit 0", "btn_jobhistory StaffList 0", "btn_manage Manage 0", "btn_manage_job MainJob 0",
                "btn_addjob AddJob 0", "iv_photo QrCode 0");
        open("081234567894", "staff456");
        // The staff's month buttons must pass the session token as "data".
        opens(new AppSession().getToken(app), "btn_absensistaff Month 3001", "btn_reportstaff Month 3002",
                "btn_salaryslipstaff Month 3003");
        opens(null, "btn_attandence Presence 0", "btn_visiting AttendanceVisitingList 0");
        // btn_jobhistoryno is hidden for every role; its listener is clicked directly
        for (int id : new int[] {R.id.no_access, R.id.btn_manage_no, R.id.btn_jobhistoryno}) {
            activity.findViewById(id).performClick();
            assertEquals("Anda tidak memiliki Akses ke Halaman ini", message(ShadowDialog.getLatestDialog()));
            click(ShadowDialog.getLatestDialog());
        }
        // None of these clicks started an activity, since opens() already consumed the earlier
        // started intents.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void locationFixSendsTheTokenAndFinishWorkEndsSessionOrDay() throws Exception {
        open("081234567890", "master123");
        JsonObject me = me();
        // The first fix goes to the start-up device-token fetcher, whose request records the
        // token, position and mock flag.
        fix(-6.26, 106.81); // the start-up device-token fetcher
        idleUntil(() -> {
            synchronized (server) { // the server writes the record on its own threads
                return me.has("device_token");
            }
        });
        // The trailing "true" is the mock flag set by fix().
        assertEquals("test-device-token -6.26 106.81 true", sent(me, "device_token", "last_latitude", "last_longitude", "last_mock"));
        finishWork();
        // After the finish-work confirmation, this fix goes to the logout request; the loading
        // dialog shows until the answer arrives and LoginActivity starts.
        fix(-6.27, 106.82);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // loading
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("LoginActivity", started());
        // Logout leaves the last position and the device id from AppSession on the user's record.
        assertEquals("-6.27 106.82 " + new AppSession().getDevice(app), sent(me, "last_latitude", "last_longitude", "last_device"));

        // For a staff account checked in today, finishing ends the attendance, and that dialog's
        // OK restarts MainActivity.
        open("081234567893", "staff123"); // checked in today: finish work ends the attendance
        finishWork();
        fix(-6.28, 106.83);
        idleUntil(() -> "Kamu sudah selesai bekerja hari ini".equals(message(ShadowDialog.getLatestDialog())));
        click(ShadowDialog.getLatestDialog());
        assertEquals("MainActivity", started());
    }

    @Test
    public void finishWorkShowsTheRefusalAndFailuresStopLoadingAndSpinner() throws Exception {
        open("081234567890", "master123");
        // The count is taken before the confirmation, and with location refused exactly one toast
        // follows.
        int toasts = ShadowToast.shownToastCount();
        Dialog confirm = finishWork();
        idleUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // The confirmation is still the latest dialog, so no loading dialog was shown after the
        // refusal.
        assertSame(confirm, ShadowDialog.getLatestDialog()); // no loading dialog
        // The expected error text is built from the server's port while the server object still
        // exists.
        String failed = "Failed to connect to /127.0.0.1:" + server.port();
        server.stop();
        server = null;
        // With the server stopped, this fix's request fails: the loading dialog shows, then hides
        // as the connection-error toast appears.
        fix(-6.26, 106.81);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntil(() -> !loading.isShowing() && ShadowToast.showedToast(failed));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.sw_refresh);
        // reloadData starts the spinner, and it must stop again after the failed load.
        home.reloadData();
        assertTrue(refresh.isRefreshing());
        idleUntil(() -> !refresh.isRefreshing());
    }

    /**
     * Presses logout, checks the confirmation text and presses OK; the confirmation is returned so
     * callers can tell whether a newer dialog appeared.
     */
    private Dialog finishWork() throws Exception {
        activity.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Apakah kamu sudah selesai bekerja? klik oke", message(confirm));
        click(confirm);
        return confirm;
    }

    /** The step after the licence check: a fix handed to the listener of the presenter's fetcher. */
    private void fix(double latitude, double longitude) throws Exception {
        // Reads airLocation from HomePresenter's declared fields, then gives its listener a GPS
        // fix flagged as mock.
        Field field = HomePresenter.class.getDeclaredField("airLocation");
        field.setAccessible(true);
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setMock(true);
        ((LocationFetcher) field.get(home.getPresenter())).listener.onSuccess(location);
    }

    /** The logged-in user's record on the server, where logout and device-token requests leave what they sent. */
    private JsonObject me() throws Exception {
        // The user record object itself is returned from the server's db, and the test waits on it
        // for fields that later requests add.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        for (JsonElement user : ((JsonObject) db.get(server)).getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("key").getAsString().equals(new AppSession().getToken(app))) return user.getAsJsonObject();
        }
        throw new AssertionError("no such user");
    }

    /** Each row "button screen code": the visible button opens that screen with that code and data extras. */
    private void opens(String data, String... rows) {
        for (String row : rows) {
            String[] part = row.split(" ");
            // The button is found by its resource name and must be visible before it is clicked.
            View view = activity.findViewById(app.getResources().getIdentifier(part[0], "id", app.getPackageName()));
            assertEquals(row, View.VISIBLE, view.getVisibility());
            view.performClick();
            // The intent is peeked before started() consumes it, so its extras are read from the
            // same intent.
            Intent intent = shadowOf(activity).peekNextStartedActivity();
            assertEquals(row, part[1] + "Activity", started());
            assertEquals(row, Integer.parseInt(part[2]), intent.getIntExtra("code", 0));
            assertEquals(row, data, intent.getStringExtra("data"));
        }
    }

    private static String sent(JsonObject record, String... names) {
        StringBuilder text = new StringBuilder();
        // Joins each named field's string value with spaces; a missing field throws
        // NullPointerException.
        for (String name : names) text.append(' ').append(record.get(name).getAsString());
        return text.toString().trim();
    }

    /**
     * Consumes the next started intent and returns the simple class name of its target.
     */
    private String started() {
        String name = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The menu buttons shown, in layout order, without their "btn_" prefix. */
    private String shown() {
        // The menu is btn_days's parent, and only the visible Button children among its direct
        // children are listed.
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.btn_days).getParent();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View view = menu.getChildAt(i);
            if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
                names.append(' ').append(app.getResources().getResourceEntryName(view.getId()).replace("btn_", ""));
            }
        }
        return names.toString().trim();
    }

    private static void click(Dialog dialog) throws Exception {
        ((AlertDialog) dialog).getButton(BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }

    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Returns null when the dialog has no message view.
        return message == null ? null : message.getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
