/*
 * Declares the requests the app sends; each returns a Retrofit Call whose answer Gson turns into
 * the named model. Most take the API key and the auth_token from the splash answer. The paged
 * lists add an offset string, and the category and language lists also add the category id or the
 * language name. Callers build the proxy from ApiClient and run the Call themselves, so nothing is
 * sent until it is executed or enqueued.
 */
package com.lorrodex.video.status.apiclient;

import com.lorrodex.video.status.model.ImageReport;
import com.lorrodex.video.status.model.Moreapps_mainJson;
import com.lorrodex.video.status.model.Splash_mainJson;
import com.lorrodex.video.status.model.VideoRequest;
import com.lorrodex.video.status.model.counter.PopularCounter;
import com.lorrodex.video.status.model.language.Lan_mainJson;
import com.lorrodex.video.status.model.latest.Latest_mainJson;
import com.lorrodex.video.status.model.searchable.Search_mainJson;
import com.lorrodex.video.status.model.searchable_full.SearchFull_mainJson;
import com.lorrodex.video.status.model.vds_category.VideoCategory_mainJson;
import com.lorrodex.video.status.model.vds_list.VideoStatusList_mainJson;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls of the video-status API. Every list, counter, report and request call is a form POST on
 * ApiClient.getClient(); the two more-apps calls are plain GETs on ApiClient.getClientMoreapps().
 * A null argument (e.g. the token before the splash answer) is left out of the form.
 */
public interface ApiInterface {

    /**
     * The one POST without auth_token: it sends the key and a device id, and its answer is where
     * the token comes from.
     */
    @FormUrlEncoded
    @POST("splash")
    Call<Splash_mainJson> getSplashList(@Field("key") String key, @Field("mac_id") String mac_id);

    @FormUrlEncoded
    @POST("video_categories")
    Call<VideoCategory_mainJson> getVideoCategoryList(@Field("key") String key, @Field("auth_token") String auth_token,
                                                      @Field("offset") String offset);

    /**
     * Latest and popular share the Latest_mainJson model, so one parser and one item type serve
     * both lists.
     */
    @FormUrlEncoded
    @POST("latest_videos")
    Call<Latest_mainJson> getLatestVideoList(@Field("key") String key, @Field("auth_token") String auth_token,
                                             @Field("offset") String offset);

    @FormUrlEncoded
    @POST("popular_videos")
    Call<Latest_mainJson> getPopularVideoList(@Field("key") String key, @Field("auth_token") String auth_token,
                                              @Field("offset") String offset);

    @FormUrlEncoded
    @POST("category_videos")
    Call<VideoStatusList_mainJson> getVideoStatusList(@Field("key") String key, @Field("auth_token") String auth_token,
                                                      @Field("video_cat_id") String video_cat_id, @Field("offset") String offset);

    @FormUrlEncoded
    @POST("language_videos")
    Call<Lan_mainJson> getLanguageVideoList(@Field("key") String key, @Field("auth_token") String auth_token,
                                            @Field("lan_name") String lan_name, @Field("offset") String offset);

    /**
     * No offset: both search calls fetch one whole answer.
     */
    @FormUrlEncoded
    @POST("search_videos")
    Call<Search_mainJson> getSearchVideoList(@Field("key") String key, @Field("auth_token") String auth_token);

    @FormUrlEncoded
    @POST("search_more")
    Call<SearchFull_mainJson> getSearchMoreList(@Field("key") String key, @Field("auth_token") String auth_token);

    /**
     * Category id, video id and type are sent as given, and the answer is read as PopularCounter.
     */
    @FormUrlEncoded
    @POST("video_counter")
    Call<PopularCounter> getVideoCounter(@Field("key") String key, @Field("auth_token") String auth_token,
                                         @Field("video_cat_id") String video_cat_id, @Field("video_id") String video_id,
                                         @Field("type") String type);

    /**
     * The answer is read as ImageReport, from its "Report_Video" list.
     */
    @FormUrlEncoded
    @POST("report_video")
    Call<ImageReport> getImageReport(@Field("key") String key, @Field("auth_token") String auth_token,
                                     @Field("video_id") String video_id, @Field("video_name") String video_name,
                                     @Field("email") String email, @Field("report_type") String report_type,
                                     @Field("message") String message);

    @FormUrlEncoded
    @POST("request_video")
    Call<VideoRequest> getVideoRequest(@Field("key") String key, @Field("auth_token") String auth_token,
                                       @Field("name") String name, @Field("email") String email,
                                       @Field("request") String request);

    @POST("upload_video")
    Call<VideoRequest> uploadVideo(@Query("key") String key, @Query("auth_token") String auth_token,
                                   @Query("file_name") String file_name, @Body RequestBody video);

    /**
     * Both GETs use relative paths, so they resolve under the moreapps/ base of
     * ApiClient.getClientMoreapps and send no key or token.
     */
    @GET("all_apps")
    Call<Moreapps_mainJson> getMoreAppsList();

    @GET("top_apps")
    Call<Moreapps_mainJson> getMore5AppsList();
}
