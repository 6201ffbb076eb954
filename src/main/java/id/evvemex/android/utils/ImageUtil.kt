package id.evvemex.android.utils

import android.graphics.Bitmap
import app.image.OrientationSuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * Image file helpers: a file's size as text, and turning a bitmap upright from its file's EXIF
 * orientation (the work of [OrientationSuspendLambda]).
 */
object ImageUtil {

    /** The size of the file at [path] as text, e.g. "245.3 KB"; "0 B" when there is no such file. */
    @JvmStatic
    fun getSizeFile(path: String): String {
        val bytes = File(path).length()
        return when {
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0)
            else -> String.format(Locale.ROOT, "%.1f MB", bytes / (1024.0 * 1024.0))
        }
    }

    /**
     * [bitmap] rotated or flipped as the EXIF orientation of the file at [absolutePath] says (the
     * same bitmap when there is nothing to do), read on the IO dispatcher. The Java lambda is a
     * SuspendLambda of arity 2, i.e. a `suspend CoroutineScope.() -> Bitmap`, whatever the compiler
     * can tell from its Java type.
     */
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    suspend fun modifyOrientationSuspending(bitmap: Bitmap, absolutePath: String): Bitmap =
        withContext(
            Dispatchers.IO,
            OrientationSuspendLambda(bitmap, absolutePath, null) as suspend CoroutineScope.() -> Bitmap
        )
}
