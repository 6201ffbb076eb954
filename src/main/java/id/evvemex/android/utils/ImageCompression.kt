package id.evvemex.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/**
 * Makes a smaller, upright JPEG copy of a photo in the background ([execute]), then hands the copy's
 * path to [onPostExecute] on the main thread. The original file is left as it is. When the copy
 * cannot be made, the path handed on names no file.
 */
open class ImageCompression(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    /** Compresses the photo at [imagePath] off the main thread. */
    fun execute(imagePath: String) {
        executor.execute {
            val result = compress(imagePath)
            mainHandler.post { onPostExecute(result) }
        }
    }

    /** Called on the main thread with the path of the compressed copy. */
    open fun onPostExecute(imagePath: String) {
        Log.d(TAG, "compressed photo: $imagePath")
    }

    private fun compress(imagePath: String): String {
        val dir = File(appContext.cacheDir, DIRECTORY)
        dir.mkdirs()
        val target = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        try {
            val bitmap = decodeScaled(imagePath) ?: run {
                Log.w(TAG, "not an image: $imagePath")
                return target.absolutePath
            }
            val upright = runBlocking { ImageUtil.modifyOrientationSuspending(bitmap, imagePath) }
            FileOutputStream(target).use { out ->
                if (!upright.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                    throw IllegalStateException("JPEG compression failed")
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "could not compress $imagePath", e)
            target.delete()
        }
        return target.absolutePath
    }

    /** The image, sampled down by powers of two until its longer side is at most [MAX_SIDE]. */
    private fun decodeScaled(imagePath: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2
        }
        return BitmapFactory.decodeFile(imagePath, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    companion object {
        private const val TAG = "ImageCompression"
        private const val DIRECTORY = "compressed"
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80

        private val executor = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "image-compression").apply { isDaemon = true }
        }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}
