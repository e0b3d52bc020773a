/*
 * Holds process-wide helpers for the sync code. These are two OkHttp clients built on first use
 * and reused, a single tracked progress dialog, the GMT offset string passed with requests, and
 * small alert and stream helpers.
 */
package com.britevio.ppp.Temp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.britevio.ppp.model.singleton.Dealer;

import java.io.Closeable;
import java.io.IOException;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Util {

    private static OkHttpClient retroObject;
    private static OkHttpClient retroObjectProgress;
    private static ProgressDialog progressDialog;

    /** The shared client of the web-service calls. */
    public static OkHttpClient getRetroObject() {
        if (retroObject == null) {
            retroObject = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return retroObject;
    }

    /** The client of the sync-file downloads, with long timeouts for large files. */
    public static OkHttpClient getRetroObjectProgress() {
        if (retroObjectProgress == null) {
            // These limits are minutes instead of the 60 seconds of getRetroObject, so a slow
            // large download is not cut off. Keeping two clients leaves the short limits in force
            // for ordinary calls.
            retroObjectProgress = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.MINUTES)
                    .readTimeout(30, TimeUnit.MINUTES)
                    .writeTimeout(30, TimeUnit.MINUTES)
                    .build();
        }
        return retroObjectProgress;
    }

    /** Closes a stream that may be null, logging a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The device's offset from GMT as the server expects it, e.g. "-05:00". */
    public static String getTimeZone() {
        // getOffset is taken at the current instant, so daylight saving is included. For example,
        // 19800000 ms gives 330 minutes, hours 5 and minutes 30, hence "+05:30". Likewise -210
        // minutes gives "-03:30".
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        int abs = Math.abs(offsetMinutes);
        return String.format("%s%02d:%02d", offsetMinutes < 0 ? "-" : "+", abs / 60, abs % 60);
    }

    public static ProgressDialog showProgressDialog(Context context, String message) {
        // Only the latest dialog is kept in the static field. Showing a second one before
        // dismissing the first leaves the first beyond the reach of dismissProgress.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared in every case, so a second call does nothing.
        progressDialog = null;
    }

    public static LicenceType getLicenceType(Context context) {
        return Dealer.getInstance(context).getLicenceType();
    }

    public static void showAlert(Context context, String title, String message) {
        AlertDialog popup = new AlertDialog.Builder(context).create();
        popup.setTitle(title);
        popup.setMessage(message);
        // The single OK button only closes the alert; no result is passed back to the caller.
        popup.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        popup.show();
    }
}
