// Back-end stand-in for this project (not the real service): the state it keeps and every API path of
// http/API.java, computed from that state, the request and the seed file. Tests play the back office
// through the public fields and the public methods at the end.
package com.fenberel.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class State {

    // ---------------------------------------------------------------- seed (backend-seed.json)

    public static class Seed {
        public List<ConsumeType> consumeTypes = new ArrayList<>();
        public String subsidyRatio = "1", scoreRatio = "1", cashRatio = "1";
        public List<String> banks = new ArrayList<>();
        public List<Pack> packages = new ArrayList<>();
        public String commissionRatio = "0", serviceFeeRatio = "0";
        public int cashMin, cashMax, cashFee;
        public int voucherMonthly = 10;
        public String ossBucket = "pengchuang";
        public List<Region> regions = new ArrayList<>();
        public List<Industry> industries = new ArrayList<>();
        public List<Entry> directory = new ArrayList<>();
        public Version version = new Version();
        public Map<String, String> apks = new LinkedHashMap<>();   // name -> base64 bytes
        public List<String> images = new ArrayList<>();          // paths served as generated PNGs
    }

    public static class ConsumeType { public String id, name, ratio; }

    public static class Pack { public String id, name, price, sub_title, content, title_imgs; public int days; }

    public static class Region { public int id; public String name; public List<Region> zones = new ArrayList<>(); }

    public static class Industry { public int id; public String name; public List<Industry> subs = new ArrayList<>(); }

    public static class Entry {
        public String id, name, subtitle, address, starttime, status = "";
        public int provid, zoneid, groupfstid, groupid;
        public List<String> linkphones = new ArrayList<>();
    }

    public static class Version { public String version = "1.0.0", describe = "", apk = ""; public int upstatus; public boolean must; }

    // ---------------------------------------------------------------- kept state

    public static class User {
        public String id, phone, password, nickname = "", headimg = "", email = "", sign = "", address = "",
                province = "", city = "", area = "", realname = "", cardnum = "", bankcard = "",
                invitecode, fatherid = "", cashpwd = "", openid = "", unionid = "",
                mallname = "", malladdress = "", mallcity = "", mallcontact = "", mallphone = "";
        public int isrealname, mallstatus;
        public BigDecimal balance = BigDecimal.ZERO;
        public long createtime, lastlogin, validstart, validend;   // seconds; validend 0 = never a member
    }

    public static class Card {
        public String id, userid, bankname, bankcard, city = "", branch = "";
        public int cardtype, isdefault;   // 1 credit, 2 debit, 3 WeChat, 4 Alipay
    }

    public static class Voucher {
        public String id, userid, address, city, titude, businessname, consumetype, consumdate, bankcard, imgurl,
                remark = "";
        public BigDecimal money, points;
        public int status;   // 0 pending, 1 approved, 2 credited, -1 rejected, -2 revoked
        public long createtime;
    }

    public static class CashRecord {
        public String id, userid, bankcard, bankname, remark = "";
        public int cardtype, status;   // 0 submitted, 1 processing, 2 paid, -1 refused (refunded)
        public BigDecimal money, fee;
        public long createtime;
    }

    public static class Address { public String id, userid, goodid, name, phone, extend1, province, city, area, address; }

    public static class Order {
        public String id, userid, goodid, name, state, addressid, extend1, payway;
        public BigDecimal price;
        public int days, status;   // 0 unpaid, 1 paid
        public long createtime, paytime, starttime, endtime;
    }

    public static class RedPack {
        public String id, userid, title = "红包";
        public BigDecimal money;
        public int isopen;
        public long createtime;
    }

    public static class Commission {
        public String id, userid, fromid, remark;
        public int type;   // 1 commission (佣金), 2 service fee (服务费)
        public BigDecimal money;
        public long createtime;
    }

    public static class Advice { public String id, userid, content; public long createtime; }

    public static class StoredObject { public String bucket, key, contentType; public byte[] bytes; }

    /** Code "10000" success, "10002" session invalid, "10001" failure. */
    public static class Reply {
        public final String code, msg;
        public final Object data;

        Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final String OK = "10000", FAILED = "10001", RELOGIN = "10002";
    public static final String STATE_BALANCE = "1", STATE_WECHAT = "2", STATE_ALIPAY = "3";
    static final int PAGE_SIZE = 10;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    public final Seed seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();       // token -> user id
    public final Map<String, String> smsCodes = new HashMap<>();       // phone -> live code
    public final Map<String, Long> smsTimes = new HashMap<>();
    public final Map<String, String> lastSms = new HashMap<>();        // phone -> last code sent
    public final List<Card> cards = new ArrayList<>();
    public final List<Voucher> vouchers = new ArrayList<>();
    public final List<CashRecord> cashRecords = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final Map<String, String> addressGood = new HashMap<>();   // user id -> package of the last getaddresslist
    public final List<Order> orders = new ArrayList<>();
    public final List<RedPack> redPacks = new ArrayList<>();
    public final List<Commission> commissions = new ArrayList<>();
    public final List<Advice> advices = new ArrayList<>();
    public final Map<String, StoredObject> objects = new LinkedHashMap<>();   // "bucket/key" -> object
    public final Map<String, byte[]> apks = new LinkedHashMap<>();
    public String baseUrl = "http://127.0.0.1/";

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public State(Seed seed) {
        this.seed = seed;
        for (Map.Entry<String, String> e : seed.apks.entrySet()) {
            apks.put(e.getKey(), java.util.Base64.getDecoder().decode(e.getValue().replaceAll("\\s", "")));
        }
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one API path (e.g. "login/login") with the form fields sent. */
    public synchronized Reply call(String path, Map<String, String> f) {
        try {
            switch (path) {
                case "login/login": return login(f);
                case "login/refresh": return ok("", userJson(auth(f), f.get("token")));
                case "login/register": return register(f);
                case "login/modifypwd": return modifypwd(f);
                case "login/sendmsg": return sendmsg(f);
                case "login/modifyuser": return modifyuser(f);
                case "info/saveadvice": return saveadvice(f);
                case "info/getconsumetype": return ok("", consumeTypes());
                case "extra/getbanks": return ok("", map("banks", seed.banks.stream()
                        .map(b -> map("id", String.valueOf(seed.banks.indexOf(b) + 1), "name", b))
                        .collect(Collectors.toList())));
                case "info/delvoucher": return delvoucher(f);
                case "info/wxband": return wxband(f);
                case "info/iswx": return iswx(f);
                case "info/cash": return cash(f);
                case "info/modifycashpwd": return modifycashpwd(f);
                case "info/xuyuelist": return xuyuelist(f);
                case "info/introducelist": return introducelist(f);
                case "info/commissionlist": return commissionlist(f);
                case "info/voucherlist": return voucherlist(f);
                case "info/voucherdetail": return voucherdetail(f);
                case "info/cashlist": return cashlist(f);
                case "info/openmall": return openmall(f);
                case "info/uploadvoucher": return uploadvoucher(f);
                case "info/editvoucher": return editvoucher(f);
                case "info/tocash": return ok("", cardList(auth(f), true, null));
                case "info/querybankcards": return ok("", cardList(auth(f), false, f.get("status")));
                case "info/addcashcard": return addcashcard(f);
                case "info/addotherpays": return addotherpays(f);
                case "info/setdefaultcard": return setdefaultcard(f);
                case "info/delcashcard": return delcashcard(f);
                case "info/realname": return realname(f);
                case "info/queryapp": return ok("", versionJson());
                case "info/saveorder": return saveorder(f, false);
                case "info/savewxorder": return saveorder(f, true);
                case "resource/getType": auth(f); return ok("", typeTree());
                case "resource/getResources": return getResources(f);
                case "opensetmeal/getgoodslist": auth(f); return ok("", map("goods",
                        seed.packages.stream().map(this::packJson).collect(Collectors.toList())));
                case "opensetmeal/getgoodsinfo": auth(f); return ok("", packJson(pack(f.get("good_id"))));
                case "opensetmeal/getaddresslist": return getaddresslist(f);
                case "opensetmeal/filladdress": return filladdress(f);
                case "redpack/list": return redpacklist(f);
                case "redpack/openRedPack": return openRedPack(f);
                default: return new Reply(FAILED, "接口不存在", null);
            }
        } catch (Fail e) {
            return new Reply(e.code, e.getMessage(), null);
        }
    }

    // ---------------------------------------------------------------- users, sessions, SMS

    private Reply sendmsg(Map<String, String> f) {
        String phone = phone(f.get("phone"));
        if ("1".equals(f.get("isregister")) && userByPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsTimes.put(phone, now());
        lastSms.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return ok("验证码已发送", null);
    }

    private void checkCode(String phone, String code) {
        String live = smsCodes.get(phone);
        if (empty(code)) throw fail("请输入验证码");
        if (live == null) throw fail("请先获取验证码");
        if (now() - smsTimes.get(phone) > 600) throw fail("验证码已过期，请重新获取");
        if (!live.equals(code.trim())) throw fail("验证码错误");
    }

    private Reply register(Map<String, String> f) {
        String phone = phone(f.get("phone"));
        if (userByPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
        String password = password(f.get("password"));
        User father = inviter(f.get("invitecode"));
        checkCode(phone, f.get("captcha"));
        smsCodes.remove(phone);
        newUser(phone, password, father);
        return ok("注册成功", null);
    }

    private Reply login(Map<String, String> f) {
        User u = userByPhone(phone(f.get("phone")));
        if (u == null) throw fail("该手机号未注册");
        if (empty(f.get("password")) || !f.get("password").equals(u.password)) throw fail("密码错误");
        return ok("登录成功", userJson(u, newToken(u)));
    }

    private Reply modifypwd(Map<String, String> f) {
        String phone = phone(f.get("phone"));
        User u = userByPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        String password = password(f.get("password"));
        checkCode(phone, f.get("captcha"));
        smsCodes.remove(phone);
        u.password = password;
        return ok("密码修改成功", null);
    }

    private Reply iswx(Map<String, String> f) {
        User u = userByWx(f.get("openid"), f.get("unionid"));
        if (u == null) throw fail("该微信尚未绑定手机号");
        return ok("登录成功", userJson(u, newToken(u)));
    }

    private Reply wxband(Map<String, String> f) {
        String phone = phone(f.get("phone"));
        if (empty(f.get("openid")) && empty(f.get("unionid"))) throw fail("缺少微信信息");
        User other = userByWx(f.get("openid"), f.get("unionid"));
        User u = userByPhone(phone);
        if (other != null && other != u) throw fail("该微信已绑定其他手机号");
        String password = u == null ? password(f.get("password")) : null;
        User father = u == null ? inviter(f.get("invitecode")) : null;
        checkCode(phone, f.get("captcha"));
        smsCodes.remove(phone);
        if (u == null) u = newUser(phone, password, father);
        u.openid = nz(f.get("openid"));
        u.unionid = nz(f.get("unionid"));
        if (empty(u.nickname)) u.nickname = nz(f.get("nickname"));
        if (empty(u.headimg)) u.headimg = nz(f.get("headimg"));
        return ok("绑定成功", userJson(u, newToken(u)));
    }

    private Reply modifyuser(Map<String, String> f) {
        User u = auth(f);
        String v = nz(f.get("value")).trim();
        switch (nz(f.get("type"))) {
            case "1":
                if (v.isEmpty()) throw fail("昵称不能为空");
                if (v.length() > 20) throw fail("昵称不能超过20个字");
                u.nickname = v;
                break;
            case "2":
                if (!v.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw fail("邮箱格式不正确");
                u.email = v;
                break;
            case "3":
                if (v.isEmpty()) throw fail("地址不能为空");
                u.address = v;
                break;
            case "4":
                if (v.length() > 60) throw fail("签名不能超过60个字");
                u.sign = v;
                break;
            case "5":
                if (v.isEmpty()) throw fail("请先上传头像");
                u.headimg = v;
                break;
            default:
                throw fail("修改类型错误");
        }
        return ok("修改成功", userJson(u, f.get("token")));
    }

    private Reply saveadvice(Map<String, String> f) {
        User u = auth(f);
        String content = nz(f.get("content")).trim();
        if (content.isEmpty()) throw fail("请输入反馈内容");
        Advice a = new Advice();
        a.id = id();
        a.userid = u.id;
        a.content = content;
        a.createtime = now();
        advices.add(a);
        return ok("感谢您的反馈", null);
    }

    private Reply openmall(Map<String, String> f) {
        User u = auth(f);
        if (u.mallstatus != 0) throw fail("您已开通店铺");
        if (empty(f.get("name"))) throw fail("请输入姓名");
        if (!isPhone(f.get("phone"))) throw fail("请输入正确的手机号码");
        if (empty(f.get("businessname"))) throw fail("请输入店铺名称");
        if (empty(f.get("location"))) throw fail("请选择店铺位置");
        if (empty(f.get("address"))) throw fail("请输入详细地址");
        u.mallstatus = 1;
        u.mallcontact = f.get("name").trim();
        u.mallphone = phone(f.get("phone"));
        u.mallname = f.get("businessname").trim();
        u.mallcity = f.get("location").trim();
        u.malladdress = f.get("address").trim();
        return ok("店铺开通成功", null);
    }

    // ---------------------------------------------------------------- real name, cards, withdrawals

    private Reply realname(Map<String, String> f) {
        User u = auth(f);
        if (u.isrealname != 0) throw fail("您已完成实名认证");
        String type = nz(f.get("cardtype"));
        if (!type.equals("1") && !type.equals("2")) throw fail("请选择银行卡");
        if (nz(f.get("realname")).trim().length() < 2) throw fail("请输入真实姓名");
        if (!nz(f.get("cardnum")).trim().matches("\\d{17}[\\dXx]")) throw fail("身份证号码格式不正确");
        String bankcard = cardNumber(f.get("bankcard"));
        if (empty(f.get("bankname"))) throw fail("请选择所属银行");
        String phone = phone(f.get("phone"));
        checkCode(phone, f.get("captcha"));
        smsCodes.remove(phone);
        u.isrealname = 1;
        u.realname = f.get("realname").trim();
        u.cardnum = f.get("cardnum").trim().toUpperCase();
        u.bankcard = bankcard;
        String[] area = nz(f.get("address")).split(",");
        u.province = area[0];
        u.city = area.length > 1 ? area[1] : area[0];
        u.area = area.length > 2 ? area[2] : u.city;
        if (empty(u.address)) u.address = nz(f.get("address")).replace(",", "");
        if (cardByNumber(u, bankcard) == null) {
            addCard(u, Integer.parseInt(type), f.get("bankname").trim(), bankcard, f.get("city"), f.get("branch"));
        }
        return ok("实名认证成功", null);
    }

    private Reply addcashcard(Map<String, String> f) {
        User u = auth(f);
        if (empty(f.get("bankname"))) throw fail("请选择所属银行");
        String number = cardNumber(f.get("banknum"));
        if (empty(f.get("city"))) throw fail("请选择开户城市");
        if (empty(f.get("branch"))) throw fail("请输入开户支行");
        if (cardByNumber(u, number) != null) throw fail("该银行卡已绑定");
        return ok("添加成功", cardJson(addCard(u, 2, f.get("bankname").trim(), number, f.get("city"), f.get("branch"))));
    }

    private Reply addotherpays(Map<String, String> f) {
        User u = auth(f);
        int type = "3".equals(f.get("cardtype")) ? 3 : "4".equals(f.get("cardtype")) ? 4 : 0;
        if (type == 0) throw fail("账户类型错误");
        String account = nz(f.get("banknum")).trim();
        if (account.length() < 2) throw fail(type == 3 ? "请输入微信账号" : "请输入支付宝账号");
        Card c = cards.stream().filter(x -> x.userid.equals(u.id) && x.cardtype == type).findFirst().orElse(null);
        if (c == null) {
            c = addCard(u, type, type == 3 ? "微信" : "支付宝", account, "", "");
        } else {
            c.bankcard = account;
        }
        return ok("添加成功", cardJson(c));
    }

    private Reply setdefaultcard(Map<String, String> f) {
        User u = auth(f);
        Card c = findCard(u, f.get("bankcard"), f.get("type"));
        if (c == null) throw fail("该账户不存在");
        for (Card x : userCards(u)) x.isdefault = 0;
        c.isdefault = 1;
        return ok("设置成功", null);
    }

    private Reply delcashcard(Map<String, String> f) {
        User u = auth(f);
        Card c = findCard(u, f.get("bankcardid"), null);
        if (c == null) throw fail("该账户不存在");
        if (c.isdefault == 1) throw fail("默认账户不能删除");
        cards.remove(c);
        return ok("删除成功", null);
    }

    private Reply modifycashpwd(Map<String, String> f) {
        User u = auth(f);
        String phone = phone(f.get("phone"));
        if (!phone.equals(u.phone)) throw fail("请使用注册手机号获取验证码");
        String pwd = nz(f.get("password"));
        if (pwd.length() < 6) throw fail("提现密码不能少于6位");
        checkCode(phone, f.get("captcha"));
        smsCodes.remove(phone);
        u.cashpwd = pwd;
        return ok("提现密码设置成功", null);
    }

    private Reply cash(Map<String, String> f) {
        User u = auth(f);
        BigDecimal money = amount(f.get("money"), "请输入正确的提现金额");
        if (empty(u.cashpwd)) throw fail("请先设置提现密码");
        if (!u.cashpwd.equals(f.get("password"))) throw fail("提现密码错误");
        if (money.compareTo(BigDecimal.valueOf(seed.cashMin)) < 0) throw fail("单笔提现金额不能少于" + seed.cashMin + "元");
        if (seed.cashMax > 0 && money.compareTo(BigDecimal.valueOf(seed.cashMax)) > 0) {
            throw fail("单笔提现金额不能超过" + seed.cashMax + "元");
        }
        if (money.compareTo(u.balance) > 0) throw fail("余额不足");
        Card c = findCard(u, f.get("p_key"), null);
        if (c == null) c = findCard(u, f.get("bankcard"), f.get("cardtype"));
        if (c == null) c = userCards(u).stream().filter(x -> x.isdefault == 1).findFirst().orElse(null);
        if (c == null) throw fail("请选择提现账户");
        CashRecord r = new CashRecord();
        r.id = id();
        r.userid = u.id;
        r.money = money;
        r.fee = money.multiply(BigDecimal.valueOf(seed.cashFee)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        r.bankcard = c.bankcard;
        r.bankname = c.bankname;
        r.cardtype = c.cardtype;
        r.createtime = now();
        cashRecords.add(r);
        u.balance = u.balance.subtract(money);
        return ok("提现申请已提交", null);
    }

    private Reply cashlist(Map<String, String> f) {
        User u = auth(f);
        List<CashRecord> mine = cashRecords.stream().filter(r -> r.userid.equals(u.id))
                .sorted(Comparator.comparingLong((CashRecord r) -> r.createtime).thenComparingLong(r -> Long.parseLong(r.id)).reversed())
                .collect(Collectors.toList());
        BigDecimal total = sum(mine.stream().filter(r -> r.status != -1).map(r -> r.money).collect(Collectors.toList()));
        Map<String, Object> data = map("total", total.setScale(2, RoundingMode.HALF_UP).doubleValue(),
                "totalsubsidy", money(total));
        data.put("page", pageJson(mine, page(f.get("curpage")), this::cashJson));
        return ok("", data);
    }

    // ---------------------------------------------------------------- vouchers

    private Reply uploadvoucher(Map<String, String> f) {
        User u = auth(f);
        if (u.isrealname == 0) throw fail("请先完成实名认证");
        if (voucherLeft(u) <= 0) throw fail("本月上传次数已用完");
        Voucher v = new Voucher();
        v.id = id();
        v.userid = u.id;
        v.createtime = now();
        fillVoucher(v, f, true);
        v.consumdate = nz(f.get("consumdate")).trim();
        if (v.consumdate.isEmpty()) throw fail("请选择消费日期");
        v.bankcard = empty(f.get("bankcard")) ? u.bankcard : f.get("bankcard").trim();
        vouchers.add(v);
        return ok("上传成功，请等待审核", voucherJson(v));
    }

    private Reply editvoucher(Map<String, String> f) {
        User u = auth(f);
        Voucher v = voucher(u, f.get("vid"));
        if (v.status != -1 && v.status != 0) throw fail("该记录不能修改");
        fillVoucher(v, f, false);
        v.status = 0;
        v.remark = "";
        return ok("修改成功，请等待审核", voucherJson(v));
    }

    /** Sets the form fields of a voucher; on an edit a field left out keeps its value. */
    private void fillVoucher(Voucher v, Map<String, String> f, boolean all) {
        if (all || f.containsKey("address")) {
            if (empty(f.get("address"))) throw fail("请选择消费地点");
            v.address = f.get("address").trim();
        }
        if (all || f.containsKey("city")) v.city = nz(f.get("city")).trim();
        if (all || f.containsKey("titude")) v.titude = nz(f.get("titude")).trim();
        if (all || f.containsKey("businessname")) {
            if (empty(f.get("businessname"))) throw fail("请输入商家名称");
            v.businessname = f.get("businessname").trim();
        }
        if (all || f.containsKey("consumetype")) v.consumetype = consumeType(f.get("consumetype")).id;
        if (all || f.containsKey("money")) v.money = amount(f.get("money"), "请输入正确的消费金额");
        if (all || f.containsKey("imgurl")) {
            List<String> imgs = splitList(f.get("imgurl"));
            if (imgs.isEmpty()) throw fail("请上传发票照片");
            if (imgs.size() > 3) throw fail("最多上传3张照片");
            v.imgurl = String.join(",", imgs);
        }
        BigDecimal ratio = new BigDecimal(consumeType(v.consumetype).ratio);
        v.points = v.money.multiply(ratio).setScale(2, RoundingMode.HALF_UP);
    }

    private Reply voucherlist(Map<String, String> f) {
        User u = auth(f);
        List<Voucher> mine = vouchers.stream().filter(v -> v.userid.equals(u.id))
                .sorted(Comparator.comparingLong((Voucher v) -> v.createtime).thenComparingLong(v -> Long.parseLong(v.id)).reversed())
                .collect(Collectors.toList());
        BigDecimal subsidy = sum(mine.stream().filter(v -> v.status >= 0).map(v -> v.points).collect(Collectors.toList()));
        BigDecimal approved = sum(mine.stream().filter(v -> v.status >= 1).map(v -> v.points).collect(Collectors.toList()));
        Map<String, Object> data = map("total", mine.size(), "totalsubsidy", money(subsidy), "totalpoints", money(approved));
        data.put("page", pageJson(mine, page(f.get("curpage")), this::voucherJson));
        return ok("", data);
    }

    private Reply voucherdetail(Map<String, String> f) {
        return ok("", voucherJson(voucher(auth(f), f.get("voucherid"))));
    }

    private Reply delvoucher(Map<String, String> f) {
        Voucher v = voucher(auth(f), f.get("vid"));
        if (v.status != 0) throw fail("只有审核中的记录可以撤销");
        v.status = -2;
        return ok("撤销成功", null);
    }

    // ---------------------------------------------------------------- team and commissions

    private Reply introducelist(Map<String, String> f) {
        User u = auth(f);
        List<User> direct = children(u);
        boolean active = "1".equals(f.get("status"));
        List<User> list = direct.stream().filter(c -> isMember(c) == active).collect(Collectors.toList());
        Map<String, Object> data = map("totalchildrens", String.valueOf(list.size()),
                "totalcustomers", String.valueOf(direct.size()),
                "noactivecustomers", String.valueOf(direct.stream().filter(c -> !isMember(c)).count()),
                "total", String.valueOf(team(u).size()));
        putPage(data, list, page(f.get("curpage")), c -> memberRow(c));
        return ok("", data);
    }

    private Reply commissionlist(Map<String, String> f) {
        User u = auth(f);
        String status = nz(f.get("status"));
        List<Commission> list = commissions.stream().filter(c -> c.userid.equals(u.id))
                .filter(c -> !status.equals("1") && !status.equals("2") || c.type == Integer.parseInt(status))
                .sorted(Comparator.comparingLong((Commission c) -> c.createtime).thenComparingLong(c -> Long.parseLong(c.id)).reversed())
                .collect(Collectors.toList());
        Map<String, Object> data = map("total", money(sum(list.stream().map(c -> c.money).collect(Collectors.toList()))),
                "totalchildrens", String.valueOf(list.size()),
                "totalcustomers", String.valueOf(children(u).size()),
                "noactivecustomers", String.valueOf(children(u).stream().filter(c -> !isMember(c)).count()));
        putPage(data, list, page(f.get("curpage")), this::commissionRow);
        return ok("", data);
    }

    // ---------------------------------------------------------------- packages, addresses, orders

    private Reply getaddresslist(Map<String, String> f) {
        User u = auth(f);
        Pack p = pack(f.get("good_id"));
        addressGood.put(u.id, p.id);
        Address a = addresses.stream().filter(x -> x.userid.equals(u.id) && x.goodid.equals(p.id)).findFirst().orElse(null);
        Map<String, Object> data = a != null ? addressJson(a, p) : map("id", "", "addressid", "", "name", "",
                "phone", "", "extend1", "", "address", "", "goodid", p.id, "price", p.price);
        return ok("", data);
    }

    private Reply filladdress(Map<String, String> f) {
        User u = auth(f);
        if (empty(f.get("name"))) throw fail("请输入收货人姓名");
        if (!isPhone(f.get("phone"))) throw fail("请输入正确的手机号码");
        if (empty(f.get("province"))) throw fail("请选择所在地区");
        if (empty(f.get("address"))) throw fail("请输入详细地址");
        Address a = empty(f.get("id")) ? null : address(u, f.get("id"));
        if (a == null) {
            a = new Address();
            a.id = id();
            a.userid = u.id;
            a.goodid = "";
            addresses.add(a);
        }
        a.name = f.get("name").trim();
        a.phone = phone(f.get("phone"));
        a.province = f.get("province").trim();
        a.city = nz(f.get("city")).trim();
        a.area = nz(f.get("area")).trim();
        a.address = f.get("address").trim();
        a.extend1 = nz(f.get("extend1")).trim();
        // filladdress carries no package: a new address belongs to the one getaddresslist was last asked for
        if (empty(a.goodid)) a.goodid = nz(addressGood.get(u.id));
        String goodid = a.goodid;
        Pack p = seed.packages.stream().filter(x -> x.id.equals(goodid)).findFirst().orElse(null);
        return ok("保存成功", addressJson(a, p));
    }

    private Reply saveorder(Map<String, String> f, boolean wechat) {
        User u = auth(f);
        Pack p = pack(f.get("good_id"));
        if (empty(f.get("addressid")) || address(u, f.get("addressid")) == null) throw fail("请先填写收货信息");
        Address a = address(u, f.get("addressid"));
        a.goodid = p.id;
        Order o = new Order();
        o.id = id();
        o.userid = u.id;
        o.goodid = p.id;
        o.name = p.name;
        o.price = new BigDecimal(p.price);
        o.days = p.days;
        o.state = nz(f.get("state"));
        o.addressid = a.id;
        o.extend1 = nz(f.get("extend1"));
        o.createtime = now();
        orders.add(o);
        if (STATE_BALANCE.equals(o.state) && u.balance.compareTo(o.price) >= 0) {
            u.balance = u.balance.subtract(o.price);
            pay(o, "balance");
            return ok("支付成功，已开通" + p.name, null);
        }
        if (wechat) {
            o.payway = "wechat";
            return ok("", map("partnerid", "1900000109", "prepayid", "wx" + o.id + token().substring(0, 12),
                    "noncestr", token().substring(0, 16), "timestamp", String.valueOf(now()),
                    "sign", token().substring(0, 32).toUpperCase(), "package", "Sign=WXPay", "orderno", o.id));
        }
        o.payway = "alipay";
        String orderString = "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.id
                + "&total_amount=" + money(o.price) + "&subject=" + p.name + "&sign_type=RSA2&sign=stub";
        return ok("", map("orderstring", orderString));
    }

    private Reply xuyuelist(Map<String, String> f) {
        User u = auth(f);
        List<Order> paid = orders.stream().filter(o -> o.userid.equals(u.id) && o.status == 1)
                .sorted(Comparator.comparingLong((Order o) -> o.paytime).thenComparingLong(o -> Long.parseLong(o.id)).reversed())
                .collect(Collectors.toList());
        List<Order> rows = slice(paid, page(f.get("curpage")));
        return ok("", map("items", rows.stream().map(o -> map("id", o.id, "name", o.name, "price", money(o.price),
                "createtime", String.valueOf(o.paytime), "starttime", String.valueOf(o.starttime),
                "endtime", String.valueOf(o.endtime))).collect(Collectors.toList())));
    }

    // ---------------------------------------------------------------- red packs, directory

    private Reply redpacklist(Map<String, String> f) {
        User u = auth(f);
        return ok("", map("ismsg", 0, "redPackList", userPacks(u, false)));
    }

    private Reply openRedPack(Map<String, String> f) {
        User u = auth(f);
        RedPack r = redPacks.stream().filter(x -> x.id.equals(f.get("redpackid")) && x.userid.equals(u.id))
                .findFirst().orElseThrow(() -> fail("红包不存在"));
        if (r.isopen != 0) throw fail("该红包已领取");
        r.isopen = 1;
        u.balance = u.balance.add(r.money);
        List<Map<String, Object>> left = userPacks(u, true);
        return ok("恭喜您获得" + money(r.money) + "元红包，已存入余额",
                map("ismsg", left.isEmpty() ? 1 : 0, "redPackList", left));
    }

    private Reply getResources(Map<String, String> f) {
        User u = auth(f);
        int prov = num(f.get("provid")), zone = num(f.get("zoneid"));
        int group = num(f.get("groupid")), groupfst = num(f.get("groupfstid"));
        String key = nz(f.get("keywords")).trim().toLowerCase();
        Predicate<Entry> match = e -> (prov == 0 || e.provid == prov) && (zone == 0 || e.zoneid == zone)
                && (groupfst == 0 || e.groupfstid == groupfst) && (group == 0 || e.groupid == group)
                && (key.isEmpty() || (e.name + " " + e.subtitle + " " + e.address).toLowerCase().contains(key));
        Comparator<Entry> byStart = Comparator.comparingLong(e -> Long.parseLong(e.starttime));
        List<Entry> found = seed.directory.stream().filter(match)
                .sorted("0".equals(f.get("sort")) ? byStart : byStart.reversed()).collect(Collectors.toList());
        int page = page(f.get("page"));
        Map<String, Object> data = map("counts", found.size());
        if (isMember(u)) {
            data.put("dataList", slice(found, page).stream().map(this::entryJson).collect(Collectors.toList()));
        } else {
            // non-members see the first page only
            data.put("otherList", page > 1 ? new ArrayList<>()
                    : slice(found, 1).stream().map(this::entryJson).collect(Collectors.toList()));
        }
        return ok("", data);
    }

    // ---------------------------------------------------------------- JSON shapes (field names as the models' getters)

    /** UserInfo */
    Map<String, Object> userJson(User u, String token) {
        long now = now();
        boolean member = isMember(u);
        List<Commission> mine = commissions.stream().filter(c -> c.userid.equals(u.id)).collect(Collectors.toList());
        LocalDate today = LocalDate.now(ZONE);
        BigDecimal tod = sum(mine.stream().filter(c -> day(c.createtime).equals(today)).map(c -> c.money).collect(Collectors.toList()));
        BigDecimal yesd = sum(mine.stream().filter(c -> day(c.createtime).equals(today.minusDays(1))).map(c -> c.money).collect(Collectors.toList()));
        BigDecimal all = sum(mine.stream().map(c -> c.money).collect(Collectors.toList()));
        List<User> direct = children(u);
        List<CashRecord> cashes = cashRecords.stream().filter(r -> r.userid.equals(u.id) && r.status != -1).collect(Collectors.toList());
        List<CashRecord> todayCash = cashes.stream().filter(r -> day(r.createtime).equals(today)).collect(Collectors.toList());
        Map<String, Object> m = map("id", u.id, "userid", u.id, "phone", u.phone, "nickname", u.nickname,
                "headimg", fileUrl(u.headimg), "email", u.email, "sign", u.sign, "address", u.address,
                "province", u.province, "city", u.city, "area", u.area, "realname", u.realname,
                "cardnum", u.cardnum, "cardid", u.cardnum, "bankcard", u.bankcard, "isrealname", u.isrealname,
                "balance", money(u.balance), "invitecode", u.invitecode, "fatherid", u.fatherid,
                "status", member ? "1" : "0", "token", token, "level", member ? 2 : 1, "starlevel", member ? 1 : 0,
                "lianjie", 1, "access", 1, "contractleftdays", member ? (int) ((u.validend - now + 86399) / 86400) : 0);
        m.put("validstart", (int) u.validstart);
        m.put("validend", (int) u.validend);
        m.put("validstartstr", u.validstart == 0 ? "" : date(u.validstart));
        m.put("validendstr", u.validend == 0 ? "" : date(u.validend));
        m.put("contracttime", (int) u.validstart);
        m.put("contracttimestr", u.validstart == 0 ? "" : date(u.validstart));
        m.put("createtime", (int) u.createtime);
        m.put("createtimestr", time(u.createtime));
        m.put("time", (int) now);
        m.put("daytime", (int) u.lastlogin);
        m.put("commission", money(all));
        m.put("totalcommission", money(all));
        m.put("todcommission", money(tod));
        m.put("yesdcommission", money(yesd));
        m.put("daycommission", tod.intValue());
        m.put("performance", money(sum(vouchers.stream().filter(v -> v.userid.equals(u.id) && v.status == 2)
                .map(v -> v.points).collect(Collectors.toList()))));
        m.put("childrens", team(u).size());
        m.put("customers", direct.size());
        m.put("daychildrens", (int) team(u).stream().filter(c -> day(c.createtime).equals(today)).count());
        m.put("daycustomers", (int) direct.stream().filter(c -> day(c.createtime).equals(today)).count());
        m.put("noactivelinknum", (int) direct.stream().filter(c -> !isMember(c)).count());
        m.put("voucherleft", voucherLeft(u));
        m.put("cashnum", cashes.size());
        m.put("daycashnum", todayCash.size());
        m.put("daycashmoney", sum(todayCash.stream().map(r -> r.money).collect(Collectors.toList())).intValue());
        m.put("cashmoney", money(sum(cashes.stream().map(r -> r.money).collect(Collectors.toList()))));
        m.put("cashpwd", empty(u.cashpwd) ? "" : "******");
        m.put("openid", u.openid);
        m.put("mallstatus", u.mallstatus);
        m.put("mallname", u.mallname);
        m.put("malladdress", u.malladdress);
        m.put("mallcity", u.mallcity);
        m.put("mallUrl", "");
        m.put("isredpak", 2);
        m.put("showredpak", 0);
        m.put("redamount", money(sum(redPacks.stream().filter(r -> r.userid.equals(u.id) && r.isopen == 0)
                .map(r -> r.money).collect(Collectors.toList()))));
        return m;
    }

    /** BankCardInfo */
    Map<String, Object> cardJson(Card c) {
        return map("id", c.id, "cardtype", c.cardtype, "bankname", c.bankname, "cardname", c.bankname,
                "bankcard", c.bankcard, "city", c.city, "branch", c.branch, "isdefault", c.isdefault);
    }

    /** BankCardListData: tocash adds the WeChat / Alipay rows still to be added (no id, empty bankcard). */
    Map<String, Object> cardList(User u, boolean forCash, String status) {
        List<Card> mine = userCards(u);
        List<Object> rows = new ArrayList<>();
        for (Card c : mine) {
            if ("1".equals(status) && c.cardtype > 2) continue;
            rows.add(cardJson(c));
        }
        if (forCash) {
            for (int type = 3; type <= 4; type++) {
                final int t = type;
                if (mine.stream().noneMatch(c -> c.cardtype == t)) {
                    rows.add(map("cardtype", t, "bankname", t == 3 ? "微信" : "支付宝", "cardname", t == 3 ? "微信" : "支付宝",
                            "bankcard", "", "city", "", "branch", "", "isdefault", 0));
                }
            }
        }
        Card def = mine.stream().filter(c -> c.isdefault == 1).findFirst()
                .orElse(mine.stream().filter(c -> c.cardtype <= 2).findFirst().orElse(null));
        Map<String, Object> m = map("balance", money(u.balance), "cashFee", seed.cashFee, "cashMin", seed.cashMin,
                "cashMax", seed.cashMax, "cards", rows, "ratio", seed.cashRatio,
                "points", money(sum(vouchers.stream().filter(v -> v.userid.equals(u.id) && v.status == 2)
                        .map(v -> v.points).collect(Collectors.toList()))),
                "moeny", money(sum(cashRecords.stream().filter(r -> r.userid.equals(u.id) && r.status != -1)
                        .map(r -> r.money).collect(Collectors.toList()))));
        if (def != null) {
            m.put("cardtype", def.cardtype);
            m.put("bankcard", def.bankcard);
            m.put("bankname", def.bankname);
            m.put("bankcardid", def.id);
        }
        return m;
    }

    /** SubsidyInfo of a voucher; imgurl is the comma-joined image URLs. */
    Map<String, Object> voucherJson(Voucher v) {
        return map("id", v.id, "createtime", String.valueOf(v.createtime), "points", money(v.points),
                "money", money(v.money), "bankcard", v.bankcard, "remark", v.remark, "status", v.status,
                "address", v.address, "city", v.city, "titude", v.titude, "businessname", v.businessname,
                "consumetype", v.consumetype, "consumename", consumeType(v.consumetype).name,
                "consumdate", v.consumdate,
                "imgurl", splitList(v.imgurl).stream().map(this::fileUrl).collect(Collectors.joining(",")));
    }

    /** SubsidyInfo of a withdrawal */
    Map<String, Object> cashJson(CashRecord r) {
        return map("id", r.id, "createtime", String.valueOf(r.createtime), "money", money(r.money),
                "bankcard", r.bankcard, "bankname", r.bankname, "cardtype", r.cardtype, "remark", r.remark,
                "status", r.status, "fee", money(r.fee), "arrive", money(r.money.subtract(r.fee)));
    }

    /** UserInfo-shaped row of the team list */
    Map<String, Object> memberRow(User c) {
        Map<String, Object> m = map("id", c.id, "userid", c.id, "nickname", empty(c.nickname) ? c.phone : c.nickname,
                "phone", c.phone, "headimg", fileUrl(c.headimg), "createtime", (int) c.createtime,
                "createtimestr", time(c.createtime), "status", isMember(c) ? "1" : "0", "level", isMember(c) ? 2 : 1,
                "isrealname", c.isrealname, "customers", children(c).size(), "childrens", team(c).size());
        m.put("validendstr", c.validend == 0 ? "" : date(c.validend));
        return m;
    }

    /** UserInfo-shaped row of the commission list: commission = the amount, the rest about who brought it */
    Map<String, Object> commissionRow(Commission c) {
        User from = users.get(c.fromid);
        Map<String, Object> m = map("id", c.id, "commission", money(c.money), "createtime", (int) c.createtime,
                "createtimestr", time(c.createtime), "remark", c.remark, "type", c.type);
        if (from != null) {
            m.put("userid", from.id);
            m.put("nickname", empty(from.nickname) ? from.phone : from.nickname);
            m.put("phone", from.phone);
            m.put("headimg", fileUrl(from.headimg));
        }
        return m;
    }

    /** PackagesInfo */
    Map<String, Object> packJson(Pack p) {
        return map("id", p.id, "name", p.name, "price", p.price, "sub_title", p.sub_title, "content", p.content,
                "title_imgs", assetUrl(p.title_imgs), "days", p.days);
    }

    /** AddressInfo */
    Map<String, Object> addressJson(Address a, Pack p) {
        Map<String, Object> m = map("id", a.id, "addressid", a.id, "name", a.name, "phone", a.phone,
                "extend1", a.extend1, "province", a.province, "city", a.city, "area", a.area, "address", a.address);
        if (p != null) {
            m.put("goodid", p.id);
            m.put("price", p.price);
        }
        return m;
    }

    /** ResourcesInfo */
    Map<String, Object> entryJson(Entry e) {
        return map("id", e.id, "name", e.name, "subtitle", e.subtitle, "address", e.address, "starttime", e.starttime,
                "status", e.status, "linklist", e.linkphones.stream().map(p -> map("linkphone", p, "type", 0))
                        .collect(Collectors.toList()));
    }

    /** ConsumeTypeData */
    Map<String, Object> consumeTypes() {
        return map("consumes", seed.consumeTypes.stream().map(c -> map("id", c.id, "name", c.name, "ratio", c.ratio))
                .collect(Collectors.toList()), "subsidyRatio", seed.subsidyRatio, "scoreRatio", seed.scoreRatio,
                "cashRatio", seed.cashRatio);
    }

    /** UpdateInfo */
    Map<String, Object> versionJson() {
        Version v = seed.version;
        return map("version", v.version, "describe", v.describe, "url", empty(v.apk) ? "" : baseUrl + "apk/" + v.apk + ".apk",
                "upstatus", v.upstatus, "must", v.must);
    }

    /** DataTypeData: regions (provid = parent id) and industries (subid = parent id), each led by an "all" entry */
    Map<String, Object> typeTree() {
        List<Object> zones = new ArrayList<>();
        zones.add(map("id", 0, "provid", 0, "name", "全部地区", "subList",
                Collections.singletonList(map("id", 0, "provid", 0, "name", "全部地区"))));
        for (Region r : seed.regions) {
            List<Object> subs = new ArrayList<>();
            subs.add(map("id", 0, "provid", r.id, "name", "全部"));
            for (Region z : r.zones) subs.add(map("id", z.id, "provid", r.id, "name", z.name));
            zones.add(map("id", r.id, "provid", r.id, "name", r.name, "subList", subs));
        }
        List<Object> trades = new ArrayList<>();
        trades.add(map("id", 0, "subid", 0, "name", "全部行业", "subList",
                Collections.singletonList(map("id", 0, "subid", 0, "name", "全部行业"))));
        for (Industry i : seed.industries) {
            List<Object> subs = new ArrayList<>();
            subs.add(map("id", 0, "subid", i.id, "name", "全部"));
            for (Industry s : i.subs) subs.add(map("id", s.id, "subid", i.id, "name", s.name));
            trades.add(map("id", i.id, "subid", i.id, "name", i.name, "subList", subs));
        }
        return map("zoneList", zones, "tradeList", trades);
    }

    <T> Map<String, Object> pageJson(List<T> all, int page, java.util.function.Function<T, Object> row) {
        return map("curpage", page, "totalpage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "total", all.size(),
                "items", slice(all, page).stream().map(row).collect(Collectors.toList()));
    }

    /** ReturnInfoModel's paging: its totalCount / totalPage and the ListPageModel under "page" */
    <T> void putPage(Map<String, Object> data, List<T> all, int page, java.util.function.Function<T, Object> row) {
        data.put("totalCount", String.valueOf(all.size()));
        data.put("totalPage", String.valueOf((all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.put("page", pageJson(all, page, row));
    }

    List<Map<String, Object>> userPacks(User u, boolean unopenedOnly) {
        return redPacks.stream().filter(r -> r.userid.equals(u.id) && (!unopenedOnly || r.isopen == 0))
                .map(r -> map("id", r.id, "money", money(r.money), "isopen", r.isopen, "title", r.title,
                        "createtime", String.valueOf(r.createtime)))
                .collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- helpers

    /** The user of the token (and of "userid" when sent), else "10002". */
    User auth(Map<String, String> f) {
        String uid = sessions.get(nz(f.get("token")));
        User u = uid == null ? null : users.get(uid);
        if (u == null || (!empty(f.get("userid")) && !f.get("userid").equals(u.id))) {
            throw new Fail(RELOGIN, "登录已失效，请重新登录");
        }
        return u;
    }

    User newUser(String phone, String password, User father) {
        User u = new User();
        u.id = String.valueOf(++nextId);
        u.phone = phone;
        u.password = password;
        u.createtime = now();
        u.fatherid = father == null ? "" : father.id;
        do {
            u.invitecode = String.valueOf(100000 + random.nextInt(900000));
        } while (userByInvite(u.invitecode) != null);
        users.put(u.id, u);
        return u;
    }

    String newToken(User u) {
        String t = token();
        sessions.put(t, u.id);
        u.lastlogin = now();
        return t;
    }

    Card addCard(User u, int type, String bankname, String number, String city, String branch) {
        Card c = new Card();
        c.id = id();
        c.userid = u.id;
        c.cardtype = type;
        c.bankname = bankname;
        c.bankcard = number;
        c.city = nz(city).trim();
        c.branch = nz(branch).trim();
        c.isdefault = userCards(u).stream().anyMatch(x -> x.isdefault == 1) ? 0 : 1;
        cards.add(c);
        return c;
    }

    /** A card of the user by id, or by number/account (and type when given). */
    Card findCard(User u, String idOrNumber, String type) {
        if (empty(idOrNumber)) return null;
        for (Card c : userCards(u)) if (c.id.equals(idOrNumber)) return c;
        for (Card c : userCards(u)) {
            if (c.bankcard.equals(idOrNumber.replace(" ", "")) && (empty(type) || type.equals(String.valueOf(c.cardtype)))) return c;
        }
        return null;
    }

    Card cardByNumber(User u, String number) {
        return userCards(u).stream().filter(c -> c.bankcard.equals(number)).findFirst().orElse(null);
    }

    List<Card> userCards(User u) {
        return cards.stream().filter(c -> c.userid.equals(u.id)).collect(Collectors.toList());
    }

    Voucher voucher(User u, String id) {
        return vouchers.stream().filter(v -> v.id.equals(id) && v.userid.equals(u.id)).findFirst()
                .orElseThrow(() -> fail("记录不存在"));
    }

    Address address(User u, String id) {
        return addresses.stream().filter(a -> a.id.equals(id) && a.userid.equals(u.id)).findFirst().orElse(null);
    }

    Pack pack(String id) {
        return seed.packages.stream().filter(p -> p.id.equals(id)).findFirst().orElseThrow(() -> fail("套餐不存在"));
    }

    ConsumeType consumeType(String idOrName) {
        return seed.consumeTypes.stream().filter(c -> c.id.equals(idOrName) || c.name.equals(idOrName)).findFirst()
                .orElseThrow(() -> fail("请选择消费类型"));
    }

    User inviter(String code) {
        if (empty(code)) return null;
        User f = userByInvite(code.trim());
        if (f == null) throw fail("邀请码不存在");
        return f;
    }

    public synchronized User userByPhone(String phone) {
        String p = phone == null ? "" : phone.replace(" ", "");
        return users.values().stream().filter(u -> u.phone.equals(p)).findFirst().orElse(null);
    }

    User userByInvite(String code) {
        return users.values().stream().filter(u -> u.invitecode.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    User userByWx(String openid, String unionid) {
        return users.values().stream().filter(u -> !empty(unionid) && unionid.equals(u.unionid)
                || !empty(openid) && openid.equals(u.openid)).findFirst().orElse(null);
    }

    List<User> children(User u) {
        return users.values().stream().filter(c -> u.id.equals(c.fatherid)).collect(Collectors.toList());
    }

    List<User> team(User u) {
        List<User> all = new ArrayList<>();
        for (User c : children(u)) {
            all.add(c);
            all.addAll(team(c));
        }
        return all;
    }

    public boolean isMember(User u) {
        return u.validend > now();
    }

    int voucherLeft(User u) {
        LocalDate today = LocalDate.now(ZONE);
        long used = vouchers.stream().filter(v -> v.userid.equals(u.id) && v.status != -2)
                .map(v -> day(v.createtime)).filter(d -> d.getYear() == today.getYear() && d.getMonth() == today.getMonth())
                .count();
        return Math.max(0, seed.voucherMonthly - (int) used);
    }

    /** Marks an order paid and makes its user a member for the package's days (after any time left). */
    void pay(Order o, String way) {
        User u = users.get(o.userid);
        long now = now();
        o.status = 1;
        o.payway = way;
        o.paytime = now;
        o.starttime = Math.max(now, u.validend);
        o.endtime = o.starttime + o.days * 86400L;
        if (!isMember(u)) u.validstart = now;
        u.validend = o.endtime;
        User father = users.get(u.fatherid);
        BigDecimal amount = o.price.multiply(new BigDecimal(seed.commissionRatio)).setScale(2, RoundingMode.HALF_UP);
        if (father != null && amount.signum() > 0) {
            addCommissionRecord(father, u, 1, amount, (empty(u.nickname) ? u.phone : u.nickname) + "开通" + o.name);
        }
    }

    Commission addCommissionRecord(User to, User from, int type, BigDecimal money, String remark) {
        Commission c = new Commission();
        c.id = id();
        c.userid = to.id;
        c.fromid = from == null ? "" : from.id;
        c.type = type;
        c.money = money;
        c.remark = remark;
        c.createtime = now();
        commissions.add(c);
        to.balance = to.balance.add(money);
        return c;
    }

    /** An image reference (OSS object key or URL) as the URL this server serves it at. */
    String fileUrl(String keyOrUrl) {
        if (empty(keyOrUrl)) return "";
        if (keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) return keyOrUrl;
        String key = keyOrUrl.startsWith("/") ? keyOrUrl.substring(1) : keyOrUrl;
        for (StoredObject o : objects.values()) if (o.key.equals(key)) return baseUrl + o.bucket + "/" + key;
        return baseUrl + seed.ossBucket + "/" + key;
    }

    String assetUrl(String path) {
        if (empty(path) || path.startsWith("http://") || path.startsWith("https://")) return nz(path);
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    <T> List<T> slice(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static int page(String s) {
        int p = num(s);
        return p < 1 ? 1 : p;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(nz(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static BigDecimal amount(String s, String msg) {
        try {
            BigDecimal v = new BigDecimal(nz(s).trim());
            if (v.signum() <= 0 || v.scale() > 2) throw fail(msg);
            return v;
        } catch (NumberFormatException e) {
            throw fail(msg);
        }
    }

    static String phone(String s) {
        String p = nz(s).replace(" ", "");
        if (!isPhone(p)) throw fail("请输入正确的手机号码");
        return p;
    }

    static boolean isPhone(String s) {
        return nz(s).replace(" ", "").matches("1[3-9]\\d{9}");
    }

    static String password(String s) {
        if (nz(s).length() < 6) throw fail("密码长度不能少于6位");
        return s;
    }

    static String cardNumber(String s) {
        String n = nz(s).replace(" ", "");
        if (!n.matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
        return n;
    }

    static List<String> splitList(String s) {
        List<String> out = new ArrayList<>();
        for (String part : nz(s).split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    static BigDecimal sum(List<BigDecimal> values) {
        return values.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    static String money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }

    static String date(long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").format(Instant.ofEpochSecond(seconds).atZone(ZONE));
    }

    static String time(long seconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochSecond(seconds).atZone(ZONE));
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static Fail fail(String msg) {
        return new Fail(FAILED, msg);
    }

    static Reply ok(String msg, Object data) {
        return new Reply(OK, msg, data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    String id() {
        return String.valueOf(++nextId);
    }

    String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
        return sb.toString();
    }

    // ---------------------------------------------------------------- back office (for tests)

    /** Creates a user directly (no SMS); inviteCode may be null. Returns the user. */
    public synchronized User addUser(String phone, String password, String inviteCode) {
        if (userByPhone(phone) != null) throw new IllegalArgumentException("phone taken: " + phone);
        return newUser(phone.replace(" ", ""), password, inviteCode == null ? null : inviter(inviteCode));
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    /** A session token for the user, as a login would give. */
    public synchronized String login(String userId) {
        return newToken(users.get(userId));
    }

    /** Ends every session of the user: its next call answers "10002". */
    public synchronized void dropSessions(String userId) {
        sessions.values().removeIf(userId::equals);
    }

    public synchronized void setBalance(String userId, String money) {
        users.get(userId).balance = new BigDecimal(money);
    }

    /** Passes the real-name check with a debit card, as realname would. */
    public synchronized Card setRealname(String userId, String name, String idNumber, String bankcard, String bankname) {
        User u = users.get(userId);
        u.isrealname = 1;
        u.realname = name;
        u.cardnum = idNumber;
        u.bankcard = bankcard;
        Card c = cardByNumber(u, bankcard);
        return c != null ? c : addCard(u, 2, bankname, bankcard, "", "");
    }

    /** Makes the user a member for the given days from now (0 or less ends the membership). */
    public synchronized void setMember(String userId, int days) {
        User u = users.get(userId);
        u.validstart = days > 0 ? now() : 0;
        u.validend = days > 0 ? now() + days * 86400L - 60 : 0;
    }

    /** Review result: 1 approved, 2 credited (the points go to the balance, the inviter gets a service fee), -1 rejected with the reason. */
    public synchronized void setVoucherStatus(String voucherId, int status, String reason) {
        Voucher v = vouchers.stream().filter(x -> x.id.equals(voucherId)).findFirst().orElseThrow(IllegalArgumentException::new);
        if (status == 2 && v.status != 2) {
            User u = users.get(v.userid);
            u.balance = u.balance.add(v.points.multiply(new BigDecimal(seed.cashRatio)).setScale(2, RoundingMode.HALF_UP));
            User father = users.get(u.fatherid);
            BigDecimal fee = v.points.multiply(new BigDecimal(seed.serviceFeeRatio)).setScale(2, RoundingMode.HALF_UP);
            if (father != null && fee.signum() > 0) {
                addCommissionRecord(father, u, 2, fee, (empty(u.nickname) ? u.phone : u.nickname) + "消费补贴服务费");
            }
        }
        v.status = status;
        v.remark = reason == null ? "" : reason;
    }

    /** Withdrawal result: 1 processing, 2 paid, -1 refused (the money goes back to the balance). */
    public synchronized void setCashStatus(String cashId, int status, String remark) {
        CashRecord r = cashRecords.stream().filter(x -> x.id.equals(cashId)).findFirst().orElseThrow(IllegalArgumentException::new);
        if (status == -1 && r.status != -1) {
            User u = users.get(r.userid);
            u.balance = u.balance.add(r.money);
        }
        r.status = status;
        r.remark = remark == null ? "" : remark;
    }

    /** A new unopened red pack for the user; returns its id. */
    public synchronized String addRedPack(String userId, String money) {
        RedPack r = new RedPack();
        r.id = id();
        r.userid = userId;
        r.money = new BigDecimal(money);
        r.createtime = now();
        redPacks.add(r);
        return r.id;
    }

    /** A commission (type 1) or service fee (type 2) paid to the user; adds to the balance. */
    public synchronized Commission addCommission(String userId, String fromUserId, int type, String money, String remark) {
        return addCommissionRecord(users.get(userId), users.get(fromUserId), type, new BigDecimal(money), remark);
    }

    /** The payment provider's notice that an unpaid WeChat / Alipay order was paid. */
    public synchronized void payOrder(String orderId) {
        Order o = orders.stream().filter(x -> x.id.equals(orderId)).findFirst().orElseThrow(IllegalArgumentException::new);
        if (o.status == 0) pay(o, o.payway);
    }

    public synchronized void setNewestVersion(String version, int upstatus, boolean must) {
        seed.version.version = version;
        seed.version.upstatus = upstatus;
        seed.version.must = must;
    }

    /** The APK queryapp names (served at apk/<name>.apk only when present in apks). */
    public synchronized void setNewestApk(String name) {
        seed.version.apk = name;
    }

    public synchronized void putApk(String name, byte[] bytes) {
        apks.put(name, bytes);
    }

    public synchronized StoredObject object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    synchronized void putObject(String bucket, String key, String contentType, byte[] bytes) {
        StoredObject o = new StoredObject();
        o.bucket = bucket;
        o.key = key;
        o.contentType = contentType;
        o.bytes = bytes;
        objects.put(bucket + "/" + key, o);
    }

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(nz(phone).replace(" ", ""));
    }
}
