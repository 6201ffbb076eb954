/*
 * Tests the password-reset screen against the test server, reaching it both from the login
 * screen's forgot button and directly. One helper fills both fields and presses send; the tests
 * then read the latest toast, the loading dialog's state and the next started activity. The cases
 * cover a reset that closes the screen, field checks that refuse before any request, an unknown
 * account that keeps the screen open, and phone numbers the server answers with codes that route
 * to the login, maintenance and update screens.
 */
package id.evvemex.android.feature.forgot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;
import id.evvemex.android.feature.login.LoginActivity;
import id.evvemex.android.feature.maintenance.MaintenanceActivity;
import id.evvemex.android.feature.update.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotTest extends ServerTestBase {
    /**
     * Used for the phone-error string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static ForgotActivity open() {
        return Robolectric.buildActivity(ForgotActivity.class).setup().get();
    }

    /**
     * Fills email and phone, then presses send without waiting for any answer.
     */
    private static void send(ForgotActivity activity, String email, String phone) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void forgotLinkResetsAndCloses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forgot).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent the login screen started.
        ForgotActivity activity = Robolectric.buildActivity(ForgotActivity.class, next).setup().get();
        assertEquals("Reset Password", activity.getSupportActionBar().getTitle());
        send(activity, "budi@evvemex.id", "081234567890");
        // A successful reset closes the screen, and the toast names the email that was sent.
        idleUntil(activity::isFinishing);
        assertEquals("Password reset instructions were sent to budi@evvemex.id", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Bad fields are refused with no call; an account the server does not know keeps the screen open. */
    @Test
    public void refusalsAndServerErrorKeepScreen() throws Exception {
        ForgotActivity activity = open();
        String[][] cases = {
            {"  ", "081234567890", "Email is required"},
            {"budi@evvemex", "081234567890", "Email format is not valid"},
            {"budi@evvemex.id", "", app.getString(R.string.err_empty_phone)},
            {"budi@evvemex.id", "08abc", app.getString(R.string.err_phone_format)},
        };
        // Each case is asserted without waiting, so the refusal and its toast must happen within
        // the click; the dialog check shows no loading dialog is left up.
        for (String[] c : cases) {
            send(activity, c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // Exactly one toast per case, so no refusal shows twice.
        assertEquals(cases.length, ShadowToast.shownToastCount());

        send(activity, "budi@evvemex.id", "081234567891");
        // The phone differs from the email's account, and the wait is for exactly one more toast.
        idleUntil(() -> ShadowToast.shownToastCount() == cases.length + 1);
        assertEquals("No account has that email and phone number", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Server codes: user not found restarts login, maintenance and update open their screens. */
    @Test
    public void serverCodesRoute() throws Exception {
        Object[][] cases = {
            {"081200000401", LoginActivity.class},
            {"081200000503", MaintenanceActivity.class},
            {"081200000426", UpdateActivity.class},
        };
        for (Object[] c : cases) {
            // A fresh screen per case keeps the started activities of one case apart from the
            // next.
            ForgotActivity activity = open();
            send(activity, "budi@evvemex.id", (String) c[0]);
            idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            // Only the login route finishes the screen; the maintenance and update screens open on
            // top of it.
            assertEquals(c[1] == LoginActivity.class, activity.isFinishing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // A maintenance screen built from a plain intent with no extras still shows a body
        // mentioning maintenance.
        Intent intent = new Intent(app, MaintenanceActivity.class);
        MaintenanceActivity screen = Robolectric.buildActivity(MaintenanceActivity.class, intent).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_body)).getText().toString().contains("maintenance"));
    }
}
