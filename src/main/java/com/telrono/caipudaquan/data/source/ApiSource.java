/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: login and third-party
 * binding, courses and chapters, recipe categories, lists, search, topics, favorites, profile
 * updates and file download. Every method returns an RxJava Observable, so no request is sent
 * until something subscribes. All but download wrap the body in Resource, either typed with a bean
 * or left as a raw JsonObject or JsonArray for callers to pick apart. Paged lists pass the page in
 * the query parameter p, which is marked as starting at 0. Methods with an @Url parameter, such as
 * verifyAuthCode and download, send to the full address the caller gives instead of a path under
 * the base URL.
 */
package com.telrono.caipudaquan.data.source;

import androidx.annotation.IntRange;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.telrono.caipudaquan.data.Category;
import com.telrono.caipudaquan.data.Find;
import com.telrono.caipudaquan.data.Recipe;
import com.telrono.caipudaquan.data.RecipeDetail;
import com.telrono.caipudaquan.data.realm.User;
import com.telrono.caipudaquan.module.course.Course;
import com.telrono.caipudaquan.module.course.chapter.ChapterDetail;
import com.telrono.retrofit.bean.Resource;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiSource {
    String CACHE_CONTROL = "Cache-Control: public, max-age=3600";
    String V3 = "v3/dish/";
    /**
     * Header for replies that must reflect the current user or server state. It covers the auth
     * code request, third-party unbinding, bought and collected lists, search and paged recipe
     * lists, so a stored copy is not served without revalidation. Methods that carry neither
     * header, like index, random, logout and the form posts, leave caching to the reply's own
     * headers and the client setup.
     */
    String NO_CACHE = "Cache-Control: no-cache";

    /** 登录获取验证码 */
    @Headers(NO_CACHE)
    @GET(V3 + "getAuthCode")
    Observable<Resource<JsonObject>> getAuthCode(@Query("phone") String phone, @Query("sendType") int smsType);
    /** 系统设置 */
    @Headers(CACHE_CONTROL)
    @GET("v1/setting")
    Observable<Resource<JsonObject>> ad();
    /** 向指定地址请求验证码 */
    @FormUrlEncoded
    @POST
    Observable<Resource<JsonObject>> getAuthCode(@Url String url,@Field("phone") String phone);
    /** 手机号登录 */
    @FormUrlEncoded
    @POST(V3 + "phoneLogin")
    Observable<Resource<User>> phoneLogin(@Field("phone") String phone,
                                                   @Field("ids") String ids,
                                                   @Field("codes") String abTestCode);
    /** 绑定第三方账号 */
    @FormUrlEncoded
    @POST(V3 + "bindThird")
    Observable<Resource<JsonObject>> bindThird(@Field("uid") String openId,
                                                 @Field("type") int type,
                                                 @Field("nickName") String upperCaseNickName,
                                                 @Field("avatar") String avatarUrl);

    /** 解除第三方绑定 */
    @Headers(NO_CACHE)
    @GET(V3 + "relieveThird")
    Observable<Resource<JsonObject>> unBindThird(@Query("type") int type);



    /** 第三方登录 */
    @FormUrlEncoded
    @POST(V3 + "thirdLogin")
    Observable<Resource<User>> thirdPartyLogin(@Field("uid") String openId,
                                               @Field("type") int type,
                                               @Field("nickName") String nickname,
                                               @Field("avatar") String avatar,
                                               @Field("ids") String ids,
                                               @Field("codes") String abTestCode);


    /** 收藏、取消收藏 */
    @FormUrlEncoded
    @POST(V3 + "collect")
    Observable<Resource<JsonObject>> toggleCollected(@Field("code") String abTestCode,
                                                     @Field("id") String recipeId,
                                                     @Field("type") int type,
                                                     @Field("operate") int operate);

    /** 购买课程，获取支付参数 */
    @FormUrlEncoded
    @POST(V3 + "pay")
    Observable<Resource<PayReq>> buyCourse(@Field("courseId") String courseId);

    /** 获取已购课程列表 */
    @Headers(NO_CACHE)
    @GET(V3 + "getMyBuyCourse")
    Observable<Resource<List<Course>>> myBoughtCourses(@Query("p") @IntRange(from = 0) int page);

    /** 获取菜谱课程列表 */
    @Headers(NO_CACHE)
    @GET(V3 + "getCourseList")
    Observable<Resource<List<Course>>> courses(@Query("p") @IntRange(from = 0) int page);

    /**
     * 获取课程章节目录
     * @param courseId 课程 id
     */
    @Headers(NO_CACHE)
    @GET(V3 + "getCourseCatalog")
    Observable<Resource<JsonObject>> chapterList(@Query("id") String courseId, @Query("p") @IntRange(from = 0) int page);


    /** 获取课程章节详情 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "getChapterDetails")
    Observable<Resource<ChapterDetail>> chapterDetail(@Query("id") String chapter);

    /** 获取分类 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "class")
    Observable<Resource<List<Category>>> category(@Query("typeId") int type);



    /** 活动组件 */
    @Headers(CACHE_CONTROL)
    @GET("v1/adComponent")
    Observable<Resource<JsonObject>> adComponent();

    /** 获取课程详情 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "getCourseDetails")
    Observable<Resource<Course>> courseDetail(@Query("id") String id, @Query("t") String tag);


    /** 获取首页数据 */
    @GET(V3 + "getHomeIndex")
    Observable<Resource<JsonObject>> index();



    /** 首页主题 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "food/theme")
    Observable<Resource<JsonObject>> topic();
    /** 首页主题 自定义主题 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "getThemeList")
    Observable<Resource<JsonObject>> topicList(@Query("id") String tid, @Query("p") @IntRange(from = 0) int page);
    /** 主题详情 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "food/themeFood")
    Observable<Resource<Find>> topicDetail(@Query("id") String tid);
    /** 搜索 */
    @Headers(NO_CACHE)
    @GET(V3 + "search")
    Observable<Resource<List<Recipe>>> search(@Query("k") String key,@Query("p") @IntRange(from = 0) int page);
    /** 分类下的菜谱列表 */
    @Headers(NO_CACHE)
    @GET(V3 + "list")
    Observable<Resource<List<Recipe>>> list(@Query("c") String category, @Query("p") @IntRange(from = 0) int page);
    /** 热门菜谱分类 */
    @Headers(NO_CACHE)
    @GET(V3 + "getHotFoodClass")
    Observable<Resource<JsonObject>> popularRecipeCategory();

    /** 热门搜索词 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "hotkey")
    Observable<Resource<JsonArray>> hotKey();

    /** 每日推荐 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "food/getDailyFood")
    Observable<Resource<Recipe>> dailyRecipe();

    /** 获取已收藏菜谱列表 */
    @Headers(NO_CACHE)
    @GET(V3 + "getCollectFood")
    Observable<Resource<List<Recipe>>> recipeCollectedList(@Query("p") @IntRange(from = 0) int page);
    /** 获取已收藏主题列表 */
    @Headers(NO_CACHE)
    @GET(V3 + "getCollectTheme")
    Observable<Resource<List<Find>>> topicCollectedList(@Query("p") @IntRange(from = 0) int page);
    /** 提交头像等信息 */
    @Multipart
    @POST(V3 + "updateUserInfo")
    Observable<Resource<JsonObject>> updateUserInfo(@Part("nickname") String nickname,
                                                  @Part("gender") String gender,
                                                  @Part MultipartBody.Part avatar);
    /** 获取随机菜谱 */
    @GET(V3 + "random")
    Observable<Resource<List<Recipe>>> random(@Query("top")int year, @Query("p") @IntRange(from = 0) int page);

    /** 校验验证码 */
    @FormUrlEncoded
    @POST
    Observable<Resource> verifyAuthCode(@Url String url, @Field("phone") String phone,@Field("code") String code);
    /**
     * 绑定手机号 或者更新手机号
     */
    @FormUrlEncoded
    @POST(V3 + "bindPhoneOrUpdate")
    Observable<Resource<JsonObject>> bindPhoneOrUpdate(@Field("phone") String phone);


    /** 退出登录 */
    @POST(V3 + "logout")
    Observable<Resource<JsonObject>> logout();

    /** 获取菜谱详情 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "detail/{id}")
    Observable<Resource<RecipeDetail>> detail(@Path("id") String id);

    /** 获取子分类 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "Class/{id}")
    Observable<Resource<Category[]>> subCategory(@Path("id") String id);

    /** 推荐主题分类 */
    @Headers(CACHE_CONTROL)
    @GET(V3 + "food/getRecommendTheme")
    Observable<Resource<List<Category>>> classType3();

    /**
     * 下载文件
     *
     * @param range 下载区间
     * @param url   下载地址
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String range, @Url String url);

    /** 个性化推荐开关 */
    @FormUrlEncoded
    @POST(V3 + "setPersonalizedRecommendation")
    Observable<Resource<JsonObject>> setPersonalizedRecommendation(@Field("operate") int operate);


}
