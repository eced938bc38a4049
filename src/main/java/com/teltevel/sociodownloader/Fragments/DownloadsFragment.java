/*
 * Lists the finished files of the download folder, newest first, and opens a tapped one in a video
 * app. onCreateView inflates the layout, loads a banner ad, attaches FilesAdapter and registers
 * with DownloadModel. The list is rebuilt from disk on every onResume and on every
 * downloads-changed notice, which DownloadModel posts to the main thread. FilesAdapter reads the
 * fragment's shared files list by position, so loadFiles must refill it before notifying the
 * adapter.
 */
package com.teltevel.sociodownloader.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltevel.sociodownloader.R;
import com.teltevel.sociodownloader.Youtube.model.DownloadModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The finished videos in the download folder, newest first; a tap opens one in a video player.
 */
public class DownloadsFragment extends Fragment implements DownloadModel.DownloadsListener {
    RecyclerView downloadsRV;
    AdView adView;

    /**
     * Shared by loadFiles, which clears and refills it, and FilesAdapter, which reads it by
     * position; it is final so the adapter always sees the same list object.
     */
    private final ArrayList<File> files = new ArrayList<>();
    private Unbinder unbinder;
    private TextView emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads, container, false);
        unbinder = ButterKnife.bind(this, view);
        emptyText = view.findViewById(R.id.downloads_empty);
        adView.loadAd(new AdRequest.Builder().build());
        downloadsRV.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadsRV.setAdapter(new FilesAdapter());
        DownloadModel.addListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFiles();
    }

    @Override
    public void onDownloadsChanged() {
        loadFiles();
    }

    private void loadFiles() {
        files.clear();
        // listFiles gives null when the folder is not there yet or cannot be read; the list then
        // stays empty and the empty text shows.
        File[] listFiles = DownloadModel.getDownloadFolder().listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                // A .part file is a download still under way.
                if (!file.getName().endsWith(".part")) {
                    files.add(file);
                }
            }
        }
        // Names carry the start time, so reverse name order is newest first.
        Collections.sort(files);
        // Example: "Video 1100.mp4" sorts before "Video 1200.mp4", and reversing puts the later
        // one first; this holds while the stamps have the same number of digits.
        Collections.reverse(files);
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        // Full refresh, as any row may have come, gone or moved.
        downloadsRV.getAdapter().notifyDataSetChanged();
    }

    private void openVideo(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A content URI from FileProvider is handed out instead of a file path; getUriForFile
        // throws if the file lies outside the paths configured for that provider authority.
        intent.setDataAndType(FileProvider.getUriForFile(requireContext(), "com.teltevel.sociodownloader", file), "video/*");
        // Lets the chosen player read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "No app can play this video", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener list in DownloadModel is static, so this must be undone here; otherwise it
        // would keep this fragment and call loadFiles on views being torn down.
        DownloadModel.removeListener(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView size;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.video_file_name);
                size = itemView.findViewById(R.id.video_file_size);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final File file = files.get(position);
            holder.name.setText(file.getName());
            // Whole kilobytes rounded down: 1500 bytes shows "1 KB" and anything under 1024 bytes
            // shows "0 KB".
            holder.size.setText(file.length() / 1024 + " KB");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
