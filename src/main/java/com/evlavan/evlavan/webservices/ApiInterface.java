/*
 * Declares the backend's HTTP endpoints for Retrofit, which turns each method into a Call. Running
 * that Call sends the request to the path, resolved against the instance's base URL, and converts
 * the response into the declared type. Login, registration, resendMail and the two JSON-file lists
 * send no Authorization header. The other calls pass the token string in that header exactly as
 * given, so any scheme prefix must already be part of it.
 */
package com.evlavan.evlavan.webservices;

import com.google.gson.JsonObject;
import com.evlavan.evlavan.dao.ChangePasswordDao;
import com.evlavan.evlavan.dao.ChangePasswordResponseDao;
import com.evlavan.evlavan.dao.ComplainResponseBean;
import com.evlavan.evlavan.dao.ComplaintDetailsResponse;
import com.evlavan.evlavan.dao.FAQResponseBean;
import com.evlavan.evlavan.dao.MTIComplainDao;
import com.evlavan.evlavan.dao.MTIMasterDataBean;
import com.evlavan.evlavan.dao.NewResponseBean;
import com.evlavan.evlavan.dao.NonApprovedComplainDao;
import com.evlavan.evlavan.dao.RPSLComplainDao;
import com.evlavan.evlavan.dao.RPSLComplainResponseDao;
import com.evlavan.evlavan.dao.RPSLMasterDataBean;
import com.evlavan.evlavan.dao.RatingReviewDao;
import com.evlavan.evlavan.dao.UserDao;
import com.evlavan.evlavan.dao.UserDetailsResponseDao;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiInterface {
    /**
     * Sends the UserDao as the serialized request body and expects a UserDao back.
     */
    @POST("api/login")
    Call<UserDao> postUserLogin(@Body UserDao userDao);

    /**
     * Multipart form with eleven named text parts and four file parts; Retrofit leaves out any
     * file part passed as null.
     */
    @Multipart
    @POST("api/register")
    Call<JsonObject> postUserRegister(@Part("name") RequestBody name, @Part("email") RequestBody email,
                                      @Part("password") RequestBody password, @Part("telephone") RequestBody telephone,
                                      @Part("password_confirmation") RequestBody password_confirmation, @Part("indosno") RequestBody indosno,
                                      @Part("doctype") RequestBody doctype, @Part("doctypevalue") RequestBody doctypevalue,
                                      @Part("machineid") RequestBody machineid, @Part("mode") RequestBody mode, @Part("device") RequestBody device,
                                      @Part MultipartBody.Part document1, @Part MultipartBody.Part document2, @Part MultipartBody.Part document3,
                                      @Part MultipartBody.Part document4);

    /**
     * The token goes into the URL path instead of a header, and the reply is returned raw as
     * ResponseBody without conversion.
     */
    @GET("userdata/{token}")
    Call<ResponseBody> resendMail(@Path("token") String token);

    /**
     * Returns the whole master list in one response, deserialized into an ArrayList.
     */
    @GET("json/rpsldatafile.json")
    Call<ArrayList<RPSLMasterDataBean>> getRPSLData();

    @GET("json/mtidatafile.json")
    Call<ArrayList<MTIMasterDataBean>> getMTIData();


    /**
     * Same path as postUserLogin, but a GET that authenticates with the token header and is read
     * as UserDetailsResponseDao.
     */
    @GET("api/login")
    Call<UserDetailsResponseDao> getUserDetails(@Header("Authorization") String token);

    @POST("api/resetpassword")
    Call<ChangePasswordResponseDao> postResetPassword(@Header("Authorization") String token, @Body ChangePasswordDao changePasswordDao);

    /**
     * All three ticket posts hit api/tickets and share one response type; only the serialized body
     * type differs, so the body's fields decide what is submitted.
     */
    @POST("api/tickets")
    Call<RPSLComplainResponseDao> postRPSLMtiTicket(@Header("Authorization") String token, @Body RPSLComplainDao rpslComplainDao);

    @POST("api/tickets")
    Call<RPSLComplainResponseDao> postNonApprovedTicket(@Header("Authorization") String token, @Body NonApprovedComplainDao nonApprovedComplainDao);

    @POST("api/tickets")
    Call<RPSLComplainResponseDao> postMTiRpslTicket(@Header("Authorization") String token, @Body MTIComplainDao mtiComplainDao);

    /**
     * Attaches files to an existing ticket: newImages adds one part per list element, ticketid
     * names the ticket, and image adds one more single file part.
     */
    @Multipart
    @POST("api/tickets/uploaddata")
    Call<JsonObject> uploadMultipartData(@Header("Authorization") String token, @Part List<MultipartBody.Part> newImages,
                                         @Part("ticketid") RequestBody ticketId,@Part MultipartBody.Part image);

    /**
     * Five text parts (name, telephone, doctype, doctypevalue, machineid) plus four file parts;
     * unlike registration, there is no email, password, mode or device.
     */
    @Multipart
    @POST("api/updateuser")
    Call<JsonObject> updateUser(@Header("Authorization") String token, @Part("name") RequestBody name,
                                @Part("telephone") RequestBody telephone, @Part("doctype") RequestBody doctype,
                                @Part("doctypevalue") RequestBody doctypevalue,
                                @Part("machineid") RequestBody machineid, @Part MultipartBody.Part document1, @Part MultipartBody.Part document2, @Part MultipartBody.Part document3,
                                @Part MultipartBody.Part document4);

    @GET("api/tickets")
    Call<ComplainResponseBean> getTicketList(@Header("Authorization") String token);

    /**
     * Returns the same ComplainResponseBean type as getTicketList, so one parsing path serves both
     * lists.
     */
    @GET("api/ticketsold")
    Call<ComplainResponseBean> getOldTicketList(@Header("Authorization") String token);

    /**
     * id fills the {id} segment of the path.
     */
    @GET("api/ticketshow/{id}")
    Call<ComplaintDetailsResponse> getComplainDetails(@Header("Authorization") String token, @Path("id") String id);

    @POST("api/ticketfeedback")
    Call<JsonObject> postTicketFeedback(@Header("Authorization") String token, @Body RatingReviewDao ratingReviewDao);

    @GET("api/faq")
    Call<FAQResponseBean> getFaq(@Header("Authorization") String token);

    @POST("api/appfeedback")
    Call<JsonObject> postAppRating(@Header("Authorization") String token, @Body RatingReviewDao ratingReviewDao);

    @GET("api/article")
    Call<NewResponseBean> getNewsList(@Header("Authorization") String token);
}
