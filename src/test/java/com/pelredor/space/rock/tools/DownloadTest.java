/*
 * Tests the download rows that a database table stores and DemoDownloadActivity lists, plus the
 * forced and normal update offers, against files the TestShop server provides. row() writes a
 * DownLoadInfo with a chosen state and lengths before the screen is built. saved() rereads a row
 * past the session cache, and assertServedFrom compares the file's bytes with the server's
 * pattern. setUp resets process-wide state left by earlier tests: FileProvider's static path
 * cache, the DBManager and DownloadManager singletons, and ButterKnife's debounce flag. Clicks and
 * dialog callbacks are posted to the paused main looper, so idle() runs them before the next
 * check.
 */
package com.pelredor.space.rock.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.chad.library.adapter.base.BaseViewHolder;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.TestShop;
import com.pelredor.space.rock.db.DBManager;
import com.pelredor.space.rock.db.entity.DownLoadInfo;
import com.pelredor.space.rock.db.utils.DBUtils;
import com.pelredor.space.rock.demo.activity.DemoDownloadActivity;
import com.pelredor.space.rock.demo.adapter.DemoDownloadAdapter;
import com.pelredor.space.rock.network.download.DownState;
import com.pelredor.space.rock.network.download.DownloadApkService;
import com.pelredor.space.rock.network.download.DownloadManager;
import com.pelredor.space.rock.network.download.listener.HttpProgressOnNextListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestShop.start();
        // Robolectric keeps the public Downloads folder outside its external storage root, and a new root
        // each test, which FileProvider caches: join them as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // sCache is a private static map in FileProvider. Clearing it makes the next lookup read
        // its roots again under this test's storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Each test has its own app data folder: forget the database and downloads of the last one.
        for (Class<?> c : new Class<?>[]{DBManager.class, DownloadManager.class}) {
            // Both classes keep their singleton in a static field named "instance". Nulling it
            // makes the next getInstance build one on the current test's folder.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // A click that an earlier test left unidled keeps ButterKnife's debounce shut.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // true reopens the debounce so the test's first click is handled.
        debounce.set(null, true);
    }

    private void grantWrite() {
        // Tests that skip this run without write permission. The permission test relies on that to
        // reach the request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private DownLoadInfo row(long id, String file, DownState state, long read, long count) {
        // The URL is the server base plus "files/" and the name. The saved file name puts the id
        // first: id 100 and "update.apk" give "100update.apk" in Downloads.
        DownLoadInfo info = new DownLoadInfo(TestShop.server().baseUrl() + "files/" + file);
        info.setId(id);
        info.setState(state);
        info.setReadLength(read);
        info.setCountLength(count);
        info.setSavePath(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), id + file).getAbsolutePath());
        // Insert-or-replace, so writing an id the screen has already seeded overwrites that row
        // instead of adding a second one.
        DBUtils.insertOrReplace(info);
        return info;
    }

    /** The row as stored in the table, not the session's cached copy. */
    private DownLoadInfo saved(long id) {
        // Clearing the session's identity cache makes the query read the stored columns. Without
        // it, the same in-memory object the download code changed could come back and hide an
        // unsaved state.
        DBManager.getInstance().getDaoSession().clear();
        return DBUtils.queryById(id, DownLoadInfo.class);
    }

    /** The stand-in serves byte i of a file as i * 7 + the length of its name. */
    private void assertServedFrom(int from, String name, DownLoadInfo info) throws Exception {
        byte[] data = Files.readAllBytes(new File(info.getSavePath()).toPath());
        // The length must equal the row's count length, so a short or over-long file fails before
        // any byte is compared.
        assertEquals(info.getCountLength(), data.length);
        for (int i = from; i < data.length; i++) {
            // For "update.apk" (10 characters), byte 3 must be 3*7+10 = 31. The byte cast keeps
            // the low 8 bits, so byte 40 is 290, stored as 34. Bytes before from are not checked.
            if (data[i] != (byte) (i * 7 + name.length())) throw new AssertionError("byte " + i);
        }
    }

    private View item(DemoDownloadActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only laid-out positions have a holder. For an off-screen position the lookup returns
        // null and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private AlertDialog offer(DemoDownloadActivity activity, int button) {
        activity.findViewById(button).performClick();
        idle();
        // Returns whatever dialog was shown last, or null when none has been shown in this test.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs what the clicks posted: dialog button callbacks and ButterKnife's click debounce. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartSeedsFourRowsAndAStoredRowDownloads() throws Exception {
        grantWrite();
        // Building the screen on an empty table seeds four rows, the first with id 100.
        Robolectric.buildActivity(DemoDownloadActivity.class).setup();
        List<DownLoadInfo> rows = DBUtils.queryAll(DownLoadInfo.class);
        assertEquals(4, rows.size());
        assertEquals(100, rows.get(0).getId());

        // Replaces seeded row 100 with a fresh START row for update.apk.
        row(100, "update.apk", DownState.START, 0, 0);
        DemoDownloadActivity activity = Robolectric.buildActivity(DemoDownloadActivity.class).setup().get();
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        View item = item(activity, 0);
        item.findViewById(R.id.btn_rx_down).performClick();
        TestShop.waitFor(() -> TestShop.text(item, R.id.tv_msg).equals("提示：下载结束"));

        DownLoadInfo done = saved(100);
        assertEquals(DownState.FINISH, done.getState());
        // 524288 bytes, 512 KiB, is the full served length of update.apk. assertServedFrom also
        // requires the count length to match.
        assertEquals(524288, done.getReadLength());
        assertServedFrom(0, "update.apk", done);
    }

    @Test
    public void pausedRowResumesFromItsSavedLengthAndStatesAreSaved() throws Exception {
        grantWrite();
        // Paused at 100000 of 262144 bytes. The file written below holds 100000 zero bytes,
        // matching the saved read length.
        DownLoadInfo paused = row(100, "demo-1.zip", DownState.PAUSE, 100000, 262144);
        new File(paused.getSavePath()).getParentFile().mkdirs();
        Files.write(new File(paused.getSavePath()).toPath(), new byte[100000]);
        row(101, "demo-2.zip", DownState.START, 0, 0);
        DemoDownloadActivity activity = Robolectric.buildActivity(DemoDownloadActivity.class).setup().get();
        // A PAUSE row shows its paused message as soon as it is bound, without a click.
        assertEquals("暂停中", TestShop.text(item(activity, 0), R.id.tv_msg));

        item(activity, 1).findViewById(R.id.btn_rx_pause).performClick();
        assertEquals("提示：暂停", TestShop.text(item(activity, 1), R.id.tv_msg));
        // The pause is already in the table, not only in the list item.
        assertEquals(DownState.PAUSE, saved(101).getState());

        item(activity, 0).findViewById(R.id.btn_rx_down).performClick();
        TestShop.waitFor(() -> saved(100).getState() == DownState.FINISH);
        DownLoadInfo done = saved(100);
        assertEquals(262144, done.getReadLength());
        // Only the range from the saved length was fetched: the first 100000 bytes are untouched.
        assertServedFrom(100000, "demo-1.zip", done);
        // The server's pattern would put (99999*7+10) & 0xFF = 99 here. Finding the zero written
        // above shows this byte was not fetched again.
        assertEquals(0, Files.readAllBytes(new File(done.getSavePath()).toPath())[99999]);
    }

    /** A row's holder bound to another item (as when scrolled) no longer shows the first item's callbacks. */
    @Test
    public void aHolderShownForAnotherItemKeepsItsText() {
        row(100, "demo-1.zip", DownState.PAUSE, 0, 0);
        row(101, "demo-2.zip", DownState.STOP, 0, 0);
        DemoDownloadActivity activity = Robolectric.buildActivity(DemoDownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        DemoDownloadAdapter adapter = (DemoDownloadAdapter) list.getAdapter();
        BaseViewHolder holder = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        // Item 0's listener is captured before its holder is rebound to item 1.
        HttpProgressOnNextListener<DownLoadInfo> first = adapter.getData().get(0).getListener();
        // After this rebind, item 0's progress and completion calls must leave the holder's text
        // alone. The holder keeps showing item 1's STOP message.
        adapter.onBindViewHolder(holder, 1);
        first.updateProgress(50, 100);
        first.onComplete();
        assertEquals("下载停止", TestShop.text(holder.itemView, R.id.tv_msg));
        // A total length of 0 (unknown) shows no progress.
        adapter.getData().get(1).getListener().updateProgress(50, 0);
        assertEquals("提示：下载中", TestShop.text(holder.itemView, R.id.tv_msg));
    }

    @Test
    public void forcedOfferDownloadsInTheDialogThenOffersInstall() throws Exception {
        grantWrite();
        row(2, "update.apk", DownState.START, 0, 0);
        DemoDownloadActivity activity = Robolectric.buildActivity(DemoDownloadActivity.class).setup().get();
        // The forced offer cannot be dismissed and has no negative button.
        AlertDialog offer = offer(activity, R.id.button_forced);
        assertFalse(shadowOf(offer).isCancelable());
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog fragment is added after the positive click, so the test waits for
        // its tag.
        TestShop.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DownloadProgressDialog") != null);

        View dialog = activity.getSupportFragmentManager().findFragmentByTag("DownloadProgressDialog").getView();
        TestShop.waitFor(() -> TestShop.text(dialog, R.id.text_message).equals("下载完成"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.retry_button).getVisibility());
        dialog.findViewById(R.id.install_button).performClick();
        // The install screen is started through the application, so the application's shadow
        // records it rather than the activity's.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // This is the APK MIME type, so the view intent is aimed at an installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertServedFrom(0, "update.apk", saved(2));
    }

    @Test
    public void normalOfferCanBeCancelledAndDownloadsInTheService() throws Exception {
        grantWrite();
        row(2, "update.apk", DownState.START, 0, 0);
        DemoDownloadActivity activity = Robolectric.buildActivity(DemoDownloadActivity.class).setup().get();
        AlertDialog offer = offer(activity, R.id.button_normal);
        assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The normal offer starts DownloadApkService, which Robolectric only records. The test
        // builds the service and delivers the same intent by hand.
        Intent started = shadowOf(activity).getNextStartedService();
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, started).create().get();
        service.onStartCommand(started, 0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening the install screen is the last step, so once it appears the notification holds
        // its final progress and text.
        TestShop.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Notification shown = shadowOf(notifications).getNotification(2);
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("下载成功", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        assertServedFrom(0, "update.apk", saved(2));
    }

    @Test
    public void refusedPermissionOffersAgainAndAFailedDownloadOffersRetry() {
        // No grantWrite yet, so the positive click leads to a permission request. "missing.apk" is
        // expected to fail once the download runs.
        row(2, "missing.apk", DownState.START, 0, 0);
        DemoDownloadActivity activity = Robolectric.buildActivity(DemoDownloadActivity.class).setup().get();
        AlertDialog first = offer(activity, R.id.button_forced);
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The denial is delivered by hand, since Robolectric records the request without answering
        // it.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The denial shows a new offer dialog rather than reopening the first one.
        assertNotSame(first, again);
        assertEquals(true, again.isShowing());

        // Granted now, so the second positive click proceeds to the download.
        grantWrite();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestShop.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DownloadProgressDialog") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("DownloadProgressDialog").getView();
        TestShop.waitFor(() -> TestShop.text(dialog, R.id.text_message).equals("下载错误"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.retry_button).getVisibility());
        // INVISIBLE rather than GONE: the install button keeps its space in the layout while
        // hidden.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.install_button).getVisibility());
        assertEquals(DownState.ERROR, saved(2).getState());
    }

    @Test
    public void noOfferFromVersionCodeOne() throws Exception {
        // The installed versionCode is set to 1 before the screen reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        DemoDownloadActivity activity = Robolectric.buildActivity(DemoDownloadActivity.class).setup().get();
        offer(activity, R.id.button_forced);
        // Neither button shows a dialog, so the latest dialog is still null after both clicks.
        assertNull(offer(activity, R.id.button_normal));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
