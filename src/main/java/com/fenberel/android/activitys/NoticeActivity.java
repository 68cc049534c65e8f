/*
 * Shows either a web notice page or one package's details, picked by the int extra "type" (3 when
 * absent). For type 7 the web view is hidden, the package layout is filled from the serializable
 * "info" extra, and the buy button asks the server for the user's saved address for that package
 * before opening SubmitAddressActivity. Every other type sets a title and loads notice.html with
 * the type in the query. mInfo is set in init and read later by getAddresslist, and the back key
 * walks web history before closing.
 */
package com.fenberel.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.AddressInfo;
import com.fenberel.android.models.PackagesInfo;

/**
 * 公告页：type 3 关于我们，4 商务合作，5 服务条款，6 平台协议（网页）；type 7 套餐详情（带 "info" = PackagesInfo）
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.wv_notice)
    WebView mWv;
    @BindView(R.id.lay_notice_pack)
    LinearLayout mLayPack;
    @BindView(R.id.iv_notice_img)
    ImageView mIvImg;
    @BindView(R.id.tv_notice_name)
    TextView mTvName;
    @BindView(R.id.tv_notice_price)
    TextView mTvPrice;
    @BindView(R.id.tv_notice_sub)
    TextView mTvSub;
    @BindView(R.id.tv_notice_buy)
    TextView mTvBuy;

    /**
     * Set only on the type 7 path. getAddresslist reads it, and that method is reachable only
     * through mTvBuy, whose click listener is also set only on that path.
     */
    private PackagesInfo mInfo;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_notice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("type", 3);
        if (type == 7) {
            mTvTitle.setText(R.string.acc_notice_title7);
            mWv.setVisibility(View.GONE);
            mLayPack.setVisibility(View.VISIBLE);
            mTvBuy.setOnClickListener(this);
            // A type 7 intent must carry "info", because mInfo is dereferenced on the very next
            // line.
            mInfo = (PackagesInfo) getIntent().getSerializableExtra("info");
            mTvName.setText(mInfo.getName());
            mTvPrice.setText(getString(R.string.acc_notice_price, mInfo.getPrice()));
            mTvSub.setText(mInfo.getSub_title());
            Glide.with(this).load(mInfo.getTitle_imgs()).into(mIvImg);
            // Returning here skips all of the web view setup below, so a type 7 page never loads a
            // URL.
            return;
        }
        // Only 4, 5 and 6 get their own titles; any other value, 3 included, gets title 3. For
        // example, type 9 shows title 3 but still loads notice.html?type=9.
        mTvTitle.setText(type == 4 ? R.string.acc_notice_title4 : type == 5 ? R.string.acc_notice_title5
                : type == 6 ? R.string.acc_notice_title6 : R.string.acc_notice_title3);
        mWv.getSettings().setDefaultTextEncodingName("utf-8");
        mWv.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接留在本界面打开
        mWv.setWebViewClient(new WebViewClient());
        // For type 5 the request is FenberelAPI.url + "html/notice.html?type=5".
        mWv.loadUrl(FenberelAPI.url + "html/notice.html?type=" + type);
    }

    @Override
    public void onClick(View v) {
        // tv_notice_buy is the only id handled, and it has a listener only on the type 7 path.
        switch (v.getId()) {
            case R.id.tv_notice_buy:
                getAddresslist();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On the type 7 path the web view has loaded no page, so back closes the activity
        // directly.
        if (mWv.canGoBack()) {
            mWv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** 带着已填的收货信息、套餐 id 和价格进入填写信息界面（type 0：含店铺名） */
    private void getAddresslist() {
        // Both callbacks call dismissProgress, so the dialog closes whether the request succeeds
        // or fails.
        showProgress();
        rxDestroy(FenberelAPI.getaddresslist(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(), mInfo.getId()))
                .subscribe(addressModel -> {
                    dismissProgress();
                    if (addressModel.isOK()) {
                        // A null address becomes an empty AddressInfo, so the form still opens.
                        // The package id and price are then written from mInfo either way.
                        AddressInfo addInfo = addressModel.getData() != null ? addressModel.getData() : new AddressInfo();
                        addInfo.setGoodid(mInfo.getId());
                        addInfo.setPrice(mInfo.getPrice());
                        // Type 0 tells SubmitAddressActivity which form variant to show, as the
                        // method comment describes.
                        startActivity(new Intent(this, SubmitAddressActivity.class).putExtra("info", addInfo).putExtra("type", 0));
                    } else if (TextUtils.equals(addressModel.getCode(), "10002")) {
                        startActivity(new Intent(this, LoginActivity.class).putExtra("type", 99));
                        exit();
                    } else {
                        toast(addressModel.getMsg());
                    }
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }
}
