/*
 * Uploads the proposal templates for a report and stores what the server sends back, behind a
 * progress dialog that cannot be cancelled. A delete-log sync runs first, and the upload starts
 * only when it calls back. The parsed response goes to update, which runs eight database steps in
 * order on a new thread and passes each step's Float result to the main thread. When a value of 7
 * arrives, the caller's callback gets (1, "Sync", null), a download status is reported if there is
 * no report ID, and the dialog closes. Errors at either stage only print and close the dialog.
 */
package com.britevio.ppp.Webservices;

import android.app.ProgressDialog;
import android.content.Context;

import com.britevio.ppp.DataBaseService.ESMEquipmentPricingInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.EquipmentPricingResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TemplateSync implements SimpleCallback<Integer, String, Object> {

    /**
     * Shared by the upload stage and the update stage, because both must close it whether they
     * succeed or fail.
     */
    ProgressDialog pdialog = null;
    /**
     * update reads this field rather than a parameter, so it has to be set before the upload
     * starts.
     */
    String reportID;

    public void templateUploadSync(final Context context, final SimpleCallback<Integer, String, Object> simpleCallbackNew, final String reportID, final String reportPID, int tempMatchup) {
        pdialog = new ProgressDialog(context);
        this.reportID = reportID;
        // Values 0 and 1 show the template message, and any other value shows the matchup message.
        // The value does not change what gets uploaded.
        if (tempMatchup == 0 || tempMatchup == 1)
            pdialog.setMessage("Synchronizing Proposal Template. Please wait...");
        else
            pdialog.setMessage("Synchronizing Proposal Matchup. Please wait...");
        pdialog.show();
        pdialog.setCancelable(false);

        // The upload code sits in the overridden callback(), so it runs only after DeleteLogSync
        // calls back. This instance is passed as that sync's SimpleCallback, and its
        // simpleCallBack ignores whatever it reports.
        new DeleteLogSync(context, this, "DeleteLog") {
            @Override
            public void callback() {
                super.callback();
                // A new Retrofit service is built on each run, using the OkHttp client from
                // Util.getRetroObject.
                RetroAPIService service = new Retrofit.Builder()
                        .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build()
                        .create(RetroAPIService.class);

                // The request body is the JSON text of the templates object built for reportID and
                // reportPID. The network call runs on the io scheduler, and its results are
                // delivered on the main thread.
                service.uploadTemplateData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new GetModelClass(context, null, reportID, reportPID).getTemplatesObject().toString())).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribeOn(Schedulers.io()).subscribe(new Subscriber<EquipmentPricingResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse failure the dialog closes, but simpleCallbackNew
                        // is not called.
                        e.printStackTrace();
                        pdialog.dismiss();
                    }

                    @Override
                    public void onNext(EquipmentPricingResponse listResponse) {
                        update(listResponse, context, simpleCallbackNew);
                    }
                });
            }
        }.createJSONObjectAndStartSync();
    }

    /**
     * Takes the upload response and saves it through ESMEquipmentPricingInsert, one step after
     * another, and then signals the caller when it is done.
     */
    private void update(final EquipmentPricingResponse listResponse, final Context context, final SimpleCallback<Integer, String, Object> simpleCallbackNew) {
        final ESMEquipmentPricingInsert insert = new ESMEquipmentPricingInsert(listResponse, context);
        Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                // If any step throws, the steps after it are skipped and the exception goes to the
                // error handler below.
                try {
                    subscriber.onNext(insert.updatedateTemplateResponse(0));
                    subscriber.onNext(insert.insertTemplateMaster(1));
                    subscriber.onNext(insert.insertTemplateOptions(2));
                    subscriber.onNext(insert.insertTemplateMaterial(3));
                    subscriber.onNext(insert.insertProposalMasterTemplateDownloadData(4));
                    subscriber.onNext(insert.insertProposalOptionsTemplateDownloadData(5));
                    subscriber.onNext(insert.insertProposalEquipmentTemplateDownloadData(6));
                    subscriber.onNext(insert.insertProposalMaterialsTemplateDownloadData(7));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Float>() {
                    @Override
                    public void call(Float step) {
                        // The Float is unboxed and compared as a number, so only an emitted value
                        // equal to 7 completes the sync. Any other value is ignored.
                        if (step == 7) {
                            simpleCallbackNew.simpleCallBack(1, "Sync", null);
                            // This uses the reportID field. When it is null, the server is told
                            // the sync date field name and time from the response.
                            if (reportID == null) {
                                new NotifyDownloadStatus().createRetrofitNotifyApiStatus(Dealer.getInstance(context).getID(), Technician.getInstance(context).getID() + "", listResponse.getSyncDateFieldName(), listResponse.getSyncDateTime());
                            }
                            if (pdialog != null)
                                pdialog.dismiss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        // On failure the dialog closes, but the caller is not called back.
                        if (pdialog != null)
                            pdialog.dismiss();
                    }
                });
    }

    /**
     * Receives DeleteLogSync's callback and does nothing with it.
     */
    @Override
    public void simpleCallBack(Integer id_status, String message, Object objects) {

    }
}
