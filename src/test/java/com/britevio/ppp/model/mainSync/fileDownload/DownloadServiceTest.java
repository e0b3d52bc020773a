/*
 * Runs the file download service's onHandleIntent directly for three cases: a zip that downloads
 * and unpacks, a file missing on the server, and a target path whose parent is a plain file. Every
 * local broadcast on the message_progress action is collected into a list. Because the receiver is
 * registered anew before each test, the asserted sizes count only that test's broadcasts. A
 * failure is recognised by a download extra that is present but null.
 */
package com.britevio.ppp.model.mainSync.fileDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.britevio.p3.AppTestSupport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends AppTestSupport {

    /**
     * Filled by the receiver registered in listen. Tests read it only after idling the main
     * looper, because LocalBroadcastManager delivers its broadcasts through a main-thread handler.
     */
    private final List<Intent> progress = new ArrayList<>();
    private Application app;

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent);
            }
        }, new IntentFilter("message_progress"));
    }

    /**
     * Builds the extras the service reads: the file name, target folder and progress view tag,
     * plus the sync field name, sync time, type, dealer, technician and count that the success
     * test expects to see in the status report.
     */
    private Intent download(String fileName, File folder) {
        return new Intent().putExtra("file_name", fileName).putExtra("progress_view", "customer_sync")
                .putExtra("download_location", folder.getPath()).putExtra("syncDateFieldName", "CustomerLastSyncDate")
                .putExtra("syncDateTime", "2026-12-17 10:00:00").putExtra("syncType", "Customer")
                .putExtra("dealerID", 101).putExtra("technicianID", 505).putExtra("count", 1);
    }

    @Test
    public void downloadsTheZip_unpacksIt_reportsIt_andBroadcastsTheProgress() throws IOException {
        File folder = new File(app.getFilesDir(), "sync");
        Intent intent = download("dealer_101.zip", folder);
        // onHandleIntent is called directly rather than through startService, so the download and
        // unpack run synchronously before the assertions.
        Robolectric.buildService(DownloadServiceForAssetPPP.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new String(Files.readAllBytes(new File(folder, "dealer.json").toPath())).contains("Cool Air Heating"));
        assertTrue(new String(Files.readAllBytes(new File(folder, "technicians/505.json").toPath())).contains("Dee Park"));
        // Once unpacked, the zip must not be left behind in the external downloads folder.
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dealer_101.zip").exists());
        assertEquals(1, progress.size());
        Download done = progress.get(0).getParcelableExtra("download");
        assertEquals(2, done.getCount());
        assertEquals(50, done.getProgress());
        assertEquals("customer_sync", progress.get(0).getStringExtra("progress_view"));
        // The status line is checked through waitFor, so it may be recorded after onHandleIntent
        // returns. It must carry the technician, field name, sync time, type and count from the
        // request intent.
        waitFor(() -> records().contains("zip-status 505 CustomerLastSyncDate 2026-12-17 10:00:00 Customer 1"));
    }

    @Test
    public void missingFileOnTheServer_broadcastsTheFailure() {
        File folder = new File(app.getFilesDir(), "sync");
        Intent intent = download("dealer_999.zip", folder);
        Robolectric.buildService(DownloadService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, progress.size());
        assertTrue(progress.get(0).hasExtra("download"));
        assertNull(progress.get(0).getParcelableExtra("download"));
        // A file missing on the server must not leave the target folder created.
        assertFalse(folder.exists());
    }

    @Test
    public void aZipThatCannotBeUnpacked_broadcastsTheFailure() throws IOException {
        // A plain file named blocked sits where a directory is needed, so the sync folder beneath
        // it can never be created and unpacking must fail.
        File notAFolder = new File(app.getFilesDir(), "blocked");
        assertTrue(notAFolder.createNewFile());
        Intent intent = download("dealer_101.zip", new File(notAFolder, "sync"));
        Robolectric.buildService(DownloadService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, progress.size());
        assertNull(progress.get(0).getParcelableExtra("download"));
    }
}
