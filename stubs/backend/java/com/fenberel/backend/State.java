// Back-end stand-in for this project (not the real service): the state it keeps and every API path of
// http/API.java, computed from that state, the request and the seed file. Answers carry only the fields
// the app's models read. Tests play the back office through the public fields and the methods at the end.
package com.fenberel.backend;

import com.google.gson.annotations.SerializedName;

import java.math.*;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.*;
import java.util.stream.Stream;

import static java.util.stream.Collectors.*;

public class State {

    // ---- seed (backend-seed.json)

    public static class Seed {
        public List<ConsumeType> consumeTypes;
        public String cashRatio, commissionRatio, serviceFeeRatio, ossBucket;
        public List<String> banks, images;   // images: paths served as generated PNGs
        public List<Pack> packages;
        public int cashMin, cashMax, cashFee, voucherMonthly;
        public List<Node> regions, industries;
        public List<Entry> directory;
        public Version version;
        public Map<String, String> apks;   // name -> base64 bytes
    }

    public static class ConsumeType { public String id, name, ratio; }

    public static class Pack { public String id, name, price, sub_title, title_imgs; public int days; }

    /** A region with its zones, or an industry with its subs. */
    public static class Node {
        public int id;
        public String name;
        @SerializedName(value = "zones", alternate = "subs") public List<Node> subs;
    }

    public static class Entry {
        public String name, subtitle, address, starttime, status;
        public int provid, zoneid, groupfstid, groupid;
        public List<String> linkphones;
    }

    public static class Version { public String version, describe, apk; public int upstatus; public boolean must; }

    // ---- kept state

    public static class User {
        public String id, phone, password, invitecode, fatherid = "", nickname = "", headimg = "", email = "", sign = "",
                address = "", realname = "", cardnum = "", bankcard = "", cashpwd = "", openid = "", unionid = "",
                mallname = "", malladdress = "", mallcity = "";
        public int isrealname, mallstatus;
        public BigDecimal balance = BigDecimal.ZERO;
        public long createtime, validend;   // seconds; validend 0 = never a member
    }

    /** What every record has; each list grows in time order. */
    public static class Row { public String id, userid; public long createtime; }

    public static class Card extends Row {
        public String bankname, bankcard;
        public int cardtype, isdefault;   // 1 credit, 2 debit, 3 WeChat, 4 Alipay
    }

    public static class Voucher extends Row {
        public String address, city, titude, businessname, consumetype, consumdate, bankcard, remark = "";
        public transient String imgurl;   // the image keys; "imgurl" in the JSON is their URLs
        @SerializedName("imgurl") String urls;
        public BigDecimal money, points;
        public int status;   // 0 pending, 1 approved, 2 credited, -1 rejected, -2 revoked
    }

    public static class CashRecord extends Row {
        public String bankcard, remark = "";
        public int status;   // 0 submitted, 1 processing, 2 paid, -1 refused (refunded)
        public BigDecimal money;
    }

    public static class Address extends Row { public String goodid = "", name, phone, extend1, province, city, area, address; }

    public static class Order extends Row {
        public String name;
        public BigDecimal price;
        public int days, status;   // 0 unpaid, 1 paid
        public long starttime, endtime;
    }

    public static class RedPack extends Row { public BigDecimal money; public int isopen; }

    public static class Commission extends Row {
        public String fromid, remark;
        public int type;   // 1 commission (佣金), 2 service fee (服务费)
        public BigDecimal money;
    }

    public static class Advice extends Row { public String content; }

    public static class StoredObject { public String contentType; public byte[] bytes; }

    /** A refused call: code "10001" failure, "10002" session invalid. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The form fields of a call; str and need give a field trimmed. */
    static class Form extends HashMap<String, String> {
        Form(Map<String, String> fields) {
            super(fields);
        }

        String str(String key) {
            return nz(get(key)).trim();
        }

        String need(String key, String msg) {
            if (str(key).isEmpty()) throw fail(msg);
            return str(key);
        }
    }

    public static class Json extends LinkedHashMap<String, Object> { }

    static final int PAGE_SIZE = 10;
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    public final Seed seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new HashMap<>();      // token -> user id
    public final Map<String, String> smsCodes = new HashMap<>();      // phone -> last code sent
    public final Map<String, Long> smsTimes = new HashMap<>();        // phone -> when sent, while unused
    public final List<Card> cards = new ArrayList<>();
    public final List<Voucher> vouchers = new ArrayList<>();
    public final List<CashRecord> cashRecords = new ArrayList<>();
    public final List<Address> addresses = new ArrayList<>();
    public final Map<String, String> addressGood = new HashMap<>();   // user id -> package of the last getaddresslist
    public final List<Order> orders = new ArrayList<>();
    public final List<RedPack> redPacks = new ArrayList<>();
    public final List<Commission> commissions = new ArrayList<>();
    public final List<Advice> advices = new ArrayList<>();
    public final Map<String, StoredObject> objects = new ConcurrentHashMap<>();   // "bucket/key" -> object
    public final Map<String, byte[]> apks = new LinkedHashMap<>();   // read only after the start
    public String baseUrl;

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    public State(Seed seed) {
        this.seed = seed;
        seed.apks.forEach((name, b64) -> apks.put(name, Base64.getMimeDecoder().decode(b64)));
    }

