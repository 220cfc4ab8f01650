/*
 * Declares the server endpoints the app calls, as a Retrofit interface whose implementation
 * Retrofit generates at runtime from the annotations, so each method is a request template rather
 * than code. The two download methods take a full address and stream the response body. Every
 * other method uses a path beginning with "/", so it is resolved against the host of the Retrofit
 * instance's base URL and any path on that base URL is dropped. Three GET lookups put their
 * parameters in the query string from a map; every POST sends a RequestBody the caller builds, and
 * replies arrive wrapped in BaseEntity, or BaseListEntity for paged lists.
 */
package com.braveno.vflow.http;

import com.braveno.app.kits.UpdateVersion;
import com.braveno.vflow.bean.ADBean;
import com.braveno.vflow.bean.AddressBean;
import com.braveno.vflow.bean.AddressCodeBean;
import com.braveno.vflow.bean.Agreement;
import com.braveno.vflow.bean.ApplyListBean;
import com.braveno.vflow.bean.AreaBean;
import com.braveno.vflow.bean.ArticleBean;
import com.braveno.vflow.bean.ArticleDetailBean;
import com.braveno.vflow.bean.AuthorizeConfigRespDto;
import com.braveno.vflow.bean.BuyMemberBean;
import com.braveno.vflow.bean.CircleListBean;
import com.braveno.vflow.bean.CityBean;
import com.braveno.vflow.bean.CouponBean;
import com.braveno.vflow.bean.DetailBean;
import com.braveno.vflow.bean.DictBean;
import com.braveno.vflow.bean.DraftBean;
import com.braveno.vflow.bean.ExchangeBean;
import com.braveno.vflow.bean.ExchangeGoodsAddressBean;
import com.braveno.vflow.bean.ExchangeGoodsBean;
import com.braveno.vflow.bean.ExistUnreadMessageBean;
import com.braveno.vflow.bean.FollowUserBean;
import com.braveno.vflow.bean.HandleOrderBean;
import com.braveno.vflow.bean.HomePageBean;
import com.braveno.vflow.bean.ImageUrlBean;
import com.braveno.vflow.bean.IndexBean;
import com.braveno.vflow.bean.IndexPageBean;
import com.braveno.vflow.bean.IpAddressBean;
import com.braveno.vflow.bean.LoginBean;
import com.braveno.vflow.bean.LotterBean;
import com.braveno.vflow.bean.MallBean;
import com.braveno.vflow.bean.MarketingBean;
import com.braveno.vflow.bean.MemberCard;
import com.braveno.vflow.bean.MenuModel;
import com.braveno.vflow.bean.MessageBean;
import com.braveno.vflow.bean.NewsDetail;
import com.braveno.vflow.bean.OnlineBean;
import com.braveno.vflow.bean.Order;
import com.braveno.vflow.bean.OrderListBean;
import com.braveno.vflow.bean.OrgBean;
import com.braveno.vflow.bean.OtherUserBean;
import com.braveno.vflow.bean.PrizeDetailBean;
import com.braveno.vflow.bean.ProductBean;
import com.braveno.vflow.bean.ProductDetailBean;
import com.braveno.vflow.bean.ProvinceBean;
import com.braveno.vflow.bean.SelfAgreement;
import com.braveno.vflow.bean.ServiceAgreement;
import com.braveno.vflow.bean.ShelvesPageBean;
import com.braveno.vflow.bean.SocialTapModel;
import com.braveno.vflow.bean.SystemConfig;
import com.braveno.vflow.bean.TopicBean;
import com.braveno.vflow.bean.UpdateUserBean;
import com.braveno.vflow.bean.UserBean;
import com.braveno.vflow.bean.UserMemberBean;
import com.braveno.vflow.bean.VipPriceBean;
import com.braveno.vflow.bean.VipTypeBean;
import com.braveno.vflow.bean.WelfareBean;
import com.braveno.vflow.bean.WelfareCodeBean;
import com.braveno.vflow.bean.WelfareTaskBean;
import com.braveno.vflow.bean.WhaleBean;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.http.bean.BaseListEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Observable return types only work if the Retrofit instance that creates this interface has an
 * RxJava 2 call adapter registered; the plain Call in downloadApk needs none. Each Observable is
 * cold, so its request is sent only when it is subscribed to, and again on each new subscription.
 */
