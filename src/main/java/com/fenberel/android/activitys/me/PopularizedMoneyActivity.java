/*
 * Shows two commission lists in a two-page ViewPager, with a label pair above it acting as tabs.
 * Both pages are UserActivationFragment instances, set to type 2 and type 3, and page order fixes
 * the tab indices. Tapping a label restyles the tabs and moves the pager; swiping moves the pager
 * and onPageSelected restyles the tabs, so showTopTag keeps the two in step. On start one request
 * fetches the commission list and only its total is displayed; a title-right button opens an
 * overlay that a tap on the overlay hides.
 */
package com.fenberel.android.activitys.me;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.adapters.FPagerAdapter;
import com.fenberel.android.fragments.me.UserActivationFragment;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.UserListModel;
import com.fenberel.android.utils.UtilsAll;

import java.util.ArrayList;

public class PopularizedMoneyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels: option1 selects page 0 and option2 page 1, both through onClick and showTopTag.
     */
    @BindView(R.id.tv_user_option1) TextView      mTvPopMoney;      //佣金
    @BindView(R.id.tv_user_option2) TextView      mTvSerMoney;      //服务费
    /**
     * Overlay shown by the title-right button and hidden again by tapping the overlay itself.
     */
    @BindView(R.id.rl_view)         RelativeLayout mRlView;          //展开内容
    @BindView(R.id.tv_oth_total)    TextView      mTvTotalMoney;    //总金额
    @BindView(R.id.iv_title_right)  ImageView     mIvRight;         //右上角按钮
    @BindView(R.id.lay_prompt)      LinearLayout  mLayPrompt;       //提示框布局
    @BindView(R.id.vp_users)        ViewPager     mVp;

    /**
     * Index 0 holds the type 2 fragment and index 1 the type 3 fragment, matching the tab
     * positions in showTopTag.
     */
    private ArrayList<Fragment> mLtFragment;            //fragments
    private FragmentManager     mFm;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_other_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getListener();
        initData();
    }

    private void initView() {
        // The layout holds two top sections; this screen hides the first and shows the second
        // along with the title bar.
        findViewById(R.id.lay_other_top1).setVisibility(View.GONE);
        findViewById(R.id.lay_other_top2).setVisibility(View.VISIBLE);
        findViewById(R.id.lay_title_top).setVisibility(View.VISIBLE);
        mTvPopMoney.setText(getString(R.string.me_text49));
        mTvSerMoney.setText(getString(R.string.common_text4));
        ( (TextView) findViewById(R.id.tv_other_tag1)).setText(getString(R.string.common_text6));
        ( (TextView) findViewById(R.id.tv_other_tag2)).setText(getString(R.string.user_text2));
        ( (TextView) findViewById(R.id.tv_other_tag3)).setText(getString(R.string.common_text7));
        mIvRight.setVisibility(View.VISIBLE);

        // On KitKat and later the prompt box is pinned to the right edge with a 12-pixel right
        // margin and a top margin of dip2px(40) plus the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mLayPrompt.getLayoutParams());
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, UtilsAll.dip2px(this, 40) + UtilsAll.getStatusBarHeight(this), 12, 0);
            mLayPrompt.setLayoutParams(lp);
        }
    }

    private void getListener() {
        mTvPopMoney.setOnClickListener(this);
        mTvSerMoney.setOnClickListener(this);
        mRlView.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        // Swipes only need to restyle the tabs, because the pager has already moved to the page.
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                showTopTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    private void initData() {
        mLtFragment = new ArrayList<>();
        //佣金
        UserActivationFragment   fragment1 = new UserActivationFragment();
        // The type value is the only difference between the two pages; what each type requests
        // lives in the fragment.
        fragment1.setType(2);
        UserActivationFragment fragment2 = new UserActivationFragment();
        fragment2.setType(3);

        mLtFragment.add(fragment1);
        mLtFragment.add(fragment2);

        //fragments
        mFm = getSupportFragmentManager();
        mVp.setAdapter(new FPagerAdapter(mFm, mLtFragment));
        // With only two pages, a limit of 2 keeps both fragments alive once created.
        mVp.setOffscreenPageLimit(2);
        mVp.setCurrentItem(0);

        // Started after the pager is set up; the reply only fills the total text, not the
        // fragments.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_option1:  //选项
                // Styles first, then switches; when the page actually changes, onPageSelected
                // calls showTopTag again with the same index.
                showTopTag(0);
                mVp.setCurrentItem(0);
                break;
            case R.id.tv_user_option2:
                showTopTag(1);
                mVp.setCurrentItem(1);
                break;
            case R.id.rl_view:  //点击空白处隐藏窗口
                mRlView.setVisibility(View.GONE);
                break;
            case R.id.iv_title_right:
                mRlView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /** 请求数据 */
    private void getData() {
        // Passes the token, user id and the literal strings "1" and "999"; no progress dialog is
        // shown for this request.
        rxDestroy(FenberelAPI.commissionlist(
                FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(),
                "1", "999"))
                .subscribe(result -> handleCommissionResult(result),
                        e -> handleCommissionError(e));
    }

    /**
     * On success only data.total is used; code "10002" sends the user to LoginActivity with type
     * 99 and closes this screen, and other failures show the server message.
     */
    void handleCommissionResult(UserListModel userListModel) {
        try {
            if (userListModel.isOK() ) {

                mTvTotalMoney.setText(userListModel.getData().getTotal());
            } else {

                if (TextUtils.equals(userListModel.getCode(), "10002")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", 99);
                    startActivity(intent);
                    exit();
                } else {
                    toast(userListModel.getMsg() );
                }
            }

        } catch (Exception e) {
            // Any exception while reading the reply is printed and otherwise ignored, leaving the
            // total text as it was.
            e.printStackTrace();
        }
    }

    void handleCommissionError(Throwable e) {
        // Request failures show only the generic error text; the total keeps the layout's initial
        // value.
        toast(getString(R.string.error_text) );
    }

    /**
     * 根据选项显示效果
     *
     * @param position 选项
     */
    private void showTopTag(int position) {
        // Any position other than 0 styles the second tab as selected.
        if (position == 0) {
            // The selected tab gets bg_color3 text on bg_button4 (first) or bg_button5 (second);
            // the other gets white text on bg_button6 or bg_button7.
            mTvPopMoney.setTextColor(getResources().getColor(R.color.bg_color3));
            mTvSerMoney.setTextColor(getResources().getColor(R.color.white));

            mTvPopMoney.setBackgroundResource(R.drawable.bg_button4);
            mTvSerMoney.setBackgroundResource(R.drawable.bg_button6);
        } else {
            mTvPopMoney.setTextColor(getResources().getColor(R.color.white));
            mTvSerMoney.setTextColor(getResources().getColor(R.color.bg_color3));

            mTvPopMoney.setBackgroundResource(R.drawable.bg_button7);
            mTvSerMoney.setBackgroundResource(R.drawable.bg_button5);
        }
    }

}
