/*
 * Declares the app's HTTP calls as a Retrofit service interface: Retrofit builds the
 * implementation, and each method sends one POST to the relative path in its annotation. Each
 * returns an RxJava Observable that, on subscription, emits the response body parsed into the
 * CommonEntity type the method declares. Arguments marked @Query go in the URL query string, and
 * those marked @Field go in a form-encoded body. Several paths are declared more than once with
 * different parameters or result types, so the method a caller picks decides which fields are sent
 * and how the reply is parsed.
 */
package cn.ixlavia.app;

import cn.ixlavia.app.entity.CategoryEntity;
import cn.ixlavia.app.entity.CommentBean;
import cn.ixlavia.app.entity.CourseEntity;
import cn.ixlavia.app.entity.IntegralExchangeEntity;
import cn.ixlavia.app.entity.mall.AddressBean;
import cn.ixlavia.app.entity.mall.AffirmOrderBean;
import cn.ixlavia.app.entity.mall.ClassifyBean;
import cn.ixlavia.app.entity.mall.ClassifyRigthBean;
import cn.ixlavia.app.entity.mall.GoodsBean;
import cn.ixlavia.app.entity.mall.HomeAdsBean;
import cn.ixlavia.app.entity.mall.InviteFriendsBean;
import cn.ixlavia.app.entity.mall.LikeBean;
import cn.ixlavia.app.entity.mall.LogisticsBean;
import cn.ixlavia.app.entity.mall.MealQuestionBean;
import cn.ixlavia.app.entity.mall.OrderBean;
import cn.ixlavia.app.entity.mall.RefundBean;
import cn.ixlavia.app.entity.mall.ResultBean;
import cn.ixlavia.app.entity.mall.SearchBean;
import cn.ixlavia.app.entity.mall.ShoppingCaetBean;
import cn.ixlavia.app.entity.video.VideoCourseEntity;
import cn.ixlavia.app.entity.video.VideoDetailsEntity;
import cn.ixlavia.app.entity.wanney.SeckillBean;

