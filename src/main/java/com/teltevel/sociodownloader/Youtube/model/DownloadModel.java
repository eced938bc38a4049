/*
 * Keeps this process's downloads and listeners in static lists, so every DownloadModel instance
 * and every screen sees the same ones. Extraction fetches a page on a new thread and pulls video
 * addresses from it; answer posts the result to the main thread, where an empty list is reported
 * as failure. downloadVideo registers a DownloadProgress and notifies before its thread starts.
 * That thread streams the body into a .part file, updates the progress, notifies at most every 200
 * ms, and marks the download finished or failed at the end. Listener calls and toasts all go
 * through the main looper.
 */
package com.teltevel.sociodownloader.Youtube.model;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.teltevel.sociodownloader.Youtube.ExtractionListener;
import com.teltevel.sociodownloader.Youtube.VideoFile;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * Reads video addresses from web pages and downloads them. Page reads and downloads run on
 * background threads; listeners are answered on the main thread.
 */
public class DownloadModel {

    /**
     * One download: its target file and how far it has come. Written by the download thread.
     */
    public static class DownloadProgress {
        public final File file;
        /**
         * Written only by the download thread; volatile lets the main thread read the latest count
         * while binding rows.
         */
        public volatile long bytes;
        // -1 while the server has not said.
        public volatile long total = -1;
        /**
         * finished and failed are never both set: finished is set only after the rename succeeds,
         * and failed only in the catch.
         */
        public volatile boolean finished;
        public volatile boolean failed;

        DownloadProgress(File file) {
            this.file = file;
        }

        public String getName() {
            return file.getName();
        }
    }

    public interface DownloadsListener {
        void onDownloadsChanged();
    }

    /**
     * Matches a meta tag whose property attribute comes before its content attribute and captures
     * the content value; a tag written with content first does not match.
     */
    private static final Pattern OG_VIDEO =
            Pattern.compile("<meta[^>]*property=\"og:video\"[^>]*content=\"([^\"]+)\"");

    // The downloads of this run, oldest first; the Progress and Downloads tabs read them.
    public static final List<DownloadProgress> downloads = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write, so notifyListeners can loop over it while a fragment adds or removes itself.
     */
    private static final List<DownloadsListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Used only to show toasts.
     */
    private final Context context;

    @Inject
    public DownloadModel(Context context) {
        this.context = context;
    }

    public static File getDownloadFolder() {
        // A fixed folder on shared external storage; DownloadsFragment lists this same folder.
        return new File(Environment.getExternalStorageDirectory().toString() + File.separator
                + "Socio Downloader App" + File.separator + "Videos" + File.separator);
    }