public interface HttpService {
    @GET
    @Streaming
    Call<ResponseBody> downloadApk(@Url String url);

    /**
     * Same streaming rule as downloadApk, but the request starts on subscription and the unread
     * body is delivered to the subscriber, which must consume and close it.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String downloadUrl);

    /**
     * Each map entry becomes one query parameter, with its value turned into a string by
     * Retrofit's string conversion. An empty map sends the bare path.
     */
    @GET("/finance-web/client/version/checkVersion")
    Observable<BaseEntity<UpdateVersion>> checkVersion(@QueryMap Map<String, Object> map);

    @GET("/finance-web/bottom/menu/getBottomMenu")
    Observable<BaseEntity<List<MenuModel>>> getMenuList(@QueryMap Map<String, Object> map);

    /**
     * Paged goods list fetched by GET; the same WelfareBean type comes back singly from
     * queryWelfareDetail, so list items and detail share one model.
     */
    @GET("/finance-web/welfare/queryWelfareGoods")
    Observable<BaseListEntity<List<WelfareBean>>> getGoodsList(@QueryMap Map<String, Object> map);

    /**
     * From here on, requests are POSTs with the body exactly as the caller built it, including its
     * content type; Retrofit adds no encoding of its own.
     */
    @POST("/finance-web/ad/app/page/blocks")
    Observable<BaseEntity<List<SocialTapModel>>> getAppPageAdBlocks(@Body RequestBody requestBody);

    @POST("/finance-web/ad/app/pageV3")
    Observable<BaseListEntity<List<ADBean>>> queryAdvertise(@Body RequestBody requestBody);

    /**
     * getUserInfo and getUserInfoBean hit different paths and map into different beans, UserBean
     * and UpdateUserBean.
     */
    @POST("/finance-web/user/info")
    Observable<BaseEntity<UserBean>> getUserInfo(@Body RequestBody requestBody);

    @POST("/finance-web/userCertificationInfo/query")
    Observable<BaseEntity<UpdateUserBean>> getUserInfoBean(@Body RequestBody requestBody);

    /**
     * The raw BaseEntity with no type argument gives the converter no payload type, so only the
     * wrapper fields are usable by callers; the same holds for every method returning raw
     * BaseEntity.
     */
    @POST("/finance-web/userInfo/updateUserNickname")
    Observable<BaseEntity> updateUserNickname(@Body RequestBody requestBody);

    @POST("/finance-web/userInfo/updateUserAvatar")
    Observable<BaseEntity> updateUserAvatar(@Body RequestBody requestBody);

    /**
     * getDictList and getOnlyDictList both yield List<DictBean> and differ only in path; the one
     * fetched by code is getOnlyDictList.
     */
    @POST("/finance-web/dict/getDict")
    Observable<BaseEntity<List<DictBean>>> getDictList(@Body RequestBody requestBody);

    @POST("/finance-web/dict/getDictByCode")
    Observable<BaseEntity<List<DictBean>>> getOnlyDictList(@Body RequestBody requestBody);

    /**
     * The getProperties path is mapped into OrgBean here.
     */
    @POST("/finance-web/dict/getProperties")
    Observable<BaseEntity<OrgBean>> getOrgId(@Body RequestBody requestBody);

    @POST("/finance-web/userCertificationInfo/saveBase")
    Observable<BaseEntity> updateUserInfo(@Body RequestBody requestBody);

    /**
     * The area, city and province paths are declared twice: here with AreaBean, CityBean and
     * ProvinceBean, and below with AddressCodeBean. The request is identical, so which method is
     * called only decides the bean the reply is mapped into.
     */
    @POST("/finance-web/sysCity/queryArea")
    Observable<BaseEntity<List<AreaBean>>> getAreaList(@Body RequestBody requestBody);

    @POST("/finance-web/sysCity/queryCity")
    Observable<BaseEntity<List<CityBean>>> getCityList(@Body RequestBody requestBody);

    @POST("/finance-web/financialAdLogin/randomAd")
    Observable<BaseEntity<List<IndexBean>>> randomAd(@Body RequestBody requestBody);

