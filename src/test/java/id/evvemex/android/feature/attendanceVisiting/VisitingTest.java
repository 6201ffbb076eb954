/*
 * Drives the visiting screens against the test server through Robolectric. An admin's list is
 * checked with its two seeded rows, then its open visit is finished, finished again, and the list
 * is refreshed; a staff member then adds a visit through the add screen. Row contents are read
 * straight from the RecyclerView children, and a row's state is told apart only by its wrapper's
 * background colour. Where the photo chooser and the location fetcher stop at their licence
 * checks, the test reaches their private helper objects by reflection and calls their callbacks
 * itself, so the steps behind those checks still run. The new visit is finally confirmed by
 * fetching the server's visit list with the session token.
 */
package id.evvemex.android.feature.attendanceVisiting;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.location.ChoosePhotoHelper;
import app.location.LocationFetcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;
import id.evvemex.android.feature.attendanceVisiting.list.AttendanceVisitingListActivity;
import id.evvemex.android.feature.attendanceVisiting.precense.AttendanceActivity;
import id.evvemex.android.utils.AppSession;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The visiting list (admin), finishing a visit, adding one (staff). */
@RunWith(RobolectricTestRunner.class)
public class VisitingTest extends ServerTestBase {
    /**
     * Background colour the list gives a row whose visit is still open; background() reads the
     * same ColorDrawable colour for comparison.
     */
    private static final int OPEN = 0xfffff6d5;
    /**
     * Background colour of a finished row; after a finish, row 0 must change from OPEN to this
     * value.
     */
    private static final int FINISHED = 0xffffffff;
    /**
     * Robolectric's application, used for permissions, the cache directory, string resources and
     * the session token.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void adminListsFinishesAndRefreshes() throws Exception {
        logIn("081234567891", "admin123");
        AttendanceVisitingListActivity list = Robolectric.buildActivity(AttendanceVisitingListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // The list loads asynchronously, so rows are read only once both seeded visits have been
        // laid out as children.
        idleUntil(() -> rv.getChildCount() == 2);
        // The test expects the seeded visits to carry today's date, shown as full weekday, day,
        // month name and year in the US locale.
        assertEquals(new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.US).format(new Date()), text(rv, 0, R.id.tv_date));
        assertEquals("09:30", text(rv, 0, R.id.tv_login));
        assertEquals(OPEN, background(rv, 0));
        assertEquals("10:00", text(rv, 1, R.id.tv_login));
        assertEquals("1h 30m", text(rv, 1, R.id.tv_timework));
        assertEquals(FINISHED, background(rv, 1));
        ImageView photo = rv.getChildAt(1).findViewById(R.id.iv_photo);
        // The row photo arrives after the row text, so the wait lasts until the ImageView holds a
        // decoded BitmapDrawable.
        idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        // Finish the open visit: confirm, the message shows, the list reloads with it finished.
        rv.getChildAt(0).performClick();
        // The row click opens a confirmation AlertDialog, which is the latest dialog Robolectric
        // recorded.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tekan Oke Untuk mengakhiri Kunjungan", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // All three conditions are needed: a toast alone, or a row count of two, would already
        // hold before the reload reaches the list.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && rv.getChildCount() == 2 && background(rv, 0) == FINISHED);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Visit Toko Maju Jaya finished at "));

        // A finished visit cannot be finished again: the server's message shows.
        rv.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming a second finish on the same row gets a refusal from the server, and that
        // refusal becomes the toast.
        idleUntil(() -> "Visit Toko Maju Jaya is already finished".equals(ShadowToast.getTextOfLatestToast()));

        // Pull to refresh reloads from the server (its data back at the seed: the visit is open again).
        server.reset();
        SwipeRefreshLayout refresh = list.findViewById(R.id.sw_refresh);
        // The listener the screen registered is read from the private mListener field and called
        // directly, standing in for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The spinner must stop and row 0 must be OPEN again, which shows that the data came from
        // the server rather than from the old list.
        idleUntil(() -> !refresh.isRefreshing() && rv.getChildCount() == 2 && background(rv, 0) == OPEN);
    }

    @Test
    public void staffAddsVisitWithPhotoAndLocation() throws Exception {
        logIn("081234567894", "staff456");
        // The permissions are granted before any screen is built, so the add screen starts with
        // camera and location already allowed.
        shadowOf(app).grantPermissions(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        AttendanceVisitingListActivity list = Robolectric.buildActivity(AttendanceVisitingListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // This staff account sees one seeded visit; after the add, the list must hold two.
        idleUntil(() -> rv.getChildCount() == 1);
        list.findViewById(R.id.btn_add).performClick();
        // The add button starts AttendanceActivity for a result; the same intent builds the add
        // screen and later carries its result back to the list.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(AttendanceActivity.class.getName(), intent.getComponent().getClassName());
        AttendanceActivity add = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
        View save = add.findViewById(R.id.btn_save);

        // The checked mistakes, each with its message and no loading dialog left.
        save.performClick();
        // Save is pressed with every field empty, so the first check to fail is the name.
        assertMessage("Nama Kunjungan harus diisi");
        ((EditText) add.findViewById(R.id.et_name)).setText("CV Kopi Nusantara");
        save.performClick();
        // With the name filled, the address is the next field that is checked.
        assertMessage("Alamat Kunjungan harus diisi");
        ((EditText) add.findViewById(R.id.et_address)).setText("Jl. Wolter Monginsidi No. 8, Jakarta");
        ((EditText) add.findViewById(R.id.et_detail)).setText("Sample tasting");
        save.performClick();
        // All text fields are now filled, so the photo is the only thing still missing.
        assertMessage("Anda belum melakukan Foto");

        // The chooser's licence check refuses (no dialog); behind it the photo is compressed and shown.
        ImageView photo = add.findViewById(R.id.iv_photo);
        photo.performClick();
        // The chooser logs under its own tag when it refuses, and that log entry marks the click
        // as handled.
        idleUntil(() -> !ShadowLog.getLogsForTag("ChoosePhotoHelper").isEmpty());
        assertNoDialogUp();
        // The chooser's callback gets a freshly written JPEG path, as a successful pick would
        // deliver it.
        this.<ChoosePhotoHelper>field(add, "choosePhotoHelper").chooser.onChoose(jpeg());
        idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        // The presenter keeps the path of the compressed copy, not the generated original.
        assertTrue(this.<String>field(add.getPresenter(), "photoPath").contains("/compressed/"));

        // The fetcher's licence check refuses; behind it the fix sends the visit and the screen closes.
        save.performClick();
        // The toast carrying the location-permission reason string marks the fetcher's refusal.
        idleUntil(() -> app.getString(R.string.reason_permission_location).equals(ShadowToast.getTextOfLatestToast()));
        assertNoDialogUp();
        Location location = new Location("gps");
        location.setLatitude(-6.2441);
        location.setLongitude(106.8011);
        // A fix handed to the presenter's LocationFetcher listener sends the visit; these
        // coordinates are checked on the server afterwards.
        this.<LocationFetcher>field(add.getPresenter(), "airLocation").listener.onSuccess(location);
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The add screen's result is delivered to the list by hand with the original request
        // intent, and the list then reloads to two rows.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        idleUntil(() -> rv.getChildCount() == 2);
        JsonObject visit = null;
        String key = new AppSession().getToken(app);
        // The server's visit list is read with the session token as key, keeping the row whose
        // name matches the entered one; if there is no such row, visit stays null and the next
        // assert throws.
        for (Object row : new JsonParser().parse(read(server.baseUrl() + "attendance/datavisiting.php?key=" + key)).getAsJsonArray()) {
            if (((JsonObject) row).get("name").getAsString().equals("CV Kopi Nusantara")) visit = (JsonObject) row;
        }
        assertEquals("Jl. Wolter Monginsidi No. 8, Jakarta", visit.get("address").getAsString());
        assertEquals("Sample tasting", visit.get("detail").getAsString());
        assertEquals(-6.2441, visit.get("latitude").getAsDouble(), 1e-9);
        assertEquals(106.8011, visit.get("longitude").getAsDouble(), 1e-9);
        // read() decodes bytes as ISO-8859-1, one char per byte, so the first two chars are the
        // JPEG start marker bytes FF D8.
        assertTrue(read(visit.get("img").getAsString()).startsWith("\u00ff\u00d8")); // a JPEG
    }

    /**
     * Checks that a validation failure shows exactly this toast and leaves no loading dialog on
     * screen.
     */
    private static void assertMessage(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNoDialogUp();
    }

    /**
     * Passes when no dialog was ever shown or when the latest one has been dismissed.
     */
    private static void assertNoDialogUp() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /**
     * The row is a child index, not an adapter position, so it matches the data only while every
     * row is laid out.
     */
    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Throws ClassCastException if the wrapper's background is anything other than a plain colour.
     */
    private static int background(RecyclerView rv, int row) {
        return ((ColorDrawable) rv.getChildAt(row).findViewById(R.id.wraper).getBackground()).getColor();
    }

    @SuppressWarnings("unchecked")
    private <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private String jpeg() throws Exception {
        // The new 40x30 RGB image starts all zeros, so it is black; nanoTime in the file name
        // gives each call its own file.
        File file = new File(app.getCacheDir(), "visit-" + System.nanoTime() + ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    private static String read(String url) throws Exception {
        // The whole body is read and decoded as ISO-8859-1, so binary content keeps one char per
        // byte.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "ISO-8859-1");
        }
    }
}
