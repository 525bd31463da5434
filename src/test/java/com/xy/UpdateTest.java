/*
 * Covers the update path. The version check answer decides whether an update dialog shows, and the
 * update button asks for storage permission and queues an APK download with DownloadManager. A
 * completion broadcast then either starts an install Intent or not. Permission results lead to a
 * re-check, a queued game download or the settings screen. check() serves a version answer and
 * launches until the check request arrives, and asked() keeps a running count of version requests.
 * Dialog views are found by id across all shown dialogs.
 */
package com.xy;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.xy.h5game.R;
import com.xy.sdk.common.download.ApkDownLoad;
import com.xy.sdk.common.download.PreferencesUtils;
import com.xy.sdk.common.util.SharedPreferencesUtil;
import com.xy.sdk.common.web.JSInterface;
import com.xy.sdk.network.util.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {
    private static final String VERSION = "/h5/xyydataapi/getAndroidVersion";
    /**
     * Kept in a field because asked() drains the server queue on each call; a local count would
     * lose requests seen by earlier calls.
     */
    private int asked;

    private MainActivity check(String status, String version) throws Exception {
        // The desc value decodes to a literal backslash followed by n; updateCheck expects the
        // dialog to show a real line break.
        answers.put(VERSION, "{\"errNo\":\"0\",\"result\":{\"res\":{\"version\":\"" + version + "\",\"status\":\"" + status
                + "\",\"down_url\":\"http://d.example/a.apk\",\"desc\":\"new\\\\nfix\"}}}");
        // Counted before launch so the wait below ends only on this launch's check.
        int before = asked();
        MainActivity a = launchLoaded();
        loopUntil(() -> asked() > before);
        // The real sleep and idle let the response be handled and the dialog posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private int asked() throws InterruptedException {
        for (RecordedRequest r; (r = server.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            // A zero timeout returns null at once on an empty queue. getPath includes any query,
            // hence startsWith.
            asked += r.getPath().startsWith(VERSION) ? 1 : 0;
        }
        return asked;
    }

    private static View view(int id) {
        // The first shown dialog holding the id wins; null means no dialog has it, which
        // updateCheck reads as no prompt.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    private static ShadowDownloadManager downloads(Context c) {
        return shadowOf((DownloadManager) c.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static long id(Context c) {
        // Download id saved by ApkDownLoad; installOnCompletion expects -1 once a download has
        // finished.
        return PreferencesUtils.getLong(c, ApkDownLoad.APK_DOWNLOAD_ID);
    }

    private static long update(MainActivity a) {
        // Granted first so the click queues the download instead of asking.
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        view(R.id.tv_update).performClick();
        return id(a);
    }

    private static Intent complete(MainActivity a, int status) {
        // Sets the status before the broadcast so the receiver sees success or failure. Returns
        // the next started activity, or null if none was launched.
        shadowOf(downloads(a).getRequest(id(a))).setStatus(status);
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id(a)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent completeWith(MainActivity a, String md5) throws Exception {
        // Queues a download with an expected md5, then writes the bytes "apk" as the file, so only
        // a matching hash should lead to an install.
        new ApkDownLoad(a, "http://d.example/a.apk", "t", "", md5).execute();
        Files.write(new File(Environment.getExternalStoragePublicDirectory("apkDownloads"), "game.apk").toPath(), "apk".getBytes());
        return complete(a, DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void updateCheck() throws Exception {
        // Status 1 and version 4, newer than app version 3, show the dialog. Status 0, or an older
        // version 2, show none.
        check("1", "4");
        assertEquals("new\nfix", ((TextView) view(R.id.tv_content)).getText().toString());
        assertTrue(view(R.id.tv_content).isShown());
        for (String[] none : new String[][]{{"0", "4"}, {"1", "2"}}) {
            ShadowDialog.reset();
            check(none[0], none[1]);
            assertNull(view(R.id.tv_content));
        }
    }

    @Test
    public void download() throws Exception {
        MainActivity a = check("1", "4");
        view(R.id.tv_update).performClick();
        // Without the permission, the click requests WRITE_EXTERNAL_STORAGE with code 255555 and
        // hides the update button.
        assertEquals(255555, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(view(R.id.tv_update).isShown());
        long first = update(a);
        DownloadManager.Request request = downloads(a).getRequest(first);
        assertEquals(a.getString(R.string.download_title), shadowOf(request).getTitle());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory("apkDownloads"), "game.apk")),
                shadowOf(request).getDestination());
        // A second update replaces the first: new id, old request removed, one request left.
        assertNotEquals(first, update(a));
        assertNull(downloads(a).getRequest(first));
        assertEquals(1, downloads(a).getRequestCount());
        stopExit();
        // Cancel exits the app, turned into an exception by stopExit.
        assertThrows(SecurityException.class, () -> view(R.id.tv_cancel).performClick());
        assertTrue(a.isFinishing());
    }

    @Test
    public void installOnCompletion() throws Exception {
        // as on a device, the public folders lie in the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("x").getParentFile().toPath());
        MainActivity a = check("1", "4");
        update(a);
        // A failed download starts nothing.
        assertNull(complete(a, DownloadManager.STATUS_FAILED));
        Intent install = complete(a, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install goes through a FileProvider content URI, with read permission granted on it.
        assertEquals("content://com.xy.mjzj.mi.fileprovider/apkDownloads/game.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Both the stored id and the saved name are cleared after a successful completion.
        assertEquals(-1, id(a));
        assertEquals("", SharedPreferencesUtil.getParam(a, ApkDownLoad.APK_DOWNLOAD_NAME, ""));
        // A hash of other bytes gives no install; the hash of the written bytes gives one.
        assertNull(completeWith(a, MD5Util.MD5("apk!")));
        assertNotNull(completeWith(a, MD5Util.MD5("apk")));
    }

    @Test
    public void permissionResults() throws Exception {
        // Version 3 is not newer, so no dialog appears; the permission results are fed in by hand.
        MainActivity a = check("1", "3");
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // A grant for 255555 makes the app check the version again, so two requests are seen.
        a.onRequestPermissionsResult(255555, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        loopUntil(() -> asked() > 1);
        assertEquals(2, asked());
        // Set as JSInterface leaves it before asking; a grant for 255566 queues a download of that
        // URL.
        JSInterface.downName = "http://d.example/game.apk";
        a.onRequestPermissionsResult(255566, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        assertEquals(Uri.parse(JSInterface.downName), shadowOf(downloads(a).getRequest(id(a))).getUri());
        shadowOf(a.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        // A denial shows a toast at once. Nothing starts by 1900 ms; the step to 2000 ms runs the
        // delayed task, which opens this package's app details settings and exits.
        a.onRequestPermissionsResult(255555, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("存储"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(a).getNextStartedActivity());
        stopExit();
        assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.xy.mjzj.mi", settings.getDataString());
        assertTrue(a.isFinishing());
    }
}
