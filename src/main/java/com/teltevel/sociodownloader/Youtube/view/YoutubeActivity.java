/*
 * Screen where the user pastes a link and picks a quality to download. onCreate builds the
 * activity's Dagger component from the app component and a DownloadModule holding this activity;
 * that component injects the presenter and the Context. The site extra then sets the title, the
 * hint and which extraction findVideos asks for. Results come back on the main thread through
 * showVideos or showExtractionFailed, and each quality button starts a download through the
 * presenter.
 */
package com.teltevel.sociodownloader.Youtube.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltevel.sociodownloader.R;
import com.teltevel.sociodownloader.Youtube.ApplicationInstance;
import com.teltevel.sociodownloader.Youtube.VideoFile;
import com.teltevel.sociodownloader.Youtube.contracts.Download;
import com.teltevel.sociodownloader.Youtube.root.components.DaggerActivityComponent;
import com.teltevel.sociodownloader.Youtube.root.modules.DownloadModule;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Downloads a YouTube video, or with EXTRA_SITE ("Facebook", "Instagram") the video of a post.
 */
public class YoutubeActivity extends AppCompatActivity implements Download.View {
    public static final String EXTRA_SITE = "EXTRA_SITE";

    @Inject
    Download.Presenter presenter;
    @Inject
    Context context;

    // Null for YouTube.
    private String site;
    private EditText linkEditText;
    private LinearLayout qualitiesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        // The module hands this activity to the presenter as its view.
        DaggerActivityComponent.builder()
                .appComponent(((ApplicationInstance) getApplication()).getAppComponent())
                .downloadModule(new DownloadModule(this))
                .build()
                .inject(this);

        // Read once here; getStringExtra gives null both when the extra is missing and when it was
        // put as null, as HomeFragment does for YouTube.
        site = getIntent().getStringExtra(EXTRA_SITE);
        linkEditText = findViewById(R.id.link_edit_text);
        qualitiesLayout = findViewById(R.id.qualities_layout);
        // Only post sites change the title and hint; YouTube keeps the layout's own text.
        if (site != null) {
            ((TextView) findViewById(R.id.video_title)).setText(getString(R.string.video_downloader_title, site));
            linkEditText.setHint(R.string.video_post_link_hint);
        }
        findViewById(R.id.find_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findVideos();
            }
        });
    }

    private void findVideos() {
        // Clears the previous search's buttons before the new one starts, so old qualities can't
        // be tapped while it runs.
        qualitiesLayout.removeAllViews();
        // Trimmed, so a link of only spaces counts as empty and no request is sent.
        String link = linkEditText.getText().toString().trim();
        if (link.isEmpty()) {
            Toast.makeText(context, R.string.video_empty_link, Toast.LENGTH_SHORT).show();
        } else if (site == null) {
            presenter.extractVideos(link);
        } else {
            presenter.extractPostVideo(link);
        }
    }

    // One button per quality found; a tap downloads that one.
    @Override
    public void showVideos(ArrayList<VideoFile> videoList) {
        // Cleared again so that only the latest answer's buttons remain, even if two searches
        // overlap.
        qualitiesLayout.removeAllViews();
        for (final VideoFile videoFile : videoList) {
            Button button = new Button(this);
            // Example labels: "720p · video/mp4; codecs=..." for a YouTube format, and "original ·
            // video/mp4" for a post video.
            button.setText(videoFile.getQuality() + " · " + videoFile.getType());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts a separate download, so tapping twice gives two files.
                    presenter.downloadVideo(videoFile);
                    Toast.makeText(context, R.string.video_download_started, Toast.LENGTH_SHORT).show();
                }
            });
            qualitiesLayout.addView(button);
        }
    }

    @Override
    public void showExtractionFailed() {
        // findVideos already cleared the old buttons, so after a failure the list is left empty.
        Toast.makeText(context, R.string.video_extraction_failed, Toast.LENGTH_SHORT).show();
    }
}
