/*
 * Works in two steps that share dataArray. createDataArrayForZip fills the list from the database
 * and the file system. uploadZip, which needs the list filled first, packs those files into one
 * in-memory zip and sends it Base64-encoded inside a JSON body. On a reply with status 1, it sets
 * each file's sync flag. The reply arrives on the main thread as a plain string through the
 * scalars converter, and is parsed here.
 */
package com.britevio.ppp.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.britevio.p3.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Zips the location's files that the server lacks (customer images, diagnostic and invoice
 * signatures), uploads the zip and marks them synced; reports "uploadZip" (1 sent, 2 nothing to
 * send, 0 failed) with the callback data.
 */
public class GetZipFiles {

    /** Files: folder, table, file-name column, sync-flag column, key column. */
    static final String[][] FILES = {
            {"CustomerImages", "hvac_customer_image", "ImageName", "WebSynchFlag", "ImageID"},
            {"Diagnostic", "hvac_diag_report", "SignaturImgName", "SignaturImgNameSyncStatus", "ReportID"},
            {"Invoice", "hvac_inv_invoice_master", "AuthenticationSignature", "AuthenticationSignatureSyncStatus", "InvoiceID"},
            {"Invoice", "hvac_inv_invoice_master", "SatisfactorySignature", "SatisfactorySignatureSyncStatus", "InvoiceID"},
            {"Invoice", "hvac_inv_invoice_master", "ServiceAgreementSignature", "ServiceAgreementSignatureSyncStatus", "InvoiceID"},
            {"Invoice", "hvac_inv_invoice_master", "Initials", "InitialsSyncStatus", "InvoiceID"}};

    Context context;
    /**
     * syncName, tableType and id are only copied into the upload body.
     */
    String syncName, locationID, tableType, id;
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Returned unchanged with every result; it stays null unless setCallbackData ran.
     */
    Bundle callbackData;
    /** One entry per file: index into FILES, key value, file. */
    final ArrayList<Object[]> dataArray = new ArrayList<>();

    public GetZipFiles(Context context, String syncName, String locationID, String tableType, String id,
                       SimpleCallback<Integer, String, Object> simpleCallback) {
        this.context = context;
        this.syncName = syncName;
        this.locationID = locationID;
        this.tableType = tableType;
        this.id = id;
        this.simpleCallback = simpleCallback;
    }

    /** Collects the location's unsynced files that exist on the device; building it again starts afresh. */
    public void createDataArrayForZip() {
        // Clearing first means repeated builds never send a file twice in one zip.
        dataArray.clear();
        SQLiteDatabase db = Utls.getDbObject(context);
        for (int i = 0; i < FILES.length; i++) {
            String[] f = FILES[i];
            // A row qualifies when it belongs to the location, has flag 0 and has a file name. A
            // NULL name also fails <> '', so it is skipped like an empty one.
            Cursor cursor = db.rawQuery("SELECT " + f[4] + ", " + f[2] + " FROM " + f[1] + " WHERE LocationID = ? AND "
                    + f[3] + " = 0 AND " + f[2] + " <> ''", new String[]{String.valueOf(locationID)});
            while (cursor.moveToNext()) {
                // The file is looked up in the app folder named by the first FILES column; for
                // example, an Initials value "a.png" resolves to a.png in the Invoice folder.
                File file = new File(Utls.getAppFolder(context, f[0]), cursor.getString(1));
                // A row whose file is absent is left out and keeps flag 0, so a later run picks it
                // up once the file exists.
                if (file.exists()) {
                    // One invoice row can add up to four entries, one per signature column. Each
                    // entry keeps its own FILES index, so markSynced sets only that column's flag.
                    dataArray.add(new Object[]{i, cursor.getString(0), file});
                }
            }
            cursor.close();
        }
    }

    public void setCallbackData(Bundle callbackData) {
        this.callbackData = callbackData;
    }

    public void uploadZip() {
        // An empty list is not an error: status 2 tells the caller there was nothing to send, and
        // no request is made.
        if (dataArray.isEmpty()) {
            simpleCallback.simpleCallBack(2, "uploadZip", callbackData);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("DealerID", Dealer.getInstance(context).getID());
            body.put("TechnicianID", Technician.getInstance(context).getID());
            body.put("SyncName", syncName);
            body.put("LocationID", locationID);
            body.put("TableType", tableType);
            body.put("ID", id);
            // The file name comes from the location; for example, location 42 gives "42.zip".
            body.put("FileName", locationID + ".zip");
            // NO_WRAP keeps the encoded zip free of line breaks. The whole zip sits in memory
            // twice, once as bytes and once as Base64, which is about a third larger: 3 MB becomes
            // about 4 MB.
            body.put("Zip", Base64.encodeToString(zip(), Base64.NO_WRAP));
        } catch (JSONException | IOException e) {
            // A failure to read a file or to build the JSON reports 0 before any request is made.
            Log.e("GetZipFiles", "zip", e);
            simpleCallback.simpleCallBack(0, "uploadZip", callbackData);
            return;
        }
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://app.example/p3-app-api/api/v12.3/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);
        // The JSON goes as the raw request body. The request runs on the IO thread, and the reply
        // is handled on the main thread.
        service.uploadZip(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("GetZipFiles", "upload", e);
                        simpleCallback.simpleCallBack(0, "uploadZip", callbackData);
                    }

                    @Override
                    public void onNext(String reply) {
                        int status = 0;
                        try {
                            // A reply that is not JSON, or that lacks an int status, leaves status
                            // at 0.
                            status = new JSONObject(reply).getInt("status");
                        } catch (JSONException e) {
                            Log.e("GetZipFiles", "reply " + reply, e);
                        }
                        if (status == 1) {
                            // Flags change only on status 1, so after a failed upload the files
                            // stay queued for the next run.
                            markSynced();
                        }
                        // Any status other than 1 is reported as 0.
                        simpleCallback.simpleCallBack(status == 1 ? 1 : 0, "uploadZip", callbackData);
                    }
                });
    }

    private byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] buffer = new byte[8192];
            for (Object[] entry : dataArray) {
                File file = (File) entry[2];
                // Entry names are folder/file name. Two entries with the same name make
                // ZipOutputStream throw a ZipException, which uploadZip reports as 0.
                zip.putNextEntry(new ZipEntry(FILES[(Integer) entry[0]][0] + "/" + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int length;
                    // read returns -1 at the end of the file; the loop also stops on 0.
                    while ((length = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, length);
                    }
                }
                zip.closeEntry();
            }
        }
        // The bytes are taken after the try block closes the stream, because closing writes the
        // zip's central directory.
        return bytes.toByteArray();
    }

    private void markSynced() {
        SQLiteDatabase db = Utls.getDbObject(context);
        for (Object[] entry : dataArray) {
            String[] f = FILES[(Integer) entry[0]];
            ContentValues values = new ContentValues();
            values.put(f[3], 1);
            // Each update matches the key column against the stored key, so all rows that share
            // that key get the flag together.
            db.update(f[1], values, f[4] + " = ?", new String[]{(String) entry[1]});
        }
    }
}
