/*
 * Declares the server endpoints as Retrofit methods, which Api turns into a proxy, and each method
 * returns an RxJava Observable of the decoded reply. Most calls post form fields and get back a
 * BaseResp envelope. Three calls send multipart part maps instead, and getClassCount and
 * checkVersion decode straight into their own model types. The relative constants serve as
 * annotation paths resolved against Api.BASE, while MSG_COUNT, CART_NUM and HOMEWORK_COUNT already
 * include the host; Api uses MSG_COUNT and HOMEWORK_COUNT with plain OkHttp requests.
 */
package com.ixnero.api;

import com.ixnero.model.MyClassCount;
import com.ixnero.model.MyClassInfo;
import com.ixnero.model.PublicClassInfo;
import com.ixnero.model.UserInfo;
import com.ixnero.model.VersionInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {
    String MSG_COUNT = Api.BASE + "/index.php?m=app&c=index&a=mailnum";
    String MY_CLASS_COUNT = "/index.php?m=app&c=my&a=getsubtipnumber";
    /**
     * It ends with the parameter name, so the caller appends the uid value.
     */
    String CART_NUM = Api.BASE + "/index.php?m=app&c=shop&a=getcartnum&uid=";
    String HOMEWORK_COUNT = Api.BASE + "/index.php?m=app&c=my&a=gettasknumber&crid=";

    String LOGIN = "/index.php?m=app&c=login&a=login";
    String REGISTER = "/index.php?m=app&c=register&a=register";
    String MY_CLASS_DEAIL = "/index.php?m=app&c=my&a=course";
    String SEND_TAOLUN = "/index.php?m=app&c=my&a=adddiscuss";
    String HOMEHOME_SUBMIT = "/index.php?m=app&c=my&a=saveworkupload";
    String HOMEHOME_CHANGE = "/index.php?m=app&c=my&a=saveeditworkupload";
    String CLASS_PUBLIC = "/index.php?m=app&c=my&a=opencourse";
    String CART_ADD = "/index.php?m=app&c=shop&a=addcart";
    String CREATE_ORDER = "/index.php?m=app&c=my&a=pay";
    String CHECK_VERSION = "/index.php?m=app&c=index&a=androidversion";

    /**
     * The fields go out as a form-encoded body, and the typed BaseResp means Gson parses the data
     * member into UserInfo.
     */
    @FormUrlEncoded
    @POST(LOGIN)
    Observable<BaseResp<UserInfo>> login(@Field("username") String username,
                                         @Field("password") String password,
                                         @Field("deviceName") String deviceName,
                                         @Field("deviceId") String deviceId,
                                         @Field("ac") String ac);

    /**
     * The raw BaseResp leaves data without a type, so only status and info are useful to read
     * here.
     */
    @FormUrlEncoded
    @POST(REGISTER)
    Observable<BaseResp> register(@Field("username") String username,
                                  @Field("password") String password,
                                  @Field("confirmpassword") String confirmpassword,
                                  @Field("email") String email);

    @FormUrlEncoded
    @POST(MY_CLASS_DEAIL)
    Observable<BaseResp<MyClassInfo>> myClassDetail(@Field("uid") String uid,
                                                    @Field("crid") int crid);

    @FormUrlEncoded
    @POST(CLASS_PUBLIC)
    Observable<BaseResp<PublicClassInfo>> getPublicClassDetail(@Field("uid") String id,
                                                               @Field("crid") int crid);
    /**
     * Retrofit adds crid to the query string the path already has, so crid 5 gives a URL ending in
     * "&a=getsubtipnumber&crid=5".
     */
    @GET(MY_CLASS_COUNT)
    Observable<MyClassCount> getClassCount(@Query("crid") int crid);

    /**
     * This posts to the same endpoint as the multipart overload below, but sends only the three
     * text fields.
     */
    @FormUrlEncoded
    @POST(SEND_TAOLUN)
    Observable<BaseResp> sendTaolun(@Field("uid") String uid,
                                    @Field("crid") int crid,
                                    @Field("content") String content);

    /**
     * Each map entry becomes one part named by its key, so the caller decides the field names and
     * can send file bodies along with text.
     */
    @Multipart
    @POST(SEND_TAOLUN)
    Observable<BaseResp> sendTaolun(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST(HOMEHOME_SUBMIT)
    Observable<BaseResp> uploadHomework(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST(HOMEHOME_CHANGE)
    Observable<BaseResp> changeHomework(@PartMap Map<String, RequestBody> params);

    /**
     * All four values are sent as strings, the quantity included.
     */
    @FormUrlEncoded
    @POST(CART_ADD)
    Observable<BaseResp> addToCart(@Field("goodsId") String goodsId,
                                   @Field("num") String num,
                                   @Field("buyskuid") String buyskuid,
                                   @Field("uid") String uid);

    @FormUrlEncoded
    @POST(CREATE_ORDER)
    Observable<BaseResp> createOrder(@Field("id") String id,
                                     @Field("paymoney") String paymoney,
                                     @Field("mobile") String mobile,
                                     @Field("orderid") String orderid,
                                     @Field("uid") String uid);

    /**
     * The reply is decoded directly into VersionInfo, not wrapped in BaseResp, so isOk is not
     * available for it.
     */
    @FormUrlEncoded
    @POST(CHECK_VERSION)
    Observable<VersionInfo> checkVersion(@Field("channel") String channel);
}