import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MApi {

    @FormUrlEncoded
    @POST("app/mall/getRecommendVideoList")
    Observable<CommonEntity<PageEntity<VideoCourseEntity>>> getCourseVideoList(@Field("laId") String laId, @Field("userId") String userId,
                                                                               @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * Same path as getCoursePage; here type is an int and comes after userId, and the response is
     * parsed as MealQuestionBean pages instead of CourseEntity pages.
     */
    @POST("app/mall/getRecommendExamList")
    Observable<CommonEntity<PageEntity<MealQuestionBean>>> getMealQuestion(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                           @Query("userId") String userId,
                                                                           @Query("type") int type);

    /**
     * Overloaded on the getRecommendVideoList path: this form sends no parameters and reads the
     * payload as a list of CategoryEntity, while the three-argument form below reads one
     * VideoCourseEntity, so the overload called fixes the JSON shape expected.
     */
    @POST("app/mall/getRecommendVideoList")
    Observable<CommonEntity<List<CategoryEntity>>> getRecommendVideoList();


    @POST("app/mall/getRecommendVideoList")
    Observable<CommonEntity<VideoCourseEntity>> getRecommendVideoList(@Query("laId") String laId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * laId is an int here but a String on the video-list calls, and type is a String here but an
     * int in getMealQuestion; Retrofit turns either into the same query text, e.g. laId 7 becomes
     * laId=7.
     */
    @POST("app/mall/getRecommendExamList")
    Observable<CommonEntity<PageEntity<CourseEntity>>> getCoursePage(@Query("laId") int laId, @Query("userId") String userId, @Query("pageNo") int pageNo
            , @Query("pageSize") int pageSize, @Query("type") String type);

    /**
     * getSetMeal is declared three times (here, getGoodsVirtual and getvirtualGoods) with
     * VideoDetailsEntity, GoodsBean and ShoppingCaetBean as result types; only getvirtualGoods
     * also sends userId.
     */
    @POST("app/mall/getSetMeal")
    Observable<CommonEntity<VideoDetailsEntity>> getCourseDetail(@Query("id") String id, @Query("type") String type);

    @POST("app/chapter/checkSetMeal")
    Observable<CommonEntity<ResultBean>> checkSetMeal(@Query("setMealId") String setMealId);

    /**
     * Returns CommonEntity without a type argument, so no payload class is given for parsing; the
     * same holds for every other method declared with a bare CommonEntity.
     */
    @POST("app/chapter/payExam")
    Observable<CommonEntity> getpayExams(@Query("courseId") int courseId, @Query("integral") int integral, @Query("payType") int payType,
                                         @Query("unlockType") String unlockType, @Query("userId") String userId);


    @POST("app/mall/courier")
    Observable<CommonEntity<LogisticsBean>> getLogistics(@Query("com") String com, @Query("num") String num);

    @POST("app/mall/courierCode")
    Observable<CommonEntity<PageEntity<RefundBean>>> getCourierCode();

    @POST("app/mall/customerTel")
    Observable<CommonEntity> getCustomertel();

    @POST("app/mall/refundLogisticsGoods")
    Observable<CommonEntity> getrefundLogisticsGoods(@Query("logisticsCode") String logisticsCode, @Query("logisticsName") String logisticsName, @Query("logisticsNo") String logisticsNo, @Query("orderIdOrNo") String orderIdOrNo);

    /**
     * getIntegral is shared with getpayExam; the two differ only in naming the first query
     * parameter orderId or courseId, and both parse an IntegralExchangeEntity.
     */
    @POST("app/mall/getIntegral")
    Observable<CommonEntity<IntegralExchangeEntity>> getVideoIntegral(@Query("orderId") String orderId, @Query("type") String type);

    @POST("app/mall/getIntegral")
    Observable<CommonEntity<IntegralExchangeEntity>> getpayExam(@Query("courseId") String courseId, @Query("type") String type);

    /**
     * doSeckill is declared twice: this form sends addressId and remark and parses an
     * AffirmOrderBean, while getdoSeckills sends isIntegral and payType and declares no payload
     * type.
     */
    @POST("app/seckill/doSeckill")
    Observable<CommonEntity<AffirmOrderBean>> getdoSeckill(@Query("addressId") int addressId, @Query("killId") String killId, @Query("remark") String remark, @Query("userId") String userId);

    @POST("app/seckill/doSeckill")
    Observable<CommonEntity> getdoSeckills(@Query("isIntegral") int isIntegral, @Query("killId") String killId, @Query("payType") int payType, @Query("userId") String userId);

    @POST("app/mall/sendRefundGoods")
    Observable<CommonEntity> getSalesreturns(@Query("orderIdOrNo") String orderIdOrNo, @Query("reason") String reason);

    @POST("app/mall/sendRefundGoods")
    Observable<CommonEntity> getSalesreturn(@Query("orderIdOrNo") String orderIdOrNo, @Query("reason") String reason, @Query("reasonImgs") String reasonImgs);

    @POST("app/mall/getRefoundByType")
    Observable<CommonEntity<List<RefundBean>>> getRefundCause(@Query("type") String type);

    @POST("app/mall/sendRefundMoney")
    Observable<CommonEntity> getRefund(@Query("orderIdOrNo") String orderIdOrNo, @Query("reason") String reason);

    @POST("app/mall/category")
    Observable<CommonEntity<PageEntity<ClassifyBean>>> getClassifyLeft();

    @POST("app/mall/orders")
    Observable<CommonEntity<PageEntity<OrderBean>>> getMyOrder(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("orderType") String orderType);

    @POST("app/mall/getOrderTypeCount")
    Observable<CommonEntity<OrderBean>> getGoodsNum(@Query("userId") String userId);

    @POST("app/mall/deleteOrder")
    Observable<CommonEntity> getDelOrder(@Query("orderIdOrNo") String orderIdOrNo);

    @POST("app/mall/cancelOrder")
    Observable<CommonEntity> getCancelOrder(@Query("orderIdOrNo") String orderIdOrNo);

    @POST("app/mall/orderDetail")
    Observable<CommonEntity<OrderBean>> getOrderDetails(@Query("id") String id);

    /**
     * goodsCategoryId is an int here and a String in getSearch; both send the value as text in the
     * goodsCategoryId query parameter.
     */
    @POST("app/mall/list")
    Observable<CommonEntity<PageEntity<ClassifyRigthBean>>> getClassifyRigth(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("goodsCategoryId") int goodsCategoryId);

    @POST("app/mall/getHomeAdsInfoById")
    Observable<CommonEntity<GoodsBean>> getAdvertising(@Query("id") String id);


    @POST("app/mall/search")
    Observable<CommonEntity<PageEntity<SearchBean>>> getSearch(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("goodsCategoryId") String goodsCategoryId, @Query("content") String content, @Query("orderType") String orderType);

    /**
     * cartIds and jsonListStr are plain strings, so any list or JSON they carry must be serialized
     * by the caller before this call, as with jsonListStr in getOrderPirce.
     */
    @POST("app/mall/order")
    Observable<CommonEntity<AffirmOrderBean>> getOrderInfo(@Query("addressId") int addressId, @Query("cartIds") String cartIds, @Query("jsonListStr") String jsonListStr, @Query("orderType") String orderType, @Query("remark") String remark);

    @POST("app/mall/order/getOrderPrice")
    Observable<CommonEntity<AffirmOrderBean>> getOrderPirce(@Query("jsonListStr") String jsonListStr);

    /**
     * The add and edit address calls share six parameters; add ends with an int isDefault, while
     * getEditAddress ends with the String id of the entry to change.
     */
    @POST("app/address/address/add")
    Observable<CommonEntity> getAddAddress(@Query("address") String address, @Query("areaName") String areaName, @Query("consignee") String consignee
            , @Query("tel") String tel, @Query("postalCode") String postalCode, @Query("userId") String userId, @Query("isDefault") int isDefault);

    @POST("app/address/address/delete")
    Observable<CommonEntity> getDelAddAddress(@Query("ids") int ids);

    @POST("app/address/address/def/get")
    Observable<CommonEntity<AddressBean>> getDefaultAddress();

    @POST("app/address/address/page")
    Observable<CommonEntity<PageEntity<AddressBean>>> getAddress(@Query("userId") String userId);

    @POST("app/address/address/edit")
    Observable<CommonEntity> getEditAddress(@Query("address") String address, @Query("areaName") String areaName, @Query("consignee") String consignee
            , @Query("tel") String tel, @Query("postalCode") String postalCode, @Query("userId") String userId, @Query("id") String id);

    @POST("app/address/address/def")
    Observable<CommonEntity> getDefAddAddress(@Query("id") int id);

    @POST("app/mall/pay")
    Observable<CommonEntity> getOrderPay(@Query("id") int id, @Query("isIntegral") int isIntegral, @Query("type") int type);

    /**
     * The collect path is also declared as getCollects, which adds a seckillId parameter; neither
     * declares a payload type.
     */
    @POST("app/mall/collect")
    Observable<CommonEntity> getCollect(@Query("goodsId") String goodsId, @Query("type") String type, @Query("userId") String userId);

    @POST("app/mall/commodityCollectionList")
    Observable<CommonEntity<PageEntity<SearchBean>>> getMycollect(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @POST("app/mall/getSetMeal")
    Observable<CommonEntity<GoodsBean>> getGoodsVirtual(@Query("id") String id, @Query("type") String type);

    @POST("app/mall/getSetMeal")
    Observable<CommonEntity<ShoppingCaetBean>> getvirtualGoods(@Query("id") String id, @Query("type") String type, @Query("userId") String userId);

    @POST("app/mall/goods")
    Observable<CommonEntity<GoodsBean>> getGoods(@Query("id") String id, @Query("userId") String userId);

    /**
     * carts is also declared as getShoppingCarts with only userId, which sends no pageNo or
     * pageSize.
     */
    @POST("app/mall/carts")
    Observable<CommonEntity<PageEntity<ShoppingCaetBean>>> getShoppingCart(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("userId") String userId);

    @POST("app/mall/deleteCarts")
    Observable<CommonEntity> getDeleteCarts(@Query("ids") int ids);

    /**
     * productId is a String here but an int in getAddshoppingcart.
     */
    @POST("app/mall/editCart")
    Observable<CommonEntity> getEditCart(@Query("goodsId") int goodsId, @Query("goodsNo") int goodsNo, @Query("id") int id, @Query("productId") String productId);

    @POST("app/mall/carts")
    Observable<CommonEntity<PageEntity<ShoppingCaetBean>>> getShoppingCarts(@Query("userId") String userId);

    @POST("app/mall/acceptGoods")
    Observable<CommonEntity> getAffirmOrder(@Query("orderIdOrNo") String orderIdOrNo);

    @POST("app/mall/getHomeAds")
    Observable<CommonEntity<List<HomeAdsBean>>> getHomeAds();

    @POST("app/mall/guessYouLove")
    Observable<CommonEntity<List<LikeBean>>> getLikeGoods();

    @POST("app/mall/addCart")
    Observable<CommonEntity> getAddshoppingcart(@Query("goodsId") int goodsId, @Query("goodsNo") int goodsNo, @Query("productId") int productId, @Query("specificationName") String specificationName
            , @Query("userId") String userId);

    @POST("app/mall/evaluateGoods")
    Observable<CommonEntity> getEvaluateGoods(@Query("orderId") String orderId, @Query("evaluateJsonArray") String evaluateJsonArray, @Query("userId") String userId);

    @POST("app/mall/evaluateListByGoodId")
    Observable<CommonEntity<PageEntity<CommentBean>>> getComment(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("goodsId") int goodsId);

    @POST("app/seckill/seckillList")
    Observable<CommonEntity<PageEntity<SeckillBean>>> getSeckill(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("seckillType") String seckillType);

    @POST("app/seckill/getSeckillInfo")
    Observable<CommonEntity<GoodsBean>> getSeckillInfo(@Query("seckillId") String seckillId, @Query("userId") String userId);

    @POST("app/mall/collect")
    Observable<CommonEntity> getCollects(@Query("goodsId") String goodsId, @Query("type") String type, @Query("seckillId") String seckillId, @Query("userId") String userId);

    /**
     * killId is an int here and a String in the doSeckill calls.
     */
    @POST("app/seckill/getSeckillOrderPrice")
    Observable<CommonEntity<AffirmOrderBean>> getSeckillOrderPrice(@Query("killId") int killId);

    /**
     * code is sent as an int query parameter, and the payload is parsed as a list of
     * CategoryEntity, the same result type as the parameterless getRecommendVideoList.
     */
    @POST("app/mall/getExamClassIfyList")
    Observable<CommonEntity<List<CategoryEntity>>> getCategoryByCode(@Query("code") int code);


    @POST("app/userInvite/getMyInvitePage")
    Observable<CommonEntity<PageEntity<InviteFriendsBean>>> getMyInvitePage(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("userId") String userId);


}
