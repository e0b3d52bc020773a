/*
 * Sends one in-route request per call. It builds a Retrofit service over the shared client and
 * passes the dealer, technician and schedule IDs with the flag and the device's GMT offset. It
 * then turns the string reply into a 0 or 1 status for the caller.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;

import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server to e-mail the customer that the technician is on the way to the appointment;
 * reports "inroute" (1 on the server's status 1, else 0) when the reply or an error comes.
 */
public class InRouteMailSend {

    public void createRetrofitSendInRouteMail(int dealerID, int technicianID, int scheduleID, Context context,
                                              final SimpleCallback<Integer, String, Object> simpleCallback, boolean isSendInRouteEmail) {
        RetroAPIService service = new Retrofit.Builder()
                .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class);
        // The boolean goes out as 1 or 0. The request runs on an io thread, and both outcomes
        // reach simpleCallback on the main thread.
        service.sendInRouteMail(dealerID, technicianID, scheduleID, isSendInRouteEmail ? 1 : 0, Util.getTimeZone(), "android")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed request reports 0 with no payload.
                        simpleCallback.simpleCallBack(0, "inroute", null);
                    }

                    @Override
                    public void onNext(String reply) {
                        int status = 0;
                        try {
                            // optInt gives 0 when status is missing or not a number. A reply that
                            // is not JSON also leaves status at 0.
                            status = new JSONObject(reply).optInt("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Any status other than 1, such as 2, is reported as 0. The raw reply is
                        // passed as the payload either way.
                        simpleCallback.simpleCallBack(status == 1 ? 1 : 0, "inroute", reply);
                    }
                });
    }
}
