/*
 * Reports the install to the server. It sends the dealer ID, the platform "android", the app
 * version string "12.3", the technician ID, the OS release, a device string and the time zone. It
 * is fire-and-forget, because every subscriber method is empty.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;
import android.os.Build;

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

public class UpdateInstallStatus {

    Context context;

    /**
     * Only the context is kept. Everything else is read when update() runs.
     */
    public UpdateInstallStatus(Context context) {
        this.context = context;
    }

    public void update() {
        String strModel = Build.MODEL;
        String strRelease = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;

        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);

        // The technician ID is turned into a String by adding "". The device string is built as
        // ";" + model + ";" + manufacturer, so model X from maker Y is sent as ";X;Y". The reply
        // and any error are ignored.
        service.updateInstallStatus(Dealer.getInstance(context).getID()
                , "android", "12.3"
                , Technician.getInstance(context).getID() + ""
                , strRelease, ";" + strModel + ";" + manufacturer, Util.getTimeZone()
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
