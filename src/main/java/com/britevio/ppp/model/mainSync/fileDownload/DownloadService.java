/*
 * Downloads one zip archive for each queued intent from the sync host, writes it to the app's
 * external Downloads directory, unzips it into a folder the caller chooses, and reports progress
 * and outcome through local broadcasts with the action message_progress. onHandleIntent copies the
 * intent extras into fields and calls initDownload. initDownload runs the Retrofit call
 * synchronously on the IntentService worker thread and hands the body to downloadFile.
 * downloadFile streams the body to disk and then calls onDownloadComplete, which unzips, deletes
 * the zip and sends the final update. Both catch blocks and a failed unzip broadcast a null
 * Download. The fields carry state between these steps, and each new intent overwrites them.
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

public class DownloadService extends IntentService {
    private int totalFileSize;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private String file_name;
    /**
     * Set only when the intent carries the progress_view extra and never reset. A later intent
     * without that extra therefore keeps the earlier value while the service instance lives. While
     * it is null, the progress and completion broadcasts are skipped, but the null failure
     * broadcasts still go out.
     */
    private String progress_view = null;
    private String download_location;
    /**
     * Holds one more than the intent's count extra. For example, an extra of 2 gives count 3, so
     * onDownloadComplete broadcasts progress 75 and sends 2 to the status call.
     */
    private int count;
    private String syncDateFieldName;
    private String syncDateTime;
    private String syncType;
    private int dealerID = 0;
    private int technicianID = 0;

    public DownloadService(){
        super("Download Service");
    }
    /**
     * Empty override, so removing the task starts no cleanup here.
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
        // Incremented before any download work, so the completion step sees the next step number.
        count ++;

        initDownload();
    }

    private void initDownload() {


        RetroAPIService retrofitInterface = new Retrofit
                .Builder()
                .baseUrl("https://sync-host.example/")
                .client(Util.getRetroObjectProgress())
                .build().create(RetroAPIService.class);

        // file_name is appended as given to the fixed zip route, and Retrofit requires the base
        // URL above to end with a slash.
        Call<ResponseBody> request = retrofitInterface.downloadFileZip("admin/files/zip/"+file_name);

        try {

            // execute() blocks, which is allowed because onHandleIntent runs off the main thread.
            // For a non-2xx response body() is null, and downloadFile's catch turns the resulting
            // exception into a null broadcast.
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
            // This local shadows the count field inside this method. It holds the number of bytes
            // from the latest read, and that is the value setCount receives below.
            int count;
            byte data[] = new byte[4096];
            // contentLength is -1 when the length is unknown, which makes progress negative, so
            // sendNotification drops it. A length of 0 with data makes the percentage division
            // throw ArithmeticException, which the catch handles.
            long fileSize = body.contentLength();
            inputStream = new BufferedInputStream(body.byteStream(), 1024 * 8);
            File outputFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), file_name);

            outputStream = new FileOutputStream(outputFile);
            long total = 0;
            long startTime = System.currentTimeMillis();
            int timeCount = 1;
            while ((count = inputStream.read(data)) != -1) {

                total += count;
                // Whole megabytes, truncated: 5,500,000 / 1,048,576 = 5.24, stored as 5.
                totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));
                // Rounds to the nearest megabyte: 2,621,440 bytes is 2.5 MB and becomes 3.
                double current = Math.round(total / (Math.pow(1024, 2)));

                // Integer percentage, truncated: 2,621,440 * 100 / 5,500,000 = 47.
                int progress = (int) ((total * 100) / fileSize);

                long currentTime = System.currentTimeMillis() - startTime;

                Download download = new Download();
                download.setTotalFileSize(totalFileSize);

                // timeCount rises by one per update, so updates go out after 1 s, 2 s, 3 s and so
                // on of elapsed time. After a long stall, several consecutive reads can each pass
                // the threshold until timeCount catches up.
                if (currentTime > 1000 * timeCount) {
                    Log.w("DownloadService", "" + progress);
                    download.setCurrentFileSize((int) current);
                    download.setProgress(progress);
                    download.setCount(count);
                    sendNotification(download);


                    timeCount++;
                }

                outputStream.write(data, 0, count);
            }
            // Unzipping reads the file at this path while outputStream is still open; the flush
            // and close follow the call.
            onDownloadComplete();
            outputStream.flush();
            outputStream.close();
            inputStream.close();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);

            this.sendIntent(null);
            e.printStackTrace();

        } finally {
            // These closes cover the exception path. On success the streams were already closed
            // above.
            Util.closeQuietly(outputStream);
            Util.closeQuietly(inputStream);
        }


    }

    private void sendNotification(Download download) {
        if(progress_view != null){
            // Only percentages from 11 to 90 inclusive are forwarded from the loop.
            if (download.getProgress()>10 && download.getProgress()<91) {
                sendIntent(download);

            }
        }
    }

    private void sendIntent(Download download) {

        // LocalBroadcastManager delivers only to receivers inside this app's process. Every null
        // download this class sends comes from a failure path.
        Intent intent = new Intent("message_progress");
        intent.putExtra("download", download);
        intent.putExtra("progress_view", progress_view);
        LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);
    }


    private void onDownloadComplete() {

        // Must match the path downloadFile wrote: the external Downloads directory plus file_name.
        String download_zip_file = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+"/"+file_name;
        Decompress decompress = new Decompress(download_zip_file,download_location);
        // The zip is deleted only after a successful unzip, and the result of delete() is ignored.
        if(decompress.unzip_new()) {
            try {
                File file = new File(download_zip_file);
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.sendIntent(null);
            return;
        }
        //set notification after unzip completion here

        if(progress_view != null){
            Download download = new Download();
            download.setCount(count);
            download.setProgress(25 * count);
            NotifyDownloadStatus nds = new NotifyDownloadStatus();
            // The status call gets count - 1, which is the original extra, while the broadcast
            // carries the incremented count.
            nds.createRetrofitNotifyZipStatus(dealerID, technicianID, syncDateFieldName, syncDateTime, syncType, count - 1);
            sendIntent(download);
        }

    }


}