    /**
     * login and fastLogin return the same LoginBean, so code that reads the login result can
     * handle either path.
     */
    @POST("/finance-web/user/login")
    Observable<BaseEntity<LoginBean>> login(@Body RequestBody requestBody);

    @POST("/finance-web/validateCode")
    Observable<BaseEntity> getSmsCode(@Body RequestBody requestBody);

    @POST("/finance-web/sysCity/queryProvince")
    Observable<BaseEntity<List<ProvinceBean>>> getProvinceList(@Body RequestBody requestBody);

    /**
     * Paged news list; a single item is fetched by getNewDetail, and a view is recorded separately
     * through saveReadHistory.
     */
    @POST("/finance-web/news/queryNewsPage")
    Observable<BaseListEntity<List<CircleListBean>>> getNewList(@Body RequestBody requestBody);

    @POST("/finance-web/news/queryNewsDetails")
    Observable<BaseEntity<NewsDetail>> getNewDetail(@Body RequestBody requestBody);
    @POST("/finance-web/activity/couponPage")
    Observable<BaseListEntity<List<CouponBean>>> couponPage(@Body RequestBody requestBody);
    @POST("/finance-web/activity/lotteryHistoryPage")
    Observable<BaseListEntity<List<LotterBean>>> lotteryHistoryPage(@Body RequestBody requestBody);

    @POST("/finance-web/activity/calculatePrice")
    Observable<BaseEntity<VipPriceBean>> calculatePrice(@Body RequestBody requestBody);

    /**
     * getArticleById and the "open" variant queryArticleById map into the same ArticleDetailBean,
     * so either result can feed the same detail screen.
     */
    @POST("/finance-web/article/getArticleById")
    Observable<BaseEntity<ArticleDetailBean>> getArticleById(@Body RequestBody requestBody);

    @POST("/finance-web/article/open/queryArticleById")
    Observable<BaseEntity<ArticleDetailBean>> queryArticleById(@Body RequestBody requestBody);

    @POST("/finance-web/article/open/queryArticlePage")
    Observable<BaseListEntity<List<ArticleBean>>> getArticleList(@Body RequestBody requestBody);

    /**
     * Collect and star actions return raw BaseEntity, so any new count or state must be read again
     * through an article query.
     */
    @POST("/finance-web/article/clickCollect")
    Observable<BaseEntity> getClickCollect(@Body RequestBody requestBody);

    @POST("/finance-web/article/clickStar")
    Observable<BaseEntity> getClickStar(@Body RequestBody requestBody);

    /**
     * Following and follower lists share FollowUserBean and paged wrapping; the "follow-article"
     * and "my-article" lists below page ArticleBean.
     */
    @POST("/finance-web/user/follow-user")
    Observable<BaseListEntity<List<FollowUserBean>>> getFollowUserList(@Body RequestBody requestBody);

    @POST("/finance-web/user/follower-user")
    Observable<BaseListEntity<List<FollowUserBean>>> getFollowErUserList(@Body RequestBody requestBody);

    @POST("/finance-web/user/follow-article")
    Observable<BaseListEntity<List<ArticleBean>>> getFollowArticle(@Body RequestBody requestBody);

    @POST("/finance-web/user/my-article")
    Observable<BaseListEntity<List<ArticleBean>>> getMyArticle(@Body RequestBody requestBody);

    @POST("/finance-web/userLoan/queryCreditApplyRecord")
    Observable<BaseListEntity<List<ApplyListBean>>> getUserApply(@Body RequestBody requestBody);

    @POST("/finance-web/user/logout")
    Observable<BaseEntity> loginOut(@Body RequestBody requestBody);

    @POST("/finance-web/user/fastLogin")
    Observable<BaseEntity<LoginBean>> fastLogin(@Body RequestBody requestBody);

    @POST("/finance-web/user/push/relation/saveUserPushRelation")
    Observable<BaseEntity> saveUserPush(@Body RequestBody requestBody);

    /**
     * Membership calls: cards, types, the price from calculatePrice, the purchase result
     * BuyMemberBean, and the user's current membership each have their own bean.
     */
    @POST("/finance-web/market/member/getMemberCardList")
    Observable<BaseEntity<List<MemberCard>>> getVipList(@Body RequestBody requestBody);

