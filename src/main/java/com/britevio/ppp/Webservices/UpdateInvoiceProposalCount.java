/*
 * Syncs the invoice and proposal reference counters between the local technician table and the
 * server. It reads both counters and sends the non-default ones that the licence type allows.
 * Whatever counters the server returns are then written back. With the two-argument constructor, a
 * progress dialog shows at construction, and the callback gets status 5 once the request succeeds
 * or fails, or when the local read throws. If the table is empty or no licence case matches, no
 * request is made, the callback is not called and the dialog stays open.
 */
package com.britevio.ppp.Webservices;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.ppp.model.updateCounter.UpdateCounterResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateInvoiceProposalCount {

    Context context;
    SimpleCallback<Integer, String, Object> simpleCallback;
    ProgressDialog dialog;

    /**
     * With this constructor, callback and dialog stay null, so the null checks below skip them.
     */
    public UpdateInvoiceProposalCount(Context context) {
        this.context = context;
    }

    public UpdateInvoiceProposalCount(Context context, SimpleCallback<Integer, String, Object> simpleCallback) {
        this.context = context;
        this.simpleCallback = simpleCallback;
        // The dialog shows as soon as the object is built, so build it right before calling
        // updateRefCount.
        dialog = Util.showProgressDialog(context, "Please wait..");
    }

    public void updateRefCount() {

        try {
            SQLiteDatabase db = Utls.getDbObject(context);
            // Only the first row is read, because moveToNext is called once.
            Cursor cursor = db.rawQuery("select InvoiceRefCount,ProposalStarting from technician", null);
            if (cursor.moveToNext()) {
                RetroAPIService service = new Retrofit.Builder()
                        .baseUrl("https://backend.example/mobile-api/api/v12.3/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build()
                        .create(RetroAPIService.class);

                Observable<UpdateCounterResponse> responseObservable = null;

                // Default counter values are sent as null
                String invoiceRef = !cursor.getString(0).equalsIgnoreCase("1000") ? cursor.getString(0) : null;
                // For example, a ProposalStarting of "0" becomes null, while "25" is sent as is.
                // getString is called directly, so a NULL column throws, and the catch below
                // handles it.
                String proposalRef = !cursor.getString(1).equalsIgnoreCase("0") ? cursor.getString(1) : null;

                // BOTH sends both counters, PPP sends only the invoice counter, and ESM sends only
                // the proposal counter. The counter that is left out is sent as null.
                switch (Util.getLicenceType(context)) {
                    case BOTH:
                        responseObservable = service.updateProposalInvoiceCount("android", Util.getTimeZone(), Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), invoiceRef, proposalRef);
                        break;
                    case PPP:
                        responseObservable = service.updateProposalInvoiceCount("android", Util.getTimeZone(), Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), invoiceRef, null);
                        break;
                    case ESM:
                        responseObservable = service.updateProposalInvoiceCount("android", Util.getTimeZone(), Dealer.getInstance(context).getID(), Technician.getInstance(context).getID(), null, proposalRef);
                        break;
                }

                // This stays null when the licence type matches none of the cases, and then
                // nothing is sent.
                if (responseObservable != null) {
                    responseObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<UpdateCounterResponse>() {

                                @Override
                                public void onError(Throwable e) {
                                    // Failure reports the same status, 5, as success, so the
                                    // caller only learns that the sync has ended.
                                    if (simpleCallback != null)
                                        simpleCallback.simpleCallBack(5, null, null);
                                    if (dialog != null)
                                        dialog.dismiss();
                                }

                                @Override
                                public void onNext(UpdateCounterResponse invocutationData) {
                                    // processResponse runs on the main thread because of
                                    // observeOn. The local counters are changed before the caller
                                    // is notified.
                                    processResponse(invocutationData);
                                    if (simpleCallback != null)
                                        simpleCallback.simpleCallBack(5, null, null);
                                    if (dialog != null)
                                        dialog.dismiss();
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                }
            }
            // The request has only been subscribed at this point, but its handlers never touch the
            // cursor.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (simpleCallback != null)
                simpleCallback.simpleCallBack(5, null, null);
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * Copies into the technician table only the counters the server returned as non-blank. A null
     * or whitespace-only counter keeps its local value.
     */
    private void processResponse(UpdateCounterResponse responseObservable) {
        ContentValues values = new ContentValues();
        if (responseObservable.getInvoiceCounter() != null && !responseObservable.getInvoiceCounter().trim().isEmpty())
            values.put("InvoiceRefCount", responseObservable.getInvoiceCounter());
        if (responseObservable.getProposalCounter() != null && !responseObservable.getProposalCounter().trim().isEmpty())
            values.put("ProposalStarting", responseObservable.getProposalCounter());

        SQLiteDatabase db = Utls.getDbObject(context);
        // The where clause is null, so every row of the technician table gets the new counters.
        db.update("technician", values, null, null);
    }

}
