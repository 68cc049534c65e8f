package com.fenberel.android.fragments.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.fragments.BaseFragment;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.ListPageModel;
import com.fenberel.android.models.ReturnInfoModel;
import com.fenberel.android.models.UserInfo;
import com.fenberel.android.models.UserListModel;
import com.fenberel.android.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 团队和佣金的分页列表，由 UsersNumActivity（type 0、1：两类团队成员，introducelist）和
 * PopularizedMoneyActivity（type 2 佣金、3 服务费，commissionlist）各放两页。
 * 下拉刷新第 1 页，滑到底加载下一页。
 */
public class UserActivationFragment extends BaseFragment {

    @BindView(R.id.swipe_wit_list)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.rv_wit_list)
    RecyclerView mRv;
    @BindView(R.id.tv_wit_list_empty)
    TextView mTvEmpty;

    /** 由宿主在 attach 之前通过 setType 设置，所以放在字段里而不是 arguments */
    private int type;
    /** 第 1 页返回的总数，给宿主的头部用；加载前为 null */
    private String mTotal;
    private int curpage = 0;
    private int totalPage = 0;
    private boolean isLoading = false;
    private final List<UserInfo> mList = new ArrayList<>();
    private ListAdapter mAdapter;
    private LinearLayoutManager mManager;

    public UserActivationFragment() {
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * type 0、1 为团队人数（totalchildrens），type 2、3 为总金额（total）；第 1 页加载前为 null。
     */
    public String getTotalchildrens() {
        return mTotal;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_user_activation;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        initView();
        getListener();
        loadPage(1);
    }

    private void initView() {
        mManager = new LinearLayoutManager(getContext());
        mAdapter = new ListAdapter();
        mRv.setLayoutManager(mManager);
        mRv.setAdapter(mAdapter);
    }

    private void getListener() {
        mSrl.setOnRefreshListener(() -> loadPage(1));
        // 滑到最后一行且还有下一页时加载下一页
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) loadMore();
            }
        });
    }

    private void loadMore() {
        if (mRv == null || isLoading || curpage >= totalPage) return;
        if (mManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
            loadPage(curpage + 1);
        }
    }

    /**
     * status：每个页面的第一页（type 0、2）为 "1"，第二页（type 1、3）为 "2"，
     * 与宿主头部请求用的 "1" 对应第一页一致。
     */
    private void loadPage(int page) {
        isLoading = true;
        String status = (type == 0 || type == 2) ? "1" : "2";
        Observable<UserListModel> observable;
        if (type == 0 || type == 1) {
            observable = FenberelAPI.introducelist(FenberelApplication.user.getToken(),
                    FenberelApplication.user.getId(), status, page + "");
        } else {
            observable = FenberelAPI.commissionlist(FenberelApplication.user.getToken(),
                    FenberelApplication.user.getId(), status, page + "");
        }
        rxDestroy(observable).subscribe(userListModel -> {
            try {
                if (userListModel.isOK()) {
                    showData(page, userListModel.getData());
                } else if (TextUtils.equals(userListModel.getCode(), "10002")) {
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("type", 99));
                    if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).exit();
                } else {
                    toast(userListModel.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isLoading = false;
            mSrl.setRefreshing(false);
        }, e -> {
            toast(getString(R.string.error_text));
            isLoading = false;
            mSrl.setRefreshing(false);
        });
    }

    private void showData(int page, ReturnInfoModel data) {
        if (data == null) return;
        ListPageModel pageModel = data.getPage();
        if (page == 1) {
            mList.clear();
            if (type == 0 || type == 1) {
                mTotal = data.getTotalchildrens();
            } else {
                mTotal = data.getTotal();
            }
            if (mTotal == null && pageModel != null) mTotal = pageModel.getTotal() + "";
        }
        if (pageModel != null) {
            if (pageModel.getItems() != null) mList.addAll(pageModel.getItems());
            totalPage = pageModel.getTotalpage();
        } else {
            totalPage = toInt(data.getTotalPage());
        }
        curpage = page;
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // 一页不满一屏时不会滚动，布局完成后再看一次是否要加载下一页
        mRv.post(this::loadMore);
    }

    private int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 三列：成员（昵称，没有时显示手机号）、等级/状态或金额、时间。
     */
    class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_wit_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.showData(mList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout mLayItem;
            TextView mTvName;
            TextView mTvMiddle;
            TextView mTvTime;

            ViewHolder(View itemView) {
                super(itemView);
                mLayItem = (LinearLayout) itemView.findViewById(R.id.lay_wit_item);
                mTvName = (TextView) itemView.findViewById(R.id.tv_wit_item_name);
                mTvMiddle = (TextView) itemView.findViewById(R.id.tv_wit_item_middle);
                mTvTime = (TextView) itemView.findViewById(R.id.tv_wit_item_time);
            }

            void showData(UserInfo info, int position) {
                mTvName.setText(TextUtils.isEmpty(info.getNickname()) ? info.getPhone() : info.getNickname());
                if (type == 0) {
                    //等级
                    mTvMiddle.setText(getString(R.string.wit_level, info.getLevel()));
                } else if (type == 1) {
                    //激活状态：status "1" 为已激活
                    mTvMiddle.setText(getString(TextUtils.equals(info.getStatus(), "1") ? R.string.wit_state_on : R.string.wit_state_off));
                } else {
                    //佣金、服务费金额
                    mTvMiddle.setText("+ " + info.getCommission());
                }
                mTvTime.setText(TextUtil.getStrTime(info.getCreatetime() + ""));
                if (position % 2 == 0) {
                    mLayItem.setBackgroundColor(getResources().getColor(R.color.bg_color6));
                } else {
                    mLayItem.setBackgroundColor(getResources().getColor(R.color.bg_color7));
                }
            }
        }
    }
}
