/*
 * Declares the HTTP contract that Retrofit turns into a working client. Each method names one POST
 * path and its form field names; FenberelAPI.init builds the implementation, and FenberelAPI
 * forwards every call to it with threading added. Calling a method only builds a cold RxJava 1
 * Observable: the request is sent when it is subscribed, and each new subscription sends it again.
 * Gson parses the reply body into the declared model type, and a parse failure or a non-2xx status
 * arrives through onError rather than as a model. Most endpoints send a token and userid pair as
 * plain fields; login, register, modifypwd, sendmsg, wxband, iswx, getbanks and queryapp send
 * neither, getconsumetype sends only userid and voucherdetail only token.
 */
package com.fenberel.android.http;

import com.fenberel.android.models.AddressModel;
import com.fenberel.android.models.BankCardListModel;
import com.fenberel.android.models.BankCardModel;
import com.fenberel.android.models.BanksModel;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.ConsumeTypeModel;
import com.fenberel.android.models.DataTypeModel;
import com.fenberel.android.models.LoginModel;
import com.fenberel.android.models.OtherModel;
import com.fenberel.android.models.PackagesDetailsModel;
import com.fenberel.android.models.PackagesModel;
import com.fenberel.android.models.RecordModel;
import com.fenberel.android.models.RedPackModel;
import com.fenberel.android.models.ResourcesModel;
import com.fenberel.android.models.SubsidyDetailModel;
import com.fenberel.android.models.SubsidyModel;
import com.fenberel.android.models.UpdateModel;
import com.fenberel.android.models.UserListModel;
import com.fenberel.android.models.WXPayModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit service contract. Every method posts a form-encoded body to a path relative to the base
 * URL given in FenberelAPI.init(). Every argument is a String and is sent unchanged, so numbers,
 * page indexes and flags must already be formatted by the caller. A null argument is left out of
 * the body, while an empty string is still sent as a field.
 */
public interface API {

    /**
     * Takes the phone number and password as typed. The reply is a LoginModel, the same type
     * returned by refresh, wxband, iswx, modifypwd and modifyuser, so callers can handle all six
     * replies with one model type.
     */
    @FormUrlEncoded
    @POST("login/login")
    Observable<LoginModel> login(@Field("phone") String phone,
                                 @Field("password") String password);

    /**
     * The order is token first, then userid, the same order every session call below uses; passing
     * them swapped still compiles because both are Strings.
     */
    @FormUrlEncoded
    @POST("login/refresh")
    Observable<LoginModel> refresh(@Field("token") String token,
                                   @Field("userid") String userid);

    /**
     * Sends the session pair plus the free text in content, and parses the reply as the plain
     * BaseModel rather than a richer model.
     */
    @FormUrlEncoded
    @POST("info/saveadvice")
    Observable<BaseModel> saveadvice(@Field("token") String token,
                                     @Field("userid") String userid,
                                     @Field("content") String content);

    /**
     * Sends userid alone with no token, unlike most other info/ paths, which send the full session
     * pair.
     */
    @FormUrlEncoded
    @POST("info/getconsumetype")
    Observable<ConsumeTypeModel> getconsumetype(@Field("userid") String userid);


    /**
     * The client sends no session fields here; status is the only field in the form.
     */
    @FormUrlEncoded
    @POST("extra/getbanks")
    Observable<BanksModel> getbanks(@Field("status") String status);

    /**
     * The key is sent under the name vid, as in editvoucher, while voucherdetail uses the name
     * voucherid instead.
     */
    @FormUrlEncoded
    @POST("info/delvoucher")
    Observable<BanksModel> delvoucher(@Field("token") String token, @Field("userid") String userid, @Field("vid") String vid);


    /**
     * Eight String fields in this order. FenberelAPI.wxband passes them by position, and because all
     * are Strings a swapped pair still compiles and goes out under the wrong field names.
     */
    @FormUrlEncoded
    @POST("info/wxband")
    Observable<LoginModel> wxband(@Field("phone") String phone, @Field("openid") String openid, @Field("unionid") String unionid, @Field("captcha") String captcha, @Field("nickname") String nickname, @Field("headimg") String headimg, @Field("password") String password, @Field("invitecode") String invitecode);

    /**
     * Sends only openid and unionid with no session pair, yet the reply parses into LoginModel,
     * the login reply type.
     */
    @FormUrlEncoded
    @POST("info/iswx")
    Observable<LoginModel> iswx(@Field("openid") String openid, @Field("unionid") String unionid);

