/*
 * Makes new bitmaps from a source: one turned by an angle in degrees, or one mirrored across
 * either axis or both. Each builds an android Matrix and passes it to Bitmap.createBitmap over the
 * full source area with filtering on.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapTransform {
    public static final Bitmap rotate(Bitmap bitmap, float degrees) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Matrix matrix = new Matrix();
        // postRotate turns about the origin, and createBitmap sizes the result to the turned
        // bounds, so 90 degrees swaps width and height.
        matrix.postRotate(degrees);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
            bitmap.getHeight(), matrix, true);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "Bitmap.createBitmap(bitm\u2026map.height, matrix, true)");
        return createBitmap;
    }

    public static final Bitmap flip(Bitmap bitmap, boolean flipHorizontal, boolean flipVertical) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Matrix matrix = new Matrix();
        // A scale of -1 mirrors that axis; with both flags false the matrix stays identity and the
        // image keeps its layout.
        matrix.preScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
            bitmap.getHeight(), matrix, true);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "Bitmap.createBitmap(bitm\u2026map.height, matrix, true)");
        return createBitmap;
    }
}
