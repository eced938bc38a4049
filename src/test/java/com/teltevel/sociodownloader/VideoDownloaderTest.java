/*
 * Robolectric tests of the video downloader against a local HTTP server serving files from a
 * temporary folder, reached through landing tile 0, HomeActivity's site buttons and
 * YoutubeActivity. setUp grants storage, empties the static DownloadModel.downloads list so
 * indices start at 0 in each test, writes three files of seeded random bytes and starts the
 * server; tearDown stops it. Results arrive asynchronously, so checks go through waitFor, which
 * polls while idling the main looper.
 */
package com.teltevel.sociodownloader;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpServer;
import com.teltevel.sociodownloader.Youtube.model.DownloadModel;
import com.teltevel.sociodownloader.Youtube.view.YoutubeActivity;
import com.teltevel.sociodownloader.ui.HomeActivity;
import com.teltevel.sociodownloader.ui.LandingActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import videosite.VideoSiteServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloaderTest {
  @Rule public TemporaryFolder site = new TemporaryFolder();
  private HttpServer server;
  private String base;

  @Before
  public void setUp() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    // The list is static and outlives a test, so it has to be emptied before each one.
    DownloadModel.downloads.clear();
    video("clip_720p.mp4", 300_000);
    video("clip_360p.webm", 90_000);
    video("post.mp4", 200_000);
    server = VideoSiteServer.start(site.getRoot(), 0);
    // Every link in the tests is built on this base, using the port the server reports.
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  @Test
  public void watchLinkListsQualitiesAndDownloadsTheChosenOne() throws Exception {
    HomeActivity home = openHome();
    YoutubeActivity youtube = openDownloader(home, R.id.yt_button, null);
    LinearLayout qualities = find(youtube, base + "/watch?v=clip");
    // Exactly two qualities, listed 360p then 720p, even though the 720p file was written first.
    waitFor(() -> qualities.getChildCount() == 2);
    assertTrue(text(qualities.getChildAt(0)).startsWith("360p"));
    assertTrue(text(qualities.getChildAt(1)).startsWith("720p"));

    // Index 1 is 720p, so the saved file must equal clip_720p.mp4 byte for byte.
    qualities.getChildAt(1).performClick();
    waitFor(() -> DownloadModel.downloads.size() == 1 && DownloadModel.downloads.get(0).finished);
    File saved = DownloadModel.downloads.get(0).file;
    assertEquals(new File(Environment.getExternalStorageDirectory(), "Socio Downloader App/Videos"), saved.getParentFile());
    assertTrue(saved.getName().endsWith(".mp4"));
    assertArrayEquals(served("clip_720p.mp4"), Files.readAllBytes(saved.toPath()));
  }

  @Test
  public void facebookAndInstagramPostsDownloadAndShowInProgressAndDownloadsTabs() throws Exception {
    HomeActivity home = openHome();
    int[] buttons = {R.id.fb_button, R.id.ig_button};
    String[] sites = {"Facebook", "Instagram"};
    RecyclerView progressRV = home.findViewById(R.id.progress_rv);
    for (int i = 0; i < 2; i++) {
      // The YouTube button passes a null site, while Facebook and Instagram pass their names,
      // which the screen's title must show as "<site> Downloader".
      YoutubeActivity downloader = openDownloader(home, buttons[i], sites[i]);
      assertEquals(sites[i] + " Downloader", text(downloader.findViewById(R.id.video_title)));
      LinearLayout qualities = find(downloader, base + "/p/post");
      waitFor(() -> qualities.getChildCount() == 1);
      qualities.getChildAt(0).performClick();
      // Listed on the Progress tab as soon as it starts.
      final int count = i + 1;
      // count copies i + 1 because the lambda needs an effectively final value; the Progress list
      // must grow by one for each post.
      waitFor(() -> progressRV.getAdapter().getItemCount() == count);
      waitFor(() -> DownloadModel.downloads.get(count - 1).finished);
      assertEquals("Video downloaded", ShadowToast.getTextOfLatestToast());
    }
    for (DownloadModel.DownloadProgress progress : DownloadModel.downloads) {
      // Both the total and the bytes received must equal the 200000-byte size of post.mp4.
      assertEquals(200_000, progress.total);
      assertEquals(200_000, progress.bytes);
      assertArrayEquals(served("post.mp4"), Files.readAllBytes(progress.file.toPath()));
    }
    // Waits for bound child views, not only the adapter count, because getChildAt needs laid-out
    // rows.
    waitFor(() -> progressRV.getChildCount() == 2);
    assertTrue(text(progressRV.getChildAt(0).findViewById(R.id.video_progress_status)).startsWith("Finished"));

    RecyclerView downloadsRV = home.findViewById(R.id.downloads_rv);
    waitFor(() -> downloadsRV.getChildCount() == 2);
    // Newest first: the Instagram download.
    assertEquals(DownloadModel.downloads.get(1).getName(),
        text(downloadsRV.getChildAt(0).findViewById(R.id.video_file_name)));
    // FileProvider keeps its roots in a static cache, while each test has its own storage folder.
    java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    // Access to the private static field is forced, and it is cleared before the row tap builds a
    // content URI.
    cache.setAccessible(true);
    ((java.util.Map<?, ?>) cache.get(null)).clear();
    downloadsRV.getChildAt(0).performClick();
    Intent view = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("video/*", view.getType());
    assertEquals("com.teltevel.sociodownloader", view.getData().getAuthority());
  }

  @Test
  public void emptyLinkAndPagesWithoutVideoAreToldToTheUser() throws Exception {
    HomeActivity home = openHome();
    YoutubeActivity youtube = openDownloader(home, R.id.yt_button, null);
    // A link of only spaces counts as empty, and the toast appears after one idle.
    find(youtube, "  ");
    shadowOf(getMainLooper()).idle();
    assertEquals("Paste a link first", ShadowToast.getTextOfLatestToast());

    YoutubeActivity facebook = openDownloader(home, R.id.fb_button, "Facebook");
    String[][] links = {
      {base + "/watch?v=nothing", base + "/nowhere"}, {base + "/p/nothing", base + "/watch?v=clip"}};
    YoutubeActivity[] screens = {youtube, facebook};
    for (int s = 0; s < 2; s++) {
      for (String link : links[s]) {
        // Clears earlier toasts so waitFor cannot pass on a message from the previous link.
        ShadowToast.reset();
        find(screens[s], link);
        waitFor(() -> "No video found at this link".equals(ShadowToast.getTextOfLatestToast()));
      }
    }
    // None of the rejected links may start a download.
    assertTrue(DownloadModel.downloads.isEmpty());

    // A file gone from the site fails its download and leaves nothing in the folder.
    LinearLayout qualities = find(youtube, base + "/watch?v=clip");
    waitFor(() -> qualities.getChildCount() == 2);
    // Deleting the file after the qualities are listed makes the later download request fail.
    assertTrue(new File(site.getRoot(), "clip_720p.mp4").delete());
    qualities.getChildAt(1).performClick();
    waitFor(() -> DownloadModel.downloads.get(0).failed);
    waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
    // list() returns null if the folder is missing, so this also expects the folder to exist; zero
    // entries means no partial file remains.
    assertEquals(0, DownloadModel.getDownloadFolder().list().length);
  }

  private HomeActivity openHome() {
    LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
    RecyclerView tiles = landing.findViewById(R.id.recyclerView);
    assertEquals("Video Downloader", text(tiles.getChildAt(0).findViewById(R.id.tvTitle)));
    tiles.getChildAt(0).performClick();
    Intent intent = shadowOf(landing).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    shadowOf(getMainLooper()).idle();
    return home;
  }

  private YoutubeActivity openDownloader(HomeActivity home, int button, String site) {
    home.findViewById(button).performClick();
    shadowOf(getMainLooper()).idle();
    Intent intent = shadowOf(home).getNextStartedActivity();
    assertEquals(YoutubeActivity.class.getName(), intent.getComponent().getClassName());
    // For the YouTube button site is null, so the extra must be absent.
    assertEquals(site, intent.getStringExtra(YoutubeActivity.EXTRA_SITE));
    return Robolectric.buildActivity(YoutubeActivity.class, intent).setup().get();
  }

  // Pastes the link, taps the find button; returns where the qualities appear.
  private static LinearLayout find(Activity downloader, String link) {
    ((EditText) downloader.findViewById(R.id.link_edit_text)).setText(link);
    downloader.findViewById(R.id.find_button).performClick();
    return downloader.findViewById(R.id.qualities_layout);
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Up to 2000 rounds of 10 ms, about 20 seconds; the final assertTrue evaluates the condition
    // again, so a timeout fails as an assertion error.
    for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  private void video(String name, int size) throws Exception {
    byte[] bytes = new byte[size];
    // The size also seeds Random, so each file gets the same content on every run.
    new Random(size).nextBytes(bytes);
    Files.write(site.newFile(name).toPath(), bytes);
  }

  private byte[] served(String name) throws Exception {
    // Reads the served copy, which tests compare with what the app saved.
    return Files.readAllBytes(new File(site.getRoot(), name).toPath());
  }

  private static String text(View view) {
    return ((TextView) view).getText().toString();
  }
}
