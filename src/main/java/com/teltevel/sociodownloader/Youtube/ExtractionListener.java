/*
 * Receives the extracted VideoFile list on success, or a bare failure signal.
 */
package com.teltevel.sociodownloader.Youtube;

import java.util.ArrayList;

public interface ExtractionListener
{
    void onExtractionComplete(ArrayList<VideoFile> videoList);
    void onExtractionFailed();

}
