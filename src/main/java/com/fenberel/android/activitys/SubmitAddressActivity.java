/*
 * Collects a recipient name, phone, shop field and a province/city/area address, saves it to the
 * server, then starts payment through WeChat or Alipay. On the title-right click the form is
 * validated, copied into addInfo and sent. A successful save stores the returned address id and
 * opens a pay-choice dialog that reports back through mHandler. Message 1202 leads to an Alipay
 * order whose blocking pay call runs on a worker thread and returns its result to mHandler; 1101
 * and 1201 lead to a WeChat order and a PayReq. The fields province, city, area and addInfo carry
 * state across these steps.
 */
package com.fenberel.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.OptionsPickerView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.alipay.AuthResult;
import com.fenberel.android.alipay.PayResult;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.AddressInfo;
import com.fenberel.android.models.AddressModel;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.CityInfo;
import com.fenberel.android.models.OtherModel;
import com.fenberel.android.models.ProvinceInfo;
import com.fenberel.android.models.RegionInfo;
import com.fenberel.android.models.WXPayInfo;
import com.fenberel.android.models.WXPayModel;
import com.fenberel.android.utils.CheckUtil;
import com.fenberel.android.utils.DialogView;
import com.fenberel.android.utils.EB;
import com.fenberel.android.views.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.Map;

