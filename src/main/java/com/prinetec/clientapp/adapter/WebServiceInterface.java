/*
 * Declares the Retrofit calls the app makes to its web service, each path resolved against the
 * base URL of the Retrofit instance that builds this interface. Each method returns a Call that
 * does nothing until the caller runs execute or enqueue. That instance's converter turns the
 * response into the named model type. Every POST is form-encoded and sends Username and Password
 * as fields with each request, and several also send the client's IpAddress.
 */
package com.prinetec.clientapp.adapter;

import com.prinetec.clientapp.model.Categories;
import com.prinetec.clientapp.model.ClientPackages;
import com.prinetec.clientapp.model.LoginInfo;
import com.prinetec.clientapp.model.ManifestDetailsList;
import com.prinetec.clientapp.model.Msg;
import com.prinetec.clientapp.model.NotificationList;
import com.prinetec.clientapp.model.mTransactions;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WebServiceInterface {

    /**
     * Sends the Username, Password and Token form fields and yields a LoginInfo.
     */
    @FormUrlEncoded
    @POST("Check_Login")
    Call<LoginInfo> authenticate(@Field("Username") String Username, @Field("Password") String Password, @Field("Token") String Token);

    /**
     * The only GET: NotificationTypeID goes in the query string, and Retrofit leaves out a null
     * query parameter.
     */
    @GET("Get_NotificationCategories")
    Call<Categories> Get_NotificationCategories(@Query("NotificationTypeID") Integer NotificationTypeID);

    @FormUrlEncoded
    @POST("CancelManifestDetails")
    Call<Msg> CancelManifestDetails(@Field("Username") String Username, @Field("Password") String Password, @Field("ManifestDetailID") Integer ManifestDetailID, @Field("IpAddress") String IpAddress);

    /**
     * PostpondDateVal is sent as plain text, so its format is set by the caller.
     */
    @FormUrlEncoded
    @POST("PackagePostPonement")
    Call<Msg> PackagePostPonement(@Field("Username") String Username, @Field("Password") String Password, @Field("ManifestDetailID") Integer ManifestDetailID, @Field("IpAddress") String IpAddress, @Field("PostpondDateVal") String PostpondDateVal);

    /**
     * Each Is flag pairs with a value field. Boxed types let a caller pass null, and Retrofit
     * omits null fields from the form, so unused values can be left out.
     */
    @FormUrlEncoded
    @POST("UpdateRequest")
    Call<Msg> UpdateRequest(@Field("Username") String Username, @Field("Password") String Password, @Field("ManifestDetailID") Integer ManifestDetailID, @Field("IpAddress") String IpAddress, @Field("IsCash") Boolean IsCash, @Field("CashVal") Double CashVal, @Field("IsCheque") Boolean IsCheque, @Field("ChequeVal") Double ChequeVal, @Field("ChequeDate") String ChequeDate, @Field("IsCollecting") Boolean IsCollecting, @Field("CollectingVal") Double CollectingVal, @Field("Note") String Note);

    /**
     * StartDate and EndDate are plain strings formatted by the caller; Status and CategoryID are
     * sent as integers.
     */
    @FormUrlEncoded
    @POST("Get_Notifications")
    Call<NotificationList> Get_Notifications(@Field("Username") String Username, @Field("Password") String Password, @Field("NotificationTypeID") Integer NotificationTypeID, @Field("CategoryID") Integer CategoryID, @Field("Status") Integer Status, @Field("StartDate") String StartDate, @Field("EndDate") String EndDate);

    @FormUrlEncoded
    @POST("Update_Notification_Seen")
    Call<Msg> Update_Notification_Seen(@Field("Username") String Username, @Field("Password") String Password, @Field("NotificationID") Integer NotificationID);

    /**
     * BarCode, InvoiceNo, CustomerName and Mobile go alongside PackageStatusID in one form; the
     * result is a ClientPackages.
     */
    @FormUrlEncoded
    @POST("GetManifestDetails_By_PackageStatusID")
    Call<ClientPackages> GetManifestDetails_By_PackageStatusID(@Field("Username") String Username, @Field("Password") String Password, @Field("PackageStatusID") Integer PackageStatusID, @Field("BarCode") String BarCode, @Field("InvoiceNo") String InvoiceNo, @Field("CustomerName") String CustomerName, @Field("Mobile") String Mobile);

    /**
     * The Java name differs from the endpoint path, GetPackageForEditingBy_InvoiceNo_BarCode, that
     * is actually called; the result is a ManifestDetailsList.
     */
    @FormUrlEncoded
    @POST("GetPackageForEditingBy_InvoiceNo_BarCode")
    Call<ManifestDetailsList> GetPackageBy_InvoiceNo_BarCode(@Field("Username") String Username, @Field("Password") String Password, @Field("SearchVal") String SearchVal, @Field("ManifestDetailsID") Integer ManifestDetailsID, @Field("IpAddress") String IpAddress);

    /**
     * SearchVal carries the searched text, and the reply is an mTransactions.
     */
    @FormUrlEncoded
    @POST("GetPackageForTrackingBy_InvoiceNo_BarCode")
    Call<mTransactions> GetPackageForTrackingBy_InvoiceNo_BarCode(@Field("Username") String Username, @Field("Password") String Password, @Field("SearchVal") String SearchVal, @Field("IpAddress") String IpAddress);

}
