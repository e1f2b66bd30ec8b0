/*
 * Declares two Retrofit endpoints: a GET of flaglist with credentials, location and key as query
 * parameters, parsed into FlagPersonJSON, and a POST to saveqr with a QRCodeClass body.
 */
package ph.org.fenvilia.trace.model;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JsonPlaceHolderApi {

    @GET("flaglist")
    Call<FlagPersonJSON> getPersons(
            @Query("us") String username,
            @Query("pa") String password,
            @Query("lo") String location,
            @Query("ke") String loginkey
           );

    @POST("saveqr")
    Call<QRCodeClass> saveToServer(
        @Body QRCodeClass qrCodeClass
    );

}
