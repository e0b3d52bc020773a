/*
 * Builds a Retrofit client with the Gson converter and the RxJava call adapter, and picks one of
 * two requests by whether a user name was given. The request runs on an IO thread, and its result
 * is delivered on the main thread. The constructor stores the caller's tag and callback and may
 * show a progress dialog at once, so createRetrofitDealerTechnician is expected to follow. Both
 * the result path and the error path close that dialog before calling back.
 */
package com.britevio.ppp.Webservices;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.MainSyncDealerTechResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the technician and dealer records from the server: by e-mail at the first login, by the
 * stored dealer and technician IDs after that. Reports 1 with the response, 3 when the server
 * knows no such technician, and 0 when the request fails.
 */
public class TechnicianDealerSynch {

    Context context;
    String userName;
    /**
     * Passed back unchanged as the callback's second argument, so one callback can tell several
     * requests apart.
     */
    String tag;
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Null unless showProgress was true; dismiss() checks for that before touching it.
     */
    ProgressDialog dialog;

    public TechnicianDealerSynch(Context context, String userName, String tag, SimpleCallback<Integer, String, Object> simpleCallback,
                                 boolean showProgress, String progressMessage) {
        this.context = context;
        this.userName = userName;
        this.tag = tag;
        this.simpleCallback = simpleCallback;
        if (showProgress) {
            dialog = Util.showProgressDialog(context, progressMessage);
        }
    }

    public void createRetrofitDealerTechnician() {
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);

        Observable<MainSyncDealerTechResponse> responseObservable;
        // Any non-null name, even an empty one, takes the first-login call by e-mail; only null
        // reads the stored IDs instead.
        if (userName != null) {
            responseObservable = service.getTechnicianDealerByEmail(userName, "android", Util.getTimeZone());
        } else {
            SharedPreferences settings = context.getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE);
            // When a preference is missing, the "0" default applies, so the request then sends
            // DealerID 0 and TechnicianID 0.
            responseObservable = service.getDealerTechnician(Integer.parseInt(settings.getString("DealerID", "0")),
                    Integer.parseInt(settings.getString("TechnicianID", "0")), "android", Util.getTimeZone());
        }
        // observeOn moves onNext and onError to the main thread, so the dialog and the callback
        // are only touched there.
        responseObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<MainSyncDealerTechResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed before the callback, so it is gone whatever the
                        // caller does with the result.
                        dismiss();
                        simpleCallback.simpleCallBack(0, tag, null);
                    }

                    @Override
                    public void onNext(MainSyncDealerTechResponse response) {
                        dismiss();
                        // A reply without a Technician object maps to status 3; any Technician
                        // object that is present gives status 1, whatever its fields hold.
                        if (response == null || response.getTechnician() == null) {
                            simpleCallback.simpleCallBack(3, tag, null);
                        } else {
                            simpleCallback.simpleCallBack(1, tag, response);
                        }
                    }
                });
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
