package com.prinetec.clientapp.adapter;

import com.prinetec.clientapp.model.Categories;
import com.prinetec.clientapp.model.ClientPackages;
import com.prinetec.clientapp.model.LoginInfo;
import com.prinetec.clientapp.model.ManifestDetailsList;
import com.prinetec.clientapp.model.Msg;
import com.prinetec.clientapp.model.NotificationList;
import com.prinetec.clientapp.model.mTransactions;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WebServiceInterface {

    @GET("Check_Login")
    Call<LoginInfo> authenticate(@Query("Username") String Username, @Query("Password") String Password, @Query("Token") String Token);

    @GET("Get_NotificationCategories")
    Call<Categories> Get_NotificationCategories(@Query("NotificationTypeID") Integer NotificationTypeID);

    @GET("CancelManifestDetails")
    Call<Msg> CancelManifestDetails(@Query("Username") String Username, @Query("Password") String Password, @Query("ManifestDetailID") Integer ManifestDetailID, @Query("IpAddress") String IpAddress);

    @GET("PackagePostPonement")
    Call<Msg> PackagePostPonement(@Query("Username") String Username, @Query("Password") String Password, @Query("ManifestDetailID") Integer ManifestDetailID, @Query("IpAddress") String IpAddress, @Query("PostpondDateVal") String PostpondDateVal);

    @GET("UpdateRequest")
    Call<Msg> UpdateRequest(@Query("Username") String Username, @Query("Password") String Password, @Query("ManifestDetailID") Integer ManifestDetailID, @Query("IpAddress") String IpAddress, @Query("IsCash") Boolean IsCash, @Query("CashVal") Double CashVal, @Query("IsCheque") Boolean IsCheque, @Query("ChequeVal") Double ChequeVal, @Query("ChequeDate") String ChequeDate, @Query("IsCollecting") Boolean IsCollecting, @Query("CollectingVal") Double CollectingVal, @Query("Note") String Note);

    @GET("Get_Notifications")
    Call<NotificationList> Get_Notifications(@Query("Username") String Username, @Query("Password") String Password, @Query("NotificationTypeID") Integer NotificationTypeID, @Query("CategoryID") Integer CategoryID, @Query("Status") Integer Status, @Query("StartDate") String StartDate, @Query("EndDate") String EndDate);

    @GET("Update_Notification_Seen")
    Call<Msg> Update_Notification_Seen(@Query("Username") String Username, @Query("Password") String Password, @Query("NotificationID") Integer NotificationID);

    @GET("GetManifestDetails_By_PackageStatusID")
    Call<ClientPackages> GetManifestDetails_By_PackageStatusID(@Query("Username") String Username, @Query("Password") String Password, @Query("PackageStatusID") Integer PackageStatusID, @Query("BarCode") String BarCode, @Query("InvoiceNo") String InvoiceNo, @Query("CustomerName") String CustomerName, @Query("Mobile") String Mobile);

    @GET("GetPackageForEditingBy_InvoiceNo_BarCode")
    Call<ManifestDetailsList> GetPackageBy_InvoiceNo_BarCode(@Query("Username") String Username, @Query("Password") String Password, @Query("SearchVal") String SearchVal, @Query("ManifestDetailsID") Integer ManifestDetailsID, @Query("IpAddress") String IpAddress);

    @GET("GetPackageForTrackingBy_InvoiceNo_BarCode")
    Call<mTransactions> GetPackageForTrackingBy_InvoiceNo_BarCode(@Query("Username") String Username, @Query("Password") String Password, @Query("SearchVal") String SearchVal, @Query("IpAddress") String IpAddress);

}
