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
    public final Bitmap bitmap;
    public final String path;

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Bitmap> completion) {
        Continuation continuation = (Continuation) completion;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return new OrientationSuspendLambda(this.bitmap, this.path, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            Bitmap bitmap = this.bitmap;
            String str = this.path;
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Intrinsics.checkNotNullParameter(str, "absolutePath");
            ExifInterface exifInterface = new ExifInterface(str);
            // EXIF orientation defaults to 1 when the tag is absent, so an untagged file falls
            // through every case and is returned unchanged.
            switch (exifInterface.getAttributeInt("Orientation", 1)) {
                case 2:
                    bitmap = BitmapTransform.flip(bitmap, true, false);
                    break;
                case 3:
                    bitmap = BitmapTransform.rotate(bitmap, 180.0f);
                    break;
                case 4:
                    bitmap = BitmapTransform.flip(bitmap, false, true);
                    break;
                case 5:
                    // Transpose: a rotation and a mirror.
                    bitmap = BitmapTransform.flip(BitmapTransform.rotate(bitmap, 90.0f), true, false);
                    break;
                case 6:
                    bitmap = BitmapTransform.rotate(bitmap, 90.0f);
                    break;
                case 7:
                    // Transverse: the other rotation and a mirror.
                    bitmap = BitmapTransform.flip(BitmapTransform.rotate(bitmap, 270.0f), true, false);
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
    public OrientationSuspendLambda(Bitmap bitmap, String str, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.path = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new OrientationSuspendLambda(this.bitmap, this.path, continuation);
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without being declared.
        throw (T) thrown;
    }
}
