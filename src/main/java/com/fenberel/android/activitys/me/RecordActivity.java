/*
 * Shows one of three paged record lists, chosen by the intent's "type" extra: 0 for subsidy
 * records, 1 for withdrawal records and 2 for renewal records. initView sets the title, header
 * labels and bottom button for that type. initData then attaches the RecyclerView to one of two
 * adapter and IndexPageHelper pairs, whose page callback runs loadPage, which sends the matching
 * API request. Each reply goes back to the same helper through loadSuccess, or through loadEmpty
 * and loadFailed, and a reply code of "10002" opens the login screen instead. For type 0,
 * mHandler's message 1102 revokes a subsidy through getDelvoucher, and a details screen that
 * returns result 1201 refreshes one row's status and points.
 */
package com.fenberel.android.activitys.me;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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
import com.fenberel.android.activitys.SelectPackagesActivity;
import com.fenberel.android.activitys.withdrawals.WithdrawalsDetailsActivity;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BanksModel;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.RecordModel;
import com.fenberel.android.models.RenewDateInfo;
import com.fenberel.android.models.SubsidyInfo;
import com.fenberel.android.models.SubsidyModel;
import com.fenberel.android.utils.DialogView;
import com.fenberel.android.utils.EB;
import com.fenberel.android.utils.TextUtil;
import com.fenberel.android.utils.UtilsAll;
import com.fenberel.android.viewholders.PopMoneyViewHolder;
import com.fenberel.android.views.ContentStatusView;
import com.fenberel.android.views.FooterStatusView;
import com.xzh.pagerv.helper.IndexPageHelper;
import com.xzh.pagerv.refresh.PageSwipeRefreshLayout;
import com.xzh.pagerv.rv.PageRecyclerView;
import com.xzh.pagerv.rv.PageRecyclerViewAdapter;
import com.xzh.pagerv.rv.PageViewHolder;

import java.text.DecimalFormat;

