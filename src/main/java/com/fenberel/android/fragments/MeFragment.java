/*
 * Shows the signed-in user's profile header, commission figures, user count, level badge and a
 * renewal dot from the application-wide user object, and opens another screen when a menu row or
 * the avatar is tapped. init runs initView (event-bus registration, header sizing, wave setup),
 * then getListener (click and pull-to-refresh handlers), then initData, which copies
 * FenberelApplication.user into mUser and renders it with showData. A pull-to-refresh or an event
 * with state 11 calls getRefresh, which fetches the user again and on success replaces the shared
 * user, saves its id and phone through SP and re-renders. The wave animation runs only between
 * onResume and onPause.
 */
package com.fenberel.android.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.gelitenight.waveview.library.WaveView;
import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.AuthenticationActivity;
import com.fenberel.android.activitys.SelectPackagesActivity;
import com.fenberel.android.activitys.me.AboutActivity;
import com.fenberel.android.activitys.me.DataActivity;
import com.fenberel.android.activitys.me.PersonalDetailsActivity;
import com.fenberel.android.activitys.me.PopularizedMoneyActivity;
import com.fenberel.android.activitys.me.RecordActivity;
import com.fenberel.android.activitys.me.ShopActivity;
import com.fenberel.android.activitys.me.UsersNumActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.LoginModel;
import com.fenberel.android.models.UserInfo;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.SP;
import com.fenberel.android.views.WaveHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;

