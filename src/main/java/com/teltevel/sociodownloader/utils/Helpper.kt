/*
 * Classifies a file name by its extension using case-sensitive suffix checks. isImage covers jpg,
 * jpeg and gif, isVideo covers mp4, avi and mkv, and isall accepts any of those six.
 */
package com.teltevel.sociodownloader.utils

object Helpper {
    fun isImage(file: String): Boolean {
        return file.endsWith(".jpg") || file.endsWith(".jpeg") || file.endsWith(".gif")
    }

    fun isVideo(file: String): Boolean {
        return file.endsWith(".mp4") || file.endsWith(".avi") || file.endsWith(".mkv")
    }

    fun isall(file: String): Boolean {
        return file.endsWith(".jpg") || file.endsWith(".avi") || file.endsWith(".mkv") || file.endsWith(
            ".mp4"
        ) || file.endsWith(".jpeg") || file.endsWith(".gif")
    }
}
