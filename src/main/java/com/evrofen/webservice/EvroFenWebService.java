/*
 * Declares the HTTP endpoints that Retrofit turns into calls. Each method returns a Call that
 * sends nothing until it is executed or enqueued, and each path is resolved against the base URL
 * of the Retrofit instance that creates the service. Most endpoints post form-encoded fields named
 * by @Field, often keyed by user_id. Two endpoints send multipart bodies with files, and three are
 * GETs with no parameters. Replies are parsed into the response classes by the converter of the
 * creating instance.
 */
package com.evrofen.webservice;

import com.tormevex.osce.webservice.responsepojo.ApiePackageResp;
import com.tormevex.osce.webservice.responsepojo.SubmitApieResp;
import com.evrofen.webservice.responsepojo.BackQuestionResp;
import com.evrofen.webservice.responsepojo.EndQuizResp;
import com.evrofen.webservice.responsepojo.ForgotPassResp;
import com.evrofen.webservice.responsepojo.GameResp;
import com.evrofen.webservice.responsepojo.GetQuestionResp;
import com.evrofen.webservice.responsepojo.GetQuizResp;
import com.evrofen.webservice.responsepojo.GetResultResp;
import com.evrofen.webservice.responsepojo.GetSupportResp;
import com.evrofen.webservice.responsepojo.ImageResp;
import com.evrofen.webservice.responsepojo.LoginResp;
import com.evrofen.webservice.responsepojo.PremiumuserResp;
import com.evrofen.webservice.responsepojo.ProfileResp;
import com.evrofen.webservice.responsepojo.RegisterResp;
import com.evrofen.webservice.responsepojo.RespGetStation;
import com.evrofen.webservice.responsepojo.SkilldemoResp;
import com.evrofen.webservice.responsepojo.SubmitQuestionResp;
import com.evrofen.webservice.responsepojo.SubmitReplyResp;
import com.evrofen.webservice.responsepojo.SupportReplyResp;
import com.evrofen.webservice.responsepojo.TipsResp;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface EvroFenWebService {

    /**
     * All nine values go into the form body; login also sends fcm_token and app_type, so both
     * calls identify the client in the same way.
     */
    @POST("register")
    @FormUrlEncoded
    Call<RegisterResp> register(@Field("account_name") String accountName,
                                @Field("email") String email,
                                @Field("password") String password,
                                @Field("country_code") String countryCode,
                                @Field("phone") String phone,
                                @Field("qualification") String qualification,
                                @Field("country_id") String countryId,
                                @Field("fcm_token") String fcmToken,
                                @Field("app_type") String appType
    );

    @POST("login")
    @FormUrlEncoded
    Call<LoginResp> login(@Field("email") String email,
                          @Field("password") String password,
                          @Field("fcm_token") String fcmToken,
                          @Field("app_type") String appType);

    /**
     * ForgotPassResp is shared by changepassword, payment, resetQuiz and submitSupport, so all of
     * those replies are parsed into the same shape.
     */
    @POST("forgotpassword")
    @FormUrlEncoded
    Call<ForgotPassResp> forgotPassword(@Field("email") String email);

    /**
     * The new password goes under "password" and the current one under "old_password"; callers
     * must pass them in that order.
     */
    @POST("updatepassword")
    @FormUrlEncoded
    Call<ForgotPassResp> changepassword(@Field("user_id") String userid,
                                        @Field("password") String password,
                                        @Field("old_password") String old_password);

    @POST("updateuser")
    @FormUrlEncoded
    Call<ProfileResp> updateProfile(@Field("user_id") String userid,
                                    @Field("account_name") String account_name,
                                    @Field("country_code") String country_code,
                                    @Field("phone") String phone,
                                    @Field("qualification") String qualification,
                                    @Field("country_id") String country_id,
                                    @Field("type") String type);

    /**
     * Posts to the same updateuser path as updateProfile, but the form carries only user_id, the
     * phone fields and type; the other fields are absent from the request, not sent empty.
     */
    @POST("updateuser")
    @FormUrlEncoded
    Call<ProfileResp> updateProfile1(@Field("user_id") String userid,
                                     @Field("country_code") String country_code,
                                     @Field("phone") String phone,
                                     @Field("type") String type);


    @Multipart
    @POST("updateuserimage")
    Call<ImageResp> updateImage(@PartMap Map<String, RequestBody> data,
                                @Part MultipartBody.Part file
    );

    /**
     * This GET sends no user, while get_premium_skilldemo below posts a user_id; both parse into
     * SkilldemoResp.
     */
    @GET("getskilldemo")
    Call<SkilldemoResp> getSkills();

    @POST("get_premium_skilldemo")
    @FormUrlEncoded
    Call<SkilldemoResp> get_premium_skilldemo(@Field("user_id") String user_id);


    @FormUrlEncoded
    @POST("submitreply")
    Call<SubmitReplyResp> submitReply(@Field("support_id") String support_id, @Field("message") String message);


    @POST("getquiz")
    @FormUrlEncoded
    Call<GetQuizResp> getQuizList(@Field("user_id") String user_id);

    /**
     * Sends the id of the last answer together with the user id.
     */
    @POST("backquestion")
    @FormUrlEncoded
    Call<BackQuestionResp> backQuestion(@Field("last_ans_id") String last_ans_id,
                                        @Field("user_id") String user_id
    );

    @POST("getquestion")
    @FormUrlEncoded
    Call<GetQuestionResp> getQuestions(@Field("quiz_id") String quiz_id,
                                       @Field("user_id") String user_id,
                                       @Field("all_ready_ans") String all_ready_ans
    );

    @POST("submitquestion")
    @FormUrlEncoded
    Call<SubmitQuestionResp> submitQuestion(@Field("user_id") String user_id,
                                            @Field("quiz_id") String quiz_id,
                                            @Field("question_id") String question_id,
                                            @Field("currect") String currect,
                                            @Field("answer") String answer);


    /**
     * time is sent as text, and the interface fixes no format or unit for it.
     */
    @POST("endmocktest")
    @FormUrlEncoded
    Call<EndQuizResp> endQuiz(@Field("quiz_id") String quiz_id,
                              @Field("user_id") String user_id,
                              @Field("time") String time
    );

    @POST("getresult")
    @FormUrlEncoded
    Call<GetResultResp> getResult(@Field("user_id") String user_id, @Field("quiz_id") String quiz_id);

    @POST("quizpayment")
    @FormUrlEncoded
    Call<ForgotPassResp> payment(@Field("user_id") String user_id, @Field("quiz_id") String quiz_id);

    @POST("resetquiz")
    @FormUrlEncoded
    Call<ForgotPassResp> resetQuiz(@Field("user_id") String user_id, @Field("quiz_id") String quiz_id);

    @GET("game_list")
    Call<GameResp> getGames();

    @POST("get_premiumuser")
    @FormUrlEncoded
    Call<PremiumuserResp> getPremiumUser(@Field("user_id") String user_id);

    //support

    @POST("submitsupport")
    @FormUrlEncoded
    Call<ForgotPassResp> submitSupport(@Field("user_id") String user_id, @Field("message") String message, @Field("subject") String subject);

    /**
     * Support threads are listed by user_id, while replies are fetched and posted by support_id,
     * which getSupportReply and submitReply both take.
     */
    @POST("getsupport")
    @FormUrlEncoded
    Call<GetSupportResp> getSupport(@Field("user_id") String user_id);

    @POST("getsupportreply")
    @FormUrlEncoded
    Call<SupportReplyResp> getSupportReply(@Field("support_id") String support_id);


    /**
     * This GET takes no user; get_PreimiumTips posts a user_id and returns the same TipsResp type.
     */
    @GET("gettips")
    Call<TipsResp> getTips();

    @POST("get_premium_tips")
    @FormUrlEncoded
    Call<TipsResp> get_PreimiumTips(@Field("user_id") String user_id);

    @POST("getapipakage")
    @FormUrlEncoded
    Call<ApiePackageResp> getApiePackages(@Field("user_id") String user_id);

    /**
     * This endpoint is probably meant for the second client in RetrofitClientInstance.
     */
    @POST("getStations")
    @FormUrlEncoded
    Call<RespGetStation> getStation(@Field("app_type") String appType, @Field("email") String email);


    @Multipart
    @POST("user_api_submission")
    Call<SubmitApieResp> submitApie(@Part("userId") RequestBody userId,
                                    @Part("apiePackageId") RequestBody apiePackageId,
                                    @Part("apiePackageType") RequestBody apiePackageType,
                                    @Part MultipartBody.Part video1,
                                    @Part MultipartBody.Part video2,
                                    @Part MultipartBody.Part video3,
                                    @Part MultipartBody.Part video4,
                                    @Part MultipartBody.Part video5
    );

}