    public static void addListener(DownloadsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(DownloadsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Lists the streaming formats of a watch page's ytInitialPlayerResponse.
     */
    public void extractVideos(final String link, final ExtractionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<VideoFile> videoList = new ArrayList<>();
                try {
                    String page = readPage(link);
                    // A page without the marker leaves the list empty, which answer reports as
                    // failure.
                    int start = page.indexOf("ytInitialPlayerResponse");
                    if (start >= 0) {
                        // The tokener reads one JSON value and stops at its closing brace.
                        JSONObject response = (JSONObject) new JSONTokener(
                                page.substring(page.indexOf('{', start))).nextValue();
                        // A response without streamingData or formats throws here, and the catch
                        // turns that into failure.
                        JSONArray formats = response.getJSONObject("streamingData").getJSONArray("formats");
                        for (int i = 0; i < formats.length(); i++) {
                            JSONObject format = formats.getJSONObject(i);
                            // A format with a signature cipher instead of a url can't be fetched.
                            if (format.has("url")) {
                                videoList.add(new VideoFile(format.getString("url"),
                                        format.optString("qualityLabel"), format.optString("mimeType")));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Drops any formats already added, so a response that breaks partway counts as
                    // failure rather than a partial list.
                    videoList.clear();
                }
                answer(videoList, listener);
            }
        }).start();
    }

    /**
     * Reads the og:video address of a post page (Facebook, Instagram) as one VideoFile.
     */
    public void extractPostVideo(final String link, final ExtractionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<VideoFile> videoList = new ArrayList<>();
                try {
                    Matcher matcher = OG_VIDEO.matcher(readPage(link));
                    if (matcher.find()) {
                        // Inside the attribute the address is HTML-escaped, so &amp; is turned
                        // back into & before use; the quality and type are fixed because the tag
                        // gives neither.
                        videoList.add(new VideoFile(matcher.group(1).replace("&amp;", "&"), "original", "video/mp4"));
                    }
                } catch (Exception ignored) {
                }
                // Any exception above leaves the list empty, so this reports extraction failed.
                answer(videoList, listener);
            }
        }).start();
    }

    /**
     * Saves the file as "Video <time>.<ext>" in the download folder. The bytes go to a .part file
     * first, renamed when complete, so the Downloads tab never lists a half file.
     */
    public void downloadVideo(final VideoFile videoFile) {
        File folder = getDownloadFolder();
        // Creates the folder and any missing parents; the result is not checked, so a failure
        // surfaces when the .part file is opened and the download is marked failed.
        folder.mkdirs();
        // "video/mp4; codecs=..." gives mp4; a type the map lacks gives its subtype.
        String type = videoFile.getType().split(";")[0].trim();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (extension == null) {
            // Example: "video/x-foo" gives "x-foo"; a type without a slash makes indexOf -1, so
            // the whole type is used.
            extension = type.substring(type.indexOf('/') + 1);
        }
        final DownloadProgress progress =
                new DownloadProgress(new File(folder, "Video " + System.currentTimeMillis() + "." + extension));
        // Added and announced before the thread starts, so the Progress tab shows the row before
        // the first byte arrives.
        downloads.add(progress);
        notifyListeners();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(progress.file.getPath() + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(videoFile.getUrl()).openConnection();
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(part)) {
                        // getContentLength gives -1 when the server sends no length or the length
                        // does not fit an int, which leaves total unknown.
                        progress.total = connection.getContentLength();
                        byte[] buffer = new byte[8192];
                        // Starts at 0, so the first chunk always sends a notice.
                        long lastNotice = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            progress.bytes += read;
                            // At most five updates a second reach the screen.
                            if (System.currentTimeMillis() - lastNotice >= 200) {
                                lastNotice = System.currentTimeMillis();
                                notifyListeners();
                            }
                        }
                    } finally {
                        // Runs whether copying ends or throws; try-with-resources has already
                        // closed both streams by this point.
                        connection.disconnect();
                    }
                    // Runs after the output stream is closed, so the whole file is written;
                    // renameTo reports failure only by returning false, so it is turned into an
                    // IOException that the catch handles.
                    if (!part.renameTo(progress.file)) {
                        throw new IOException("Cannot rename " + part);
                    }
                    progress.finished = true;
                } catch (IOException e) {
                    // Removes the half-written .part file so nothing partial is left in the
                    // folder.
                    part.delete();
                    progress.failed = true;
                }
                // A final notice after the flags change, so the last bytes since the previous 200
                // ms notice and the finished or failed state reach the screen.
                notifyListeners();
                toast(progress.finished ? "Video downloaded" : "Download failed");
            }
        }).start();
    }

    /**
     * Reads the whole body as UTF-8 text; an error status from the server makes getInputStream
     * throw an IOException, which the callers treat as failure.
     */
    private static String readPage(String link) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setRequestProperty("User-Agent", "Mozilla/5.0");
        try (InputStream in = connection.getInputStream()) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static void answer(final ArrayList<VideoFile> videoList, final ExtractionListener listener) {
        // Listeners touch views, so the result is posted to the main looper rather than delivered
        // on the worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (videoList.isEmpty()) {
                    listener.onExtractionFailed();
                } else {
                    listener.onExtractionComplete(videoList);
                }
            }
        });
    }

    private static void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The copy-on-write list loops over a snapshot, so a listener removed during the
                // loop causes no error.
                for (DownloadsListener listener : listeners) {
                    listener.onDownloadsChanged();
                }
            }
        });
    }

    private void toast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Posted because the download thread has no looper of its own to show a toast
                // from.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
