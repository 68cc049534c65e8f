/*
 * Holds one user's profile, contract, commission, withdrawal, shop and red pack values as plain
 * strings and ints, exposed through getter and setter pairs. Most getters return their field as
 * stored. A few substitute "" or "0" for missing values, and getNickname falls back to the phone
 * field. Setters never normalize, so a field can still hold null while its getter reports a
 * default. Every field is a String or an int, so default Java serialization covers the whole
 * object. Unset int fields read as 0, which callers cannot tell apart from a real 0.
 */
package com.fenberel.android.models;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * These stay null until set. In this group, only the getters for phone, province, area and
	 * balance replace null.
	 */
	private String	address,
					phone,
					province,
					area,
					balance,
					invitecode,
					bankcard,
					cardid, // 身份证号码
					cardnum;	// 银行卡号
	/**
	 * cashnum is returned as stored, while voucherleft is reported as at least 0.
	 */
	private int		cashnum,
	                voucherleft;	// 当月可提现次数

	private String	city;
	private int		contractleftdays;	// 合同剩余天数
	private int		contracttime;		// 合同签订时间
	private String	contracttimestr;
	private int		childrens;		// 推荐团队总人数

	private String	createtimestr; 	// 创建时间字符串
	/**
	 * These int time fields sit beside separate string forms such as createtimestr, validstartstr
	 * and validendstr. Nothing here converts between them, so setting one never updates the other.
	 */
	private int		createtime, 	// 创建时间

	time,
					daytime, // 最后登录时间
					validend, // 合同结束时间
					validstart, // 合同开始时间

	customers; // 推荐人数

	/**
	 * Of these, only totalcommission has a getter default ("0" for null or empty); the others may
	 * return null.
	 */
	private String	commission, // 分成收益
					performance, todcommission, totalcommission,
					yesdcommission;

	private int		daycashnum, // 今日提现次数
					daycommission, // 今日分佣
					dayperformance, // 今日动圈补贴
					daycashmoney; 	// 今日提现金额

	private int		daychildrens, // 今日团队人数增幅
					daycustomers, // 今日增加人数												
					commissionlevel; // 分佣比例

	private int		level;

	/**
	 * Among these, only nickname's getter substitutes a value; id, userid, token and the rest are
	 * returned as stored.
	 */
	private String	email, fatherid, headimg, cashmoney,
					id,
					nickname,
					openid, // 微信公众号用
					location, // 上次登录地点
					businessname, // 微信公众号名字
					userid,
					
					validendstr, // 合同服务结束时间
					
					validstartstr, // 合同服务开始时间
					
					realname, sign,
					status,
					token;
	
	private int		isrealname,		// 合同状态; 1.正在咨询(无合同) 2.未同意 3.未签名 4.签名成功(加入积分赛未激活) 5.资料不合格 6.未打款 7.未复核 8.审核通过 9.合同过期 10.已解除合同; 
					access;			// 用户登录权限; 0.合同过期; 1.可登录

	private String		cashpwd;
	
	private int			isredpak,		// 新用户注册成功后点击微信中的"领取"按钮判断是否显示红包; 1.是; 2.否 ( WX版红包功能 )
						showredpak;     // 小程序红包功能权限
	
	private String		redpakvalue;

	private int			lianjie, 													// 开启推广1表示开启 2 关闭推广
						starlevel, // 会员等级 0.未激活 1.普通用户 1.1.普通用户分类 2.经理 3.总监 4.董事 5.客集 5.1 客集分类 6.二级分类 3A级	7.两星  8.三星  9.高级	 10.钻石
						mallstatus; // 店铺状态， 0: 未开通理财店 1： 普通理财店2：开通高级理财店

	private String		mallUrl, mallname, malladdress, mallcity, redamount;					// 公众号服务号跳转链接; 理财店家名称;理财店家地址; 红包领取地址; 红包金额
	
	private int			noactivelinknum;			// 未激活会员个数
	
	

	public int getNoactivelinknum() {
		return noactivelinknum;
	}

	public void setNoactivelinknum(int noactivelinknum) {
		this.noactivelinknum = noactivelinknum;
	}

	public String getMalladdress() {
		return malladdress;
	}

	public void setMalladdress(String malladdress) {
		this.malladdress = malladdress;
	}

	public String getMallname() {
		return mallname;
	}

	public void setMallname(String mallname) {
		this.mallname = mallname;
	}

	/**
	 * An unset value reads as 0, the first shop state the field comment lists.
	 */
	public int getMallstatus() {
		return mallstatus;
	}

	public void setMallstatus(int mallstatus) {
		this.mallstatus = mallstatus;
	}

	public String getMallcity() {
		return mallcity;
	}

	public void setMallcity(String mallcity) {
		this.mallcity = mallcity;
	}
	
	/**
	 * Null comes back as "", so callers can test the length without a null check. The field itself
	 * still holds null, and any other value is returned unchanged.
	 */
	public String getCashpwd() {
		return cashpwd==null?"":cashpwd;
	}

	/**
	 * An unset value reads as 0, which is outside the listed values 1 and 2.
	 */
	public int getIsredpak() {
		return isredpak;
	}

	public void setIsredpak(int isredpak) {
		this.isredpak = isredpak;
	}

	public int getShowredpak() {
		return showredpak;
	}

	public void setShowredpak(int showredpak) {
		this.showredpak = showredpak;
	}

	public String getRedpakvalue() {
		return redpakvalue;
	}

	public void setRedpakvalue(String redpakvalue) {
		this.redpakvalue = redpakvalue;
	}

	public int getDaytime() {
		return daytime;
	}

	public void setDaytime(int daytime) {
		this.daytime = daytime;
	}

	public String getCashmoney() {
		return cashmoney;
	}

	public void setCashmoney(String cashmoney) {
		this.cashmoney = cashmoney;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getPerformance() {
		return performance;
	}

	public void setPerformance(String performance) {
		this.performance = performance;
	}

	public String getTodcommission() {
		return todcommission;
	}

	public void setTodcommission(String todcommission) {
		this.todcommission = todcommission;
	}

	public String getTotalcommission() {
		// Null or empty both give "0": null becomes "0", "" becomes "0", and "35.20" is returned
		// as "35.20". Whitespace-only text is not equal to "" and so passes through.
		if (totalcommission != null && !TextUtils.equals(totalcommission, "")) {
			return totalcommission;
		} else {
			return "0";
		}
	}

	public void setTotalcommission(String totalcommission) {
		this.totalcommission = totalcommission;
	}

	public String getYesdcommission() {
		return yesdcommission;
	}

	public void setYesdcommission(String yesdcommission) {
		this.yesdcommission = yesdcommission;
	}

	/**
	 * Stores the raw value. getBalance later reports "0" only when this value is null.
	 */
	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getInvitecode() {
		return invitecode;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	public int getVoucherleft() {
		// Clamps from below at 0: a stored -2 reads as 0, 0 stays 0, and 4 reads as 4. The field
		// keeps -2.
		if (voucherleft <= 0) {
			return 0;
		} else {
			return voucherleft;
		}
	}

	/**
	 * Accepts negative values unchanged; the clamp applies only on read.
	 */
	public void setVoucherleft(int voucherleft) {
		this.voucherleft = voucherleft;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setCashpwd(String cashpwd) {
		this.cashpwd = cashpwd;
	}

	public int getValidstart() {
		return validstart;
	}

	public void setValidstart(int validstart) {
		this.validstart = validstart;
	}

	public int getValidend() {
		return validend;
	}

	public void setValidend(int validend) {
		this.validend = validend;
	}

	public int getContracttime() {
		return contracttime;
	}

	public void setContracttime(int contracttime) {
		this.contracttime = contracttime;
	}

	/**
	 * Returns the raw code with no range check, so an unset value reads as 0, which is not in the
	 * field comment's list.
	 */
	public int getIsrealname() {
		return isrealname;
	}

	public void setIsrealname(int isrealname) {
		this.isrealname = isrealname;
	}

	public int getContractleftdays() {
		return contractleftdays;
	}

	public void setContractleftdays(int contractleftdays) {
		this.contractleftdays = contractleftdays;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getDaycommission() {
		return daycommission;
	}

	public void setDaycommission(int daycommission) {
		this.daycommission = daycommission;
	}

	public int getDaycashmoney() {
		return daycashmoney;
	}

	public void setDaycashmoney(int daycashmoney) {
		this.daycashmoney = daycashmoney;
	}

	public int getDayperformance() {
		return dayperformance;
	}

	public void setDayperformance(int dayperformance) {
		this.dayperformance = dayperformance;
	}

	public int getDaycashnum() {
		return daycashnum;
	}

	public void setDaycashnum(int daycashnum) {
		this.daycashnum = daycashnum;
	}

	public int getCommissionlevel() {
		return commissionlevel;
	}

	public void setCommissionlevel(int commissionlevel) {
		this.commissionlevel = commissionlevel;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * An unset value is 0, the same code the field comment gives for an expired contract.
	 */
	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		// Null becomes "", and any other value, including "", is returned unchanged.
		return area == null ? "" : area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBalance() {
		// Unlike getTotalcommission, this replaces only null with "0". A stored "" is returned as
		// "", so it does not read as zero.
		return balance == null ? "0" : balance;
	}

	/**
	 * An unset value reads as 0, which is neither of the listed states 1 and 2.
	 */
	public int getLianjie() {
		return lianjie;
	}

	public void setLianjie(int lianjie) {
		this.lianjie = lianjie;
	}

	public String getMallUrl() {
		return mallUrl;
	}

	public void setMallUrl(String mallUrl) {
		this.mallUrl = mallUrl;
	}

	public String getRedamount() {
		return redamount;
	}

	public void setRedamount(String redamount) {
		this.redamount = redamount;
	}

	/**
	 * Raw int with no range check; an unset value reads as 0.
	 */
	public int getStarlevel() {
		return starlevel;
	}

	public void setStarlevel(int starlevel) {
		this.starlevel = starlevel;
	}

	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public String getBankcard() {
		return bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public int getCashnum() {
		return cashnum;
	}

	public void setCashnum(int cashnum) {
		this.cashnum = cashnum;
	}

	public int getChildrens() {
		return childrens;
	}

	public void setChildrens(int childrens) {
		this.childrens = childrens;
	}

	public String getCity() {
		// Null becomes "", as with province and area.
		return city == null ? "" : city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContracttimestr() {
		return contracttimestr;
	}

	public void setContracttimestr(String contracttimestr) {
		this.contracttimestr = contracttimestr;
	}

	public String getCreatetimestr() {
		return createtimestr;
	}

	public void setCreatetimestr(String createtimestr) {
		this.createtimestr = createtimestr;
	}

	public int getCustomers() {
		return customers;
	}

	public void setCustomers(int customers) {
		this.customers = customers;
	}

	public int getDaychildrens() {
		return daychildrens;
	}

	public void setDaychildrens(int daychildrens) {
		this.daychildrens = daychildrens;
	}

	public int getDaycustomers() {
		return daycustomers;
	}

	public void setDaycustomers(int daycustomers) {
		this.daycustomers = daycustomers;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFatherid() {
		return fatherid;
	}

	public void setFatherid(String fatherid) {
		this.fatherid = fatherid;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getNickname() {
		// Falls back to the raw phone field, not to getPhone. So nickname "" with phone null
		// returns null rather than "", while nickname "abc" returns "abc".
		return (nickname != null && nickname.length() > 0) ? nickname : phone;
	}

	/**
	 * A null or empty value here makes getNickname return the phone field instead.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		// Null becomes "". getNickname reads the field directly and so bypasses this default.
		return phone == null ? "" : phone;
	}

	/**
	 * This value also feeds getNickname whenever nickname is null or empty.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		// Null becomes "", and any other value is returned unchanged.
		return province == null ? "" : province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getValidendstr() {
		return validendstr;
	}

	public void setValidendstr(String validendstr) {
		this.validendstr = validendstr;
	}

	public String getValidstartstr() {
		return validstartstr;
	}

	public void setValidstartstr(String validstartstr) {
		this.validstartstr = validstartstr;
	}

}
