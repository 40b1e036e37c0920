/*
 * Builds a Retrofit client for the web service that uses Gson to turn JSON responses into model
 * objects, and returns an implementation of WebServiceInterface.
 */
package com.prinetec.clientapp.services;

import com.prinetec.clientapp.adapter.WebServiceInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Each call builds a new Retrofit instance.
     */
    public static WebServiceInterface getInterfaceService(){

        //Define retrofit builder
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.clientapp.example/wsClient.asmx/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //creating object of our api interface
        return retrofit.create(WebServiceInterface.class);
    }
}