    /**
     * Sends the same captcha, password and invitecode fields that wxband carries, but the reply is
     * parsed as BaseModel rather than LoginModel.
     */
    @FormUrlEncoded
    @POST("login/register")
    Observable<BaseModel> register(@Field("phone") String phone,
                                   @Field("password") String password,
                                   @Field("captcha") String captcha,
                                   @Field("invitecode") String invitecode);


    /**
     * Needs no session pair, and the order is phone, password, captcha; modifycashpwd puts captcha
     * before password, so copying a call between the two needs care.
     */
    @FormUrlEncoded
    @POST("login/modifypwd")
    Observable<LoginModel> modifypwd(@Field("phone") String phone,
                                     @Field("password") String password,
                                     @Field("captcha") String captcha);
    /**
     * The Java parameter is called register but goes out as the form field isregister; only the
     * annotation decides the name on the wire.
     */
    @FormUrlEncoded
    @POST("login/sendmsg")
    Observable<BaseModel> sendmsg(@Field("phone") String phone,
                                  @Field("isregister") String register);

    /**
     * money goes out as the caller's text with no numeric check or formatting, so for example "10"
     * and "10.00" reach the server as different strings.
     */
    @FormUrlEncoded
    @POST("info/cash")
    Observable<BaseModel> cash(@Field("token") String token,
                               @Field("userid") String userid,
                               @Field("money") String money,
                               @Field("password") String password,
                               @Field("bankcard") String bankcard,
                               @Field("cardtype") String cardtype,
                               @Field("p_key") String p_key);

    /**
     * Carries one generic type/value pair per call, so changing two attributes takes two requests;
     * the reply is a LoginModel.
     */
    @FormUrlEncoded
    @POST("login/modifyuser")
    Observable<LoginModel> modifyuser(@Field("token") String token,
                                      @Field("userid") String userid,
                                      @Field("type") String type,
                                      @Field("value") String value);

    /**
     * Unlike modifypwd, this needs the session pair as well as phone and captcha, and its order
     * puts captcha before password.
     */
    @FormUrlEncoded
    @POST("info/modifycashpwd")
    Observable<BaseModel> modifycashpwd(@Field("token") String token,
                                        @Field("userid") String userid,
                                        @Field("phone") String phone,
                                        @Field("captcha") String captcha,
                                        @Field("password") String password);
    /**
     * Paged by curpage, which the caller must convert itself, e.g. String.valueOf(page).
     */
    @FormUrlEncoded
    @POST("info/xuyuelist")
    Observable<RecordModel> xuyuelist(@Field("token") String token,
                                      @Field("userid") String userid,
                                      @Field("curpage") String curpage);

    /**
     * Has the same four fields and the same UserListModel reply as commissionlist; only the path
     * differs, and status comes before curpage in both.
     */
    @FormUrlEncoded
    @POST("info/introducelist")
    Observable<UserListModel> introducelist(@Field("token") String token,
                                            @Field("userid") String userid,
                                            @Field("status") String status,
                                            @Field("curpage") String curpage);

    /**
     * Mirrors introducelist field for field, so a change to the shape of one usually has a
     * counterpart in the other.
     */
    @FormUrlEncoded
    @POST("info/commissionlist")
    Observable<UserListModel> commissionlist(@Field("token") String token,
                                             @Field("userid") String userid,
                                             @Field("status") String status,
                                             @Field("curpage") String curpage);

    /**
     * Has the same fields and the same SubsidyModel reply as cashlist; openmall also parses into
     * SubsidyModel.
     */
    @FormUrlEncoded
    @POST("info/voucherlist")
    Observable<SubsidyModel> voucherlist(@Field("token") String token,
                                         @Field("userid") String userid,
                                         @Field("curpage") String curpage);

    /**
     * The only call here that sends a token without a userid field.
     */
    @FormUrlEncoded
    @POST("info/voucherdetail")
    Observable<SubsidyDetailModel> voucherdetail(@Field("token") String token,
                                                 @Field("voucherid") String voucherid);

    @FormUrlEncoded
    @POST("info/cashlist")
    Observable<SubsidyModel> cashlist(@Field("token") String token,
                                      @Field("userid") String userid,
                                      @Field("curpage") String curpage);

