/*
 * Home tab whose three entries each start YoutubeActivity, passing "Facebook" or "Instagram" as
 * EXTRA_SITE, or null for YouTube; the activity reads that extra to choose how it finds videos.
 */
package com.teltevel.sociodownloader.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.teltevel.sociodownloader.R;
import com.teltevel.sociodownloader.Youtube.view.YoutubeActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The three sites to download from; each button opens the downloader for its site.
 */
public class HomeFragment extends Fragment {
    ImageView arrowLeft;
    ImageView arrowCenter;
    ImageView arrowRight;

    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    void openFBDownloader() {
        openDownloader("Facebook");
    }

    void openYTDownloader() {
        openDownloader(null);
    }

    void openIGDownloader() {
        openDownloader("Instagram");
    }

    // A null site opens the YouTube downloader.
    private void openDownloader(String site) {
        Intent intent = new Intent(getActivity(), YoutubeActivity.class);
        // Putting a null extra still leaves getStringExtra returning null on the other side, which
        // YoutubeActivity treats as YouTube.
        intent.putExtra(YoutubeActivity.EXTRA_SITE, site);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }
}
