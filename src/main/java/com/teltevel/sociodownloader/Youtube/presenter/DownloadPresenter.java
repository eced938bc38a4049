/*
 * Forwards each request from the view to DownloadModel, passing itself as the extraction listener,
 * and turns the model's answer into a view call. A non-empty list becomes showVideos and an empty
 * one becomes showExtractionFailed. The model answers on the main thread, so the view is called
 * there. Download progress is not reported here but through DownloadModel's own listeners.
 */
package com.teltevel.sociodownloader.Youtube.presenter;

import com.teltevel.sociodownloader.Youtube.ExtractionListener;
import com.teltevel.sociodownloader.Youtube.VideoFile;
import com.teltevel.sociodownloader.Youtube.contracts.Download;
import com.teltevel.sociodownloader.Youtube.model.DownloadModel;

import java.util.ArrayList;

public class DownloadPresenter implements Download.Presenter, ExtractionListener {
    private final Download.View view;
    private final DownloadModel model;

    public DownloadPresenter(Download.View view, DownloadModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void extractVideos(String link) {
        model.extractVideos(link, this);
    }

    @Override
    public void extractPostVideo(String link) {
        model.extractPostVideo(link, this);
    }

    @Override
    public void downloadVideo(VideoFile videoFile) {
        model.downloadVideo(videoFile);
    }

    @Override
    public void onExtractionComplete(ArrayList<VideoFile> videoList) {
        view.showVideos(videoList);
    }

    @Override
    public void onExtractionFailed() {
        view.showExtractionFailed();
    }
}
