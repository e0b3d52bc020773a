/*
 * Registers the device's push token with the server for the current dealer and technician, tagged
 * with the platform "android" and the device's time zone. It is fire-and-forget, because every
 * subscriber method is empty.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.TimeZone;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateFirebaseToken {

    Context context;
    String firebaseToken;

    public UpdateFirebaseToken(Context context, String firebaseToken) {
        this.context = context;
        this.firebaseToken = firebaseToken;
    }

    public void update() {
        // This is the Java default time zone ID, such as "Europe/London", not Util.getTimeZone as
        // the other requests use.
        String timeZoneID = TimeZone.getDefault().getID();

        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);

        // The arguments go in this order: dealer ID, technician ID, time zone ID, platform, token.
        // The reply comes back as a String and is discarded, and so is any failure.
        service.updateFirebaseToken(Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), timeZoneID,"android",firebaseToken
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String token) {

            }
        });

    }
}