    @POST("/finance-web/welfare/queryVipTypeList")
    Observable<BaseEntity<List<VipTypeBean>>> getVipTypeList(@Body RequestBody requestBody);

    @POST("/finance-web/market/member/buyMember")
    Observable<BaseEntity<BuyMemberBean>> buyMember(@Body RequestBody requestBody);

    @POST("/finance-web/market/member/getUserMember")
    Observable<BaseEntity<UserMemberBean>> getUserMember(@Body RequestBody requestBody);

    /**
     * One endpoint both adds and updates an address; the caller's body decides which, and only a
     * raw BaseEntity comes back.
     */
    @POST("/finance-web/userShippingAddress/addOrUpdate")
    Observable<BaseEntity> addOrUpdateAddress(@Body RequestBody requestBody);

    @POST("/finance-web/userShippingAddress/delete")
    Observable<BaseEntity> deleteUserAddress(@Body RequestBody requestBody);

    /**
     * Addresses come paged in BaseListEntity, while the default address is a single AddressBean.
     */
    @POST("/finance-web/userShippingAddress/query")
    Observable<BaseListEntity<List<AddressBean>>> querUserAddress(@Body RequestBody requestBody);

    @POST("/finance-web/userShippingAddress/queryDefualtAddress")
    Observable<BaseEntity<AddressBean>> queryDefualtAddress(@Body RequestBody requestBody);

    @POST("/finance-web/activity/prizeDetail")
    Observable<BaseEntity<PrizeDetailBean>> prizeDetail(@Body RequestBody requestBody);

    /**
     * Exchanging goods returns ExchangeGoodsBean; past exchanges are paged as ExchangeBean, and
     * fullGoodsAdress returns its own address bean.
     */
    @POST("/finance-web/goodsExchangeOrder/exchangeGoods")
    Observable<BaseEntity<ExchangeGoodsBean>> exchangeGoods(@Body RequestBody requestBody);

    @POST("/finance-web/goodsExchangeOrder/queryExchangeHistory")
    Observable<BaseListEntity<List<ExchangeBean>>> queryExchangeHistory(@Body RequestBody requestBody);

    @POST("/finance-web/activity/fullGoodsAdress")
    Observable<BaseEntity<ExchangeGoodsAddressBean>> fullGoodsAdress(@Body RequestBody requestBody);

    @POST("/finance-web/userMessage/userMessagePage")
    Observable<BaseListEntity<List<MessageBean>>> userMessagePage(@Body RequestBody requestBody);

    @POST("/finance-web/marketingConfig/marketingConfigList")
    Observable<BaseEntity<List<MarketingBean>>> marketingConfigList(@Body RequestBody requestBody);

    @POST("/finance-web/article/queryTargetArticle")
    Observable<BaseListEntity<List<ArticleBean>>> queryTargetArticle(@Body RequestBody requestBody);

    @POST("/finance-web/user/queryTargetUserInfo")
    Observable<BaseEntity<OtherUserBean>> queryTargetUserInfo(@Body RequestBody requestBody);

    /**
     * Agreement calls split into signing or agreeing, which return raw BaseEntity, and listing,
     * which returns Agreement, ServiceAgreement or SelfAgreement beans.
     */
    @POST("/finance-web/user/userSignAgreement")
    Observable<BaseEntity> userSignAgreement(@Body RequestBody requestBody);

    @POST("/finance-web/userInfo/getIPAddr")
    Observable<BaseEntity<IpAddressBean>> getIPAddr(@Body RequestBody requestBody);

    @POST("/finance-web/user/agreedAgreementList")
    Observable<BaseEntity<List<Agreement>>> getAgreementList(@Body RequestBody requestBody);

    @POST("/finance-web/user/agentAdReadServiceAgreement")
    Observable<BaseEntity<ServiceAgreement>> getNoAgreementList(@Body RequestBody requestBody);

    @POST("/finance-web/user/queryDataAuthorizeAgreement")
    Observable<BaseEntity<List<SelfAgreement>>> getSelfAgreementList(@Body RequestBody requestBody);

    @POST("/finance-web/user/agreeServiceAgreement")
    Observable<BaseEntity> agreeService(@Body RequestBody requestBody);

