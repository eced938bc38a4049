package com.teltevel.sociodownloader.Youtube.contracts;

import com.teltevel.sociodownloader.Youtube.VideoFile;

import java.util.ArrayList;

public interface Download {

    interface View {
        void showVideos(ArrayList<VideoFile> videoList);
        void showExtractionFailed();
    }

    interface Presenter {
        // Reads a watch page's streaming formats.
        void extractVideos(String link);
        // Reads a post page's og:video address (Facebook, Instagram).
        void extractPostVideo(String link);
        void downloadVideo(VideoFile videoFile);
    }
}
