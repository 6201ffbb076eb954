/*
 * Checks that the generated GlideApp loads both a local PNG and an image URL from the test server
 * into an ImageView. loadInto sets a 48x48 view, starts the load and pumps the main looper until
 * Glide sets a BitmapDrawable. Native graphics mode makes getPixel return the decoded colors.
 */
package id.evvemex.android.utils.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import id.evvemex.android.ServerTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** GlideApp, built from MyGlideModule, loads a file and a URL of the server (through its OkHttp loader). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideTest extends ServerTestBase {

    private static Bitmap loadInto(FragmentActivity activity, Object model) throws Exception {
        ImageView view = new ImageView(activity);
        // A fixed size lets Glide know the target size for the view.
        activity.setContentView(view, new ViewGroup.LayoutParams(48, 48));
        GlideApp.with(activity).load(model).into(view);
        idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsAFileAndAServerUrlIntoAnImageView() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // GlideApp.with returns the generated GlideRequests, showing that MyGlideModule was
        // processed.
        assertTrue(GlideApp.with(activity) instanceof GlideRequests);
        File file = new File(activity.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pixel (5,5) of the decoded file must be the opaque red that was written.
        assertEquals(0xFFFF0000, loadInto(activity, file).getPixel(5, 5));
        Bitmap avatar = loadInto(activity, server.baseUrl() + "uploads/avatar-dewi.png");
        // A non-red pixel shows that the URL load did not reuse the red file's bitmap.
        assertTrue(avatar.getWidth() > 0 && avatar.getPixel(5, 5) != 0xFFFF0000);
    }
}
