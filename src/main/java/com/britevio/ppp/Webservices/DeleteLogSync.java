/*
 * Syncs deletions recorded on the device. createJSONObjectAndStartSync reads the rows of both
 * delete logs whose WebSynchFlag is 0 and posts them with the dealer and technician IDs. A reply
 * with status 1 sets their flag to 1. Each path ends in done, which reports through simpleCallback
 * and then calls callback(), so a subclass overriding callback() can chain the next sync step.
 */
package com.britevio.ppp.Webservices;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.britevio.p3.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads the pending rows of hvac_delete_tbl_log and esm_delete_tbl_log and marks them synced.
 * The outcome is reported under the given tag (1 sent, 2 nothing to send, 0 failed), then
 * callback() runs in every case, so callers go on from there.
 */
public class DeleteLogSync {

    Context context;
    SimpleCallback<Integer, String, Object> simpleCallback;
    String tag;

    public DeleteLogSync(Context context, SimpleCallback<Integer, String, Object> simpleCallback, String tag) {
        this.context = context;
        this.simpleCallback = simpleCallback;
        this.tag = tag;
    }

    public void createJSONObjectAndStartSync() {
        final SQLiteDatabase db = Utls.getDbObject(context);
        final JSONObject body = new JSONObject();
        // These are declared final before the try so the subscriber can use the same rows later.
        // The catch returns, which keeps them assigned on each path that reaches the upload.
        final JSONArray hvacLog, esmLog;
        try {
            hvacLog = GetModelClass.rows(db, "SELECT * FROM hvac_delete_tbl_log WHERE WebSynchFlag = 0", null);
            esmLog = GetModelClass.rows(db, "SELECT * FROM esm_delete_tbl_log WHERE WebSynchFlag = 0", null);
            body.put("DealerID", Dealer.getInstance(context).getID());
            body.put("TechnicianID", Technician.getInstance(context).getID());
            body.put("DeviceType", "android");
            body.put("HvacDeleteLog", hvacLog);
            body.put("EsmDeleteLog", esmLog);
        } catch (JSONException e) {
            Log.e("DeleteLogSync", "log rows", e);
            done(0);
            return;
        }
        // When both logs are empty, no request is made: the tag gets 2 and callback() runs at once
        // on the calling thread.
        if (hvacLog.length() + esmLog.length() == 0) {
            done(2);
            return;
        }
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);
        // The request runs on an io thread and the reply is handled on the main thread. So
        // simpleCallback and callback() run there on both success and error.
        service.uploadDeleteLog(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("DeleteLogSync", "upload", e);
                        // onCompleted does nothing, so the outcome is reported from onNext or from
                        // here.
                        done(0);
                    }

                    @Override
                    public void onNext(String reply) {
                        try {
                            if (new JSONObject(reply).getInt("status") != 1) {
                                done(0);
                                return;
                            }
                            // Only the rows read before the upload are marked, matched by
                            // DeviceResponseID, so rows logged meanwhile stay pending for the next
                            // run. A row lacking that key throws and gives status 0, though rows
                            // before it are already marked.
                            markSynced(db, "hvac_delete_tbl_log", hvacLog);
                            markSynced(db, "esm_delete_tbl_log", esmLog);
                            done(1);
                        } catch (JSONException e) {
                            Log.e("DeleteLogSync", "reply " + reply, e);
                            done(0);
                        }
                    }
                });
    }

    private static void markSynced(SQLiteDatabase db, String table, JSONArray rows) throws JSONException {
        ContentValues values = new ContentValues();
        values.put("WebSynchFlag", 1);
        for (int i = 0; i < rows.length(); i++) {
            db.update(table, values, "DeviceResponseID = ?", new String[]{rows.getJSONObject(i).getString("DeviceResponseID")});
        }
    }

    /**
     * The outcome reaches simpleCallback before callback() runs, so a listener sees it before any
     * chained step starts.
     */
    private void done(int status) {
        simpleCallback.simpleCallBack(status, tag, null);
        callback();
    }

    /** Runs once the delete log has been reported, whatever the outcome; callers override it to go on. */
    public void callback() {
    }
}