    @POST("/finance-web/userRelation/relation")
    Observable<BaseEntity> getRelation(@Body RequestBody requestBody);

    /**
     * Same path as getProvinceList above, mapped into AddressCodeBean instead of ProvinceBean.
     */
    @POST("/finance-web/sysCity/queryProvince")
    Observable<BaseEntity<List<AddressCodeBean>>> queryProvince(@Body RequestBody requestBody);

    @POST("/finance-web/sysCity/queryCity")
    Observable<BaseEntity<List<AddressCodeBean>>> queryCity(@Body RequestBody requestBody);

    @POST("/finance-web/sysCity/queryArea")
    Observable<BaseEntity<List<AddressCodeBean>>> queryArea(@Body RequestBody requestBody);

    /**
     * Logging and history calls return raw BaseEntity; nothing in the reply is mapped to a bean.
     */
    @POST("/finance-web/ad/app/recommend/ad/log")
    Observable<BaseEntity> updateLog(@Body RequestBody requestBody);

    @POST("/finance-web/news/saveBrowsingHistory")
    Observable<BaseEntity> saveReadHistory(@Body RequestBody requestBody);

    @POST("/finance-web/article/saveBrowsingHistory")
    Observable<BaseEntity> saveBrowsingHistory(@Body RequestBody requestBody);

    @POST("/finance-web/userLoan/batchApply")
    Observable<BaseEntity> batchApply(@Body RequestBody requestBody);

    @POST("/finance-web/customer-service/checkComplaintItem.json")
    Observable<BaseEntity<OnlineBean>> getOnline(@Body RequestBody requestBody);

    /**
     * createOrder, payOrder and noPayOrder all answer with an Order, so each step of the order
     * flow yields the same model.
     */
    @POST("/finance-web/order/createOrder")
    Observable<BaseEntity<Order>> createOrder(@Body RequestBody requestBody);

    @POST("/finance-web/userReport/addUserReport")
    Observable<BaseEntity> addUserReport(@Body RequestBody requestBody);

    @POST("/finance-web/order/payOrder")
    Observable<BaseEntity<Order>> payOrder(@Body RequestBody requestBody);

    @POST("/finance-web/order/noPayOrder")
    Observable<BaseEntity<Order>> noPayOrder(@Body RequestBody requestBody);

    @POST("/finance-web/article/open/queryTopic")
    Observable<BaseEntity<List<TopicBean>>> queryTopic(@Body RequestBody requestBody);

    /**
     * There is no multipart annotation, so the image upload must already be fully encoded in the
     * one RequestBody passed in, for example an okhttp3 MultipartBody.
     */
    @POST("/finance-web/upload/articleImg")
    Observable<BaseEntity<ImageUrlBean>> articleImg(@Body RequestBody requestBody);

    @POST("/finance-web/upload/avatarImg")
    Observable<BaseEntity<ImageUrlBean>> avatarImg(@Body RequestBody requestBody);

    @POST("/finance-web/article/addUserArticle")
    Observable<BaseEntity> addUserArticle(@Body RequestBody requestBody);

    /**
     * The shelves calls return the page layout as HomePageBean, page addresses as ShelvesPageBean
     * and a mall order count as MallBean.
     */
    @POST("/finance-web/appShelvesConfig/getShelvesConfig")
    Observable<BaseEntity<HomePageBean>> getShelvesConfig(@Body RequestBody requestBody);

    @POST("/finance-web/appShelvesConfig/getShelvesPageUrl")
    Observable<BaseEntity<List<ShelvesPageBean>>> getShelvesPageUrl(@Body RequestBody requestBody);

    @POST("/finance-web/appShelvesConfig/getMallOrderNum")
    Observable<BaseEntity<MallBean>> getMallOrderNum(@Body RequestBody requestBody);

    @POST("/finance-web/financialAd/recommend")
    Observable<BaseEntity<IndexBean>> getIndexTop(@Body RequestBody requestBody);

    @POST("/finance-web/financialAd/financialAdPage")
    Observable<BaseEntity<IndexPageBean>> getIndexPage(@Body RequestBody requestBody);

    @POST("/finance-web/dict/getSystemConfig")
    Observable<BaseEntity<SystemConfig>> getSystemConfig(@Body RequestBody requestBody);