/**
 * Profile screen for the signed-in user. It renders FenberelApplication.user and re-fetches it on a
 * pull-to-refresh or an event with state 11.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.lay_me_shop)
    LinearLayout mLayShop;
    @BindView(R.id.lay_me_service)
    LinearLayout mLayService;
    @BindView(R.id.lay_me_popularized)
    LinearLayout mLayPopularized;
    @BindView(R.id.lay_me_subsidy)
    LinearLayout mLaySubsidy;
    @BindView(R.id.lay_me_wit_record)
    LinearLayout mLayWitRecord;
    @BindView(R.id.rl_me_renew)
    RelativeLayout mRlRenew;
    @BindView(R.id.lay_me_user_data)
    LinearLayout mLayUserData;
    @BindView(R.id.lay_me_open)
    LinearLayout mLayOpen;
    @BindView(R.id.lay_me_about)
    LinearLayout mLayAbout;
    @BindView(R.id.lay_me_data)
    LinearLayout mLayData;
    @BindView(R.id.v_me_spot)
    View mVSpot;


    @BindView(R.id.iv_me_head)
    CircleImageView mIvHead;
    @BindView(R.id.tv_me_name)
    TextView mTvName;
    @BindView(R.id.tv_me_autograph)
    TextView mTvAutograph;
    @BindView(R.id.tv_me_today_money)
    TextView mTvTodayMoney;
    @BindView(R.id.tv_me_yesterday_money)
    TextView mTvYesterdayMoney;
    @BindView(R.id.tv_me_total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.tv_me_num)
    TextView mTvUserNum;

    @BindView(R.id.swipe_me_updata)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.wv_me)
    WaveView mWv;
    @BindView(R.id.sv_top)
    ScrollView mSv;
    @BindView(R.id.lay_me_top)
    RelativeLayout mLayTop;
    @BindView(R.id.iv_me_level)
    ImageView mIvLevel;
    /**
     * Drives the animation of mWv; it is created in initView, started in onResume and cancelled in
     * onPause.
     */
    private WaveHelper mWaveHelper;
    /**
     * The user that showData renders. After initData or a successful refresh it is the same object
     * as FenberelApplication.user.
     */
    private UserInfo mUser;
    /**
     * Stores the refreshed user's id and phone under the keys "userID" and "userPhone".
     */
    private final SP sp = new SP();

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_me;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        // The order matters: initData renders into views that initView has already configured, and
        // registering on the bus first lets a state-11 event start a refresh as soon as the screen
        // exists.
        initView();
        getListener();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EB.register call made in initView.
        EB.unregister(this);
    }

    private void initView() {
        EB.register(this);
        ViewGroup.LayoutParams mPar = mLayTop.getLayoutParams();
        // The header is sized from the screen width at a 1.6 ratio and the cast drops the
        // fraction, so a 1080 px wide screen gives a 675 px tall header.
        mPar.height = (int) (FenberelApplication.mManager.getDefaultDisplay().getWidth() / 1.6);
        mLayTop.setLayoutParams(mPar);
        mWaveHelper = new WaveHelper(mWv);
        mWv.setShapeType(WaveView.ShapeType.SQUARE);
        mWv.setWaveColor(
                Color.parseColor("#FEE9CA"),
                Color.parseColor("#F5F5F5"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the wave animation while the fragment is not in the foreground. onResume restarts
        // it.
        mWaveHelper.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWaveHelper.start();
    }

    private void getListener() {
        mLayService.setOnClickListener(this);
        mLayPopularized.setOnClickListener(this);
        mLaySubsidy.setOnClickListener(this);
        mLayWitRecord.setOnClickListener(this);
        mRlRenew.setOnClickListener(this);
        mLayUserData.setOnClickListener(this);
        mLayOpen.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mLayAbout.setOnClickListener(this);
        mLayData.setOnClickListener(this);
        mLayShop.setOnClickListener(this);
        mSrl.setOnRefreshListener(() -> {
            // Sends the token and id of the shared user object, which is normally the same object
            // as mUser.
            getRefresh(FenberelApplication.user.getToken(), FenberelApplication.user.getId());
            // Hides the spinner after a fixed 1200 ms whether or not the request has finished. The
            // request's success or failure does not hide it sooner.
            new Handler().postDelayed(() -> mSrl.setRefreshing(false), 1200L);
        });
    }

    private void initData() {
        mUser = FenberelApplication.user;
        showData();
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own activity, except that three rows share RecordActivity and differ
        // only in the int extra "type" (0, 1 or 2).
        switch (v.getId()) {
            case R.id.lay_me_shop:
                //商店
                startActivity(new Intent(getContext(), ShopActivity.class));
                break;
            case R.id.lay_me_service:
                //用户数量
                startActivity(new Intent(getContext(), UsersNumActivity.class));
                break;
            case R.id.lay_me_popularized:
                //推广金
                startActivity(new Intent(getContext(), PopularizedMoneyActivity.class));
                break;
            case R.id.lay_me_subsidy:
                //补贴金整理
                Intent intent = new Intent(getContext(), RecordActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.lay_me_wit_record:
                //提现记录
                intent = new Intent(getContext(), RecordActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_me_renew:
                //续费记录
                intent = new Intent(getContext(), RecordActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.lay_me_user_data:
            case R.id.iv_me_head:
                //修改资料
                if (FenberelApplication.user.getIsrealname() != 0) {
                    startActivityForResult(new Intent(getContext(), PersonalDetailsActivity.class), 0);
                } else {
                    startActivity(new Intent(getContext(), AuthenticationActivity.class));
                }
                break;
            case R.id.lay_me_open:
                //开通产品
                startActivity(new Intent(getContext(), SelectPackagesActivity.class));
                break;
            case R.id.lay_me_data:
                //知识帮助
                startActivity(new Intent(getContext(), DataActivity.class));
                break;
            case R.id.lay_me_about:
                //关于我们
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
        }
    }

    private void showData() {
        // Glide loads the avatar only when the string is longer than one character. A null, empty
        // or one-character value falls back to the bundled ic_head image.
        if (mUser.getHeadimg() != null && mUser.getHeadimg().length() > 1) {
            Glide.with(this).load(mUser.getHeadimg()).into(mIvHead);
        } else {
            mIvHead.setImageResource(R.mipmap.ic_head);
        }
        mTvName.setText("您好," + mUser.getNickname());
        mTvYesterdayMoney.setText("+ " + mUser.getYesdcommission());
        mTvTodayMoney.setText("+ " + mUser.getTodcommission());
        // The total is parsed as a double and formatted with the default-locale number format,
        // which adds grouping and keeps at most three decimals. For example, "1234.5678" becomes
        // "1,234.568" in an English locale.
        mTvTotalMoney.setText(DecimalFormat.getNumberInstance().format(Double.parseDouble(mUser.getTotalcommission())));
        mTvAutograph.setText(mUser.getSign());
        mTvUserNum.setText((mUser.getLianjie() + mUser.getAccess()) + "");
        // The dot shows whenever three or fewer contract days remain, which includes 0 and
        // negative values. A value of 4 hides it.
        if (mUser.getContractleftdays() <= 3) {
            mVSpot.setVisibility(View.VISIBLE);
        } else {
            mVSpot.setVisibility(View.GONE);
        }
        // The badge is made visible again first because an earlier render may have hidden it in
        // the default branch. Levels 1 to 9 each map to an icon; any other value leaves the badge
        // invisible but still taking up space.
        mIvLevel.setVisibility(View.VISIBLE);
        switch (mUser.getLevel()) {
            case 1:
                mIvLevel.setImageResource(R.mipmap.ic_level1);
                break;
            case 2:
                mIvLevel.setImageResource(R.mipmap.ic_level2);
                break;
            case 3:
                mIvLevel.setImageResource(R.mipmap.ic_level3);
                break;
            case 4:
                mIvLevel.setImageResource(R.mipmap.ic_level4);
                break;
            case 5:
                mIvLevel.setImageResource(R.mipmap.ic_level5);
                break;
            case 6:
                mIvLevel.setImageResource(R.mipmap.ic_level6);
                break;
            case 7:
                mIvLevel.setImageResource(R.mipmap.ic_level7);
                break;
            case 8:
                mIvLevel.setImageResource(R.mipmap.ic_level8);
                break;
            case 9:
                mIvLevel.setImageResource(R.mipmap.ic_level9);
                break;
            default:
                mIvLevel.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void getRefresh(String token, String userid) {
        rxDestroy(FenberelAPI.refresh(token, userid))
                .subscribe(loginModel -> {
                    try {
                        if (loginModel.isOK()) {
                            FenberelApplication.user = loginModel.getData();
                            // The request's token is copied onto the returned user. Later
                            // refreshes read it back through FenberelApplication.user.getToken().
                            FenberelApplication.user.setToken(token);
                            mUser = FenberelApplication.user;
                            sp.save("userID", loginModel.getData().getId());
                            sp.save("userPhone", loginModel.getData().getPhone());
                            showData();
                        } else if (TextUtils.equals(loginModel.getCode(), "10002")) {
                            EB.post(new BaseModel(14));
                        }
                        else {
                            toast(loginModel.getMsg());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> toast(getString(R.string.error_text)));
    }

    @Subscribe
    public void onEvent(BaseModel base) {
        // Only state 11 triggers a refresh. Events with any other state are ignored.
        switch (base.getEbState()) {
            case 11:
                getRefresh(FenberelApplication.user.getToken(), FenberelApplication.user.getId());
                break;
        }
    }
}
