package com.britevio.ppp.interfaces;

import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.ppp.model.updateCounter.UpdateCounterResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/** The dealer server's web services, relative to a base URL that ends in /api/v12.3/. */
public interface RetroAPIService {

    @FormUrlEncoded
    @POST("technician/first-login")
    Observable<MainSyncDealerTechResponse> getTechnicianDealerByEmail(@Field("Email") String email, @Field("DeviceType") String deviceType,
                                                                      @Field("TimeZone") String timeZone);

    @FormUrlEncoded
    @POST("technician/dealer")
    Observable<MainSyncDealerTechResponse> getDealerTechnician(@Field("DealerID") int dealerID, @Field("TechnicianID") int technicianID,
                                                               @Field("DeviceType") String deviceType, @Field("TimeZone") String timeZone);

    @FormUrlEncoded
    @POST("technician/diagnostic-count")
    Observable<ResponseBody> updateRefCount(@Field("DeviceType") String deviceType, @Field("TimeZone") String timeZone, @Field("DealerID") int dealerID,
                                            @Field("TechnicianID") int technicianID, @Field("DiagRefCount") int diagRefCount);

    @FormUrlEncoded
    @POST("technician/fcm-token")
    Observable<String> updateFirebaseToken(@Field("DealerID") int dealerID, @Field("TechnicianID") int technicianID, @Field("TimeZone") String timeZone,
                                           @Field("DeviceType") String deviceType, @Field("Token") String token);

    @FormUrlEncoded
    @POST("technician/install-status")
    Observable<Object> updateInstallStatus(@Field("DealerID") int dealerID, @Field("DeviceType") String deviceType, @Field("AppVersion") String appVersion,
                                           @Field("TechnicianID") String technicianID, @Field("OSVersion") String osVersion, @Field("Device") String device,
                                           @Field("TimeZone") String timeZone);

    @FormUrlEncoded
    @POST("technician/counters")
    Observable<UpdateCounterResponse> updateProposalInvoiceCount(@Field("DeviceType") String deviceType, @Field("TimeZone") String timeZone,
                                                                 @Field("DealerID") int dealerID, @Field("TechnicianID") int technicianID,
                                                                 @Field("InvoiceCounter") String invoiceCounter, @Field("ProposalCounter") String proposalCounter);

    @FormUrlEncoded
    @POST("technician/login-date")
    Observable<Object> updateTechLoginDate(@Field("DealerID") int dealerID, @Field("DeviceType") String deviceType, @Field("AppVersion") String appVersion,
                                           @Field("TechnicianID") String technicianID, @Field("TimeZone") String timeZone);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileZip(@Url String fileUrl);

    @FormUrlEncoded
    @POST("sync/api-status")
    Observable<Object> notifyApiStatus(@Field("DealerID") int dealerID, @Field("TechnicianID") String technicianID,
                                       @Field("SyncDateFieldName") String syncDateFieldName, @Field("SyncDateTime") String syncDateTime,
                                       @Field("TimeZone") String timeZone);

    @FormUrlEncoded
    @POST("sync/zip-status")
    Observable<Object> notifyZipStatus(@Field("DealerID") int dealerID, @Field("TechnicianID") int technicianID,
                                       @Field("SyncDateFieldName") String syncDateFieldName, @Field("SyncDateTime") String syncDateTime,
                                       @Field("SyncType") String syncType, @Field("Count") int count, @Field("TimeZone") String timeZone);
}
