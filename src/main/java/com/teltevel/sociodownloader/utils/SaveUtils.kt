/*
 * Writes images and videos to files and confirms success with a toast. saveBitmap PNG-encodes a
 * bitmap into a fixed folder under external storage. copyImageToOtherPath decodes an image file
 * and re-encodes it as PNG at a destination the caller chooses, while copyVideoToOtherPath copies
 * the bytes unchanged. The two copy methods let an IOException reach the caller, whereas
 * saveBitmap turns it into a null return.
 */
package com.teltevel.sociodownloader.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.widget.Toast
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object SaveUtils {

    /**
     * Writes the bitmap as PNG under external storage and returns its absolute path, or null when
     * it could not be written. The millisecond timestamp in the name keeps repeated saves apart.
     */
    fun saveBitmap(bitmap: Bitmap, activity: Activity): String? {
        var imageFile: File? = null
        try {
            // When external storage is not mounted, the user is told and filepath becomes null.
            // Otherwise mkdirs creates any missing folders in the path and does nothing when they
            // already exist.
            val filepath =
                if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
                    Toast.makeText(
                        activity,
                        "No storage found",
                        Toast.LENGTH_SHORT
                    ).show()
                    null
                } else {
                    File(
                        Environment.getExternalStorageDirectory()
                            .toString() + File.separator + ".Translator App" + File.separator + "OCR Images" + File.separator
                    ).also {
                        it.mkdirs()
                    }
                }
            imageFile = File(filepath, "Image " + System.currentTimeMillis() + ".PNG")

            FileOutputStream(imageFile).let {
                bitmap.apply {
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    compress(Bitmap.CompressFormat.PNG, 100, it)
                    it.flush()
                    it.close()
                    Toast.makeText(
                        activity,
                        "Saved",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        } catch (e: IOException) {

            e.printStackTrace()
            return null
        }
        return imageFile!!.absolutePath
    }

    @Throws(IOException::class)
    fun copyImageToOtherPath(context: Context, imagePath: String, destinationFile: File) {
        val option = BitmapFactory.Options()
        // decodeFile returns null for input it cannot decode, and that case is turned into an
        // IOException before any destination file is opened.
        val bitmap = BitmapFactory.decodeFile(imagePath, option)
            ?: throw IOException("Cannot decode $imagePath")

        try {
            FileOutputStream(destinationFile).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                it.flush()
            }
        } catch (e: IOException) {
            // A failed write removes the partly written destination before rethrowing, so no
            // truncated image is left behind.
            destinationFile.delete()
            throw e
        }
        Toast.makeText(
            context,
            "Status Downloaded Successfully",
            Toast.LENGTH_SHORT
        ).show()
    }

    @Throws(IOException::class)
    fun copyVideoToOtherPath(context: Context, videoPath: String, destinationFile: File) {
        // Videos cannot be decoded as bitmaps, so the bytes are copied as they are
        FileInputStream(videoPath).use { input ->
            FileOutputStream(destinationFile).use { output ->
                input.copyTo(output)
                output.flush()
            }
        }
        // As with the image copy, this toast is reached only when the copy finished without
        // throwing.
        Toast.makeText(
            context,
            "Status Downloaded Successfully",
            Toast.LENGTH_SHORT
        ).show()
    }

}
