/*
 * Shows a web page in a ProgressWebView inside a pull-to-refresh layout, under a title bar that
 * has a poster button and a share button. When the fragment starts, init runs three steps in
 * order: initView sets up the title bar, getListener wires the clicks, the refresh gesture and the
 * scroll tracking, and initData configures the web view and loads the page. All four fields are
 * assigned by PopularizedFragment_ViewBinding and must be set before init runs, because every step
 * dereferences them. Pulling down reloads the current page.
 */
package com.fenberel.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebSettings;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.PosterActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.utils.EB;
import com.fenberel.android.views.ProgressWebView;

public class PopularizedFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_title_right)
    ImageView mIvRight;
    @BindView(R.id.wv_popularzed)
    ProgressWebView mWv;
    @BindView(R.id.iv_title_poster)
    ImageView mIvPoster;
    @BindView(R.id.swipe_updata)
    SwipeRefreshLayout mSrl;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_popularized;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // initView and getListener must run after binding; initData loads the page, so the refresh
        // and scroll listeners are already attached when it starts loading.
        initView(view);
        getListener();
        initData();
    }

    private void initView(View v) {
        v.findViewById(R.id.iv_title_back).setVisibility(View.GONE);
        mIvPoster.setVisibility(View.VISIBLE);
        ((TextView) v.findViewById(R.id.tv_title)).setText(getString(R.string.main_text1));
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.ic_share);
    }

    private void getListener() {
        mIvRight.setOnClickListener(this);
        mIvPoster.setOnClickListener(this);
        mSrl.setOnRefreshListener(() -> {
            updataUrl();
            // The spinner stops on a fixed 2000 ms timer rather than when the reload finishes, so
            // a load slower than two seconds continues with no spinner shown.
            new Handler().postDelayed(() -> mSrl.setRefreshing(false), 2000);
        });
        // Pull-to-refresh is only allowed while the page is scrolled to the top
        mWv.setOnCustomScrollChangeListener((l, t, oldl, oldt) -> {
            // t is the new vertical offset, so a value of 0 (or a negative overscroll value)
            // counts as being at the top.
            if (t <= 0) {
                mSrl.setEnabled(true);
            } else {
                mSrl.setEnabled(false);
            }
        });
    }

    private void initData() {
        mWv.getSettings().setDefaultTextEncodingName("utf-8");
        mWv.getSettings().setJavaScriptEnabled(true);
        mWv.getSettings().setBlockNetworkImage(false);
        mWv.getSettings().setSupportZoom(true);
        mWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWv.getSettings().setLoadWithOverviewMode(true);
        // With LOAD_NO_CACHE, both the first load and every reload fetch the page from the network
        // instead of using cached copies.
        mWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWv.getSettings().setDomStorageEnabled(true);
        mWv.getSettings().setDatabaseEnabled(true);
        // The database path is the application cache directory, so that storage sits with data the
        // system may clear.
        mWv.getSettings().setDatabasePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        // FenberelApplication.user must be non-null here; its invite code and id are passed as the
        // code and userid query parameters.
        mWv.loadUrl(FenberelAPI.url + "html/posterHtml/tuiguang_haibao.html?code=" + FenberelApplication.user.getInvitecode() + "&userid=" + FenberelApplication.user.getId());

    }

    /**
     * reload repeats the URL from initData with the same code and userid values, even if the user
     * object has changed since then.
     */
    public void updataUrl() {
        mWv.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_poster:
                Intent intent = new Intent(getContext(), PosterActivity.class);
                // The integer 6 under the key "type" is the only extra sent to PosterActivity.
                intent.putExtra("type", 6);
                startActivity(intent);
                break;
            case R.id.iv_title_right:
                // The share icon does nothing here except pass a BaseModel built with 3 to
                // EB.post.
                EB.post(new BaseModel(3));
                break;
        }
    }

}
