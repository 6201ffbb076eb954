/*
 * Runs as the body of a Kotlin coroutine: it reads the orientation tag from the image file at path
 * and returns the bitmap turned or mirrored through BitmapTransform to match. The coroutine
 * machinery calls create or invoke to get a fresh instance bound to a completion continuation,
 * then calls invokeSuspend to do the work. The body never suspends, so invokeSuspend returns the
 * bitmap directly, and any failure, checked or not, leaves unchanged through rethrow$.
 */
package app.image;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/** Rotates or flips a bitmap according to the EXIF orientation stored in its file. */
@DebugMetadata(c = "com.example.app.utils.ImageUtil$modifyOrientationSuspending$2",
        f = "ImageUtil.kt", l = {}, m = "invokeSuspend")
public final class OrientationSuspendLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Bitmap>, Object> {
    // Input image and file path, copied into every new instance made by invoke and create.
    public final Bitmap bitmap;
    public final String path;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Bitmap> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Builds a new instance for this completion and runs it at once with Unit as the resumed
        // result.
        return new OrientationSuspendLambda(this.bitmap, this.path, completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Throws the failure when the value passed in is a failed result, before any work
            // starts.
            ResultKt.throwOnFailure(result);
            Bitmap bitmap = this.bitmap;
            String path = this.path;
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Intrinsics.checkNotNullParameter(path, "absolutePath");
            // Reading the file's tags can throw an IOException here, which leaves through rethrow$
            // without being wrapped.
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag reads as normal, and normal or any value without a case here matches
            // nothing, so the original bitmap comes back as it is.
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    bitmap = BitmapTransform.flip(bitmap, true, false);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = BitmapTransform.rotate(bitmap, 180.0f);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    bitmap = BitmapTransform.flip(bitmap, false, true);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Transpose: a rotation and a mirror.
                    bitmap = BitmapTransform.flip(BitmapTransform.rotate(bitmap, 90.0f), true, false);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = BitmapTransform.rotate(bitmap, 90.0f);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    // Transverse: the other rotation and a mirror.
                    bitmap = BitmapTransform.flip(BitmapTransform.rotate(bitmap, 270.0f), true, false);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = BitmapTransform.rotate(bitmap, 270.0f);
                    break;
            }
            return bitmap;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    public OrientationSuspendLambda(Bitmap bitmap, String path, Continuation continuation) {
        // Arity 2 matches the two parameters of Function2.
        super(2, continuation);
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // Called by the coroutine machinery to start a run; the first argument is ignored.
        return (Continuation<Unit>) (Continuation) new OrientationSuspendLambda(this.bitmap, this.path, continuation);
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so checked throwables pass through without wrapping;
        // the RuntimeException return type only lets call sites write throw.
        throw (T) thrown;
    }
}
