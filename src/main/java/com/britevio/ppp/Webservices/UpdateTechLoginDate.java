/*
 * Tells the server that the technician has logged in. It sends the dealer ID, the platform
 * "android", the app version string "12.3", the technician ID and the time zone. It is
 * fire-and-forget, because the reply and any error are ignored.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateTechLoginDate {

    Context context;

    public UpdateTechLoginDate(Context context) {
        this.context = context;
    }

    public void update() {
        // This builder sets no .client(...), so Retrofit uses its own default OkHttp client
        // instead of Util.getRetroObject.
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetroAPIService.class);

        // The technician ID is turned into a String by adding "". The call runs on the io
        // scheduler and reports to empty handlers on the main thread.
        service.updateTechLoginDate(Dealer.getInstance(context).getID()
                , "android", "12.3"
                , Technician.getInstance(context).getID() + "", Util.getTimeZone()
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object user) {

            }
        });
    }
}
