package com.britevio.ppp.Webservices;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/** Tells the server how far a sync has got; the server records the time under the named field. Fire-and-forget. */
public class NotifyDownloadStatus {

    public void createRetrofitNotifyApiStatus(int dealerID, String technicianID, String syncDateFieldName, String syncDateTime) {
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);
        service.notifyApiStatus(dealerID, technicianID, syncDateFieldName, syncDateTime, "android")
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(String reply) {
                    }
                });
    }
}
