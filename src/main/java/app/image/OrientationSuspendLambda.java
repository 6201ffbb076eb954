package app.image;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import b.g.a.r;

import h.g.d_2;
import h.g.j.a.e_2;
import h.g.j.a.h_2;
import h.j.a.p;
import h.j.b.g_2;

import i.a.w;

/** Rotates or flips a bitmap according to the EXIF orientation stored in its file. */
@e_2(c = "com.example.app.utils.ImageUtil$modifyOrientationSuspending$2",
        f = "ImageUtil.kt", l = {}, m = "invokeSuspend")
public final class OrientationSuspendLambda extends h_2 implements p<w, d_2<? super Bitmap>, Object> {
    public final Bitmap bitmap;
    public final String path;

    @Override
    public final Object invoke(Object scope, Object completion) {
        d_2 continuation = (d_2) completion;
        g_2.e(continuation, "completion");
        return new OrientationSuspendLambda(this.bitmap, this.path, continuation).invokeSuspend(h.e_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            r.d0(obj);
            Bitmap bitmap = this.bitmap;
            String str = this.path;
            g_2.e(bitmap, "bitmap");
            g_2.e(str, "absolutePath");
            ExifInterface exifInterface = new ExifInterface(str);
            // EXIF orientation defaults to 1 when the tag is absent, so an untagged file falls
            // through every case and is returned unchanged.
            switch (exifInterface.getAttributeInt("Orientation", 1)) {
                // Orientations 5 and 7 combine a rotation with a mirror and have no case here, so
                // those bitmaps come back as they are.
                case 2:
                    bitmap = BitmapTransform.flip(bitmap, true, false);
                    break;
                case 3:
                    bitmap = BitmapTransform.rotate(bitmap, 180.0f);
                    break;
                case 4:
                    bitmap = BitmapTransform.flip(bitmap, false, true);
                    break;
                case 6:
                    bitmap = BitmapTransform.rotate(bitmap, 90.0f);
                    break;
                case 8:
                    bitmap = BitmapTransform.rotate(bitmap, 270.0f);
                    break;
            }
            // Returns the same instance for unhandled orientations and a new bitmap otherwise;
            // callers must not assume a copy.
            return bitmap;
        } catch (Throwable th) {
            // Rethrows the original throwable unchanged, so an I/O failure reading the EXIF data
            // reaches the caller as itself.
            throw rethrow$(th);
        }
    }

    // Arity 2 matches the scope and continuation parameters of invoke.
    public OrientationSuspendLambda(Bitmap bitmap, String str, d_2 continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.path = str;
    }

    @Override
    public final d_2<h.e_2> create(Object obj, d_2<?> continuation) {
        g_2.e(continuation, "completion");
        return (d_2<h.e_2>) (d_2) new OrientationSuspendLambda(this.bitmap, this.path, continuation);
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without being declared.
        throw (T) thrown;
    }
}
