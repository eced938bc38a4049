/*
 * Holds string constants, each equal to its own name, that pair a PATH key with a NAME key for
 * each image or video downloader and downloaded combination. It also holds APP_MODE, an integer
 * that starts at 1.
 */
package com.teltevel.sociodownloader.utils

class MyConstants {

    companion object{

        val IMAGE_DOWNLOADER_TO_IMAGE_VIEWER_PATH = "IMAGE_DOWNLOADER_TO_IMAGE_VIEWER_PATH"
        val IMAGE_DOWNLOADER_TO_IMAGE_VIEWER_NAME = "IMAGE_DOWNLOADER_TO_IMAGE_VIEWER_NAME"

        val VIDEO_DOWNLOADER_TO_VIDEO_VIEWER_PATH = "VIDEO_DOWNLOADER_TO_VIDEO_VIEWER_PATH"
        val VIDEO_DOWNLOADER_TO_VIDEO_VIEWER_NAME = "VIDEO_DOWNLOADER_TO_VIDEO_VIEWER_NAME"

        val IMAGE_DOWNLOADED_TO_IMAGE_VIEWER_PATH = "IMAGE_DOWNLOADED_TO_IMAGE_VIEWER_PATH"
        val IMAGE_DOWNLOADED_TO_IMAGE_VIEWER_NAME = "IMAGE_DOWNLOADED_TO_IMAGE_VIEWER_NAME"

        val VIDEO_DOWNLOADED_TO_VIDEO_VIEWER_PATH = "VIDEO_DOWNLOADED_TO_VIDEO_VIEWER_PATH"
        val VIDEO_DOWNLOADED_TO_VIDEO_VIEWER_NAME = "VIDEO_DOWNLOADED_TO_VIDEO_VIEWER_NAME"

        /**
         * As a var in the companion object, this is a single value shared by every reader and
         * writer for the life of the process.
         */
        var APP_MODE: Int = 1
    }
}