    /**
     * Drafts: saving and deleting return raw BaseEntity, listing returns DraftBean items and
     * pickFirstDraft a single DraftBean.
     */
    @POST("/finance-web/article/addUserArticleDraft")
    Observable<BaseEntity> addUserArticleDraft(@Body RequestBody requestBody);

    @POST("/finance-web/user/drafts")
    Observable<BaseEntity<List<DraftBean>>> drafts(@Body RequestBody requestBody);

    @POST("/finance-web/article/delete")
    Observable<BaseEntity> deleteArticle(@Body RequestBody requestBody);

    @POST("/finance-web/article/delete-draft")
    Observable<BaseEntity> deleteDraft(@Body RequestBody requestBody);

    @POST("/finance-web//article/pickFirstDraft")
    Observable<BaseEntity<DraftBean>> pickFirstDraft(@Body RequestBody requestBody);

    @POST("/finance-web/global/businessClickRecord.json")
    Observable<BaseEntity> businessClickRecord(@Body RequestBody requestBody);

    @POST("/finance-web/userMessage/readMessage")
    Observable<BaseEntity> readMessage(@Body RequestBody requestBody);

    /**
     * Only reports whether unread messages exist; marking a message read goes through readMessage.
     */
    @POST("/finance-web/userMessage/existUnreadMessage")
    Observable<BaseEntity<ExistUnreadMessageBean>> existUnreadMessage(@Body RequestBody requestBody);

    @POST("/finance-web/app-info/detailByAppCode")
    Observable<BaseEntity<DetailBean>> detailByAppCode(@Body RequestBody requestBody);

    @POST("/finance-web/welfare/queryWelfareDetail")
    Observable<BaseEntity<WelfareBean>> queryWelfareDetail(@Body RequestBody requestBody);

    @POST("/finance-web/welfareOrder/cancel")
    Observable<BaseEntity> cancelOrder(@Body RequestBody requestBody);

    /**
     * Welfare orders are paged as OrderListBean and cancelled through their own path; the handling
     * step returns HandleOrderBean.
     */
    @POST("/finance-web/welfareOrder/page")
    Observable<BaseListEntity<List<OrderListBean>>> getOrderList(@Body RequestBody requestBody);

    @POST("/finance-web/welfare/handle-order")
    Observable<BaseEntity<HandleOrderBean>> getHandleOrder(@Body RequestBody requestBody);

    /**
     * VIP tasks are listed as WelfareTaskBean and performed through dowelfareVipTaskt, and awards
     * come back paged as WhaleBean.
     */
    @POST("/finance-web/welfareVipTask/welfareVipTaskList")
    Observable<BaseEntity<List<WelfareTaskBean>>> welfareVipTaskList(@Body RequestBody requestBody);

    @POST("/finance-web/welfareVipTask/dowelfareVipTask")
    Observable<BaseEntity> dowelfareVipTaskt(@Body RequestBody requestBody);

    @POST("/finance-web/welfareOrder/welfareCode")
    Observable<BaseEntity<WelfareCodeBean>> getWelfareCode(@Body RequestBody requestBody);

    @POST("/finance-web/user/welfare/task/award")
    Observable<BaseListEntity<List<WhaleBean>>> getAwardList(@Body RequestBody requestBody);

    @POST("/finance-web/marketingConfig/eventLog")
    Observable<BaseEntity> eventLog(@Body RequestBody requestBody);

    @POST("/finance-web/user/close-account")
    Observable<BaseEntity> getCloseAccount(@Body RequestBody requestBody);

    /**
     * Products are listed as ProductBean and fetched singly as ProductDetailBean from separate
     * paths.
     */
    @POST("/finance-web/financialAd/queryProductList")
    Observable<BaseEntity<List<ProductBean>>> queryProductList(@Body RequestBody requestBody);

    @POST("/finance-web/financialAd/queryProductDetail")
    Observable<BaseEntity<ProductDetailBean>> queryProductDetail(@Body RequestBody requestBody);

    @POST("/finance-web/user/queryDataAuthorizeConfig")
    Observable<BaseEntity<AuthorizeConfigRespDto>> queryDataAuthorizeConfig(@Body RequestBody requestBody);
}
