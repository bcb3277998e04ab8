/*
 * Declares the app's HTTP endpoints for Retrofit. Retrofit turns each method into a request and
 * returns an RxJava Observable that sends nothing until it is subscribed. Methods marked
 * FormUrlEncoded send their Field arguments as a form body, and GET methods append their Query
 * arguments to the URL. Every response is parsed into CommonEntity, typed with a payload such as
 * one entity, a List, or a PageEntity for paged calls that take pageNo and pageSize. Endpoints are
 * grouped as user, home, course and exam, notes, wrong questions, rankings and video.
 */
package cn.ixlavia.app;

import cn.ixlavia.app.entity.AgreementEntity;
import cn.ixlavia.app.entity.AnswerQuestionsEntity;
import cn.ixlavia.app.entity.BannerEntity;
import cn.ixlavia.app.entity.CategoryEntity;
import cn.ixlavia.app.entity.ChapterEntity;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.entity.ExperienceEntity;
import cn.ixlavia.app.entity.InformationEntity;
import cn.ixlavia.app.entity.IntegralExchangeEntity;
import cn.ixlavia.app.entity.MessageEntity;
import cn.ixlavia.app.entity.MyChapterEntity;
import cn.ixlavia.app.entity.NoteCatalogEntity;
import cn.ixlavia.app.entity.NoteEntity;
import cn.ixlavia.app.entity.OrderDf;
import cn.ixlavia.app.entity.QuestionEntitiy;
import cn.ixlavia.app.entity.RankingEntity;
import cn.ixlavia.app.entity.SchoolEntity;
import cn.ixlavia.app.entity.SimulationBasiceEntity;
import cn.ixlavia.app.entity.SimulationExamEntity;
import cn.ixlavia.app.entity.UserInfoEntity;
import cn.ixlavia.app.entity.WrongTopicEntity;
import cn.ixlavia.app.entity.other.InfoDetailsEntity;
import cn.ixlavia.app.entity.other.InfoTypeEntity;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.entity.video.VideoDetailsEntity;
import cn.ixlavia.app.entity.video.VideoRankingEntity;

import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Holds no state; an implementation comes from Retrofit.create, and the base URL configured there
 * prefixes every relative path below.
 */
public interface Api {
    /**
     * POST with no parameters and no form encoding, so no body is sent; the raw CommonEntity
     * leaves the payload untyped.
     */
    @POST("app/home/getStartupPage")
    Observable<CommonEntity> getStartupPage();

    //user--------------------------------------------------user
    @FormUrlEncoded
    @POST("app/user/sendCode")
    Observable<CommonEntity> sendCode(@Field("phone") String phone, @Field("type") int type);

    /**
     * The Java parameter names need not match the wire names: code goes out as the authCode field.
     * A null String such as invitePhone is left out of the form by Retrofit.
     */
    @FormUrlEncoded
    @POST("app/user/register")
    Observable<CommonEntity<String>> register(@Field("authCode") String code, @Field("name") String name, @Field("password") String password, @Field("phone") String phone,
                                              @Field("schoolId") String schoolId, @Field("invitePhone") String invitePhone);

    /**
     * The returned UserInfoEntity is the only typed login result; deviceId, phone and password all
     * travel in the form body.
     */
    @FormUrlEncoded
    @POST("app/user/login")
    Observable<CommonEntity<UserInfoEntity>> login(@Field("deviceId") String deviceId, @Field("phone") String phone, @Field("password") String password);

    /**
     * Unlike most paths here this one has no app/ prefix, so it resolves to a different branch
     * under the same base URL.
     */
    @GET("message/userMessage/queryById")
    Observable<CommonEntity<MessageEntity>> getMessage(@Query("id") String id);

    /**
     * Takes no arguments and yields the whole agreement list in one response, not a page.
     */
    @GET("app/user/getAgreement")
    Observable<CommonEntity<List<AgreementEntity>>> getAgreement();