    /**
     * Seven fields with no check in the client; location and address go out as two separate
     * strings, and the reply reuses SubsidyModel.
     */
    @FormUrlEncoded
    @POST("info/openmall")
    Observable<SubsidyModel> openmall(@Field("token") String token,
                                      @Field("userid") String userid,
                                      @Field("name") String name,
                                      @Field("phone") String phone,
                                      @Field("businessname") String businessname,
                                      @Field("location") String location,
                                      @Field("address") String address);



    /**
     * Eleven String parameters whose order must match FenberelAPI.uploadvoucher exactly, since a
     * swap compiles silently.
     */
    @FormUrlEncoded
    @POST("info/uploadvoucher")
    Observable<SubsidyDetailModel> uploadvoucher(@Field("token") String token,
                                                 @Field("userid") String userid,
                                                 @Field("address") String address,
                                                 @Field("city") String city,
                                                 @Field("titude") String titude,
                                                 @Field("businessname") String businessname,
                                                 @Field("consumetype") String consumetype,
                                                 @Field("money") String money,
                                                 @Field("consumdate") String consumdate,
                                                 @Field("bankcard") String bankcard,
                                                 @Field("imgurl") String imgurl);


    /**
     * Returns the same BankCardListModel as querybankcards, but sends only the session pair, with
     * no status field.
     */
    @FormUrlEncoded
    @POST("info/tocash")
    Observable<BankCardListModel> tocash(@Field("token") String token,
                                         @Field("userid") String userid);

    /**
     * The order here is bankname then banknum; addotherpays sends cardtype, banknum, bankname, so
     * the two differ even though both reply with BankCardModel.
     */
    @FormUrlEncoded
    @POST("info/addcashcard")
    Observable<BankCardModel> addcashcard(@Field("token") String token,
                                          @Field("userid") String userid,
                                          @Field("bankname") String bankname,
                                          @Field("banknum") String banknum,
                                          @Field("branch") String branch,
                                          @Field("city") String city,
                                          @Field("state") String state);

    /**
     * Names the card with the field bankcard, while delcashcard uses bankcardid; the two names are
     * not interchangeable on the wire.
     */
    @FormUrlEncoded
    @POST("info/setdefaultcard")
    Observable<BaseModel> setdefaultcard(@Field("token") String token,
                                         @Field("userid") String userid,
                                         @Field("bankcard") String bankcard,
                                         @Field("type") String type);

    /**
     * Adds a status field on top of the session pair; tocash returns the same reply type without
     * it.
     */
    @FormUrlEncoded
    @POST("info/querybankcards")
    Observable<BankCardListModel> querybankcards(@Field("token") String token,
                                                 @Field("userid") String userid,
                                                 @Field("status") String status);

    /**
     * Twelve String fields in one form, forwarded by FenberelAPI.realname in this exact order;
     * bankname, city and branch also appear, in a different order, in addcashcard.
     */
    @FormUrlEncoded
    @POST("info/realname")
    Observable<BaseModel> realname(@Field("token") String token,
                                   @Field("userid") String userid,
                                   @Field("cardtype") String cardtype,
                                   @Field("realname") String realname,
                                   @Field("cardnum") String cardnum,
                                   @Field("bankcard") String bankcard,
                                   @Field("phone") String phone,
                                   @Field("captcha") String captcha,
                                   @Field("bankname") String bankname,
                                   @Field("city") String city,
                                   @Field("branch") String branch,
                                   @Field("address") String address);

    /**
     * The card key is sent as bankcardid, unlike the bankcard field used by setdefaultcard, cash
     * and realname.
     */
    @FormUrlEncoded
    @POST("info/delcashcard")
    Observable<BaseModel> delcashcard(@Field("token") String token,
                                      @Field("userid") String userid,
                                      @Field("bankcardid") String bankcardid);

    /**
     * Sends no session fields. platform and version go out as given, so the caller fixes the
     * format of the version string.
     */
    @FormUrlEncoded
    @POST("info/queryapp")
    Observable<UpdateModel> queryapp(@Field("platform") String platform,
                                     @Field("version") String version);

    /**
     * type is part of the form, but the FenberelAPI wrapper always sends "1" for it.
     */
    @FormUrlEncoded
    @POST("info/saveorder")
    Observable<OtherModel> saveorder(@Field("token") String token,
                                     @Field("userid") String userid,
                                     @Field("state") String state,
                                     @Field("good_id") String good_id,
                                     @Field("addressid") String addressid,
                                     @Field("extend1") String extend1,
                                     @Field("type") String type);

