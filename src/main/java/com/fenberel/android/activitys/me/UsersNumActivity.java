/*
 * Shows two pages of UserActivationFragment, types 0 and 1, in a ViewPager, with two option tabs
 * above it. It also shows summary counts fetched once from FenberelAPI.introducelist. Tapping a
 * tab moves the pager. onPageSelected then restyles the tabs and replaces the header count with
 * the selected fragment's total. A one-time prompt overlay is shown until tapped, and a saved
 * preference keeps it hidden afterwards. A 10002 response code forces a return to login.
 */
package com.fenberel.android.activitys.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.adapters.FPagerAdapter;
import com.fenberel.android.fragments.me.UserActivationFragment;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.utils.SP;

import java.util.ArrayList;

public class UsersNumActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lay_title_top)
    LinearLayout mLayTop;
    @BindView(R.id.tv_num_ext)
    TextView mTvExt;
    @BindView(R.id.tv_user_option1)
    TextView mTvOption1;
    @BindView(R.id.tv_user_option2)
    TextView mTvOption2;
    @BindView(R.id.vp_users)
    ViewPager mVp;
    @BindView(R.id.tv_num_ser)
    TextView mTvSer;
    @BindView(R.id.iv_prompt)
    ImageView mIvPrompt;
    /**
     * Holds the show_mask flag that decides whether the prompt overlay appears.
     */
    private final SP sp = new SP();
    private ArrayList<Fragment> mLtFragment;
    private FragmentManager mFm;
    /**
     * Kept as fields so that showTopTag can read each page's total. They are assigned only in
     * initData.
     */
    UserActivationFragment fragment1;
    UserActivationFragment fragment2;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_users_num;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // getListener runs before initData, so the page change listener is attached before the
        // adapter and the first page are set.
        initView();
        getListener();
        initData();
    }

    private void initView() {
        mLayTop.setVisibility(View.VISIBLE);
    }

    private void initData() {
        mLtFragment = new ArrayList<>();
        fragment1 = new UserActivationFragment();
        fragment1.setType(0);
        fragment2 = new UserActivationFragment();
        fragment2.setType(1);
        mLtFragment.add(fragment1);
        mLtFragment.add(fragment2);

        mFm = getSupportFragmentManager();
        mVp.setAdapter(new FPagerAdapter(mFm, mLtFragment));
        // A limit of 2 covers both pages, so the pager keeps both loaded while the other one is
        // shown.
        mVp.setOffscreenPageLimit(2);
        mVp.setCurrentItem(0);
        // The prompt shows until it is tapped once. 0 is the default when nothing has been saved,
        // and the click handler stores 1.
        if (sp.load("show_mask", 0) == 0) {
            mIvPrompt.setVisibility(View.VISIBLE);
        }
        getData();
    }

    private void getListener() {
        mTvOption1.setOnClickListener(this);
        mTvOption2.setOnClickListener(this);
        mIvPrompt.setOnClickListener(this);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showTopTag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab taps only move the pager. Styling and the header total follow through
        // onPageSelected.
        switch (v.getId()) {
            case R.id.tv_user_option1:
                mVp.setCurrentItem(0);
                break;
            case R.id.tv_user_option2:
                mVp.setCurrentItem(1);
                break;
            case R.id.iv_prompt:
                sp.save("show_mask", 1);
                mIvPrompt.setVisibility(View.GONE);
                break;

        }
    }

    private void getData() {
        // Sends the fixed arguments "1" and "999". Only the summary counts in the response are
        // used here, and they are written into the header until a page change overwrites mTvExt.
        rxDestroy(FenberelAPI.introducelist(FenberelApplication.user.getToken(), FenberelApplication.user.getId(), "1", "999")).subscribe((userListModel) -> {
            try {
                if (userListModel.isOK()) {
                    mTvExt.setText(userListModel.getData().getTotalchildrens());
                    // For example, totalcustomers 12 and noactivecustomers 3 are shown as 12/3.
                    mTvSer.setText(userListModel.getData().getTotalcustomers() + "/" + userListModel.getData().getNoactivecustomers());
                } else {
                    // Code 10002 opens LoginActivity with type 99 and exits. The return skips the
                    // message toast for that case.
                    if (TextUtils.equals(userListModel.getCode(), "10002")) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("type", 99);
                        startActivity(intent);
                        exit();
                        return;
                    }
                    toast(userListModel.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, (e) -> {
            // Network or parsing errors only show a generic toast. The header keeps whatever text
            // the layout gave it.
            toast(getString(R.string.error_text));
        });
    }

    /**
     * Position 0 marks option 1 as selected with bg_color3 text on bg_button4, and option 2 with
     * white text on bg_button6. Any other position swaps these, using bg_button7 and bg_button5,
     * and takes the total from the second fragment.
     */
    private void showTopTag(int position) {
        if (position == 0) {
            mTvExt.setText(fragment1.getTotal());
            mTvOption1.setTextColor(getResources().getColor(R.color.bg_color3));
            mTvOption2.setTextColor(getResources().getColor(R.color.white));
            mTvOption1.setBackgroundResource(R.drawable.bg_button4);
            mTvOption2.setBackgroundResource(R.drawable.bg_button6);

        } else {
            mTvExt.setText(fragment2.getTotal());
            mTvOption1.setTextColor(getResources().getColor(R.color.white));
            mTvOption2.setTextColor(getResources().getColor(R.color.bg_color3));
            mTvOption1.setBackgroundResource(R.drawable.bg_button7);
            mTvOption2.setBackgroundResource(R.drawable.bg_button5);
        }

    }
}
