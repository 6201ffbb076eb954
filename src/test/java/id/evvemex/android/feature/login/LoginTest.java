/*
 * Drives LoginActivity under Robolectric against ServerTestBase's server and checks what each user
 * action leads to. A valid login stores the token and user in AppSession and starts MainActivity,
 * which shows HomeFragment. Opening the screen clears the token and records the Firebase instance
 * token. Bad input keeps the button disabled and shows an Info dialog, and no request is sent.
 * Every test builds its own activity through open(), and the helpers type() and message() read the
 * button and dialog state that the assertions compare. Work that finishes after a network answer
 * is checked through conditions handed to idleUntil instead of being asserted at once.
 */
package id.evvemex.android.feature.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import id.evvemex.android.R;
import id.evvemex.android.ServerTestBase;
import id.evvemex.android.feature.home.HomeFragment;
import id.evvemex.android.feature.main.MainActivity;
import id.evvemex.android.feature.register.RegisterActivity;
import id.evvemex.android.utils.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {
    /**
     * AppSession is given this Application as the context for every session read in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the view tree and its listeners exist before a
     * test calls findViewById.
     */
    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types both fields and returns whether the login button is enabled afterwards. */
    private static boolean type(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The button is read after both setText calls, so it reflects the activity's enabling rule
        // for the pair; the mistakes test relies on it being false for each bad row.
        return activity.findViewById(R.id.btn_login).isEnabled();
    }

    /** The message of an "Info" dialog. */
    private static String message(Dialog dialog) {
        // The title is asserted first, so a dialog of another kind fails here instead of returning
        // an unrelated message.
        assertEquals("Info", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginSavesSessionAndOpensHome() throws Exception {
        LoginActivity activity = open();
        assertTrue(type(activity, "081234567893", "staff123"));
        activity.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        AppSession session = new AppSession();
        // The token is checked at once, but the stored user entry is read only after idleUntil, so
        // the test does not assume that entry is written by the time MainActivity starts.
        assertEquals("k-staff-19d6f3b8", session.getToken(app));
        idleUntil(() -> session.getSharedPreferenceString(app, AppSession.KEY_USER) != null);
        assertTrue(session.getSharedPreferenceString(app, AppSession.KEY_USER).contains("Dewi Lestari"));

        // Building MainActivity from the captured intent checks that this exact intent lands on
        // HomeFragment in the container.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
    }

    @Test
    public void openingClearsSessionAndStoresDeviceToken() {
        // logIn leaves a token stored first, so the null below shows that open() cleared it, not
        // that it was never set.
        logIn("081234567890", "master123");
        open();
        AppSession session = new AppSession();
        assertNull(session.getToken(app));
        // The expected value is read from FirebaseInstanceId itself, so the test holds for
        // whatever token the test environment supplies.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), session.getDeviceToken(app));
    }

    /** Each mistake keeps the button off and, tapped anyway, shows its Info dialog with no call. */
    @Test
    public void mistakesShowInfoAndStartNoCall() throws Exception {
        LoginActivity activity = open();
        // Each row holds a phone, a password and the expected message, changing one thing at a
        // time: an empty phone, a phone with a dash and a letter, an empty password, then the
        // five-character "staff", one short of the six minimum.
        String[][] cases = {
            {"", "staff123", app.getString(R.string.err_empty_phone)},
            {"0812-34x", "staff123", app.getString(R.string.err_phone_format)},
            {"081234567893", "", "Password is required"},
            {"081234567893", "staff", "Minimum 6 character password"},
        };
        for (String[] c : cases) {
            // The phone/password label identifies which row failed.
            assertFalse(c[0] + "/" + c[1], type(activity, c[0], c[1]));
            // performClick calls the listener even on a disabled view, so the activity's own
            // validation is what must show the dialog.
            activity.findViewById(R.id.btn_login).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(c[2], message(dialog));
            dialog.dismiss();
        }
        // Unknown user: the call is made, its empty answer shows "User not found".
        assertTrue(type(activity, "081234567893", "wrong-password"));
        activity.findViewById(R.id.btn_login).performClick();
        // Waiting for cases.length + 1 dialogs, that is four validation dialogs plus this one,
        // means the count is exact when the unknown-user message is read.
        idleUntil(() -> ShadowDialog.getShownDialogs().size() == cases.length + 1);
        assertEquals("User not found", message(ShadowDialog.getLatestDialog()));
        Thread.sleep(200); // a stray call of the mistakes would add a dialog by now
        // Idling the main looper after the pause runs any callback a stray request posted, so the
        // count check below would include its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cases.length + 1, ShadowDialog.getShownDialogs().size());
        // No started activity and no stored token show that neither the bad rows nor the unknown
        // user logged in.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(new AppSession().getToken(app));
    }

    @Test
    public void showHidePassword() {
        LoginActivity activity = open();
        // Each click on the checkbox flips the field between shown and masked; the first click
        // shows the text.
        CheckBox toggle = activity.findViewById(R.id.btn_password);
        EditText password = activity.findViewById(R.id.et_password);
        toggle.performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        toggle.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerLinkOpensRegister() {
        LoginActivity activity = open();
        activity.findViewById(R.id.btn_register).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Building RegisterActivity from the captured intent and reading its title shows the
        // intent is enough for that screen to set up.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        assertEquals("Register", ((TextView) register.findViewById(R.id.tv_title)).getText().toString());
    }
}