public class SubmitAddressActivity extends BaseActivity implements
		View.OnClickListener {

	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.lay_sub_shop)
	LinearLayout mLayShop;
	@BindView(R.id.tv_title_right)
	TextView mTvRight;
	@BindView(R.id.et_sub_name)
	 ContainsEmojiEditText mEtName;
	@BindView(R.id.et_sub_phone)
	EditText mEtPhone;
	@BindView(R.id.et_sub_shopping)
	EditText mEtShopping;
	@BindView(R.id.tv_sub_loca)
	TextView mTvLocation;
	@BindView(R.id.et_sub_add)
	EditText mEtAdd;

	/**
	 * Three-level picker. getListener creates it and initArea fills it, so getListener must run
	 * first.
	 */
	private OptionsPickerView pvOptions;
	/**
	 * Province list taken from the application. The picker's first index is used on it directly,
	 * so its order must match mProvinceItems.
	 */
	private ArrayList<ProvinceInfo> mLtProvince;
	/**
	 * Selected address parts sent by getFilladdress. For the special provinces all three hold the
	 * province name.
	 */
	private String province;
	private String city;
	private String area;

	private IWXAPI msgApi;
	private DialogView mDialog;

	/**
	 * Address passed in as the "info" extra, or created on save when absent. After a save its id
	 * is replaced by the server's address id, which the pay orders then use.
	 */
	private AddressInfo addInfo;

	/**
	 * Message codes for mHandler: pay results arrive as 1 and auth results as 2, next to the
	 * dialog codes 1101, 1201 and 1202.
	 */
	private final int SDK_PAY_FLAG = 1;
	private final int SDK_AUTH_FLAG = 2;

	/**
	 * Alipay order string. getSaveorder writes it before starting the worker thread, and
	 * payRunnable reads it.
	 */
	private String orderInfo = "";

	@Override
	protected int getLayoutID() {
		return R.layout.activity_submit_data;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// getListener must run before initData, because initData ends in initArea, which fills the
		// picker created there.
		initView();
		getListener();
		initData();
	}

	private void initView() {

		mTvRight.setVisibility(View.VISIBLE);
		mTvRight.setText(getString(R.string.register_text4));
	}

	private void getListener() {
		mTvRight.setOnClickListener(this);
		mTvLocation.setOnClickListener(this);
		pvOptions = new OptionsPickerView(this);

		// options1 picks the province, option2 a city within it and options3 a region within that
		// city, matching the nested lists built in initArea.
		pvOptions.setOnoptionsSelectListener((options1, option2, options3) -> {
			// For these three province ids the city and region levels are not read. Province, city
			// and area all take the province name, and the label shows it once.
			if (mLtProvince.get(options1).getId().equals("810000")
					|| mLtProvince.get(options1).getId().equals("820000")
					|| mLtProvince.get(options1).getId().equals("710000")) {
				province = mLtProvince.get(options1).getName();
				city = mLtProvince.get(options1).getName();
				area = mLtProvince.get(options1).getName();
				mTvLocation.setText(mLtProvince.get(options1).getName());
			} else {
				province = mLtProvince.get(options1).getName();
				city = mCityItems.get(options1).get(option2).getName();
				area = mRegionItems.get(options1).get(option2).get(options3).getName();
				// The label is the three names joined with no separator.
				mTvLocation.setText(mLtProvince.get(options1).getName()
						+ mCityItems.get(options1).get(option2).getName()
						+ mRegionItems.get(options1).get(option2).get(options3).getName());
			}
		});
	}

	private void initData() {

		addInfo = (AddressInfo) getIntent().getSerializableExtra("info");
		// Type 0, which is also the default when no extra is given, shows the shop field and makes
		// it required in testingData.
		if (getIntent().getIntExtra("type", 0) == 0) {
			mLayShop.setVisibility(View.VISIBLE);
			mTvTitle.setText(getString(R.string.title_text2));

			// A non-empty shop value disables every field and the location picker, so the saved
			// address is shown read only.
			if (!addInfo.getExtend1().equals("")) {
				mEtName.setEnabled(false);
				mEtPhone.setEnabled(false);
				mEtShopping.setEnabled(false);
				mTvLocation.setClickable(false);
				mEtAdd.setEnabled(false);
			}
		} else {
			mLayShop.setVisibility(View.GONE);
			mTvTitle.setText(getString(R.string.title_text1));
		}

		// The WeChat API object is registered once here; genPayReq later sends requests through
		// it.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		mDialog = new DialogView(this);
		if (addInfo != null) {
			mEtName.setText(addInfo.getName());
			mEtPhone.setText(addInfo.getPhone());
			mEtShopping.setText(addInfo.getExtend1());

			if (addInfo.getProvince() != null) {
				// Names containing these three strings are handled like the special ids in the
				// picker: one name fills all three parts.
				if (addInfo.getProvince().contains("香港")
						|| addInfo.getProvince().contains("澳门")
						|| addInfo.getProvince().contains("台湾")) {
					mTvLocation.setText(addInfo.getProvince());
					province = addInfo.getProvince();
					city = addInfo.getProvince();
					area = addInfo.getProvince();
				} else {
					mTvLocation.setText(addInfo.getProvince() + addInfo.getCity()
							+ addInfo.getArea());
					province = addInfo.getProvince();
					city = addInfo.getCity();
					area = addInfo.getArea();
				}
			}

			mEtAdd.setText(addInfo.getAddress());
		}
		initArea();
	}

	/**
	 * Created on the activity's thread, so pay results posted from the worker thread are handled
	 * there. 1101 and 1201 start a WeChat order and 1202 an Alipay order, each passing msg.obj as
	 * the state string together with the saved address id.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1101:
				getWxPay((String) msg.obj, addInfo.getId());
				break;
			case 1201:
				getWxPay((String) msg.obj, addInfo.getId());
				
				break;
			case 1202:
				
				getSaveorder((String) msg.obj, addInfo.getId());
				
				break;
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					toast("支付成功");
					// On success the user gets status "1" and 30 more contract days (for example,
					// 5 days left becomes 35) before returning to MainActivity.
					FenberelApplication.user.setStatus("1");
					FenberelApplication.user.setContractleftdays(FenberelApplication.user.getContractleftdays() + 30);
					startActivity(new Intent(SubmitAddressActivity.this ,MainActivity.class));
					// BaseModel(2) is posted through EB before this screen finishes.
					EB.post(new BaseModel(2));
					finish();
				} else {
					toast("支付失败");
				}
				break;
			}
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					toast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));
					
				} else {
					// 其他状态值则为授权失败
					toast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));
					
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Parallel lists for the picker. Index i of mCityItems holds province i's cities, and index i
	 * of mRegionItems holds one region list per city of that province.
	 */
	private ArrayList<ProvinceInfo> mProvinceItems = new ArrayList<ProvinceInfo>();
	private ArrayList<ArrayList<CityInfo>> mCityItems = new ArrayList<ArrayList<CityInfo>>();
	private ArrayList<ArrayList<ArrayList<RegionInfo>>> mRegionItems = new ArrayList<ArrayList<ArrayList<RegionInfo>>>();

	/**
	 * Built in one pass, so index i in all three lists refers to the same province and each city
	 * index lines up with its region list. City and region order follows the maps' key iteration.
	 */
	private void initArea() {
		mLtProvince = FenberelApplication.mLtProvince;
		for (int i = 0; i < mLtProvince.size(); i++) {
			mProvinceItems.add(mLtProvince.get(i));
			Map<String, CityInfo> cMap = mLtProvince.get(i).getCitys();
			ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
			ArrayList<ArrayList<RegionInfo>> cityRegions = new ArrayList<ArrayList<RegionInfo>>();
			for (String cityKey : cMap.keySet()) {
				CityInfo cInfo = cMap.get(cityKey);
				cities.add(cInfo);
				Map<String, RegionInfo> rMap = cInfo.getRegions();
				ArrayList<RegionInfo> regions = new ArrayList<RegionInfo>();
				for (String regionKey : rMap.keySet()) {
					regions.add(rMap.get(regionKey));
				}
				cityRegions.add(regions);
			}
			mCityItems.add(cities);
			mRegionItems.add(cityRegions);
		}
		// The three levels are passed as linked data. The selection starts at the first entry of
		// each level, and no level wraps around.
		pvOptions.setPicker(mProvinceItems, mCityItems, mRegionItems, true);

		pvOptions.setCyclic(false, false, false);

		pvOptions.setSelectOptions(0, 0, 0);
	}

	/**
	 * Checks run in order and stop at the first failure, showing that field's message. The shop
	 * check applies only when the type extra is 0.
	 */
	private boolean testingData() {
		if (mEtName.getText().length() < 1) {
			toast(getString(R.string.common_text47));
			return false;
		} else if (!CheckUtil.checktel(mEtPhone.getText().toString())) {
			toast(getString(R.string.login_text4));
			return false;
		} else if (getIntent().getIntExtra("type", 0) == 0
				&& mEtShopping.getText().length() < 1) {
			toast(getString(R.string.common_text48));
			return false;
		} else if (mTvLocation.getText().length() < 1) {
			toast(getString(R.string.common_text49));
			return false;
		} else if (mEtAdd.getText().length() < 1) {
			toast(getString(R.string.common_text50));
			return false;
		}
		return true;
	}

	/**
	 * Copies the form into addInfo, creating it if needed, and sends it with the user's token and
	 * id.
	 */
	private void getFilladdress() {
		showProgress();
		if (addInfo == null) {
			addInfo = new AddressInfo();
		}
		addInfo.setPhone(mEtPhone.getText().toString());
		addInfo.setName(mEtName.getText().toString());
		addInfo.setAddress(mEtAdd.getText().toString());
		addInfo.setProvince(province);
		addInfo.setCity(city);
		addInfo.setArea(area);
		addInfo.setExtend1(mEtShopping.getText().toString());
		rxDestroy(FenberelAPI.filladdress(FenberelApplication.user.getToken(),
				FenberelApplication.user.getId(), addInfo.getId(),
				addInfo.getPhone(), addInfo.getName(),
				addInfo.getAddress(), addInfo.getProvince(), addInfo.getCity(),
				addInfo.getArea(), mEtShopping.getText().toString()))
				.subscribe(addressModel -> {
					if (addressModel.isOK()) {
						// Stores the server's address id so the later order calls use this
						// address.
						addInfo.setId(addressModel.getData().getAddressid());
						// Balance and price are parsed as doubles for the pay-choice dialog. The
						// dialog reports the chosen method back through mHandler.
						double money = Double.parseDouble(FenberelApplication.user
								.getBalance());
						mDialog.showChoicePay(mHandler, money,
								Double.parseDouble(addInfo.getPrice()));
					} else {
						// Code 10002 opens LoginActivity with type 99 and closes this screen. Any
						// other failure shows the server's message.
						if (TextUtils.equals(addressModel.getCode(), "10002")) {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("type", 99);
							startActivity(intent);
							exit();
						} else {
							toast(addressModel.getMsg());

						}
					}
					// Progress closes after either branch. Network errors close it in the error
					// callback.
					dismissProgress();
				}, e -> {
					toast(getString(R.string.error_text));
					dismissProgress();
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_title_right:
			if (testingData()) {
				getFilladdress();
			}
			break;
		case R.id.tv_sub_loca:
			pvOptions.show();
			// The keyboard is hidden using the focused view's window token while the picker opens.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(SubmitAddressActivity.this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		default:
			break;
		}
	}

	/**
	 * Requests a WeChat order for the good and address. With data in the reply it builds the
	 * client pay request; with no data it shows the message and returns to MainActivity.
	 */
	private void getWxPay(String state, String addId) {
		showProgress(R.string.about_text8);
		rxDestroy(FenberelAPI.savewxorder(FenberelApplication.user.getToken(),
				FenberelApplication.user.getId(), state, addInfo.getGoodid(),
				addId, mEtShopping.getText().toString()))
				.subscribe(wxPayModel -> {
					try {
						if (wxPayModel.isOK()) {
							if (wxPayModel.getData() == null) {
								toast(wxPayModel.getMsg());
								dismissProgress();
								startActivity(new Intent(SubmitAddressActivity.this ,MainActivity.class));
								EB.post(new BaseModel(2));
							} else {
								if (TextUtils.equals(wxPayModel.getCode(),
										"10002")) {
									Intent intent = new Intent(this,
											LoginActivity.class);
									intent.putExtra("type", 99);
									startActivity(intent);

								} else {
									genPayReq(wxPayModel.getData());

								}
							}
						} else {
							// Code 10002 opens LoginActivity with type 99 and closes this screen.
							if (TextUtils.equals(wxPayModel.getCode(), "10002")) {
								Intent intent = new Intent(this,
										LoginActivity.class);
								intent.putExtra("type", 99);
								startActivity(intent);
								exit();
							} else {
								toast(wxPayModel.getMsg());

							}
						}

					} catch (Exception e) {
						// Any exception while handling the reply shows the generic error instead
						// of escaping the callback.
						e.printStackTrace();
						toast(getString(R.string.error_text));
					}
					dismissProgress();
				}, e -> {
					toast(getString(R.string.error_text));
					dismissProgress();
				});
	}

	/**
	 * Requests an Alipay order string for the good and address, then hands it to payRunnable.
	 */
	private void getSaveorder(String state, String addId) {
		showProgress();
		rxDestroy(FenberelAPI.saveorder(FenberelApplication.user.getToken(),
				FenberelApplication.user.getId(), state, addInfo.getGoodid(),
				addId, mEtShopping.getText().toString())).subscribe(otherModel -> {

			try {
				if (otherModel.isOK()) {
					orderInfo = otherModel.getData().getOrderstring();
					// payV2 blocks while the Alipay flow runs, so it is started off the main
					// thread.
					new Thread(payRunnable).start();
				} else {
					if (TextUtils.equals(otherModel.getCode(), "10002")) {
						Intent intent = new Intent(this,
								LoginActivity.class);
						intent.putExtra("type", 99);
						startActivity(intent);
					} else {
						toast(otherModel.getMsg());
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				toast(getString(R.string.error_text));
			}
			dismissProgress();
		}, e -> {
			toast(getString(R.string.error_text));
			dismissProgress();
		});
	}

	/**
	 * 客户端微信支付
	 */
	private void genPayReq(WXPayInfo info) {

		// Fields come from the server's order reply. timeStamp is converted to a string, and
		// packageValue is the fixed value the WeChat client expects.
		PayReq request = new PayReq();
		request.appId = "YOUR_WECHAT_APP_ID";
		request.partnerId = info.getPartnerid();
		request.prepayId = info.getPrepayid();
		request.packageValue = "Sign=WXPay";
		request.nonceStr = info.getNoncestr();
		request.timeStamp = info.getTimestamp() + "";
		request.sign = info.getSign();

		msgApi.sendReq(request);

	}

	/**
	 * Runs on the thread started by getSaveorder. It hands the result map to mHandler under
	 * SDK_PAY_FLAG so the UI update happens on the handler's thread.
	 */
	Runnable payRunnable = new Runnable() {

		@Override
		public void run() {
			// 构造PayTask 对象
			PayTask alipay = new PayTask(SubmitAddressActivity.this);
			// 调用支付接口，获取支付结果
			Map<String, String> result = alipay.payV2(orderInfo, true);

			Message msg = new Message();
			msg.what = SDK_PAY_FLAG;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	};
}
