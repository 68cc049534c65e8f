/*
 * Wraps the Retrofit client in static methods so callers never build it themselves. init() turns
 * the API interface into a live client and stores it in a static field; each public method
 * forwards its arguments in the same order to the matching API method, then passes the Observable
 * through thread(). thread() runs the HTTP call on RxJava's IO scheduler and delivers results on
 * the Android main thread. init() must run before any other method, because the field is null
 * until then, and a call would throw NullPointerException at once rather than through onError.
 * saveorder and savewxorder are the only wrappers that add an argument of their own.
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
import com.fenberel.android.utils.L;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has only static members, so the client held in the API field is one shared instance for the
 * whole process.
 */
public class FenberelAPI {

    private final static L L = new L(FenberelAPI.class);


    /**
     * Base address read by init() when it builds the client; changing it afterwards has no effect
     * until init() runs again. Retrofit rejects a base URL whose path does not end in a slash, and
     * the relative paths in API are appended after that slash.
     */
    public static String url = "https://api.payservice.example/spendls/";
    /**
     * Shares the interface's name: inside this class, a bare API in an expression means this
     * field, while API.class in init() still names the interface type. Only init() writes it.
     */
    private static API API;


    /**
     * Can be called again, e.g. after changing url. Each call builds a fresh Retrofit and replaces
     * the field, while Observables already returned keep using the old client.
     */
    public static void init() {
        // GsonConverterFactory parses each JSON reply into the model type declared in API, and
        // RxJavaCallAdapterFactory.create() lets methods return Observable. That adapter runs the
        // call on whatever thread subscribes, which is why thread() adds subscribeOn.
        API = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(API.class);
        L.e("网络API初始化完成");
    }

    /**
     * Like every wrapper, this returns before any network traffic: the request is sent when the
     * caller subscribes, and a second subscription sends it again.
     */
    public static Observable<LoginModel> login(String phone, String password) {
        return thread(API.login(phone, password));
    }

    public static Observable<LoginModel> refresh(String token, String userid) {
        return thread(API.refresh(token, userid));
    }
    public static Observable<BaseModel> saveadvice(String token, String userid, String content) {
        return thread(API.saveadvice(token, userid, content));
    }

    public static Observable<ConsumeTypeModel> getconsumetype(String userid) {
        return thread(API.getconsumetype(userid));
    }
    public static Observable<BanksModel> getbanks(String status) {
        return thread(API.getbanks(status));
    }

    public static Observable<BanksModel> delvoucher(String token, String userid, String vid) {
        return thread(API.delvoucher(token, userid, vid));
    }

    /**
     * Forwards all eight Strings in the same positions. Since the compiler cannot tell them apart,
     * a change to either signature must be mirrored in the other and in every caller.
     */
    public static Observable<LoginModel> wxband(String phone, String openid, String unionid, String captcha, String nickname, String headimg , String password , String invitecode) {
        return thread(API.wxband(phone, openid, unionid, captcha, nickname, headimg, password, invitecode));
    }

    public static Observable<LoginModel> iswx(String openid, String unionid) {
        return thread(API.iswx(openid, unionid));
    }


    public static Observable<BaseModel> register(String phone, String password, String captcha, String invitecode) {
        return thread(API.register(phone, password, captcha, invitecode));
    }
    public static Observable<LoginModel> modifypwd(String phone, String password, String captcha) {
        return thread(API.modifypwd(phone, password, captcha));
    }
    /**
     * The register argument is sent as the form field isregister.
     */
    public static Observable<BaseModel> sendmsg(String phone, String register) {
        return thread(API.sendmsg(phone, register));
    }

    /**
     * Passes all seven arguments straight through; money, password, bankcard, cardtype and p_key
     * are sent exactly as given, with no formatting added here.
     */
    public static Observable<BaseModel> cash(String token, String userid, String money, String password , String bankcard, String cardtype, String p_key) {
        return thread(API.cash(token, userid, money, password, bankcard, cardtype, p_key));
    }

    public static Observable<LoginModel> modifyuser(String token, String userid, String type , String value) {
        return thread(API.modifyuser(token, userid, type, value));
    }
    public static Observable<BaseModel> modifycashpwd(String token, String userid, String phone, String captcha , String password) {
        return thread(API.modifycashpwd(token, userid, phone, captcha, password));
    }
    public static Observable<RecordModel> xuyuelist(String token, String userid, String curpage) {
        return thread(API.xuyuelist(token, userid, curpage));
    }

    public static Observable<UserListModel> introducelist(String token, String userid, String status , String curpage) {
        return thread(API.introducelist(token, userid, status, curpage));
    }

    public static Observable<UserListModel> commissionlist(String token, String userid, String status , String curpage) {
        return thread(API.commissionlist(token, userid, status, curpage));
    }

    public static Observable<SubsidyModel> voucherlist(String token, String userid,  String curpage) {
        return thread(API.voucherlist(token, userid, curpage));
    }

    public static Observable<SubsidyDetailModel> voucherdetail(String token, String voucherid) {
        return thread(API.voucherdetail(token, voucherid));
    }

    public static Observable<SubsidyModel> cashlist(String token, String userid, String curpage) {
        return thread(API.cashlist(token, userid, curpage));
    }

    public static Observable<SubsidyModel> openmall(String token, String userid, String name,  String phone, String businessname ,  String location ,  String address) {
        return thread(API.openmall(token, userid, name, phone, businessname, location, address));
    }

