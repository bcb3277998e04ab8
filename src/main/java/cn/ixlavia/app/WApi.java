/*
 * Declares the Retrofit endpoints for user messages, feedback, points records, collections,
 * purchased papers, video courses, statistics and profile changes. Each method returns an RxJava
 * Observable of CommonEntity, and list endpoints wrap their items in PageEntity. Nothing is sent
 * until a Retrofit-generated implementation is created and the returned Observable is subscribed.
 * Methods marked FormUrlEncoded send their Field values as a form body, and the rest put their
 * Query values in the URL. Paged calls take pageNo and pageSize and return one page of the typed
 * entity.
 */
package cn.ixlavia.app;

import cn.ixlavia.app.entity.CourseCollectEntity;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.entity.ExperienceEntity;
import cn.ixlavia.app.entity.FeedBackEntity;
import cn.ixlavia.app.entity.MessageEntity;
import cn.ixlavia.app.entity.MyChapterEntity;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.entity.mall.GoodsBean;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.entity.wanney.IntegralEntity;
import cn.ixlavia.app.entity.wanney.StatisticsEntity;

import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The string inside each Field or Query annotation is the parameter name sent on the wire, so it
 * must keep matching what the server reads, including names such as "nxewPassword", while the Java
 * parameter names can change freely. A raw CommonEntity return type parses only the envelope, with
 * untyped data. getCourseCollectPage1 and getCourseCollectPage2 call the same path with the same
 * fields and differ only in whether the page is parsed as CourseCollectEntity or MyChapterEntity.
 */
public interface WApi {

    //用户消息列表
    @GET("app/user/appUserMessageList")
    Observable<CommonEntity<PageEntity<MessageEntity>>> appUserMessageList(@Query("pageNo") int pageNo,
                                                                           @Query("pageSize") int pageSize);

    //删除消息
    @FormUrlEncoded
    @POST("app/user/deleteMessage")
    Observable<CommonEntity> deleteMessage(
            @Field("messageId") String messageId);
    //删除心得
    @FormUrlEncoded
    @POST("app/video/delExperience")
    Observable<CommonEntity> delExperience(
            @Field("id") String id);
    //忘记密码
    @FormUrlEncoded
    @POST("app/user/forgetPwd")
    Observable<CommonEntity> forgetPwd(
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("password") String password);
    //心得列表
    @FormUrlEncoded
    @POST("app/video/getExperience")
    Observable<CommonEntity<PageEntity<ExperienceEntity>>> getExperience1(
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize,
            @Field("userId") String userId);
    /**
     * This POST has no FormUrlEncoded, so pageNo, pageSize and type travel in the query string and
     * the request body is empty; adding a Field parameter here would also require FormUrlEncoded.
     */
    @POST("app/mall/getRecommendExamList")
    Observable<CommonEntity<PageEntity<GoodsBean>>> getMealQuestion(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("type") int type);
    //意见返回列表
    @FormUrlEncoded
    @POST("app/user/feedbackList")
    Observable<CommonEntity<PageEntity<FeedBackEntity>>> feedbackList(
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize,
            @Field("userId") String userId);
    //删除意见反馈
    @FormUrlEncoded
    @POST("app/user/feedbackListdel")
    Observable<CommonEntity> feedbackListdel(
            @Field("feedId") String feedId);

    //注销账号
    @FormUrlEncoded
    @POST("app/user/applicationDeregulation")
    Observable<CommonEntity> applicationDeregulation(
            @Field("applyReason") String applyReason,
            @Field("userId") String userId);

    //获取已读消息
    @FormUrlEncoded
    @POST("app/user/getUserMessageAlreadyRead")
    Observable<CommonEntity> getUserMessageAlreadyRead(
            @Field("userId") String userId);
    //积分记录
    @FormUrlEncoded
    @POST("app/user/getUserIntegralRecord")
    Observable<CommonEntity<PageEntity<IntegralEntity>>>  getUserIntegralRecord(
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize);

    //获取课程收藏列表
    @FormUrlEncoded
    @POST("app/exam/collect/getCourseCollectPage")
    Observable<CommonEntity<PageEntity<MyChapterEntity>>> getCourseCollectPage2(
            @Field("type") String type,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize,
            @Field("userId") String userId);
    //获取课程收藏列表
    @FormUrlEncoded
    @POST("app/exam/collect/getCourseCollectPage")
    Observable<CommonEntity<PageEntity<CourseCollectEntity>>> getCourseCollectPage1(
            @Field("type") String type,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize,
            @Field("userId") String userId);

    /**
     * A GET whose type and userId go in the query string, returning a single StatisticsEntity
     * rather than a page. userSign and getUserInformation below take no parameters at all, so
     * nothing in those calls names the user.
     */
    @GET("app/exam/statistics/getStatisticsInfo")
    Observable<CommonEntity<StatisticsEntity>> getStatisticsInfo(
            @Query("type") String type,
            @Query("userId") String userId);
    //用户签到
    @POST("app/user/userSign")
    Observable<CommonEntity> userSign();
    // 获取用户信息
    @GET("app/user/getUserInformation")
    Observable<CommonEntity<UserInfoEntity>> getUserInformation();


    //添加积分记录
    @GET("app/home/addUserIntegralRecord")
    Observable<CommonEntity> addUserIntegralRecord(
            @Query("title") String title,
            @Query("type") int type,
            @Query("userId") String userId,
            @Query("obtainId") String obtainId);

    //我购买的试卷
    @GET("app/chapter/myQuestionsSignUp")
    Observable<CommonEntity<PageEntity<CourseEntity>>> myQuestionsSignUp(
            @Query("userId") String userId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("laId") String laId);



    //editPwd
    @FormUrlEncoded
    @POST("app/user/editPwd")
    Observable<CommonEntity> editPwd(
            @Field("nxewPassword") String nxewPassword,
            @Field("password") String password);
    //用户收藏列表
    @FormUrlEncoded
    @POST("app/video/userCollect")
    Observable<CommonEntity<PageEntity<VideoCourseEntity>>> userCollect(
            @Field("userId") String userId,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize);


    //我参加的视频课程
    @FormUrlEncoded
    @POST("app/video/userSignUp")
    Observable<CommonEntity<PageEntity<VideoCourseEntity>>> userSignUp(
            @Field("userId") String userId,
            @Field("pageNo") int pageNo,
            @Field("pageSize") int pageSize);

    // editUserInformation
    @FormUrlEncoded
    @POST("app/user/editUserInformation")
    Observable<CommonEntity> editUserInformation(
            @Field("nickName") String nickName,
            @Field("sex") int sex,
            @Field("schoolId") int schoolId,
            @Field("qqNumber") String qqNumber,
            @Field("wechatNumber") String wechatNumber,
            @Field("idCard") String idCard,
            @Field("address") String address,
            @Field("headPic") String headPic,
            @Field("userId") String userId);

}
