/*
 * Declares the shared backend HTTP endpoints as a Retrofit service interface, covering location
 * lookups, OTP and account flows, chat, notifications, tokens and currency conversion. Retrofit
 * builds the implementation at runtime, and each method returns an unexecuted Call that the caller
 * runs synchronously or enqueues. A Call runs only once unless it is cloned. Paths have no leading
 * slash, so they resolve beneath the base URL's path, which Retrofit requires to end with a slash.
 */
package com.rallatra.healthhub.api.request;

import com.rallatra.healthhub.api.pojo.AssociatedChatUsers;
import com.rallatra.healthhub.api.pojo.ChatHistory;
import com.rallatra.healthhub.api.pojo.CityList;
import com.rallatra.healthhub.api.pojo.Counter;
import com.rallatra.healthhub.api.pojo.CountryList;
import com.rallatra.healthhub.api.pojo.FinancialData;
import com.rallatra.healthhub.api.pojo.LoginNew;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.Messagestatus;
import com.rallatra.healthhub.api.pojo.MsgSchedule2;
import com.rallatra.healthhub.api.pojo.NotificationPojo;
import com.rallatra.healthhub.api.pojo.StateList;
import com.rallatra.healthhub.api.pojo.TwillioToken;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BasicRequest {
    /**
     * The int is converted with toString into the path segment, so getCityList(7) requests
     * rallatraRest/api/rallatra/city/state_id/7.
     */
    @GET("rallatraRest/api/rallatra/city/state_id/{id}")
    Call<CityList> getCityList(@Path("id") int id);

    @GET("rallatraRest/api/rallatra/state/country_id/{id}")
    Call<StateList> getStateList(@Path("id") int id);

    @GET("rallatraRest/api/rallatra/country")
    Call<CountryList> getCountryList();

    /**
     * Each map entry is sent as one name=value pair in an application/x-www-form-urlencoded body.
     * Retrofit rejects the call if the map itself, or any key or value in it, is null.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/send_otp")
    Call<MsgSchedule2> otpregistration(@FieldMap Map<String, String> model);

    /**
     * Sending and verifying are separate requests to different paths, but both responses are
     * decoded into the same MsgSchedule2 type.
     */
    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/verify_otp")
    Call<MsgSchedule2> otpverification(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/registration")
    Call<Message> registration(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/login")
    Call<LoginNew> login(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/logout")
    Call<Message> logout(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/chat")
    Call<Message> postChat(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/rallatra/notification")
    Call<NotificationPojo> getNotification(@QueryMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/sendmessage")
    Call<Message> sendmessage(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/rallatra/associated_users")
    Call<AssociatedChatUsers> getChatList(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/rallatra/message")
    Call<ChatHistory> getChatDetail(@QueryMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/fcm_update")
    Call<Message> senFCMToken(@FieldMap Map<String, String> model);

    /**
     * The POST has no fixed path, so the caller-supplied url replaces it. A relative value still
     * resolves against the base URL, while an absolute one ignores the base URL.
     */
    @FormUrlEncoded
    @POST
    Call<Message> postWritePrescription(@Url String url, @FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/call_end")
    Call<Message> callEnd(@FieldMap Map<String, String> model);

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String fileUrl);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/change_password")
    Call<Message> changePassword(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/recoverypassword")
    Call<Message> forgotPassword(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/recoveryuid")
    Call<Message> getUserid(@FieldMap Map<String, String> model);

    @GET("rallatraRest/api/rallatra/sent_message_counter")
    Call<Counter> getCounter(@QueryMap Map<String, String> model);

    @GET("rallatraRest/api/rallatra/whatsapp_message")
    Call<Messagestatus> getstatus(@QueryMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/twilio_access_token")
    Call<TwillioToken> getTwillioToken(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/currency_converter")
    Call<FinancialData> getFinanceExchange(@FieldMap Map<String, String> model);

    @FormUrlEncoded
    @POST("rallatraRest/api/rallatra/patient")
    Call<Message> addPatient(@FieldMap Map<String, String> model);
}