    /**
     * Forwards eleven positional Strings in order; consumdate and bankcard sit between money and
     * imgurl, and editvoucher takes a different order.
     */
    public static Observable<SubsidyDetailModel> uploadvoucher(String token, String userid, String address, String city, String titude ,  String businessname ,  String consumetype,  String money ,  String consumdate ,  String bankcard ,  String imgurl) {
        return thread(API.uploadvoucher(token, userid, address, city, titude, businessname, consumetype, money, consumdate, bankcard, imgurl));
    }

    public static Observable<BankCardListModel> tocash(String token, String userid ) {
        return thread(API.tocash(token, userid));
    }

    public static Observable<BankCardModel> addcashcard(String token, String userid, String bankname , String banknum , String branch , String city , String state) {
        // Passes bankname before banknum, while addotherpays below takes banknum before bankname.
        return thread(API.addcashcard(token, userid, bankname, banknum, branch,city, state));
    }

    public static Observable<BaseModel> setdefaultcard(String token, String userid, String bankcard ,  String type ) {
        return thread(API.setdefaultcard(token, userid, bankcard, type));
    }

    public static Observable<BankCardListModel> querybankcards(String token, String userid, String status) {
        return thread(API.querybankcards(token, userid, status));
    }


    /**
     * Forwards all twelve arguments unchanged, in declaration order.
     */
    public static Observable<BaseModel> realname(String token, String userid, String cardtype, String realname , String cardnum , String bankcard , String phone , String captcha , String bankname , String city  , String branch  , String address) {
        return thread(API.realname(token, userid, cardtype, realname, cardnum, bankcard, phone, captcha, bankname, city, branch, address));
    }

    public static Observable<BaseModel> delcashcard(String token, String userid, String bankcardid) {
        return thread(API.delcashcard(token, userid, bankcardid));
    }

    public static Observable<UpdateModel> queryapp(String platform, String version) {
        return thread(API.queryapp(platform, version));
    }

    public static Observable<OtherModel> saveorder(String token, String userid, String state, String good_id, String addressid, String extend1) {
        // Callers cannot set type: the trailing "1" is always sent, so sending another value means
        // changing this line.
        return thread(API.saveorder(token, userid, state, good_id, addressid, extend1, "1"));
    }

    public static Observable<WXPayModel> savewxorder(String token, String userid, String state, String good_id, String addressid, String extend1) {
        // Takes the same six caller arguments as saveorder and sends the same fixed "1", but the
        // reply parses into WXPayModel.
        return thread(API.savewxorder(token, userid, state, good_id, addressid, extend1, "1"));
    }


    public static Observable<BankCardModel> addotherpays(String token, String userid, String cardtype, String banknum, String bankname) {
        return thread(API.addotherpays(token, userid, cardtype, banknum, bankname));
    }



    public static Observable<DataTypeModel> getType(String token, String userid) {
        return thread(API.getType(token, userid));
    }

    public static Observable<ResourcesModel> getResources(String token, String userid, String provid, String zoneid, String groupid, String groupfstid, String keywords, String page ,String sort) {
        // page and sort come last, and the caller formats both as Strings, e.g.
        // String.valueOf(page).
        return thread(API.getResources(token, userid, provid, zoneid, groupid, groupfstid, keywords, page,sort));
    }

    public static Observable<BaseModel> editvoucher(String token, String userid, String vid,
                                                    String businessname, String consumetype, String money,
                                                    String imgurl, String titude, String city, String address){
        // Forwards vid first and ends with titude, city, address, matching the order of
        // API.editvoucher rather than uploadvoucher.
        return thread(API.editvoucher(token,userid,vid,businessname,consumetype,money,imgurl,titude, city,address));
    }

    public static Observable<PackagesModel> getgoodslist(String token, String userid){
        return thread(API.getgoodslist(token,userid));
    }

    public static Observable<PackagesDetailsModel> getgoodsinfo(String token, String userid, String good_id){
        return thread(API.getgoodsinfo(token,userid,good_id));
    }
    public static Observable<AddressModel> getaddresslist(String token, String userid, String good_id){
        return thread(API.getaddresslist(token,userid,good_id));
    }
    public static Observable<AddressModel> filladdress(String token, String userid, String id, String phone, String name, String address, String province, String city, String area,String extend1){
        // Forwards ten arguments in order, with id coming before phone and name.
        return thread(API.filladdress(token,userid,id,phone,name,address,province,city,area,extend1));
    }

    public static Observable<RedPackModel> redpacklist(String token, String userid){
        return thread(API.redpacklist(token,userid));
    }

    public static Observable<RedPackModel> openRedPack(String token, String userid, String redpackid){
        // Returns the same RedPackModel type as redpacklist, with redpackid added.
        return thread(API.openRedPack(token,userid, redpackid));
    }







    // Runs the request on the IO scheduler and delivers results on the main thread.
    private static <T> Observable<T> thread(Observable<T> observable) {
        // subscribeOn(Schedulers.io()) moves the blocking HTTP call off the caller's thread;
        // without it, a subscription from the UI thread would run network I/O there, which Android
        // rejects with NetworkOnMainThreadException. observeOn then hands onNext, onError and
        // onCompleted to the main thread, so operators a caller chains later also run there unless
        // it switches again. A later subscribeOn added by a caller does not move the request,
        // since the one nearest the source wins.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    private static <T> Observable<T> onErrorEmpty(Observable<T> observable) {
        return observable.onErrorResumeNext(Observable.empty());
    }

}