/**
 * 
 * 记录界面
 * 
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_title_right)
    ImageView mIvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lay_record_top1)
    LinearLayout mLayTop1;
    @BindView(R.id.lay_record_top2)
    LinearLayout mLayTop2;
    @BindView(R.id.lay_button)
    LinearLayout mLayBottom;
    @BindView(R.id.csv_bottom)
    ContentStatusView mCsv;
    @BindView(R.id.psrl_record_down)
    PageSwipeRefreshLayout mPsrl;
    @BindView(R.id.prv_list)
    PageRecyclerView mRv;
    @BindView(R.id.tv_show_surplus)
    TextView mTvSurplus;
    /**
     * Notes overlay: the title-right icon shows it in onClick, and tapping the overlay itself
     * hides it again.
     */
    @BindView(R.id.rl_view)
    RelativeLayout mRlView;
    /**
     * Repositioned in initView on KitKat and later so that it sits below the title bar.
     */
    @BindView(R.id.lay_prompt)
    LinearLayout mLayPrompt;
    @BindView(R.id.tv_rec_total)
    TextView mTvTotal;
    @BindView(R.id.tv_rec_wit)
    TextView mTvWitTotal;
    @BindView(R.id.tv_view_button)
    TextView mTvBottom;

    /**
     * Set once in initView from the intent. bindView, the click listeners and loadPage all read
     * it, so it must be set before initData starts loading.
     */
    private int type;
    /*提示框*/
    private DialogView mDialog;

    /**
     * Serves types 0 and 1, which both page SubsidyInfo rows; mRenewHelper serves type 2 only.
     */
    private IndexPageHelper<SubsidyInfo, PopMoneyViewHolder> mHelper = new IndexPageHelper<>();
    private IndexPageHelper<RenewDateInfo, PopMoneyViewHolder> mRenewHelper = new IndexPageHelper<>();

    /**
     * Binds SubsidyInfo rows for both type 0 and type 1. Type 0 shows the points credited, with a
     * plus sign, and type 1 shows the money withdrawn, with a minus sign.
     */
    private PageRecyclerViewAdapter<SubsidyInfo, PopMoneyViewHolder> mAdapter = new PageRecyclerViewAdapter<SubsidyInfo, PopMoneyViewHolder>(
            R.layout.item_list_page) {
        @Override
        protected PageViewHolder getViewHolder(View v, int viewType) {
            return new PopMoneyViewHolder(v);
        }

        @Override
        protected void bindView(PopMoneyViewHolder viewHolder, final SubsidyInfo obj,
                final int position, int realPosition) {
            // Rows are recycled, so both visibilities are set again on every bind.
            viewHolder.mLayItem1.setVisibility(View.GONE);
            viewHolder.mTvMoney.setVisibility(View.VISIBLE);

            // The timestamp is turned into a String by concatenating it with "", then formatted by
            // TextUtil.getStrTime.
            viewHolder.mTvRight.setText(TextUtil.getStrTime(obj.getCreatetime() + ""));
            if (type == 0) {
                viewHolder.mTvMoney.setText("+ " + obj.getPoints());
                // Each of statuses 0, 1, 2 and -2 has its own label, and any other status gets
                // common_text45. For example, a row revoked through getDelvoucher has status -2
                // and shows common_text104 in black.
                if (obj.getStatus() == 0) {
                    viewHolder.mTvMiddle.setText(getString(R.string.common_text8));
                    viewHolder.mTvMiddle.setTextColor(getResources().getColor(R.color.text_black));
                } else if (obj.getStatus() == 1) {
                    viewHolder.mTvMiddle.setText(getString(R.string.common_text9));
                    viewHolder.mTvMiddle.setTextColor(getResources().getColor(R.color.text_color10));
                } else if (obj.getStatus() == 2) {
                    viewHolder.mTvMiddle.setText(getString(R.string.common_text17));
                    viewHolder.mTvMiddle.setTextColor(getResources().getColor(R.color.text_color10));
                } else if (obj.getStatus() == -2) {
                    viewHolder.mTvMiddle.setText(getString(R.string.common_text104));
                    viewHolder.mTvMiddle.setTextColor(getResources().getColor(R.color.text_black));
                } else {
                    viewHolder.mTvMiddle.setText(getString(R.string.common_text45));
                    viewHolder.mTvMiddle.setTextColor(getResources().getColor(R.color.text_color9));
                }
            } else {
                viewHolder.mTvMoney.setText("- " + obj.getMoney());
                viewHolder.mTvMoney.setTextColor(getResources().getColor(R.color.text_black));
                // Statuses 0 and 1 share one label, while -1 and 2 each have their own.
                if (obj.getStatus() == -1) {
                    viewHolder.mTvMiddle.setText(getString(R.string.common_text96));
                    viewHolder.mTvMiddle.setTextColor(getResources().getColor(R.color.bg_color8));
                } else if (obj.getStatus() == 0 || obj.getStatus() == 1) {
                    viewHolder.mTvMiddle.setText(getString(R.string.common_text97));
                    viewHolder.mTvMiddle.setTextColor(getResources().getColor(R.color.text_color10));
                }else if (obj.getStatus() == 2) {
                    viewHolder.mTvMiddle.setText(getString(R.string.common_text17));
                    viewHolder.mTvMiddle.setTextColor(getResources().getColor(R.color.text_color10));
                }
            }
            // Rows alternate backgrounds by position parity: position 0 gets bg_color6, position 1
            // gets bg_color7, position 2 gets bg_color6 again.
            if (position % 2 == 0) {
                viewHolder.mLayMain.setBackgroundColor(getResources().getColor(R.color.bg_color6));
            } else {
                viewHolder.mLayMain.setBackgroundColor(getResources().getColor(R.color.bg_color7));
            }
            //长按撤销
            if (type == 0) {
                // These listeners are attached only for type 0. Type 1 taps are handled by
                // onItemClick instead.
                viewHolder.mLayMain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only status 0 rows can be revoked. After revocation the row turns to -2
                        // and no longer qualifies. The press is then consumed, so the release does
                        // not also open the details.
                        if (type == 0 && obj.getStatus() == 0) {
                            // mHandler's 1102 case reads the voucher id from msg.obj and the row
                            // position from msg.arg1.
                            mDialog.showDelete(mHandler, 1, obj.getId(), position);
                            return true;
                        }
                        return false;
                    }
                });
                //进入补贴详情
                viewHolder.mLayMain.setOnClickListener(v -> {
                    // Started for a result so that onActivityResult can update the same row. The
                    // position extra carries the row index there and back.
                    Intent i = new Intent(RecordActivity.this, SubsidyDetailsActivity.class);
                    i.putExtra("id", obj.getId());
                    i.putExtra("type", 0);
                    i.putExtra("position", position);
                    startActivityForResult(i, 1201);
                });
            }
        }

        @Override
        protected void onItemClick(View itemView, SubsidyInfo obj, int position) {
            // Only type 1 rows open withdrawal details here, passing the whole SubsidyInfo as the
            // "info" extra. Type 0 taps go through the mLayMain click listener set in bindView.
            if (type != 0) {
                Intent i = new Intent(RecordActivity.this, WithdrawalsDetailsActivity.class);
                i.putExtra("info", obj);
                startActivity(i);
            }
        }

    };
    /**
     * Serves type 2 only. It reuses the money, middle and right columns to show the creation,
     * start and end times of each renewal.
     */
    private PageRecyclerViewAdapter<RenewDateInfo, PopMoneyViewHolder> mRenewAdapter = new PageRecyclerViewAdapter<RenewDateInfo, PopMoneyViewHolder>(
            R.layout.item_list_page) {

        @Override
        protected PageViewHolder getViewHolder(View v, int viewType) {
            return new PopMoneyViewHolder(v);
        }

        @Override
        protected void bindView(PopMoneyViewHolder viewHolder, RenewDateInfo obj, int position,
                int realPosition) {
            viewHolder.mLayItem1.setVisibility(View.GONE);
            viewHolder.mTvMoney.setVisibility(View.VISIBLE);
            // The money column holds a time here, not an amount, so it is colored black to replace
            // any color left from an earlier bind.
            viewHolder.mTvMoney.setText(TextUtil.getStrTime(obj.getCreatetime() + ""));
            viewHolder.mTvMiddle.setText(TextUtil.getStrTime(obj.getStarttime() + ""));
            viewHolder.mTvRight.setText(TextUtil.getStrTime(obj.getEndtime() + ""));

            viewHolder.mTvMiddle.setTextColor(getResources().getColor(R.color.text_color10));
            viewHolder.mTvMoney.setTextColor(getResources().getColor(R.color.black));

            if (position % 2 == 0) {
                viewHolder.mLayMain.setBackgroundColor(getResources().getColor(R.color.bg_color6));
            } else {
                viewHolder.mLayMain.setBackgroundColor(getResources().getColor(R.color.bg_color7));
            }
        }

        // Renewal rows have no detail screen, so a tap does nothing.
        @Override
        protected void onItemClick(View itemView, RenewDateInfo obj, int position) {

        }

    };

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the main
     * thread during construction, so getDelvoucher runs on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1102: //撤销补贴
                // msg.obj must be the voucher id as a String, or the cast throws
                // ClassCastException.
                getDelvoucher((String) msg.obj, msg.arg1);
                break;
            }
        };
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The order matters: initView reads type and creates mDialog before initData starts the
        // first page load, which reads type.
        initView();
        getListener();
        initData();
    }

    private void initView() {
        // Any other value, for example 5, matches no case below, so the layout stays as inflated,
        // while initData and loadPage treat it like type 2.
        type = getIntent().getIntExtra("type", 0);

        switch (type) {
        case 0: // 补贴记录
            mTvTitle.setText(getString(R.string.me_text6));
            mLayTop1.setVisibility(View.VISIBLE);
            mLayTop2.setVisibility(View.GONE);
            mLayBottom.setVisibility(View.VISIBLE);
            mTvBottom.setText(getString(R.string.common_text37));

            ((TextView) findViewById(R.id.tv_other_tag1)).setText(getString(R.string.common_text10));
            ((TextView) findViewById(R.id.tv_other_tag2)).setText(getString(R.string.common_text11));
            ((TextView) findViewById(R.id.tv_other_tag3)).setText(getString(R.string.common_text7));

            mIvRight.setVisibility(View.VISIBLE);
            break;

        case 1: // 已提现记录
            mTvTitle.setText(getString(R.string.me_text7));
            mLayTop1.setVisibility(View.GONE);
            mLayTop2.setVisibility(View.VISIBLE);
            mLayBottom.setVisibility(View.GONE);

            ((TextView) findViewById(R.id.tv_other_tag1)).setText(getString(R.string.common_text12));
            ((TextView) findViewById(R.id.tv_other_tag2)).setText(getString(R.string.common_text11));
            ((TextView) findViewById(R.id.tv_other_tag3)).setText(getString(R.string.common_text7));
            break;

        case 2: // 续约申请记录
            mTvTitle.setText(getString(R.string.me_text8));
            mLayTop1.setVisibility(View.GONE);
            mLayTop2.setVisibility(View.GONE);
            mLayBottom.setVisibility(View.VISIBLE);
            mTvBottom.setText(getString(R.string.common_text20));

            ((TextView) findViewById(R.id.tv_other_tag1)).setText(getString(R.string.common_text13));
            ((TextView) findViewById(R.id.tv_other_tag2)).setText(getString(R.string.common_text14));
            ((TextView) findViewById(R.id.tv_other_tag3)).setText(getString(R.string.common_text15));
            break;
        }
        // The top margin is 40dp converted by UtilsAll.dip2px plus the status bar height, and the
        // right margin is 12 raw pixels. For example, if dip2px gives 120 and the status bar is 72
        // pixels tall, the top margin is 192 pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(mLayPrompt.getLayoutParams());
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0,
                    UtilsAll.dip2px(this, 40) + UtilsAll.getStatusBarHeight(this),
                    12, 0);
            mLayPrompt.setLayoutParams(params);
        }

        // Long-press handlers on type 0 rows use this dialog, so it must exist before the first
        // rows are bound.
        mDialog = new DialogView(this);
    }

    private void getListener() {
        mLayBottom.setOnClickListener(this);
        mRlView.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
    }

    private void initData() {
        // Both branches share mRv, mCsv and mPsrl, and only one helper is started, so only that
        // helper receives results.
        if (type == 0 || type == 1) {
            mRv.init(new LinearLayoutManager(this), true, mAdapter);
            mHelper.init(mAdapter, mCsv, mPsrl, new FooterStatusView(this),
                    (Integer page) -> {
                        loadPage(page);
                    });
            // Starts at page 1. The helper calls back through the lambda with the page to fetch,
            // which loadPage turns into an API call.
            mHelper.start(1,
                    "数据加载中...",
                    "正在获取下一页数据",
                    getString(R.string.prompt_text26),
                    getString(R.string.prompt_text25));
        } else {
            mRv.init(new LinearLayoutManager(this), true, mRenewAdapter);
            mRenewHelper.init(mRenewAdapter, mCsv, mPsrl, new FooterStatusView(this),
                    (Integer page) -> {
                        loadPage(page);
                    });
            mRenewHelper.start(1, "数据加载中...", "正在获取下一页数据", getString(R.string.prompt_text26),
                    getString(R.string.prompt_text25));

            // FenberelApplication.user must be non-null here. At 0 days the bottom button reads
            // "开通" and the note is hidden. From 1 to 3 days the remaining count is shown, and any
            // other value, including a negative one, hides the note.
            switch (FenberelApplication.user.getContractleftdays()) {
            case 0:
                mTvBottom.setText("开通");
                mTvSurplus.setVisibility(View.GONE);
                break;
            case 1:
                mTvSurplus.setVisibility(View.VISIBLE);
                mTvSurplus.setText("(还剩1天)");
                break;
            case 2:
                mTvSurplus.setVisibility(View.VISIBLE);
                mTvSurplus.setText("(还剩2天)");
                break;
            case 3:
                mTvSurplus.setVisibility(View.VISIBLE);
                mTvSurplus.setText("(还剩3天)");
                break;
            default:
                mTvSurplus.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * A type that is neither 0 nor 1 falls through to the renewal request.
     */
    final void loadPage(int page) {
        if (type == 0) { // 请求补贴记录数据
            getVoucherlist(page);
        } else if (type == 1) { // 已提现记录
            getCashlist(page);
        } else { // 获取续约记录
            getRenewRecord(page);
        }
    }

    private void getRenewRecord(int page) {
        // Sends the user's token and id, with the page number converted to a String.
        rxDestroy(FenberelAPI.xuyuelist(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(), page + "")).subscribe(
                recordModel -> {
                    try {
                        if (recordModel.isOK()) {
                            if (recordModel.getData().getItems().size() < 1) {
                                mRenewHelper.loadEmpty(page);
                                mRenewHelper.loadFailed(page, getString(R.string.prompt_text26),
                                        getString(R.string.prompt_text25));
                            } else {
                                mRenewHelper.loadSuccess(page, recordModel.getData().getItems());
                            }
                        } else if (TextUtils.equals(recordModel.getCode(), "10002")) {
                            // 需要登录
                            Intent intent = new Intent(this, LoginActivity.class);
                            // The login screen is opened with type 99, then exit() is called on
                            // this screen.
                            intent.putExtra("type", 99);
                            startActivity(intent);
                            exit();
                        } else {
                            toast(recordModel.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                    // Any network or parsing failure ends in a generic error toast.
                    toast(getString(R.string.error_text));

                });
    }

    private void getVoucherlist(int page) {

        rxDestroy(
                FenberelAPI.voucherlist(FenberelApplication.user.getToken(),
                        FenberelApplication.user.getId(), page + "")).subscribe(
                subsidyModel -> {
                    try {
                        if (subsidyModel.isOK()) {
                            if (subsidyModel.getData().getPage().getItems().size() < 1) {
                                mHelper.loadEmpty(page);
                                mHelper.loadFailed(page, getString(R.string.prompt_text26),
                                        getString(R.string.prompt_text25));
                            } else {
                                mHelper.loadSuccess(page, subsidyModel.getData().getPage().getItems());
                            }
                            // The pattern keeps exactly two decimals. For example, "12.5" gives
                            // "12.50" and "0.3" gives "0.30". A value that is not a number throws
                            // NumberFormatException, which the catch below prints. The total is
                            // rewritten on every successful page, not just the first.
                            DecimalFormat df = new DecimalFormat("######0.00");
                            mTvTotal.setText(df.format(Double.parseDouble(subsidyModel.getData()
                                    .getTotalsubsidy())));
                        } else if (TextUtils.equals(subsidyModel.getCode(), "10002")) {
                            // 需要登录
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("type", 99);
                            startActivity(intent);
                            exit();
                        } else {
                            toast(subsidyModel.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    toast(getString(R.string.error_text));
                });

    }

    /**
     * Withdrawals reuse mHelper and mAdapter, because their items are SubsidyInfo like the
     * subsidy list.
     */
    private void getCashlist(int page) {
        rxDestroy(
                FenberelAPI.cashlist(FenberelApplication.user.getToken(),
                        FenberelApplication.user.getId(), page + "")).subscribe(
                subsidyModel -> {
                    try {
                        if (subsidyModel.isOK()) {
                            if (subsidyModel.getData().getPage().getItems().size() < 1) {
                                mHelper.loadEmpty(page);
                                mHelper.loadFailed(page, getString(R.string.prompt_text26),
                                        getString(R.string.prompt_text25));
                            } else {
                                mHelper.loadSuccess(page, subsidyModel.getData().getPage().getItems());
                            }
                            // The withdrawn total is shown exactly as received, with no number
                            // formatting.
                            mTvWitTotal.setText(subsidyModel.getData().getTotal() + "");
                        } else if (TextUtils.equals(subsidyModel.getCode(), "10002")) {
                            // 需要登录
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("type", 99);
                            startActivity(intent);
                            exit();
                        } else {
                            toast(subsidyModel.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, throwable -> {
                    throwable.printStackTrace();
                    toast(getString(R.string.error_text));
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_view:
            // Only this overlay is hidden. The list behind it is untouched.
            mRlView.setVisibility(View.GONE);
            break;
        case R.id.lay_button: // 底部按钮
            // For type 0, a BaseModel with ebState 1 is posted on EB and this screen finishes.
            // Type 1 hides this button, and type 2 opens package selection.
            if (type == 0) {
                BaseModel base = new BaseModel();
                base.setEbState(1);
                EB.post(base);
                finish();
            } else if (type == 2) {
                startActivity(new Intent(this, SelectPackagesActivity.class));
            }
            break;
        case R.id.iv_title_right: // 显示备注
            mRlView.setVisibility(View.VISIBLE);
            break;
        }
    }

    //撤销补贴
    private void getDelvoucher(String vid, int position) {
        rxDestroy(FenberelAPI.delvoucher(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId(), vid)).subscribe(banksModel -> {
                    try {
                        if (banksModel.isOK()) {
                            // The loop marks only the row whose index equals position. If the list
                            // no longer has that many rows, nothing is marked. Status -2 selects
                            // the revoked label in bindView and stops the long press from offering
                            // a second revocation.
                            for (int i = 0; i < mAdapter.list().size(); i++) {
                                if (position == i) {
                                    mAdapter.list().get(i).setStatus(-2);
                                    break;
                                }
                            }
                            // Rebinds every visible row, so the changed label and long-press
                            // behavior take effect at once.
                            mAdapter.notifyDataSetChanged();
                            toast("撤销成功!");
                        } else if (TextUtils.equals(banksModel.getCode(), "10002")) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("type", 99);
                            startActivity(intent);
                            exit();
                        } else {
                            toast(banksModel.getMsg());
                        }
                        // Reached after the success, login and error branches alike. It is skipped
                        // only when an exception is thrown inside the try block or the request
                        // itself fails.
                        mDialog.dismissAlertDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    toast(getString(R.string.error_text));

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code 1201 returned by the details screen. A missing position extra
        // gives -1, and then no row is changed.
        if (resultCode == 1201) {
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                // The row becomes status 0 again and takes the points string returned in the
                // "points" extra.
                mAdapter.list().get(position).setStatus(0);
                mAdapter.list().get(position).setPoints(data.getStringExtra("points"));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
