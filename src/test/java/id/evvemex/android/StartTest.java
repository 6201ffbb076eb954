/*
 * Launches the login screen on a fixed 360x640dp xhdpi screen with native graphics and checks that
 * the email field, the password field and the login button are visible. It then draws the whole
 * window into a bitmap and writes it as a PNG under target/, for a person to look at.
 */
package id.evvemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import id.evvemex.android.feature.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the server stand-in, then the launcher screen, drawn to target/screenshot-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ServerTestBase {
    @Test
    public void launcherShowsLoginForm() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idleUntil(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_email).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());

        // The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws on a width
        // or height of zero, so this step relies on setup() having laid out the window.
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException if the target directory does not exist, so
        // the test depends on it being run from a directory that has one.
        File out = new File("target/screenshot-login.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
        // A file over 1000 bytes shows that the window was drawn and written. A zero-length or
        // near-empty file would fail here.
        assertTrue(out.length() > 1000);
    }
}