    /**
     * Has the same seven fields as saveorder and differs only in its path and in parsing the reply
     * into WXPayModel; the wrapper fixes type to "1" here too.
     */
    @FormUrlEncoded
    @POST("info/savewxorder")
    Observable<WXPayModel> savewxorder(@Field("token") String token,
                                       @Field("userid") String userid,
                                       @Field("state") String state,
                                       @Field("good_id") String good_id,
                                       @Field("addressid") String addressid,
                                       @Field("extend1") String extend1,
                                       @Field("type") String type);

    /**
     * Five fields on one line, with cardtype coming before banknum and bankname.
     */
    @FormUrlEncoded
    @POST("info/addotherpays")
    Observable<BankCardModel> addotherpays(@Field("token") String token, @Field("userid") String userid, @Field("cardtype") String cardtype, @Field("banknum") String banknum, @Field("bankname") String bankname);

    /**
     * Retrofit sends the path text exactly as written, capitals included, here and in
     * getResources.
     */
    @FormUrlEncoded
    @POST("resource/getType")
    Observable<DataTypeModel> getType(@Field("token") String token,
                                      @Field("userid") String userid);

    /**
     * Nine fields; page and sort come last, after provid, zoneid, groupid, groupfstid and
     * keywords.
     */
    @FormUrlEncoded
    @POST("resource/getResources")
    Observable<ResourcesModel> getResources(@Field("token") String token,
                                            @Field("userid") String userid,
                                            @Field("provid") String provid,
                                            @Field("zoneid") String zoneid,
                                            @Field("groupid") String groupid,
                                            @Field("groupfstid") String groupfstid,
                                            @Field("keywords") String keywords,
                                            @Field("page") String page,
                                            @Field("sort") String sort);

    /**
     * The field order differs from uploadvoucher: vid, businessname, consumetype, money, imgurl,
     * then titude, city, address, with no consumdate or bankcard.
     */
    @FormUrlEncoded
    @POST("info/editvoucher")
    Observable<BaseModel> editvoucher(@Field("token") String token,
                                      @Field("userid") String userid,
                                      @Field("vid") String vid,
                                      @Field("businessname") String businessname,
                                      @Field("consumetype") String consumetype,
                                      @Field("money") String money,
                                      @Field("imgurl") String imgurl,
                                      @Field("titude") String titude,
                                      @Field("city") String city,
                                      @Field("address") String address);

    /**
     * Sends only the session pair; getgoodsinfo and getaddresslist each add good_id to it.
     */
    @FormUrlEncoded
    @POST("opensetmeal/getgoodslist")
    Observable<PackagesModel> getgoodslist(@Field("token") String token,
                                           @Field("userid") String userid);


    @FormUrlEncoded
    @POST("opensetmeal/getgoodsinfo")
    Observable<PackagesDetailsModel> getgoodsinfo(@Field("token") String token,
                                                  @Field("userid") String userid,
                                                  @Field("good_id") String good_id);

    @FormUrlEncoded
    @POST("opensetmeal/getaddresslist")
    Observable<AddressModel> getaddresslist(@Field("token") String token,
                                            @Field("userid") String userid,
                                            @Field("good_id") String good_id);

    /**
     * id and extend1 are forwarded untouched with the contact and region fields, and the reply
     * parses into the same AddressModel as getaddresslist.
     */
    @FormUrlEncoded
    @POST("opensetmeal/filladdress")
    Observable<AddressModel> filladdress(@Field("token") String token,
                                          @Field("userid") String userid,
                                          @Field("id") String id,
                                          @Field("phone") String phone,
                                          @Field("name") String name,
                                          @Field("address") String address,
                                          @Field("province") String province,
                                          @Field("city") String city,
                                          @Field("area") String area,
                                          @Field("extend1") String extend1);

    /**
     * Both calls under redpack/ parse into RedPackModel; openRedPack adds redpackid to the session
     * pair.
     */
    @FormUrlEncoded
    @POST("redpack/list")
    Observable<RedPackModel> redpacklist(@Field("token") String token,
                                         @Field("userid") String userid);

    @FormUrlEncoded
    @POST("redpack/openRedPack")
    Observable<RedPackModel> openRedPack(@Field("token") String token,
                                         @Field("userid") String userid,
                                         @Field("redpackid") String redpackid);


}
