package com.britevio.ppp.Webservices;

import android.util.Log;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Tells the server how far a technician's sync has got: the server stores syncDateTime in the
 * technician's field named syncDateFieldName. Fire and forget: the answer is only logged.
 */
public class NotifyDownloadStatus {

    private RetroAPIService service() {
        return new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);
    }

    /** A sync that came through the web service (not a zip file) has been stored. */
    public void createRetrofitNotifyApiStatus(int dealerID, String technicianID, String syncDateFieldName, String syncDateTime) {
        send(service().notifyApiStatus(dealerID, technicianID, syncDateFieldName, syncDateTime, Util.getTimeZone()));
    }

    /** Zip file number count of a sync of type syncType has been downloaded and unpacked. */
    public void createRetrofitNotifyZipStatus(int dealerID, int technicianID, String syncDateFieldName, String syncDateTime,
                                              String syncType, int count) {
        send(service().notifyZipStatus(dealerID, technicianID, syncDateFieldName, syncDateTime, syncType, count, Util.getTimeZone()));
    }

    private void send(Observable<Object> request) {
        request.subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.w("NotifyDownloadStatus", "status not sent", e);
            }

            @Override
            public void onNext(Object o) {
                Log.i("NotifyDownloadStatus", "status sent: " + o);
            }
        });
    }
}