    // ---- dispatch

    /** Answers one API path (e.g. "login/login") with the form fields sent: {"code", "msg", "data"}. */
    public synchronized Json call(String path, Map<String, String> fields) {
        Form f = new Form(fields);
        try {
            switch (path) {
                case "login/login": return login(f);
                case "login/refresh": return ok("", userJson(auth(f), f.get("token")));
                case "login/register": return register(f);
                case "login/modifypwd": return modifypwd(f);
                case "login/sendmsg": return sendmsg(f);
                case "login/modifyuser": return modifyuser(f);
                case "info/saveadvice": return saveadvice(f);
                case "info/getconsumetype": return ok("", map("consumes", seed.consumeTypes));
                case "extra/getbanks": return ok("", map("banks",
                        seed.banks.stream().map(b -> map("name", b)).collect(toList())));
                case "info/delvoucher": return delvoucher(f);
                case "info/wxband": return wxband(f);
                case "info/iswx": return session("登录成功",
                        found(userByWx(f.get("openid"), f.get("unionid")), "该微信尚未绑定手机号"));
                case "info/cash": return cash(f);
                case "info/modifycashpwd": return modifycashpwd(f);
                case "info/xuyuelist": return xuyuelist(f);
                case "info/introducelist": return introducelist(f);
                case "info/commissionlist": return commissionlist(f);
                case "info/voucherlist": return voucherlist(f);
                case "info/voucherdetail": return ok("", voucher(auth(f), f.get("voucherid")));
                case "info/cashlist": return cashlist(f);
                case "info/openmall": return openmall(f);
                case "info/uploadvoucher": return uploadvoucher(f);
                case "info/editvoucher": return editvoucher(f);
                case "info/tocash": return ok("", tocash(auth(f)));
                case "info/querybankcards": return ok("", first(mine(cards, auth(f)), c -> c.isdefault == 1));
                case "info/addcashcard": return addcashcard(f);
                case "info/addotherpays": return addotherpays(f);
                case "info/setdefaultcard": return setdefaultcard(f);
                case "info/delcashcard": return delcashcard(f);
                case "info/realname": return realname(f);
                case "info/queryapp": return ok("", versionJson());
                case "info/saveorder": return saveorder(f, false);
                case "info/savewxorder": return saveorder(f, true);
                case "resource/getType": auth(f); return ok("", map("zoneList", tree("provid", "全部地区", seed.regions),
                        "tradeList", tree("subid", "全部行业", seed.industries)));
                case "resource/getResources": return getResources(f);
                case "opensetmeal/getgoodslist": auth(f); return ok("", map("goods",
                        seed.packages.stream().map(this::packJson).collect(toList())));
                case "opensetmeal/getgoodsinfo": auth(f); return ok("", packJson(found(pack(f.get("good_id")), "套餐不存在")));
                case "opensetmeal/getaddresslist": return getaddresslist(f);
                case "opensetmeal/filladdress": return filladdress(f);
                case "redpack/list": return ok("", map("ismsg", 0, "redPackList", mine(redPacks, auth(f))));
                case "redpack/openRedPack": return openRedPack(f);
                default: throw fail("接口不存在");
            }
        } catch (Fail e) {
            return map("code", e.code, "msg", e.getMessage(), "data", null);
        }
    }

    // ---- users, sessions, SMS

