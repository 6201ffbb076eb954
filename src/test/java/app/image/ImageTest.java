/*
 * Robolectric tests, with native graphics so pixels are really drawn, of BitmapTransform's rotate
 * and flip and of ImageUtil.modifyOrientationSuspending. marked() and shape() reduce each result
 * to its size and the corner holding a red block, so one string checks both the turn and any
 * mirroring. The EXIF test writes each orientation tag into a JPEG and compares the upright bitmap
 * with the expected shape.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import id.evvemex.android.utils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Rotating and flipping bitmaps, and turning a photo upright from the EXIF orientation of its JPEG file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {

    /** 40x20, blue, with a red 10x10 block in the top-left corner. */
    private static Bitmap marked() {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < 10; x++) for (int y = 0; y < 10; y++) b.setPixel(x, y, Color.RED);
        return b;
    }

    /** "w x h, corner" where corner is the quarter (TL, TR, BL, BR) that holds the red block. */
    private static String shape(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        // Each probe sits 4 pixels in from its edges, inside the 10x10 block whichever corner it
        // lands in; on 40x20 the top-right probe is (35, 4).
        String corner = b.getPixel(4, 4) == Color.RED ? "TL" : b.getPixel(w - 5, 4) == Color.RED ? "TR"
                : b.getPixel(4, h - 5) == Color.RED ? "BL" : b.getPixel(w - 5, h - 5) == Color.RED ? "BR" : "none";
        return w + "x" + h + " " + corner;
    }

    @Test
    public void rotateAndFlip() {
        // A 90 degree turn swaps the sides and carries the top-left block to the top right, as a
        // clockwise turn does; 180 moves it to the opposite corner.
        assertEquals("20x40 TR", shape(BitmapTransform.rotate(marked(), 90f)));
        assertEquals("40x20 BR", shape(BitmapTransform.rotate(marked(), 180f)));
        // flip(b, true, false) mirrors left to right, flip(b, false, true) top to bottom.
        assertEquals("40x20 TR", shape(BitmapTransform.flip(marked(), true, false)));
        assertEquals("40x20 BL", shape(BitmapTransform.flip(marked(), false, true)));
    }

    @Test
    public void exifOrientationTurnsThePhotoUpright() throws Exception {
        // EXIF orientation codes with the shape expected once upright: 3 turns 180, 6 a quarter
        // clockwise, 8 a quarter counterclockwise, 5 mirrors across the main diagonal so the block
        // stays top left, and 7 across the other so it ends bottom right.
        String[][] cases = {{"1", "40x20 TL"}, {"3", "40x20 BR"}, {"6", "20x40 TR"}, {"8", "20x40 BL"},
                {"5", "20x40 TL"}, {"7", "20x40 BR"}};
        for (String[] c : cases) {
            Bitmap bitmap = marked();
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo-" + c[0] + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The file only carries the EXIF tag; the bitmap turned below is the one in
                // memory, so JPEG loss never touches the compared pixels.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, c[0]);
            exif.saveAttributes();
            // Reading the tag back first means a failure shows as an unwritten tag rather than as
            // a wrong turn.
            assertEquals(Integer.parseInt(c[0]), new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));

            // From Java the suspend function takes its Continuation as an extra last argument,
            // passed on from the runBlocking block.
            Bitmap upright = BuildersKt.<Bitmap>runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> ImageUtil.INSTANCE.modifyOrientationSuspending(bitmap, file.getPath(), cont));
            assertEquals("orientation " + c[0], c[1], shape(upright));
            // With nothing to do, the very same Bitmap object comes back.
            if (c[0].equals("1")) assertSame(bitmap, upright);
        }
    }
}
