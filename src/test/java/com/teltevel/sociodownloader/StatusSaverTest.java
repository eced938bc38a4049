/*
 * Robolectric tests that drive the status screens as a user would. They tap landing tiles and
 * status-menu rows, replay each started intent into the next activity, and check lists, viewers,
 * saving, sharing and deleting against files written to emulated external storage. Every test
 * starts from setUp's mounted storage, granted permissions and APP_MODE 1, and creates its own
 * files under per-variant status folders or saved folders. Helpers chain together: menuRow goes
 * from landing to status menu to a target intent, tab reaches a page's list, and tap and
 * showsImage let the main looper run first.
 */
package com.teltevel.sociodownloader;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.teltevel.sociodownloader.ui.LandingActivity;
import com.teltevel.sociodownloader.ui.MyStatusDownloadedActivity;
import com.teltevel.sociodownloader.ui.MyStatusDownloaderActivity;
import com.teltevel.sociodownloader.ui.StatusMenuActivity;
import com.teltevel.sociodownloader.utils.MyConstants;
import com.teltevel.sociodownloader.viewer_activities.*;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
  private Application app;
  /**
   * Root of the emulated external storage; every status and saved folder in these tests is built
   * under it.
   */
  private File ext;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Set before any activity is built, so screens opened later find storage mounted and both
    // permissions granted.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    ext = Environment.getExternalStorageDirectory();
    // Mode 1 is what tapping the first status tile sets, per statusTilesSetModeAndOpenStatusMenu;
    // tests that go through menuRow set it again by tapping a tile.
    MyConstants.Companion.setAPP_MODE(1);
  }

  // --- helpers: play the user's part ---

  private static <T extends Activity> T open(Class<T> cls, Intent intent) {
    // setup() runs create, start, postCreate, resume and visible, so the returned activity is laid
    // out and showing.
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  private static void tap(RecyclerView rv, int position) {
    // Idles first so the RecyclerView has bound its holders; findViewHolderForAdapterPosition
    // returns null for an unbound position, and the click would then throw.
    idle();
    rv.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  private static Intent next(Activity a) {
    // Pops the next intent the activity started, so each call consumes one; it gives null if
    // nothing was started since the last call.
    return shadowOf(a).getNextStartedActivity();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private LandingActivity landing() {
    return Robolectric.buildActivity(LandingActivity.class).setup().get();
  }

  /** Landing tile (1 to 3) then the status menu row: the screen that row opens. */
  private Intent menuRow(int tile, int row) {
    // Example: menuRow(1, 0) taps landing position 1, opens StatusMenuActivity from the intent
    // that tap started, taps its row 0 and returns the intent aimed at MyStatusDownloaderActivity.
    // Row 1 leads to MyStatusDownloadedActivity instead.
    LandingActivity l = landing();
    tap(l.findViewById(R.id.recyclerView), tile);
    // Robolectric only records a started intent, so the next screen has to be built from it by
    // hand.
    StatusMenuActivity menu = open(StatusMenuActivity.class, next(l));
    tap(menu.findViewById(R.id.recyclerView), row);
    return next(menu);
  }

  private static RecyclerView tab(Activity a, int page) {
    ViewPager vp = a.findViewById(R.id.viewPager);
    // Page 0 lists images and page 1 videos, as the file counts asserted in the tests show.
    Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page);
    return f.getView().findViewById(R.id.recyclerView);
  }

  private static boolean emptyShown(Activity a, int page) {
    ViewPager vp = a.findViewById(R.id.viewPager);
    View v = ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView();
    // Empty state means statusLayout visible and cvRecyclerView gone at once; either alone does
    // not count as empty.
    return v.findViewById(R.id.statusLayout).getVisibility() == View.VISIBLE
        && v.findViewById(R.id.cvRecyclerView).getVisibility() == View.GONE;
  }

  /**
   * Writes a real 8 by 8 JPEG so viewers can decode it; mkdirs lets a test create nested folders
   * in one call, and the returned file is kept for byte comparisons.
   */
  private static File jpeg(File dir, String name) throws Exception {
    dir.mkdirs();
    File f = new File(dir, name);
    Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    b.eraseColor(0xFF00AA00);
    try (FileOutputStream out = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return f;
  }

  /**
   * Writes the same fixed twelve bytes every time, so a saved copy can be compared byte for byte
   * with its source.
   */
  private static File video(File dir, String name) throws Exception {
    dir.mkdirs();
    File f = new File(dir, name);
    Files.write(f.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
    return f;
  }

  private File statuses(String variant) {
    // Example: statuses("WhatsApp") is ext/WhatsApp/Media/.Statuses, the folder tile 1 lists; tile
    // 2 reads "WhatsApp Business" and tile 3 reads "GBWhatsApp".
    return new File(ext, variant + "/Media/.Statuses");
  }

  private File saved(String variant, String kind) {
    // Example: saved("Business WhatsApp", "Images") is ext/Socio Downloader App/Business WhatsApp
    // Statuses/Status Images. Saved variant names differ from status folder names, for example
    // "Business WhatsApp" against "WhatsApp Business" and "GB WhatsApp" against "GBWhatsApp".
    return new File(ext, "Socio Downloader App/" + variant + " Statuses/Status " + kind);
  }

  private static boolean showsImage(Activity a) throws InterruptedException {
    ImageView iv = a.findViewById(R.id.imageView);
    // Polls up to 200 rounds of 50 ms, about 10 seconds, idling the looper each round so the
    // decoded result reaches the view. On timeout it returns false instead of failing.
    for (int k = 0; k < 200 && iv.getDrawable() == null; k++) {
      Thread.sleep(50); // Glide decodes off the main thread
      idle();
    }
    return iv.getDrawable() != null;
  }

  private static byte[] bytes(File f) throws Exception {
    return Files.readAllBytes(f.toPath());
  }

  @Test
  public void landingShowsSixTilesBannerAndAsksForStorage() {
    // Revokes setUp's grant so the landing screen has to ask for both permissions when it starts.
    shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    LandingActivity l = landing();
    // Request code 1 is checked here and fed back below when simulating the user's answer.
    assertEquals(1, shadowOf(l).getLastRequestedPermission().requestCode);
    assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
        shadowOf(l).getLastRequestedPermission().requestedPermissions);
    RecyclerView rv = l.findViewById(R.id.recyclerView);
    // Lets the tile list bind its holders before they are read.
    idle();
    String[] titles = {"Video Downloader", "WhatsApp Status", "WhatsApp Business Status",
        "GB WhatsApp Status", "Share App", "Rate Us"};
    assertEquals(6, rv.getAdapter().getItemCount());
    for (int i = 0; i < 6; i++) {
      View item = rv.findViewHolderForAdapterPosition(i).itemView;
      assertEquals(titles[i], ((TextView) item.findViewById(R.id.tvTitle)).getText().toString());
      assertNotNull(((ImageView) item.findViewById(R.id.ivIcon)).getDrawable());
    }
    assertEquals(View.VISIBLE, l.findViewById(R.id.adView).getVisibility());
    // Calls the result callback directly, as the system would after the user allows both
    // permissions.
    l.onRequestPermissionsResult(1, new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    assertEquals("Permissions are granted!", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void shareAppTileOpensChooserWithShareText() {
    LandingActivity l = landing();
    // Position 4 is Share App in the tile order asserted above.
    tap(l.findViewById(R.id.recyclerView), 4);
    Intent chooser = next(l);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(app.getString(R.string.share_app), send.getStringExtra(Intent.EXTRA_TEXT));
    assertNotNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
  }

  @Test
  public void rateUsTileOpensStoreLink() {
    LandingActivity l = landing();
    // Position 5 is Rate Us.
    tap(l.findViewById(R.id.recyclerView), 5);
    Intent view = next(l);
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse(app.getString(R.string.rate_app)), view.getData());
  }

  @Test
  public void statusTilesSetModeAndOpenStatusMenu() {
    for (int tile = 1; tile <= 3; tile++) {
      // Resets the mode to 0 on each pass, so the later check proves the tap set it; tile n must
      // set mode n, for example tile 2 sets 2.
      MyConstants.Companion.setAPP_MODE(0);
      LandingActivity l = landing();
      tap(l.findViewById(R.id.recyclerView), tile);
      assertEquals(StatusMenuActivity.class.getName(), next(l).getComponent().getClassName());
      assertEquals(tile, MyConstants.Companion.getAPP_MODE());
    }
  }

  @Test
  public void statusMenuRowsOpenDownloaderAndDownloads() {
    assertEquals(MyStatusDownloaderActivity.class.getName(),
        menuRow(1, 0).getComponent().getClassName());
    assertEquals(MyStatusDownloadedActivity.class.getName(),
        menuRow(1, 1).getComponent().getClassName());
  }

  @Test
  public void downloaderListsVariantStatusesNewestFirstOrEmptyState() throws Exception {
    // Puts two images, one video and a .nomedia file in the WhatsApp folder, plus one image in the
    // GB folder that must not show under tile 1.
    File dir = statuses("WhatsApp");
    jpeg(dir, "a.jpg");
    jpeg(dir, "b.jpg");
    video(dir, "c.mp4");
    video(dir, ".nomedia");
    jpeg(statuses("GBWhatsApp"), "g.jpg");

    Activity d = open(MyStatusDownloaderActivity.class, menuRow(1, 0));
    // A count of two means c.mp4, .nomedia and the GB image stay off the image page.
    assertEquals(2, tab(d, 0).getAdapter().getItemCount());
    tap(tab(d, 0), 0);
    // b.jpg was written after a.jpg yet must come first, so the list is expected newest first.
    assertEquals("b.jpg", next(d).getStringExtra(
        MyConstants.Companion.getIMAGE_DOWNLOADER_TO_IMAGE_VIEWER_NAME()));
    assertEquals(1, tab(d, 1).getAdapter().getItemCount());
    assertFalse(emptyShown(d, 0) || emptyShown(d, 1));

    // The GB folder has an image but no video, so only its video page shows the empty state; the
    // Business folder has no files, so both pages do.
    Activity gb = open(MyStatusDownloaderActivity.class, menuRow(3, 0));
    assertEquals(1, tab(gb, 0).getAdapter().getItemCount());
    assertTrue(emptyShown(gb, 1));
    Activity business = open(MyStatusDownloaderActivity.class, menuRow(2, 0));
    assertTrue(emptyShown(business, 0) && emptyShown(business, 1));
  }

  @Test
  public void imageViewerShowsAndSavesIntoVariantFolder() throws Exception {
    // The source lies in the WhatsApp Business status folder, but the copy is expected under the
    // Business WhatsApp saved folder.
    File src = jpeg(statuses("WhatsApp Business"), "s.jpg");
    Activity d = open(MyStatusDownloaderActivity.class, menuRow(2, 0));
    tap(tab(d, 0), 0);
    Activity v = open(ViewerImageDownloaderActivity.class, next(d));
    assertTrue(showsImage(v));
    v.findViewById(R.id.cvBottom).performClick();
    File[] out = saved("Business WhatsApp", "Images").listFiles();
    assertEquals(1, out.length);
    // The name must be "Image", a space, digits, then ".PNG". The bytes must still equal the JPEG
    // source, so the save has to copy the file rather than re-encode it.
    assertTrue(out[0].getName().matches("Image \\d+\\.PNG"));
    assertArrayEquals(bytes(src), bytes(out[0]));
    assertEquals("Image Downloaded Successfully.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void videoViewerPlaysInLoopAndSaves() throws Exception {
    File src = video(statuses("WhatsApp"), "v.mp4");
    Activity d = open(MyStatusDownloaderActivity.class, menuRow(1, 0));
    tap(tab(d, 1), 0);
    ActivityController<ViewerVideoDownloaderActivity> c =
        Robolectric.buildActivity(ViewerVideoDownloaderActivity.class, next(d)).setup();
    Activity v = c.get();
    VideoView vv = v.findViewById(R.id.videoView);
    // The VideoView must point at the status file's absolute path.
    assertEquals(src.getAbsolutePath(), shadowOf(vv).getVideoURIString());
    assertTrue(vv.isPlaying());
    // Fires completion by hand; playback must still be on afterwards, so the video loops.
    shadowOf(vv).getOnCompletionListener().onCompletion(null);
    assertTrue(vv.isPlaying());
    c.pause().stop().restart().start().resume(); // the user leaves and comes back
    assertTrue(vv.isPlaying());
    // Advances the main looper clock one second, so main-thread tasks delayed up to that long run
    // before the save tap.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    v.findViewById(R.id.cvBottom).performClick();
    File[] out = saved("WhatsApp", "Videos").listFiles();
    assertEquals(1, out.length);
    // Saved name is "Video", a space, digits, then ".mp4", with content equal to the source.
    assertTrue(out[0].getName().matches("Video \\d+\\.mp4"));
    assertArrayEquals(bytes(src), bytes(out[0]));
  }

  @Test
  public void myDownloadsListsSavedFilesOfVariantOrEmptyState() throws Exception {
    // Two saved images and one saved video in the GB saved folder, reached through tile 3, row 1.
    jpeg(saved("GB WhatsApp", "Images"), "Image 1.PNG");
    jpeg(saved("GB WhatsApp", "Images"), "Image 2.PNG");
    video(saved("GB WhatsApp", "Videos"), "Video 1.mp4");
    Activity d = open(MyStatusDownloadedActivity.class, menuRow(3, 1));
    assertEquals(2, tab(d, 0).getAdapter().getItemCount());
    tap(tab(d, 0), 0);
    // Image 2.PNG, the later-written file, is expected at the top.
    assertEquals("Image 2.PNG", next(d).getStringExtra(
        MyConstants.Companion.getIMAGE_DOWNLOADED_TO_IMAGE_VIEWER_NAME()));
    assertEquals(1, tab(d, 1).getAdapter().getItemCount());
    // This test saved nothing for tile 1, so both of its pages must show the empty state.
    Activity none = open(MyStatusDownloadedActivity.class, menuRow(1, 1));
    assertTrue(emptyShown(none, 0) && emptyShown(none, 1));
  }

  /** Share: a chooser whose SEND intent carries the file's content URI. */
  private void assertSharesContentUri(Activity v, File f, String type) throws Exception {
    // FileProvider keeps its roots in a static cache, while each test has its own storage folder.
    java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
    // sCache is a private static field, so access is forced and read with a null target; the clear
    // has to happen before the share tap builds the URI.
    cache.setAccessible(true);
    ((java.util.Map<?, ?>) cache.get(null)).clear();
    v.findViewById(R.id.shareBtn).performClick();
    Intent chooser = next(v);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(type, send.getType());
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", uri.getScheme());
    // The authority expected here is the app's package name.
    assertEquals("com.teltevel.sociodownloader", uri.getAuthority());
    // Example: for ext/Socio Downloader App/WhatsApp Statuses/Status Images/Image 2.PNG, the
    // decoded URI path must end with /Socio Downloader App/WhatsApp Statuses/Status Images/Image
    // 2.PNG.
    assertTrue(uri.getPath().endsWith("/" + ext.toURI().relativize(f.toURI()).getPath()));
  }

  /** Delete, then answer the dialog (Yes or No); returns the dialog. */
  private static AlertDialog delete(Activity v, int button) {
    v.findViewById(R.id.deleteImageBtn).performClick();
    // Takes the dialog the delete button just showed.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(button).performClick();
    // Idles so whatever the answer triggers, such as deleting and finishing, has run before the
    // caller checks.
    idle();
    return dialog;
  }

  @Test
  public void savedImageViewerSharesAndDeletesOnlyAfterYes() throws Exception {
    File keep = jpeg(saved("WhatsApp", "Images"), "Image 1.PNG");
    File gone = jpeg(saved("WhatsApp", "Images"), "Image 2.PNG");
    ActivityController<MyStatusDownloadedActivity> c =
        Robolectric.buildActivity(MyStatusDownloadedActivity.class, menuRow(1, 1)).setup();
    // Position 0 holds the newer Image 2.PNG, so that file is the one expected to be deleted.
    tap(tab(c.get(), 0), 0);
    Activity v = open(ViewerImageDownloadedActivity.class, next(c.get()));
    assertTrue(showsImage(v));
    assertSharesContentUri(v, gone, "image/*");

    // No must close the dialog while the file and the viewer both stay.
    assertFalse(delete(v, DialogInterface.BUTTON_NEGATIVE).isShowing());
    assertTrue(gone.exists());
    assertFalse(v.isFinishing());
    // Yes must delete only that file, close the dialog and finish the viewer.
    AlertDialog dialog = delete(v, DialogInterface.BUTTON_POSITIVE);
    assertFalse(gone.exists());
    assertTrue(keep.exists());
    assertFalse(dialog.isShowing());
    assertTrue(v.isFinishing());

    c.pause().resume(); // back on My Downloads
    // The resumed list must reload from storage and show only the remaining image.
    assertEquals(1, tab(c.get(), 0).getAdapter().getItemCount());
  }

  @Test
  public void savedVideoViewerPlaysSharesAndDeletesAfterYes() throws Exception {
    File f = video(saved("WhatsApp", "Videos"), "Video 1.mp4");
    Activity d = open(MyStatusDownloadedActivity.class, menuRow(1, 1));
    tap(tab(d, 1), 0);
    ActivityController<ViewerVideoDownloadedActivity> c =
        Robolectric.buildActivity(ViewerVideoDownloadedActivity.class, next(d)).setup();
    Activity v = c.get();
    VideoView vv = v.findViewById(R.id.videoView);
    assertEquals(f.getAbsolutePath(), shadowOf(vv).getVideoURIString());
    assertTrue(vv.isPlaying());
    c.pause().stop().restart().start().resume(); // the user leaves and comes back
    assertTrue(vv.isPlaying());
    // The same share check as for images, but with a video MIME type.
    assertSharesContentUri(v, f, "video/*");
    delete(v, DialogInterface.BUTTON_POSITIVE);
    assertFalse(f.exists());
    assertTrue(v.isFinishing());
  }
}
