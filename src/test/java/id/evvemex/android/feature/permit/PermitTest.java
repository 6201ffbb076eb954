/*
 * Exercises the permit list and add-permit screens under Robolectric with native graphics, logging
 * in through ServerTestBase and checking both the screens and what the server holds. openList logs
 * in, builds ListPermitActivity and waits until its adapter has rows. openAdd taps the add button
 * and builds AddPermitActivity from the captured intent. pickType and pickDate drive the type
 * dialog and the date picker the way a user would. serverPermits reads permits straight from
 * PermitRestInterface with the stored token, so a test can tell whether a save reached the server
 * apart from what the UI shows.
 */
package id.evvemex.android.feature.permit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.location.ChoosePhotoHelper;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;
import id.evvemex.android.feature.permit.add.AddPermitActivity;
import id.evvemex.android.feature.permit.list.ListPermitActivity;
import id.evvemex.android.models.permit.Permit;
import id.evvemex.android.models.permit.PermitRestInterface;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.utils.AppSession;
import id.evvemex.android.utils.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The permit list and the add-permit screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermitTest extends ServerTestBase {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not bound, so callers read
     * rows only after the adapter has been filled and laid out.
     */
    private static <V extends View> V cell(ListPermitActivity a, int row, int id) {
        RecyclerView rows = a.findViewById(R.id.rv_list);
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static String text(ListPermitActivity a, int row, int id) {
        // The explicit TextView type argument fixes cell's generic V, because getText needs a
        // TextView.
        return PermitTest.<TextView>cell(a, row, id).getText().toString();
    }

    private static ListPermitActivity openList(String phone, String password) throws Exception {
        logIn(phone, password);
        ListPermitActivity list = Robolectric.buildActivity(ListPermitActivity.class).setup().get();
        // Waiting for a non-empty adapter means each test starts after the first load has
        // completed.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static AddPermitActivity openAdd(ListPermitActivity list) {
        list.findViewById(R.id.btn_add).performClick();
        // getNextStartedActivity consumes the intent, so each openAdd sees only the start caused
        // by its own click.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AddPermitActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddPermitActivity.class, next).setup().get();
    }

    private static void pickType(AddPermitActivity add, String type) throws Exception {
        add.findViewById(R.id.et_type).performClick();
        // The list is read only once the latest dialog is an AlertDialog and is already showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // The match is on the item's text, so a type name that is not in the list clicks
            // nothing.
            if (type.equals(items.getItemAtPosition(i).toString())) items.performItemClick(null, i, i);
        }
        idleUntil(() -> true);
    }

    private static DatePickerDialog pickDate(AddPermitActivity add, int daysFromToday) throws Exception {
        add.findViewById(R.id.et_date).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(daysFromToday);
        // DatePickerDialog months are zero-based: a day in March, month value 3, is set as month
        // 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button is what hands the date to the activity's listener; updateDate alone
        // only moves the picker.
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        return picker;
    }

    private static List<Permit> serverPermits() {
        String key = new AppSession().getToken(RuntimeEnvironment.getApplication());
        // blockingFirst waits for the first emission, so the result is the server's state at this
        // call, independent of the activity's list.
        return RestClient.Companion.getInstance().createInterface(PermitRestInterface.class).get(key).blockingFirst();
    }

    @Test
    public void listShowsPermitsWithStatusColoursAndPullToRefreshReloads() throws Exception {
        ListPermitActivity list = openList("081234567892", "manager123");
        assertEquals(3, list.getAdapter().getItemCount());
        String[][] rows = {{"Rudi Hartono", "Annual Leave", "Waiting Aproval"},
                {"Dewi Lestari", "Sick Leave", "Approved"}, {"Dewi Lestari", "Family Matter", "Rejected"}};
        // The i-th colour resource goes with the i-th status in rows.
        int[] colours = {R.color.status_debt_text, R.color.status_finish_text, R.color.status_credit_text};
        // Offsets from today make the expected dates independent of the run date: row 0 is five
        // days ahead, and rows 1 and 2 are ten and thirty days back.
        int[] days = {5, -10, -30};
        // This pattern in the activity's first locale gives the day and month names the rows are
        // expected to show.
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("EEE, dd MMMM yyyy",
                list.getResources().getConfiguration().getLocales().get(0));
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], text(list, i, R.id.tv_name));
            assertEquals(rows[i][1], text(list, i, R.id.tv_detail));
            assertEquals(rows[i][2], text(list, i, R.id.tv_status));
            assertEquals(list.getColor(colours[i]), PermitTest.<TextView>cell(list, i, R.id.tv_status).getCurrentTextColor());
            assertEquals(shown.format(LocalDate.now().plusDays(days[i])), text(list, i, R.id.tv_date));
        }
        // Row 1's photo arrives after loading, so the wait is specifically for a BitmapDrawable.
        ImageView photo = cell(list, 1, R.id.iv_photo);
        idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        // another device adds a permit; pulling the list down shows it once, rows not doubled
        Helper h = Helper.INSTANCE;
        // The permit is posted over REST with the current token, bypassing the screen, so only a
        // reload can bring it into the list; the last part, the photo, is null.
        RestClient.Companion.getInstance().createInterface(PermitRestInterface.class).add(
                h.createPartFromString(new AppSession().getToken(list)), h.createPartFromString("Sick Leave"),
                h.createPartFromString(LocalDate.now().plusDays(9).toString()), h.createPartFromString("1"),
                h.createPartFromString("Flu"), null).blockingFirst();
        SwipeRefreshLayout refresh = list.findViewById(R.id.sw_refresh);
        // The listener is read by reflection from SwipeRefreshLayout's private mListener field and
        // called directly, running the same reload a swipe starts.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Waiting until refreshing has also stopped means the count is read after the reload ends,
        // not partway through it.
        idleUntil(() -> list.getAdapter().getItemCount() > 0 && !refresh.isRefreshing());
        // Four rows, not the seven that 3 + 4 would give, show that the reload replaced the rows
        // instead of appending to them.
        assertEquals(4, list.getAdapter().getItemCount());
        // The newly added permit is expected as the first row.
        assertEquals("Andi Wijaya", text(list, 0, R.id.tv_name));
        assertEquals("Waiting Aproval", text(list, 0, R.id.tv_status));
    }

    @Test
    public void addPermitWithTypeDateDaysAndDetailShowsItWaitingInTheList() throws Exception {
        ListPermitActivity list = openList("081234567893", "staff123");
        // This user starts with two permits, so the save should leave three.
        assertEquals(2, list.getAdapter().getItemCount());
        AddPermitActivity add = openAdd(list);

        pickType(add, "Annual Leave");
        assertEquals("Annual Leave", ((TextView) add.findViewById(R.id.et_type)).getText().toString());
        // the types are kept: a second tap lists them at once, the choice checked
        add.findViewById(R.id.et_type).performClick();
        // A single looper idle before the check shows the second tap opens the dialog without
        // waiting on another load.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView again = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(3, again.getCount());
        // getCheckedItemPosition points at the earlier choice, so the dialog keeps the selection
        // made through pickType.
        assertEquals("Annual Leave", again.getItemAtPosition(again.getCheckedItemPosition()).toString());
        ShadowDialog.getLatestDialog().dismiss();

        DatePickerDialog picker = pickDate(add, 7);
        // The minimum is today's local midnight in epoch milliseconds, so no earlier day can be
        // picked.
        assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                picker.getDatePicker().getMinDate());
        // The field shows LocalDate's ISO form, unlike the long format used in the list.
        assertEquals(LocalDate.now().plusDays(7).toString(), ((TextView) add.findViewById(R.id.et_date)).getText().toString());
        ((EditText) add.findViewById(R.id.et_day)).setText("3");
        ((EditText) add.findViewById(R.id.et_detail)).setText("Sister's wedding");
        add.findViewById(R.id.btn_save).performClick();
        idleUntil(add::isFinishing);
        // The activity finishes with RESULT_OK once the save request has succeeded.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The result is handed to the list by hand; the request intent names AddPermitActivity so
        // the shadow can match it to the request code used when it was started.
        shadowOf(list).receiveResult(new Intent(list, AddPermitActivity.class), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        // Three rows are the two seeded permits plus the new one, which is expected first and
        // waiting.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Annual Leave", text(list, 0, R.id.tv_detail));
        assertEquals("Waiting Aproval", text(list, 0, R.id.tv_status));
        assertEquals("Dewi Lestari", text(list, 0, R.id.tv_name));
    }

    @Test
    public void missingTypeDaysDetailOrDateGiveTheirMessageAndSendNothing() throws Exception {
        AddPermitActivity add = openAdd(openList("081234567893", "staff123"));
        // The saves are checked in field order: type, then days, then detail, with each message
        // read straight after the click.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Nama Izin harus dipilih", ShadowToast.getTextOfLatestToast());
        pickType(add, "Sick Leave");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Jumlah Hari harus diisi", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_day)).setText("2");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Detail izin harus diisi", ShadowToast.getTextOfLatestToast());
        // The rejected saves leave the server at its starting two permits.
        assertEquals(2, serverPermits().size());
        // no date picked: its message, the screen stays and nothing is sent
        ((EditText) add.findViewById(R.id.et_detail)).setText("Fever");
        add.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> true);
        // The date message is read only after idleUntil, unlike the earlier toasts, which were
        // read straight after their clicks.
        assertEquals("Tanggal Izin harus dipilih", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(2, serverPermits().size());
    }

    @Test
    public void photoChooserStopsAtLicenceCheckAndAChosenPhotoIsCompressedShownAndSent() throws Exception {
        AddPermitActivity add = openAdd(openList("081234567893", "staff123"));
        ImageView photo = add.findViewById(R.id.iv_photo);
        photo.performClick();
        // Without the camera permission, the first tap only shows the permission reason toast.
        assertEquals(add.getString(R.string.reason_permission_camera), ShadowToast.getTextOfLatestToast());
        // with the camera permission the licence check refuses: no dialog, no photo
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        photo.performClick();
        // The helper's log line is the visible sign the check ran; the test waits for it before
        // asserting that no dialog opened.
        idleUntil(() -> ShadowLog.getLogsForTag("ChoosePhotoHelper").stream().anyMatch(l -> l.msg.startsWith("licence check failed")));
        // getLatestDialog is null because this test has opened no dialog yet; the type dialog
        // comes later.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(photo.getDrawable() instanceof BitmapDrawable);

        // behind the check: the chooser hands over a 2600x100 JPEG
        File jpeg = new File(add.getCacheDir(), "camera.jpg");
        // Both sides are even, so halving them is exact.
        Bitmap big = Bitmap.createBitmap(2600, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            big.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // choosePhotoHelper is private, so it is read by reflection and its chooser is called with
        // the file as if the user had picked it.
        Field helper = AddPermitActivity.class.getDeclaredField("choosePhotoHelper");
        helper.setAccessible(true);
        ((ChoosePhotoHelper) helper.get(add)).chooser.onChoose(jpeg.getPath());
        idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        pickType(add, "Sick Leave");
        // An offset of zero picks today, the earliest day the picker's minimum allows.
        pickDate(add, 0);
        ((EditText) add.findViewById(R.id.et_day)).setText("1");
        ((EditText) add.findViewById(R.id.et_detail)).setText("Fever");
        add.findViewById(R.id.btn_save).performClick();
        idleUntil(add::isFinishing);
        // the sent photo is the compressed copy: a JPEG sampled down to 1300x50
        String img = serverPermits().get(0).getImg();
        // The image URL must lie under the server's uploads path, which shows the file was stored
        // there.
        assertTrue(img, img.startsWith(server.baseUrl() + "uploads/"));
        try (InputStream in = new URL(img).openStream()) {
            // Options is passed to decodeStream so that outMimeType reports the stored format
            // after decoding.
            BitmapFactory.Options o = new BitmapFactory.Options();
            Bitmap got = BitmapFactory.decodeStream(in, null, o);
            assertEquals("image/jpeg", o.outMimeType);
            assertEquals(1300, got.getWidth());
            assertEquals(50, got.getHeight());
        }
    }
}