    private Json sendmsg(Form f) {
        String phone = phone(f.get("phone"));
        if ("1".equals(f.get("isregister")) && userByPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsTimes.put(phone, now());
        // The code is printed to standard output and sent to no phone; tests read it back through
        // lastSmsCode.
        System.out.println("SMS " + phone + " " + code);
        return ok("验证码已发送", null);
    }

    /** Checks the phone's live SMS code and uses it up. */
    private void useCode(String phone, String code) {
        Long sent = smsTimes.get(phone);
        if (empty(code)) throw fail("请输入验证码");
        if (sent == null) throw fail("请先获取验证码");
        if (now() - sent > 600) throw fail("验证码已过期，请重新获取");
        if (!smsCodes.get(phone).equals(code.trim())) throw fail("验证码错误");
        smsTimes.remove(phone);
    }

    private Json register(Form f) {
        String phone = phone(f.get("phone"));
        if (userByPhone(phone) != null) throw fail("该手机号已注册，请直接登录");
        String password = password(f.get("password"));
        User father = inviter(f.get("invitecode"));
        useCode(phone, f.get("captcha"));
        newUser(phone, password, father);
        return ok("注册成功", null);
    }

    private Json login(Form f) {
        User u = found(userByPhone(phone(f.get("phone"))), "该手机号未注册");
        if (empty(f.get("password")) || !f.get("password").equals(u.password)) throw fail("密码错误");
        return session("登录成功", u);
    }

    private Json session(String msg, User u) {
        return ok(msg, userJson(u, login(u.id)));
    }

    private Json modifypwd(Form f) {
        String phone = phone(f.get("phone"));
        User u = found(userByPhone(phone), "该手机号未注册");
        String password = password(f.get("password"));
        useCode(phone, f.get("captcha"));
        u.password = password;
        return ok("密码修改成功", null);
    }

    private Json wxband(Form f) {
        String phone = phone(f.get("phone"));
        if (empty(f.get("openid")) && empty(f.get("unionid"))) throw fail("缺少微信信息");
        User other = userByWx(f.get("openid"), f.get("unionid"));
        User u = userByPhone(phone);
        if (other != null && other != u) throw fail("该微信已绑定其他手机号");
        String password = u == null ? password(f.get("password")) : null;
        User father = u == null ? inviter(f.get("invitecode")) : null;
        useCode(phone, f.get("captcha"));
        if (u == null) u = newUser(phone, password, father);
        u.openid = nz(f.get("openid"));
        u.unionid = nz(f.get("unionid"));
        if (empty(u.nickname)) u.nickname = nz(f.get("nickname"));
        if (empty(u.headimg)) u.headimg = nz(f.get("headimg"));
        return session("绑定成功", u);
    }

    private Json modifyuser(Form f) {
        User u = auth(f);
        String v = f.str("value");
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

    private Json saveadvice(Form f) {
        User u = auth(f);
        Advice a = new Advice();
        a.content = f.need("content", "请输入反馈内容");
        add(advices, a, u);
        return ok("感谢您的反馈", null);
    }

    private Json openmall(Form f) {
        User u = auth(f);
        if (u.mallstatus != 0) throw fail("您已开通店铺");
        f.need("name", "请输入姓名");
        phone(f.get("phone"));
        String shop = f.need("businessname", "请输入店铺名称"), city = f.need("location", "请选择店铺位置");
        u.malladdress = f.need("address", "请输入详细地址");
        u.mallstatus = 1;
        u.mallname = shop;
        u.mallcity = city;
        return ok("店铺开通成功", null);
    }

    // ---- real name, cards, withdrawals

    private Json realname(Form f) {
        User u = auth(f);
        if (u.isrealname != 0) throw fail("您已完成实名认证");
        String type = nz(f.get("cardtype"));
        if (!type.matches("[12]")) throw fail("请选择银行卡");
        if (f.str("realname").length() < 2) throw fail("请输入真实姓名");
        if (!f.str("cardnum").matches("\\d{17}[\\dXx]")) throw fail("身份证号码格式不正确");
        String bankcard = cardNumber(f.get("bankcard"));
        String bankname = f.need("bankname", "请选择所属银行");
        String phone = phone(f.get("phone"));
        useCode(phone, f.get("captcha"));
        if (empty(u.address)) u.address = nz(f.get("address")).replace(",", "");
        verify(u, f.str("realname"), f.str("cardnum").toUpperCase(), bankcard, Integer.parseInt(type), bankname);
        return ok("实名认证成功", null);
    }

    private Json addcashcard(Form f) {
        User u = auth(f);
        String bank = f.need("bankname", "请选择所属银行"), number = cardNumber(f.get("banknum"));
        f.need("city", "请选择开户城市");
        f.need("branch", "请输入开户支行");
        if (findCard(u, number, null) != null) throw fail("该银行卡已绑定");
        return ok("添加成功", addCard(u, 2, bank, number));
    }

    private Json addotherpays(Form f) {
        User u = auth(f);
        int type = num(f.get("cardtype"));
        if (type != 3 && type != 4) throw fail("账户类型错误");
        String account = f.str("banknum");
        if (account.length() < 2) throw fail(type == 3 ? "请输入微信账号" : "请输入支付宝账号");
        Card c = first(mine(cards, u), x -> x.cardtype == type);
        if (c == null) c = addCard(u, type, type == 3 ? "微信" : "支付宝", account);
        else c.bankcard = account;
        return ok("添加成功", c);
    }

    private Json setdefaultcard(Form f) {
        User u = auth(f);
        Card c = found(findCard(u, f.get("bankcard"), f.get("type")), "该账户不存在");
        for (Card x : mine(cards, u)) x.isdefault = 0;
        c.isdefault = 1;
        return ok("设置成功", null);
    }

    private Json delcashcard(Form f) {
        Card c = found(findCard(auth(f), f.get("bankcardid"), null), "该账户不存在");
        if (c.isdefault == 1) throw fail("默认账户不能删除");
        cards.remove(c);
        return ok("删除成功", null);
    }

    private Json modifycashpwd(Form f) {
        User u = auth(f);
        String phone = phone(f.get("phone"));
        if (!phone.equals(u.phone)) throw fail("请使用注册手机号获取验证码");
        String pwd = nz(f.get("password"));
        if (pwd.length() < 6) throw fail("提现密码不能少于6位");
        useCode(phone, f.get("captcha"));
        u.cashpwd = pwd;
        return ok("提现密码设置成功", null);
    }

    private Json cash(Form f) {
        User u = auth(f);
        BigDecimal money = amount(f.get("money"), "请输入正确的提现金额");
        if (empty(u.cashpwd)) throw fail("请先设置提现密码");
        if (!u.cashpwd.equals(f.get("password"))) throw fail("提现密码错误");
        if (money.compareTo(BigDecimal.valueOf(seed.cashMin)) < 0) throw fail("单笔提现金额不能少于" + seed.cashMin + "元");
        if (seed.cashMax > 0 && money.compareTo(BigDecimal.valueOf(seed.cashMax)) > 0) {
            throw fail("单笔提现金额不能超过" + seed.cashMax + "元");
        }
        if (money.compareTo(u.balance) > 0) throw fail("余额不足");
        Card c = findCard(u, f.get("p_key"), null);   // the app's choice, else the default
        if (c == null) c = found(first(mine(cards, u), x -> x.isdefault == 1), "请选择提现账户");
        CashRecord r = new CashRecord();
        r.money = money;
        r.bankcard = c.bankcard;
        add(cashRecords, r, u);
        u.balance = u.balance.subtract(money);
        return ok("提现申请已提交", null);
    }

    private Json cashlist(Form f) {
        List<CashRecord> mine = newestFirst(mine(cashRecords, auth(f)));
        BigDecimal total = sum(mine.stream().filter(r -> r.status != -1).map(r -> r.money));
        return ok("", map("total", Double.parseDouble(money(total)),
                "page", page(mine, f.get("curpage"), r -> r)));
    }

    // ---- vouchers

    private Json uploadvoucher(Form f) {
        User u = auth(f);
        if (u.isrealname == 0) throw fail("请先完成实名认证");
        if (voucherLeft(u) <= 0) throw fail("本月上传次数已用完");
        Voucher v = new Voucher();
        fillVoucher(v, f, true);
        v.consumdate = f.need("consumdate", "请选择消费日期");
        v.bankcard = f.str("bankcard").isEmpty() ? u.bankcard : f.str("bankcard");
        add(vouchers, v, u);
        return ok("上传成功，请等待审核", v);
    }

    private Json editvoucher(Form f) {
        Voucher v = voucher(auth(f), f.get("vid"));
        if (v.status != -1 && v.status != 0) throw fail("该记录不能修改");
        fillVoucher(v, f, false);
        v.status = 0;
        v.remark = "";
        return ok("修改成功，请等待审核", v);
    }

    /** Sets the form fields of a voucher; on an edit a field left out keeps its value. */
    private void fillVoucher(Voucher v, Form f, boolean all) {
        Predicate<String> sent = k -> all || f.containsKey(k);
        if (sent.test("address")) v.address = f.need("address", "请选择消费地点");
        if (sent.test("city")) v.city = f.str("city");
        if (sent.test("titude")) v.titude = f.str("titude");
        if (sent.test("businessname")) v.businessname = f.need("businessname", "请输入商家名称");
        if (sent.test("consumetype")) v.consumetype = consumeType(f.get("consumetype")).id;
        if (sent.test("money")) v.money = amount(f.get("money"), "请输入正确的消费金额");
        if (sent.test("imgurl")) {
            List<String> imgs = Stream.of(f.str("imgurl").split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(toList());
            if (imgs.isEmpty()) throw fail("请上传发票照片");
            if (imgs.size() > 3) throw fail("最多上传3张照片");
            v.imgurl = String.join(",", imgs);
            v.urls = imgs.stream().map(this::fileUrl).collect(joining(","));
        }
        v.points = times(v.money, consumeType(v.consumetype).ratio);
    }

    private Json voucherlist(Form f) {
        List<Voucher> mine = newestFirst(mine(vouchers, auth(f)));
        return ok("", map("totalsubsidy", sum(mine.stream().filter(v -> v.status >= 0).map(v -> v.points)),
                "page", page(mine, f.get("curpage"), v -> v)));
    }

    private Json delvoucher(Form f) {
        Voucher v = voucher(auth(f), f.get("vid"));
        if (v.status != 0) throw fail("只有审核中的记录可以撤销");
        v.status = -2;
        return ok("撤销成功", null);
    }

    // ---- team and commissions

    private Json introducelist(Form f) {
        String id = auth(f).id;
        List<User> direct = invitees(id);
        boolean active = "1".equals(f.get("status"));
        List<User> list = direct.stream().filter(c -> isMember(c) == active).collect(toList());
        return ok("", map("totalchildrens", String.valueOf(list.size()), "totalcustomers", String.valueOf(direct.size()),
                "noactivecustomers", String.valueOf(direct.stream().filter(c -> !isMember(c)).count()),
                "page", page(list, f.get("curpage"), this::memberRow)));
    }

    /** the users who signed up with this user's invite code */
    private List<User> invitees(String id) {
        return users.values().stream().filter(c -> id.equals(c.fatherid)).collect(toList());
    }

    private Json commissionlist(Form f) {
        String status = nz(f.get("status"));
        List<Commission> all = mine(commissions, auth(f));
        List<Commission> list = newestFirst(all.stream()
                .filter(c -> !status.matches("[12]") || c.type == Integer.parseInt(status)).collect(toList()));
        return ok("", map("total", sum(all.stream().map(c -> c.money)),
                "page", page(list, f.get("curpage"), this::commissionRow)));
    }

    // ---- packages, addresses, orders

    private Json getaddresslist(Form f) {
        User u = auth(f);
        Pack p = found(pack(f.get("good_id")), "套餐不存在");
        addressGood.put(u.id, p.id);
        Address a = first(mine(addresses, u), x -> x.goodid.equals(p.id));
        if (a == null) {   // none yet: a blank form (without the area)
            a = new Address();
            a.id = a.name = a.phone = a.extend1 = a.address = "";
        }
        return ok("", map("id", a.id, "addressid", a.id, "name", a.name, "phone", a.phone, "extend1", a.extend1,
                "province", a.province, "city", a.city, "area", a.area, "address", a.address, "goodid", p.id, "price", p.price));
    }

    private Json filladdress(Form f) {
        User u = auth(f);
        String name = f.need("name", "请输入收货人姓名"), phone = phone(f.get("phone"));
        String province = f.need("province", "请选择所在地区"), address = f.need("address", "请输入详细地址");
        Address a = find(addresses, f.get("id"), u);
        if (a == null) a = add(addresses, new Address(), u);
        a.name = name;
        a.phone = phone;
        a.province = province;
        a.city = f.str("city");
        a.area = f.str("area");
        a.address = address;
        a.extend1 = f.str("extend1");
        // filladdress carries no package: a new address belongs to the one getaddresslist was last asked for
        if (empty(a.goodid)) a.goodid = nz(addressGood.get(u.id));
        return ok("保存成功", map("addressid", a.id));
    }

    private Json saveorder(Form f, boolean wechat) {
        User u = auth(f);
        Pack p = found(pack(f.get("good_id")), "套餐不存在");
        found(find(addresses, f.get("addressid"), u), "请先填写收货信息").goodid = p.id;
        boolean balance = "1".equals(f.get("state"));   // state 1: from the balance
        BigDecimal price = new BigDecimal(p.price);
        if (balance && u.balance.compareTo(price) < 0) throw fail("余额不足");
        Order o = new Order();
        o.name = p.name;
        o.price = price;
        o.days = p.days;
        add(orders, o, u);
        if (balance) {
            u.balance = u.balance.subtract(o.price);
            o.status = 1;
            o.starttime = Math.max(o.createtime, u.validend);   // after any time left
            o.endtime = u.validend = o.starttime + o.days * 86400L;
            payInviter(u, 1, o.price, seed.commissionRatio, "开通" + o.name);
            return ok("支付成功，已开通" + p.name, null);
        }
        if (wechat) {
            // The prepayid, noncestr and sign are random hex made here, not values from WeChat
            // Pay, so the sign is no signature over the other fields.
            return ok("", map("partnerid", "1900000109", "prepayid", "wx" + o.id + hex().substring(20),
                    "noncestr", hex().substring(16), "timestamp", String.valueOf(now()), "sign", hex().toUpperCase()));
        }
        // The sign is the fixed word "stub" rather than the RSA2 signature over the parameters
        // that an Alipay app-pay order string carries.
        return ok("", map("orderstring", "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no="
                + o.id + "&total_amount=" + money(o.price) + "&subject=" + p.name + "&sign_type=RSA2&sign=stub"));
    }

    private Json xuyuelist(Form f) {
        List<Order> paid = newestFirst(mine(orders, auth(f)).stream().filter(o -> o.status == 1).collect(toList()));
        return ok("", page(paid, f.get("curpage"), o -> o));
    }

    // ---- red packs, directory

    private Json openRedPack(Form f) {
        User u = auth(f);
        RedPack r = found(find(redPacks, f.get("redpackid"), u), "红包不存在");
        if (r.isopen != 0) throw fail("该红包已领取");
        r.isopen = 1;
        u.balance = u.balance.add(r.money);
        boolean last = mine(redPacks, u).stream().allMatch(x -> x.isopen != 0);
        return ok("恭喜您获得" + money(r.money) + "元红包，已存入余额", map("ismsg", last ? 1 : 0));
    }

    private Json getResources(Form f) {
        User u = auth(f);
        int prov = num(f.get("provid")), zone = num(f.get("zoneid"));
        int group = num(f.get("groupid")), groupfst = num(f.get("groupfstid"));
        String key = f.str("keywords").toLowerCase();
        Comparator<Entry> byStart = Comparator.comparingLong(e -> Long.parseLong(e.starttime));
        List<Entry> found = seed.directory.stream()
                .filter(e -> (prov == 0 || e.provid == prov) && (zone == 0 || e.zoneid == zone)
                        && (groupfst == 0 || e.groupfstid == groupfst) && (group == 0 || e.groupid == group)
                        && (key.isEmpty() || (e.name + " " + e.subtitle + " " + e.address).toLowerCase().contains(key)))
                .sorted("0".equals(f.get("sort")) ? byStart : byStart.reversed()).collect(toList());
        int page = Math.max(1, num(f.get("page")));
        List<Object> rows = rows(found, page, this::entryJson);
        // non-members see the first page only
        return ok("", isMember(u) ? map("dataList", rows) : map("otherList", page > 1 ? List.of() : rows));
    }

    // ---- JSON shapes (field names as the models' getters)

    /** UserInfo */
    Json userJson(User u, String token) {
        boolean member = isMember(u);
        LocalDate today = LocalDate.now(ZONE);
        List<Commission> mine = mine(commissions, u);
        List<User> invited = invitees(u.id);
        long access = invited.stream().filter(this::isMember).count();
        Function<LocalDate, BigDecimal> earned = d -> sum(mine.stream()
                .filter(c -> d == null || day(c.createtime).equals(d)).map(c -> c.money));
        return map("id", u.id, "token", token, "phone", u.phone, "nickname", u.nickname, "headimg", fileUrl(u.headimg),
                "email", u.email, "sign", u.sign, "address", u.address, "realname", u.realname, "cardnum", u.cardnum,
                "bankcard", u.bankcard, "isrealname", u.isrealname, "balance", u.balance, "invitecode", u.invitecode,
                "status", member ? "1" : "0", "level", member ? 2 : 1,
                "lianjie", invited.size() - access, "access", access,
                "contractleftdays", member ? (int) ((u.validend - now() + 86399) / 86400) : 0,
                "createtime", u.createtime, "totalcommission", earned.apply(null),
                "todcommission", earned.apply(today), "yesdcommission", earned.apply(today.minusDays(1)),
                "voucherleft", voucherLeft(u), "cashpwd", empty(u.cashpwd) ? "" : "******", "mallstatus", u.mallstatus,
                "mallname", u.mallname, "malladdress", u.malladdress, "mallcity", u.mallcity);
    }

    /** BankCardListData of the withdraw tab, with a row (no id, empty bankcard) for a WeChat / Alipay account to add */
    Json tocash(User u) {
        List<Card> mine = mine(cards, u);
        List<Object> rows = new ArrayList<>(mine);
        for (int t : new int[]{3, 4}) if (mine.stream().noneMatch(c -> c.cardtype == t)) rows.add(map("cardtype", t, "bankcard", ""));
        return map("balance", u.balance, "cashFee", seed.cashFee, "cashMin", seed.cashMin, "cashMax", seed.cashMax, "cards", rows);
    }

    /** UserInfo-shaped row of the team list */
    Json memberRow(User c) {
        boolean member = isMember(c);
        return map("nickname", name(c), "phone", c.phone, "createtime", c.createtime,
                "status", member ? "1" : "0", "level", member ? 2 : 1);
    }

    /** UserInfo-shaped row of the commission list: the amount and who brought it */
    Json commissionRow(Commission c) {
        User from = users.get(c.fromid);
        return map("commission", c.money, "createtime", c.createtime, "nickname", from == null ? null : name(from),
                "phone", from == null ? null : from.phone);
    }

    /** PackagesInfo */
    Json packJson(Pack p) {
        return map("id", p.id, "name", p.name, "price", p.price, "sub_title", p.sub_title, "title_imgs", baseUrl + p.title_imgs);
    }

    /** ResourcesInfo */
    Json entryJson(Entry e) {
        return map("name", e.name, "subtitle", e.subtitle, "address", e.address, "starttime", e.starttime,
                "status", e.status, "linklist", e.linkphones.stream().map(p -> map("linkphone", p, "type", 0)).collect(toList()));
    }

    /** UpdateInfo */
    Json versionJson() {
        Version v = seed.version;
        return map("version", v.version, "describe", v.describe, "url", empty(v.apk) ? "" : baseUrl + "apk/" + v.apk + ".apk",
                "upstatus", v.upstatus, "must", v.must);
    }

    /** TradeInfo list of DataTypeData, led by an "all" entry; parentKey (provid or subid) holds the parent id. */
    static List<Object> tree(String parentKey, String all, List<Node> nodes) {
        List<Object> out = new ArrayList<>();
        out.add(map("id", 0, parentKey, 0, "name", all,
                "subList", List.of(map("id", 0, parentKey, 0, "name", all))));
        for (Node n : nodes) {
            List<Object> subs = new ArrayList<>();
            subs.add(map("id", 0, parentKey, n.id, "name", "全部"));
            for (Node s : n.subs) subs.add(map("id", s.id, parentKey, n.id, "name", s.name));
            out.add(map("id", n.id, parentKey, n.id, "name", n.name, "subList", subs));
        }
        return out;
    }

    /** ListPageModel (SubsidyPage and ListDataModel read its items) of page curpage */
    static <T> Json page(List<T> all, String curpage, Function<T, Object> row) {
        return map("totalpage", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "total", all.size(),
                "items", rows(all, Math.max(1, num(curpage)), row));
    }

    static <T> List<Object> rows(List<T> all, int page, Function<T, Object> row) {
        return all.stream().skip((page - 1L) * PAGE_SIZE).limit(PAGE_SIZE).map(row).collect(toList());
    }

    // ---- helpers

    /** The user of the token (and of "userid" when sent), else "10002". */
    User auth(Form f) {
        User u = users.get(sessions.get(nz(f.get("token"))));
        if (u == null || !empty(f.get("userid")) && !f.get("userid").equals(u.id)) {
            throw new Fail("10002", "登录已失效，请重新登录");
        }
        return u;
    }

    User newUser(String phone, String password, User father) {
        User u = new User();
        u.id = String.valueOf(++nextId);
        u.phone = phone;
        u.password = password;
        u.createtime = now();
        if (father != null) u.fatherid = father.id;
        do {
            u.invitecode = String.valueOf(100000 + random.nextInt(900000));
        } while (userByInvite(u.invitecode) != null);
        users.put(u.id, u);
        return u;
    }

    /** Passes the real-name check with the card (added unless the user has it). */
    Card verify(User u, String name, String idNumber, String bankcard, int type, String bankname) {
        u.isrealname = 1;
        u.realname = name;
        u.cardnum = idNumber;
        u.bankcard = bankcard;
        Card c = findCard(u, bankcard, null);
        return c != null ? c : addCard(u, type, bankname, bankcard);
    }

    Card addCard(User u, int type, String bankname, String number) {
        Card c = new Card();
        c.cardtype = type;
        c.bankname = bankname;
        c.bankcard = number;
        c.isdefault = first(mine(cards, u), x -> x.isdefault == 1) == null ? 1 : 0;
        return add(cards, c, u);
    }

    /** A card of the user by id, or by number/account (and type when given). */
    Card findCard(User u, String idOrNumber, String type) {
        if (empty(idOrNumber)) return null;
        Card c = find(cards, idOrNumber, u);
        return c != null ? c : first(mine(cards, u), x -> x.bankcard.equals(idOrNumber)
                && (empty(type) || type.equals(String.valueOf(x.cardtype))));
    }

    Voucher voucher(User u, String id) {
        return found(find(vouchers, id, u), "记录不存在");
    }

    Pack pack(String id) {
        return first(seed.packages, p -> p.id.equals(id));
    }

    ConsumeType consumeType(String id) {
        return found(first(seed.consumeTypes, c -> c.id.equals(id)), "请选择消费类型");
    }

    User inviter(String code) {
        return empty(code) ? null : found(userByInvite(code.trim()), "邀请码不存在");
    }

    public synchronized User userByPhone(String phone) {
        String p = nz(phone).replace(" ", "");
        return first(users.values(), u -> u.phone.equals(p));
    }

    User userByInvite(String code) {
        return first(users.values(), u -> u.invitecode.equals(code));
    }

    User userByWx(String openid, String unionid) {
        return first(users.values(),
                u -> !empty(unionid) && unionid.equals(u.unionid) || !empty(openid) && openid.equals(u.openid));
    }

    static String name(User u) {
        return empty(u.nickname) ? u.phone : u.nickname;
    }

    public boolean isMember(User u) {
        return u.validend > now();
    }

    int voucherLeft(User u) {
        YearMonth month = YearMonth.now(ZONE);
        long used = mine(vouchers, u).stream()
                .filter(v -> v.status != -2 && YearMonth.from(day(v.createtime)).equals(month)).count();
        return Math.max(0, seed.voucherMonthly - (int) used);
    }

    /** Pays u's inviter the ratio of the amount as a commission (type 1) or a service fee (type 2). */
    void payInviter(User u, int type, BigDecimal amount, String ratio, String what) {
        User father = users.get(u.fatherid);
        BigDecimal share = times(amount, ratio);
        if (father != null && share.signum() > 0) addCommission(father.id, u.id, type, share.toPlainString(), name(u) + what);
    }

    /** An image reference (OSS object key or URL) as the URL this server serves it at. */
    String fileUrl(String keyOrUrl) {
        if (empty(keyOrUrl)) return "";
        if (keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) return keyOrUrl;
        return baseUrl + seed.ossBucket + "/" + keyOrUrl;
    }

    <T extends Row> T add(List<T> list, T row, User u) {
        row.id = String.valueOf(++nextId);
        row.userid = u.id;
        row.createtime = now();
        list.add(row);
        return row;
    }

    static <T extends Row> List<T> mine(List<T> list, User u) {
        return list.stream().filter(r -> r.userid.equals(u.id)).collect(toList());
    }

    /** The user's row with the id (any user's when u is null), or null. */
    static <T extends Row> T find(List<T> list, String id, User u) {
        return first(list, r -> r.id.equals(id) && (u == null || r.userid.equals(u.id)));
    }

    static <T> List<T> newestFirst(List<T> rows) {
        Collections.reverse(rows);
        return rows;
    }

    static <T> T first(Collection<T> all, Predicate<? super T> p) {
        return all.stream().filter(p).findFirst().orElse(null);
    }

    static <T> T found(T x, String msg) {
        if (x == null) throw fail(msg);
        return x;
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
            if (v.signum() > 0 && v.scale() <= 2) return v;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw fail(msg);
    }

    static String phone(String s) {
        String p = nz(s).replace(" ", "");
        if (!p.matches("1[3-9]\\d{9}")) throw fail("请输入正确的手机号码");
        return p;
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

    static BigDecimal sum(Stream<BigDecimal> values) {
        return values.reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    static BigDecimal times(BigDecimal v, String ratio) {
        return v.multiply(new BigDecimal(ratio)).setScale(2, RoundingMode.HALF_UP);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static Fail fail(String msg) {
        return new Fail("10001", msg);
    }

    static Json ok(String msg, Object data) {
        return map("code", "10000", "msg", msg, "data", data);
    }

    static Json map(Object... kv) {
        Json m = new Json();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** 32 random hex digits */
    static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- back office (for tests)

    /** A user made directly (no SMS); inviteCode may be null. */
    public synchronized User addUser(String phone, String password, String inviteCode) {
        if (userByPhone(phone) != null) throw new IllegalArgumentException("phone taken: " + phone);
        return newUser(phone, password, inviter(inviteCode));
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    /** A session token for the user, as a login would give. */
    public synchronized String login(String userId) {
        String token = hex();
        sessions.put(token, userId);
        return token;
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
        return verify(users.get(userId), name, idNumber, bankcard, 2, bankname);
    }

    /** Makes the user a member for the given days from now (0 or less ends the membership). */
    public synchronized void setMember(String userId, int days) {
        users.get(userId).validend = days > 0 ? now() + days * 86400L - 60 : 0;
    }

    /** Review result: 1 approved, 2 credited (the points go to the balance, the inviter gets a service fee),
     *  -1 rejected with the reason. */
    public synchronized void setVoucherStatus(String voucherId, int status, String reason) {
        Voucher v = find(vouchers, voucherId, null);
        if (status == 2 && v.status != 2) {
            User u = users.get(v.userid);
            u.balance = u.balance.add(times(v.points, seed.cashRatio));
            payInviter(u, 2, v.points, seed.serviceFeeRatio, "消费补贴服务费");
        }
        v.status = status;
        v.remark = nz(reason);
    }

    /** Withdrawal result: 1 processing, 2 paid, -1 refused (the money goes back to the balance). */
    public synchronized void setCashStatus(String cashId, int status, String remark) {
        CashRecord r = find(cashRecords, cashId, null);
        if (status == -1 && r.status != -1) {
            User u = users.get(r.userid);
            u.balance = u.balance.add(r.money);
        }
        r.status = status;
        r.remark = nz(remark);
    }

    /** A new unopened red pack for the user; returns its id. */
    public synchronized String addRedPack(String userId, String money) {
        RedPack r = new RedPack();
        r.money = new BigDecimal(money);
        return add(redPacks, r, users.get(userId)).id;
    }

    /** A commission (type 1) or service fee (type 2) paid to the user; adds to the balance. */
    public synchronized Commission addCommission(String userId, String fromUserId, int type, String money, String remark) {
        User to = users.get(userId);
        Commission c = new Commission();
        c.fromid = users.containsKey(fromUserId) ? fromUserId : "";
        c.type = type;
        c.money = new BigDecimal(money);
        c.remark = remark;
        to.balance = to.balance.add(c.money);
        return add(commissions, c, to);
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

    public StoredObject object(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    void putObject(String path, String contentType, byte[] bytes) {
        StoredObject o = new StoredObject();
        o.contentType = contentType == null ? "application/octet-stream" : contentType;
        o.bytes = bytes;
        objects.put(path, o);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }
}
