/*
 * Tests presence check-in end to end against the test server. The first test covers the happy
 * path: the stored profile shows first, the server profile replaces it and is saved to SQLite, a
 * photo is chosen, a location fix is delivered, and the record the server stored is read back. The
 * second test walks through each refusal in turn: camera and location permission, a missing photo,
 * a mock fix and an unknown session key. The photo chooser and the location fetcher refuse under
 * Robolectric, so the tests call their callbacks directly: onChoose on the chooser and onSuccess
 * on the presenter's location listener.
 */
package id.evvemex.android.feature.attendance.presence;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.location.ChoosePhotoHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;
import id.evvemex.android.feature.login.LoginActivity;
import id.evvemex.android.feature.main.MainActivity;
import id.evvemex.android.sqlite.DataManager;
import id.evvemex.android.utils.AppSession;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Presence check-in, from the home screen's attendance button to the success page. */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest extends ServerTestBase {
    /**
     * This is the Robolectric application shared by every helper below, for permissions,
     * preferences and the cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkInFromHomeWithPhotoAndLocation() throws Exception {
        logIn("081234567894", "staff456");
        // Stores a profile whose name differs from the server's, so seeing it on screen proves the
        // stored profile is read before the server answers.
        app.getSharedPreferences(AppSession.PREF_NAME, 0).edit()
                .putString("user", "{\"full_name\":\"Rudi (stored)\"}").commit();
        shadowOf(app).grantPermissions(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View attendance = home.findViewById(R.id.btn_attandence);
        idleUntil(() -> attendance.getVisibility() == View.VISIBLE);
        attendance.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PresenceActivity.class.getName(), intent.getComponent().getClassName());
        // Later calls to assertNoDialogUp look only at the latest recorded dialog, so this reset
        // leaves only dialogs from the presence screen to be seen.
        ShadowDialog.reset(); // home's own dialogs (unfinished jobs) aside

        PresenceActivity activity;
        synchronized (server) { // holds the profile call back: the stored profile shows first
            activity = Robolectric.buildActivity(PresenceActivity.class, intent).setup().get();
            // The lock is released at the closing brace. Only after that does the server's name
            // arrive and replace the stored one.
            assertEquals("Rudi (stored)", text(activity, R.id.tv_name));
        }
        PresenceActivity screen = activity;
        idleUntil(() -> text(screen, R.id.tv_name).equals("Rudi Hartono"));
        assertEquals("Evvemex Coffee Kemang", text(screen, R.id.tv_store));
        assertEquals("rudi@evvemex.id", text(screen, R.id.tv_email));
        // The profile from the server must also be written to the local profile table.
        try (Cursor c = new DataManager(app).getReadableDatabase().rawQuery("SELECT full_name FROM profile", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Rudi Hartono", c.getString(0));
        }

        // Behind the chooser's licence check: the chosen file shows and is kept.
        String photo = jpeg();
        // Calls the chooser's callback with a file path, as the chooser would after a pick. The
        // file must exist for the image to decode.
        chooser(screen).chooser.onChoose(photo);
        ImageView iv = screen.findViewById(R.id.iv_photo);
        idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable);

        // The fetcher's licence check refuses; behind it, the fix sends the presence.
        screen.findViewById(R.id.btn_presence).performClick();
        // The location refusal toast shows even though location permission was granted in this
        // test.
        idleUntil(() -> app.getString(R.string.reason_permission_location).equals(ShadowToast.getTextOfLatestToast()));
        assertNoDialogUp();
        // Delivers a non-mock fix straight to the listener, which leads to the presence being
        // sent.
        screen.getPresenter().getAirLocation$main().listener.onSuccess(location(false));
        idleUntil(() -> screen.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_form).getVisibility());
        assertNoDialogUp();

        // Reads back the records the server holds for this session key and takes the first element
        // of the JSON array.
        JsonObject stored = new JsonParser().parse(read(server.baseUrl() + "attendance/datastaff.php?key="
                + new AppSession().getToken(app))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(LocalDate.now().toString(), stored.get("date").getAsString());
        // Latitude and longitude come back as strings with the same four decimals that location()
        // set.
        assertEquals("-6.2607", stored.get("latitude").getAsString());
        assertEquals("106.8137", stored.get("longitude").getAsString());
        assertEquals("false", stored.get("mock").getAsString());
        // The stored image must be exactly as long as the uploaded file. read() keeps one char per
        // byte, which makes the lengths comparable.
        assertEquals(new File(photo).length(), read(stored.get("img").getAsString()).length());

        screen.findViewById(R.id.btn_done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsAndServerErrorsAreShown() throws Exception {
        logIn("081234567894", "staff456");
        // Denies all three permissions, so each one can be granted in turn below.
        shadowOf(app).denyPermissions(CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        PresenceActivity screen = Robolectric.buildActivity(PresenceActivity.class).setup().get();
        idleUntil(() -> text(screen, R.id.tv_name).equals("Rudi Hartono"));
        View presence = screen.findViewById(R.id.btn_presence);

        screen.findViewById(R.id.iv_photo).performClick();
        // With the camera denied, a tap on the photo shows the camera reason as a toast and opens
        // nothing.
        assertEquals(app.getString(R.string.reason_permission_camera), ShadowToast.getTextOfLatestToast());
        // The chooser's licence check refuses: no dialog, and still no photo.
        shadowOf(app).grantPermissions(CAMERA);
        screen.findViewById(R.id.iv_photo).performClick();
        // The chooser logs under the ChoosePhotoHelper tag when it refuses, and that log entry is
        // the signal waited for.
        idleUntil(() -> !ShadowLog.getLogsForTag("ChoosePhotoHelper").isEmpty());
        assertNoDialogUp();
        presence.performClick();
        // Presence with no photo chosen is refused by a toast before any location work starts.
        assertEquals("Anda belum melakukan Foto", ShadowToast.getTextOfLatestToast());

        chooser(screen).chooser.onChoose(jpeg());
        presence.performClick();
        assertEquals(app.getString(R.string.reason_permission_location), ShadowToast.getTextOfLatestToast());
        // Without location permission no fetcher is created, so the getter returns null.
        assertNull(screen.getPresenter().getAirLocation$main());

        // Location granted: the fetcher's refusal; then a mock fix is refused by the server.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Toast 322 already showed the same text, so the reset stops idleUntil from matching that
        // older toast.
        ShadowToast.reset();
        presence.performClick();
        idleUntil(() -> app.getString(R.string.reason_permission_location).equals(ShadowToast.getTextOfLatestToast()));
        // A fix marked as mock reaches the server, which refuses it. The form stays visible and no
        // success page shows.
        screen.getPresenter().getAirLocation$main().listener.onSuccess(location(true));
        idleUntil(() -> "Mock location is not allowed".equals(ShadowToast.getTextOfLatestToast()));
        assertNoDialogUp();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_form).getVisibility());

        // An unknown key sends the user back to login.
        new AppSession().setSharedPreferenceString(AppSession.KEY_TOKEN, "unknown");
        // With the session token set to "unknown", sending a valid fix makes the screen finish and
        // start login.
        screen.getPresenter().getAirLocation$main().listener.onSuccess(location(false));
        idleUntil(screen::isFinishing);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(screen.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);
    }

    private static String text(PresenceActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Passes when no dialog was recorded since the last reset, or when the latest one has been
     * dismissed. Earlier dialogs are not checked.
     */
    private static void assertNoDialogUp() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /**
     * choosePhotoHelper is a private field of the activity, so it is read through reflection.
     */
    private static ChoosePhotoHelper chooser(PresenceActivity a) throws Exception {
        Field f = PresenceActivity.class.getDeclaredField("choosePhotoHelper");
        f.setAccessible(true);
        return (ChoosePhotoHelper) f.get(a);
    }

    private String jpeg() throws Exception {
        // The nanoTime in the name keeps the two photos of one test from overwriting each other.
        File file = new File(app.getCacheDir(), "photo-" + System.nanoTime() + ".jpg");
        // A new TYPE_INT_RGB image is all zero pixels, so this writes a small black 40x30 JPEG.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getAbsolutePath();
    }

    private static Location location(boolean mock) {
        // These fixed coordinates are the ones the stored record is checked against at 293 and
        // 294.
        Location location = new Location("gps");
        location.setLatitude(-6.2607);
        location.setLongitude(106.8137);
        location.setMock(mock);
        return location;
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // ISO-8859-1 maps each byte to exactly one char, so the String length equals the byte
            // count. For example, a 700-byte image gives a 700-char string.
            return new String(in.readAllBytes(), "ISO-8859-1");
        }
    }
}
