/*
 * Sends the technician's diagnostic reference count to the server, along with the platform
 * "android", the time zone, and the dealer and technician IDs. It is fire-and-forget: every
 * subscriber method is empty, so the reply and any error are dropped.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;
import android.os.Build;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateDiagnosticRefCount {

    Context context;
    int diagRefCount;

    /**
     * The count is stored here and sent unchanged when update() is called.
     */
    public UpdateDiagnosticRefCount(Context context, int refCount) {
        this.context = context;
        this.diagRefCount = refCount;
    }

    public void update() {
        String strModel = Build.MODEL;
        String strRelease = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;

        // The service uses the shared OkHttp client from Util.getRetroObject, like the other
        // uploaders.
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);
        // The request runs on the io scheduler and reports back on the main thread. Nothing
        // happens on reply, so the caller cannot learn whether the count was saved.
        service.updateRefCount("android", Util.getTimeZone(), Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), diagRefCount
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ResponseBody loginResponse) {

            }
        });

    }
}