    /**
     * Paging is passed as query parameters; for example pageNo 1 and pageSize 20 become
     * ?pageNo=1&pageSize=20.
     */
    @GET("app/user/getSchool")
    Observable<CommonEntity<PageEntity<SchoolEntity>>> getSchool(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * A POST that carries no body, returning the unread messages as a plain list.
     */
    @POST("app/home/appUserMessageUnreadList")
    Observable<CommonEntity<List<MessageEntity>>> getMessageUnreadList();

    /**
     * Marks one message read by messageId; the payload is untyped, so callers can only check the
     * wrapper.
     */
    @FormUrlEncoded
    @POST("app/user/messageRead")
    Observable<CommonEntity> messageRead(@Field("messageId") String messageId);

    /**
     * Both content and route are Strings, so either is dropped from the form if null, while the
     * int type is always sent.
     */
    @FormUrlEncoded
    @POST("app/user/feedback")
    Observable<CommonEntity> feedback(@Field("content") String content, @Field("route") String route, @Field("type") int type);

    //home------------------------------------------------------home
    @GET("app/home/getBanner")
    Observable<CommonEntity<List<BannerEntity>>> getBanner(@Query("type") int type);


    /**
     * Returns a single SimulationBasiceEntity rather than a list.
     */
    @GET("app/home/getSimulationBasics")
    Observable<CommonEntity<SimulationBasiceEntity>> getSimulationBasics();

    /**
     * The returned types can feed the type argument of the three-argument getInformation.
     */
    @GET("app/home/getInformationType")
    Observable<CommonEntity<List<InfoTypeEntity>>> getInformationType();

    /**
     * Shares its path with the overload below; this form sends no type, so the server sees only
     * paging.
     */
    @GET("app/home/getInformationNotContent")
    Observable<CommonEntity<PageEntity<InformationEntity>>> getInformation(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * A null type is omitted by Retrofit, making the request identical to the two-argument form.
     */
    @GET("app/home/getInformationNotContent")
    Observable<CommonEntity<PageEntity<InformationEntity>>> getInformation(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("type") String type);

    /**
     * Sends both articleId and userId as query parameters for a single detail record.
     */
    @GET("app/home/getInformationdetails")
    Observable<CommonEntity<InfoDetailsEntity>> getInformationdetails(@Query("articleId") String articleId, @Query("userId") String userId);

    /**
     * Returns the full list for one chapter, unpaged.
     */
    @GET("app/home/getSimulationSubject")
    Observable<CommonEntity<List<SimulationExamEntity>>> getSimulationSubject(@Query("chapterId") String chapterId);

    /**
     * The Java names num and size map to the pageNo and pageSize query keys.
     */
    @GET("app/home/getMeetProfessorList")
    Observable<CommonEntity<PageEntity<AnswerQuestionsEntity>>> getMeetProfessorList(@Query("type") int type, @Query("pageNo") int num, @Query("pageSize") int size);


    //course------------------------------------------------course
    @GET("app/chapter/getCoursePage")
    Observable<CommonEntity<PageEntity<CourseEntity>>> getCoursePage(@Query("categoryId") String categoryId, @Query("recommend") String recommend, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The code argument is an int, so it is always present in the query.
     */
    @GET("app/chapter/getCategoryByCode")
    Observable<CommonEntity<List<CategoryEntity>>> getCategoryByCode(@Query("code") int code);

    /**
     * Same path and parameters as getChapterPage1; the two differ only in the entity the page
     * items are parsed into.
     */
    @GET("app/chapter/getChapterPage")
    Observable<CommonEntity<PageEntity<ChapterEntity>>> getChapterPage(@Query("courseId") String courseId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Use this variant when the page items must parse as MyChapterEntity instead of ChapterEntity.
     */
    @GET("app/chapter/getChapterPage")
    Observable<CommonEntity<PageEntity<MyChapterEntity>>> getChapterPage1(@Query("courseId") String courseId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * The price comes back as a Float payload; inputs match payExam except that no payType is
     * sent.
     */
    @FormUrlEncoded
    @POST("app/chapter/getPayExamPrice")
    Observable<CommonEntity<Float>> getPayExamPrice(@Field("courseId") String courseId, @Field("chapterInfoId") String chapterInfoId, @Field("unlockType") int unlockType, @Field("integral") int integral, @Field("userId") String userId);

    /**
     * Sends the purchase with payType and unlockType as ints, so both are always present in the
     * form.
     */
    @FormUrlEncoded
    @POST("app/chapter/payExam")
    Observable<CommonEntity> payExam(@Field("courseId") String courseId, @Field("chapterInfoId") String chapterInfoId, @Field("integral") int integral, @Field("payType") int payType,
                                     @Field("unlockType") int unlockType, @Field("userId") String userId);
    /**
     * Posts to createOrder rather than payExam, sends type where payExam sends payType, and
     * returns an OrderDf payload.
     */
    @FormUrlEncoded
    @POST("app/chapter/createOrder")
    Observable<CommonEntity<OrderDf>> payExamDf(@Field("courseId") String courseId, @Field("chapterInfoId") String chapterInfoId, @Field("integral") int integral, @Field("type") int type,
                                                @Field("unlockType") int unlockType, @Field("userId") String userId);
    /**
     * Here chapterInfoId is a String, whereas getQuestionPage takes it as an int.
     */
    @GET("app/exam/question/getQuestionList")
    Observable<CommonEntity<List<QuestionEntitiy>>> getQuestionList(@Query("chapterInfoId") String chapterInfoId, @Query("userId") String userId);

    /**
     * Posts chapterId and userId; the result carries no typed payload.
     */
    @FormUrlEncoded
    @POST("app/exam/question/saveExd")
    Observable<CommonEntity> saveExd(@Field("chapterId") String chapterId, @Field("userId") String userId);

    /**
     * Each map entry becomes one form field with its value converted by toString, so a two-entry
     * map yields two fields; Retrofit throws if a key or value is null.
     */
    @FormUrlEncoded
    @POST("app/exam/question/doAnswer")
    Observable<CommonEntity> doAnswer(@FieldMap Map<String, Object> params);

    /**
     * Returns every note for one question as a list.
     */
    @GET("app/exam/questionNote/getInfoByQuestionId")
    Observable<CommonEntity<List<NoteEntity>>> getNoteByQuestionId(@Query("questionId") String questionId, @Query("userId") String userId);

    /**
     * Links a note to both its chapterInfoId and its questionId.
     */
    @FormUrlEncoded
    @POST("app/exam/questionNote/save")
    Observable<CommonEntity> saveNote(@Field("chapterInfoId") String chapterInfoId, @Field("questionId") String questionId, @Field("userId") String userId, @Field("content") String content);

    /**
     * Same id, type and userId shape as deleteWrong, but against the questionNote path.
     */
    @FormUrlEncoded
    @POST("app/exam/questionNote/deleteByType")
    Observable<CommonEntity> deleteNote(@Field("id") String id, @Field("type") int type, @Field("userId") String userId);

    /**
     * Overloaded with the paged getQuestionNoteList below; Java picks between them by argument
     * types, String chapterId here versus int typeId there.
     */
    @GET("app/exam/questionNote/getQuestionList")
    Observable<CommonEntity<List<QuestionEntitiy>>> getQuestionNoteList(@Query("chapterId") String chapterId, @Query("userId") String userId);

    /**
     * Course-level note catalog, paged by categoryId; items parse as NoteCatalogEntity like the
     * next three calls.
     */
    @GET("app/exam/questionNote/getCoursePage")
    Observable<CommonEntity<PageEntity<NoteCatalogEntity>>> getCourseNote(@Query("categoryId") String categoryId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Category-level note catalog, keyed by an int typeId.
     */
    @GET("app/exam/questionNote/getCourseCategoryPage")
    Observable<CommonEntity<PageEntity<NoteCatalogEntity>>> getCourseCategoryPage(@Query("typeId") int typeId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Chapter-parent-level note catalog for one courseId.
     */
    @GET("app/exam/questionNote/getChapterParentPage")
    Observable<CommonEntity<PageEntity<NoteCatalogEntity>>> getCourseNoteChapt(@Query("courseId") String courseId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The paged overload of getQuestionNoteList, hitting getCatalogPage instead of
     * getQuestionList.
     */
    @GET("app/exam/questionNote/getCatalogPage")
    Observable<CommonEntity<PageEntity<NoteCatalogEntity>>> getQuestionNoteList(@Query("typeId") int typeId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * chapterInfoId is an int here, so it is always sent, even as 0.
     */
    @GET("app/exam/question/getQuestionPage")
    Observable<CommonEntity<PageEntity<QuestionEntitiy>>> getQuestionPage(@Query("chapterInfoId") int chapterInfoId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The payload is an Integer; a null payload unboxed into an int would throw.
     */
    @GET("app/chapter/judgeCurriculum")
    Observable<CommonEntity<Integer>> getJudgeCurriculum(@Query("courseId") String courseId);

    /**
     * Mirrors getQuestionNoteList under the questionError path.
     */
    @GET("app/exam/questionError/getQuestionList")
    Observable<CommonEntity<List<QuestionEntitiy>>> getQuestionErrorList(@Query("chapterId") String chapterId, @Query("userId") String userId);


    /**
     * Wrong-question counterpart of getCourseNote, parsed as WrongTopicEntity.
     */
    @GET("app/exam/questionError/getCoursePage")
    Observable<CommonEntity<PageEntity<WrongTopicEntity>>> getCourseError(@Query("categoryId") String categoryId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Wrong-question counterpart of getCourseNoteChapt.
     */
    @GET("app/exam/questionError/getChapterParentPage")
    Observable<CommonEntity<PageEntity<WrongTopicEntity>>> getCourseErrorChapt(@Query("courseId") String courseId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Wrong-question counterpart of getCourseCategoryPage.
     */
    @GET("app/exam/questionError/getCourseCategoryPage")
    Observable<CommonEntity<PageEntity<WrongTopicEntity>>> getCourseErrorPage(@Query("typeId") int typeId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Wrong-question counterpart of the paged getQuestionNoteList.
     */
    @GET("app/exam/questionError/getCatalogPage")
    Observable<CommonEntity<PageEntity<WrongTopicEntity>>> getWrongTopic(@Query("typeId") int typeId, @Query("userId") String userId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Same field shape as deleteNote, sent to the questionError path.
     */
    @FormUrlEncoded
    @POST("app/exam/questionError/deleteByType")
    Observable<CommonEntity> deleteWrong(@Field("id") String id, @Field("type") int type, @Field("userId") String userId);

    //    积分排行榜
    @GET("app/ranking/getRankingPageByType")
    Observable<CommonEntity<PageEntity<RankingEntity>>> getRankingPageByType(@Query("id") String id, @Query("category") int category, @Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //    我的排行榜
    @GET("app/ranking/getRankingMyself")
    Observable<CommonEntity<RankingEntity>> getRankingMyself(@Query("id") String id, @Query("category") int category, @Query("type") int type, @Query("userId") String userId);

    /**
     * Every argument but the two Strings is an int, so status and type are always posted.
     */
    @FormUrlEncoded
    @POST("app/exam/collect/addCollect")
    Observable<CommonEntity> addTestCollect(@Field("collectId") String collectId, @Field("status") int status, @Field("type") int type, @Field("userId") String userId);


    /**
     * The answer comes back as a String payload.
     */
    @GET("app/chapter/checkIsReset")
    Observable<CommonEntity<String>> checkIsReset(@Query("chapterId") String chapterId);

    /**
     * Java method name and path differ: this posts to unlockByType.
     */
    @FormUrlEncoded
    @POST("app/chapter/unlockByType")
    Observable<CommonEntity> shareUnlockByType(@Field("unlockId") String unlockId, @Field("userId") String userId);


    /* VIDEO------------------------------------VIDEO*/
    @FormUrlEncoded
    @POST("app/video/courseList")
    Observable<CommonEntity<PageEntity<VideoCourseEntity>>> getCourseVideoList(@Field("type") String type, @Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * Unlike courseCollect and courseGive, this sends userId explicitly.
     */
    @FormUrlEncoded
    @POST("app/video/courseDetail")
    Observable<CommonEntity<VideoDetailsEntity>> getCourseDetail(@Field("courseId") String courseId, @Field("userId") String userId);

    /**
     * Shares its path with chapterCollect; this form sends only courseId.
     */
    @FormUrlEncoded
    @POST("app/video/courseCollect")
    Observable<CommonEntity> courseCollect(@Field("courseId") String courseId);

    /**
     * Posts only courseId, with no userId field.
     */
    @FormUrlEncoded
    @POST("app/video/courseGive")
    Observable<CommonEntity> courseGive(@Field("courseId") String courseId);

    /**
     * Same path as courseCollect, adding chapterId and videoId fields to the form.
     */
    @FormUrlEncoded
    @POST("app/video/courseCollect")
    Observable<CommonEntity> chapterCollect(@Field("courseId") String courseId, @Field("chapterId") String chapterId, @Field("videoId") String videoId);

    /**
     * Unlike payExam it sends no userId, and chapterInfoId comes last.
     */
    @FormUrlEncoded
    @POST("app/video/payVideo")
    Observable<CommonEntity> payVideo(@Field("courseId") String courseId, @Field("payType") int payType, @Field("unlockType") int unlockType, @Field("integral") int integral, @Field("chapterInfoId") String chapterInfoId);

    /**
     * Posts to videoShare with unlockType as an int.
     */
    @FormUrlEncoded
    @POST("app/video/videoShare")
    Observable<CommonEntity> videoShare(@Field("courseId") String courseId, @Field("chapterInfoId") String chapterInfoId, @Field("videoId") String videoId, @Field("unlockType") int unlockType);

    /**
     * The path is videoPlay, and the result payload is untyped.
     */
    @FormUrlEncoded
    @POST("app/video/videoPlay")
    Observable<CommonEntity> getVideoAuth(@Field("chapterId") String chapterId, @Field("videoId") String videoId, @Field("userId") String userId);

    /**
     * The route String is dropped from the form when null.
     */
    @FormUrlEncoded
    @POST("app/video/videoReport")
    Observable<CommonEntity> videoReport(@Field("courseInfoId") String courseInfoId, @Field("experienceId") String experienceId, @Field("remark") String remark, @Field("route") String route);

    /**
     * A POST that carries its paging fields in the form body, not the query string.
     */
    @FormUrlEncoded
    @POST("app/video/getExperience")
    Observable<CommonEntity<PageEntity<ExperienceEntity>>> getExperience(@Field("courseId") String courseId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * All text fields are Strings that are omitted if null; type is always sent.
     */
    @FormUrlEncoded
    @POST("app/video/addExperience")
    Observable<CommonEntity> addExperience(@Field("courseInfoId") String courseInfoId, @Field("courseName") String courseName,
                                           @Field("title") String title, @Field("content") String content, @Field("enclosure") String enclosure, @Field("type") int type);

    /**
     * Paged ranking for one course and chapter, with paging in the form body.
     */
    @FormUrlEncoded
    @POST("app/video/ranking")
    Observable<CommonEntity<PageEntity<VideoRankingEntity>>> getVideoRanking(@Field("courseId") String courseId, @Field("chapterId") String chapterId, @Field("userId") String userId,
                                                                             @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * Same keys as getVideoRanking without paging, returning one entry.
     */
    @FormUrlEncoded
    @POST("app/video/myRanking")
    Observable<CommonEntity<VideoRankingEntity>> getMyRanking(@Field("courseId") String courseId, @Field("chapterId") String chapterId, @Field("userId") String userId);

    /**
     * Returns an IntegralExchangeEntity for the given course, chapter and user.
     */
    @FormUrlEncoded
    @POST("app/video/getIntegral")
    Observable<CommonEntity<IntegralExchangeEntity>> getVideoIntegral(@Field("courseId") String courseId, @Field("chapterId") String chapterId, @Field("userId") String userId);

    /**
     * Posts to addPaly; duration and playDuration are ints, while viewTime is passed as a
     * preformatted String.
     */
    @FormUrlEncoded
    @POST("app/video/addPaly")
    Observable<CommonEntity> addVideoPaly(@Field("courseInfoId") String courseInfoId, @Field("videoCourseId") String videoCourseId, @Field("chapterId") String chapterId, @Field("duration") int duration,
                                          @Field("playDuration") int playDuration, @Field("type") int type, @Field("viewTime") String viewTime, @Field("userId") String userId);
}
