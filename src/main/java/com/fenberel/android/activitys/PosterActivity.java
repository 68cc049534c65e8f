/*
 * Shows the user's poster page in a web view. The URL is built from the logged-in user's invite
 * code and id, so FenberelApplication.user must be set before this screen opens.
 */
package com.fenberel.android.activitys;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.http.FenberelAPI;

/**
 * 我的海报（推广页 "type" 6 打开）：显示带邀请码的海报网页
 */
public class PosterActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.wv_poster)
    WebView mWv;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_poster;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.acc_poster_title);
        mWv.getSettings().setDefaultTextEncodingName("utf-8");
        mWv.getSettings().setJavaScriptEnabled(true);
        // DOM storage is enabled here but not on the notice pages.
        mWv.getSettings().setDomStorageEnabled(true);
        mWv.setWebViewClient(new WebViewClient());
        // The query carries code=<invite code>&userid=<user id>, joined as plain strings.
        mWv.loadUrl(FenberelAPI.url + "html/posterHtml/haibao.html?code="
                + FenberelApplication.user.getInvitecode() + "&userid=" + FenberelApplication.user.getId());
    }
}
