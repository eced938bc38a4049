/*
 * Shows every download started in this process with its progress, newest at the top. The adapter
 * reads DownloadModel's static downloads list directly, reversing the index, so it keeps no copy
 * of its own. The fragment registers as a DownloadModel listener in onCreateView and redraws the
 * whole list on each notice. Each download thread sends those notices on the main thread about
 * five times a second at most. onDestroyView removes the listener before unbinding.
 */
package com.teltevel.sociodownloader.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltevel.sociodownloader.R;
import com.teltevel.sociodownloader.Youtube.model.DownloadModel;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The downloads of this run, newest first, each with its progress; redrawn as bytes arrive.
 */
public class ProgressFragment extends Fragment implements DownloadModel.DownloadsListener {
    RecyclerView progressRV;
    AdView adView;

    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress, container, false);
        unbinder = ButterKnife.bind(this, view);
        adView.loadAd(new AdRequest.Builder().build());
        progressRV.setLayoutManager(new LinearLayoutManager(getContext()));
        progressRV.setAdapter(new ProgressAdapter());
        DownloadModel.addListener(this);
        return view;
    }

    @Override
    public void onDownloadsChanged() {
        progressRV.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        DownloadModel.removeListener(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Static because it needs no fragment state: all its data comes from DownloadModel.downloads.
     */
    static class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ViewHolder> {

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView status;
            final ProgressBar progressBar;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.video_progress_name);
                status = itemView.findViewById(R.id.video_progress_status);
                progressBar = itemView.findViewById(R.id.video_progress_bar);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_progress, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The index is reversed so the newest shows on top: with 3 downloads, position 0 reads
            // index 2 and position 2 reads index 0.
            DownloadModel.DownloadProgress progress =
                    DownloadModel.downloads.get(DownloadModel.downloads.size() - 1 - position);
            long bytes = progress.bytes;
            long total = progress.total;
            holder.name.setText(progress.getName());
            // Without a length from the server the bar can't show a share.
            holder.progressBar.setIndeterminate(total <= 0 && !progress.finished && !progress.failed);
            // A finished download shows 100 even if its total stayed unknown; otherwise the share
            // in long arithmetic, e.g. 300 of 1200 bytes gives 300*100/1200 = 25, with no int
            // overflow before the divide.
            holder.progressBar.setProgress(progress.finished ? 100 : total > 0 ? (int) (bytes * 100 / total) : 0);
            // With a known total, 307200 of 1228800 bytes shows "300 / 1200 KB"; with total still
            // -1 only the bytes so far show, as "300 KB".
            String sizes = total > 0 ? bytes / 1024 + " / " + total / 1024 + " KB" : bytes / 1024 + " KB";
            // Failed is checked first, then finished; a running download shows just the sizes.
            holder.status.setText(progress.failed ? "Failed" : progress.finished ? "Finished · " + sizes : sizes);
        }

        @Override
        public int getItemCount() {
            return DownloadModel.downloads.size();
        }
    }
}
