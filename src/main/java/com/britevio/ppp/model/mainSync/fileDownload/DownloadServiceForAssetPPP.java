/*
 * Fetches one zip per queued intent, saves it to the app's external Downloads directory, extracts
 * it into download_location, and announces progress or failure through local message_progress
 * broadcasts. onHandleIntent loads the extras into fields and calls initDownload. initDownload
 * executes the Retrofit request on the worker thread and passes the body to downloadFile.
 * downloadFile writes the body to disk and calls onDownloadComplete, which unzips, removes the zip
 * and reports completion. It differs from DownloadService only in its log tag and in not setting a
 * count on the in-loop progress updates. The fields carry one intent's values until the next
 * intent replaces them.
 */
package com.britevio.ppp.model.mainSync.fileDownload;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.ppp.Temp.Decompress;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.NotifyDownloadStatus;
import com.britevio.ppp.interfaces.RetroAPIService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DownloadServiceForAssetPPP extends IntentService {
    private int totalFileSize;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private String file_name;
    /**
     * Assigned only when the extra is present and never cleared, so it can carry over from an
     * earlier intent. When it is null, only the null failure broadcasts are sent.
     */
    private String progress_view = null;
    private String download_location;
    /**
     * The incoming count extra plus one. For example, an extra of 0 gives 1, which yields
     * completion progress 25 and a status value of 0.
     */
    private int count;
    private String syncDateFieldName;
    private String syncDateTime;
    private String syncType;
    private int dealerID = 0;
    private int technicianID = 0;

    public DownloadServiceForAssetPPP(){
        super("Download Service");
    }
    /**
     * Does nothing when the task is removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        file_name = intent.getStringExtra("file_name");
        if(intent.hasExtra("progress_view")){
            progress_view = intent.getStringExtra("progress_view");
        }

        download_location = intent.getStringExtra("download_location");
        syncDateFieldName = intent.getStringExtra("syncDateFieldName");
        syncDateTime = intent.getStringExtra("syncDateTime");
        syncType = intent.getStringExtra("syncType");

        dealerID = intent.getIntExtra("dealerID", 0);
        technicianID = intent.getIntExtra("technicianID", 0);

        count = intent.getIntExtra("count", 0);
        count ++;

        initDownload();
    }

    private void initDownload() {


        RetroAPIService retrofitInterface = new Retrofit
                .Builder()
                .baseUrl("https://sync-host.example/")
                .client(Util.getRetroObjectProgress())
                .build().create(RetroAPIService.class);
        // The name goes into the zip route exactly as received, and the base URL above must keep
        // its trailing slash for Retrofit.
        Call<ResponseBody> request = retrofitInterface.downloadFileZip("admin/files/zip/"+file_name);

        try {

            // This synchronous call is allowed on the IntentService worker thread. A null body
            // from a non-2xx response fails inside downloadFile and becomes a null broadcast
            // there.
            downloadFile(request.execute().body());

        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);

            this.sendIntent(null);
            e.printStackTrace();

        }


    }



    private void downloadFile(okhttp3.ResponseBody body) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Shadows the count field within this method and holds the size of the latest read.
            int count;
            byte data[] = new byte[4096];
            // An unknown length of -1 yields negative percentages, which sendNotification ignores.
            // A length of 0 with data throws ArithmeticException, which the catch handles.
            long fileSize = body.contentLength();
            inputStream = new BufferedInputStream(body.byteStream(), 1024 * 8);
            File outputFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file_name);

            outputStream = new FileOutputStream(outputFile);
            long total = 0;
            long startTime = System.currentTimeMillis();
            int timeCount = 1;
            while ((count = inputStream.read(data)) != -1) {

                total += count;
                // Truncated megabytes: for example, 3,200,000 bytes gives 3.05, so 3.
                totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));
                // Rounded megabytes: for example, 1,572,864 bytes is exactly 1.5 and rounds to 2.
                double current = Math.round(total / (Math.pow(1024, 2)));

                // Truncated percent: 1,572,864 * 100 / 3,200,000 = 49.
                int progress = (int) ((total * 100) / fileSize);

                long currentTime = System.currentTimeMillis() - startTime;

                Download download = new Download();
                download.setTotalFileSize(totalFileSize);

                // Each update moves the threshold one second later, so at most one update goes out
                // per threshold passed. After a stall, several reads in a row can report.
                if (currentTime > 1000 * timeCount) {
                    Log.w("DownloadServiceForAssetPPP", "" + progress);
                    download.setCurrentFileSize((int) current);
                    download.setProgress(progress);
                    // No count is set on this update, unlike in DownloadService.
                    sendNotification(download);


                    timeCount++;
                }

                outputStream.write(data, 0, count);
            }
            // Extraction runs before the output stream is flushed and closed.
            onDownloadComplete();
            outputStream.flush();
            outputStream.close();
            inputStream.close();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);

            this.sendIntent(null);
            e.printStackTrace();

        } finally {
            // Repeats the closes for the path where an exception skipped them.
            Util.closeQuietly(outputStream);
            Util.closeQuietly(inputStream);
        }


    }

    private void sendNotification(Download download) {
        if(progress_view != null){
            // Forwards only readings from 11 to 90 percent.
            if (download.getProgress()>10 && download.getProgress()<91) {
                sendIntent(download);

            }
        }
    }

    private void sendIntent(Download download) {

        // The broadcast stays inside the app, and a null download extra is sent only on failure.
        Intent intent = new Intent("message_progress");
        intent.putExtra("download", download);
        intent.putExtra("progress_view", progress_view);
        LocalBroadcastManager.getInstance(DownloadServiceForAssetPPP.this).sendBroadcast(intent);
    }


    private void onDownloadComplete() {

        // Rebuilds the same location that downloadFile wrote to.
        String download_zip_file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/"+file_name;
        Decompress decompress = new Decompress(download_zip_file,download_location);
        // The archive is removed only after a successful extraction, and a failed delete goes
        // unnoticed.
        if(decompress.unzip_new()) {
            try {
                File file = new File(download_zip_file);
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sendIntent(null);
            return;
        }
        //set notification after unzip completion here

        if(progress_view != null){
            Download download = new Download();
            download.setCount(count);
            download.setProgress(25 * count);
            NotifyDownloadStatus nds = new NotifyDownloadStatus();
            // The server receives count - 1, the caller's original value.
            nds.createRetrofitNotifyZipStatus(dealerID, technicianID, syncDateFieldName, syncDateTime, syncType, count - 1);
            sendIntent(download);
        }

    }


}
