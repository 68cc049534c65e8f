/*
 * Shows a paged, pull-to-refresh list of team members or commission and fee records, picked by
 * type. init wires up the list, the refresh gesture and a scroll listener, then asks for page 1.
 * loadPage chooses the endpoint and status from type and passes good replies to showData. showData
 * replaces or appends rows in mList and then posts a loadMore check. loadMore asks for the next
 * page only when no request is pending, pages remain and the last row is visible.
 */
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
import com.fenberel.android.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队（type 0、1，introducelist）和佣金、服务费（type 2、3，commissionlist）的分页列表。
 */
public class UserActivationFragment extends BaseFragment {

    @BindView(R.id.swipe_wit_list)
    SwipeRefreshLayout mSrl;
    @BindView(R.id.rv_wit_list)
    RecyclerView mRv;
    @BindView(R.id.tv_wit_list_empty)
    TextView mTvEmpty;

    /** 由宿主在 attach 之前设置，所以放在字段里而不是 arguments */
    private int type;
    /** 第 1 页返回的总数，给宿主的头部用；加载前为 null */
    private String mTotal;
    /**
     * curpage is the last page shown, and 0 before any reply. With curpage 2 and totalPage 3,
     * loadMore may fetch page 3; at 3 of 3 it stops.
     */
    private int curpage, totalPage;
    /**
     * Set before each request and cleared in both callbacks, so scrolling cannot stack requests
     * for the same page.
     */
    private boolean isLoading;
    private final List<UserInfo> mList = new ArrayList<>();
    private final ListAdapter mAdapter = new ListAdapter();

    /**
     * Must be set before init, since loadPage and the adapter both read it. For example, type 3
     * queries commissionlist with status "2".
     */
    public void setType(int type) {
        this.type = type;
    }

    /** type 0、1 为团队人数（totalchildrens），type 2、3 为总金额（total） */
    public String getTotal() {
        return mTotal;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_user_activation;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(mAdapter);
        // A pull reloads page 1, which clears the old rows and the old total.
        mSrl.setOnRefreshListener(() -> loadPage(1));
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls look for more rows.
                if (dy > 0) loadMore();
            }
        });
        loadPage(1);
    }

    private void loadMore() {
        // The cast relies on the LinearLayoutManager set in init. With 20 rows loaded, page
        // curpage + 1 is requested once position 19 is visible.
        if (!isLoading && curpage < totalPage
                && ((LinearLayoutManager) mRv.getLayoutManager()).findLastVisibleItemPosition() >= mList.size() - 1) {
            loadPage(curpage + 1);
        }
    }

    /** status：每个页面的第一页（type 0、2）为 "1"，第二页（type 1、3）为 "2" */
    private void loadPage(int page) {
        isLoading = true;
        String status = type % 2 == 0 ? "1" : "2";
        String token = FenberelApplication.user.getToken(), id = FenberelApplication.user.getId();
        rxDestroy(type < 2 ? FenberelAPI.introducelist(token, id, status, page + "")
                : FenberelAPI.commissionlist(token, id, status, page + ""))
                .subscribe(userListModel -> {
                    // Both flags are reset first, so the spinner stops and paging can resume
                    // whatever the reply says.
                    isLoading = false;
                    mSrl.setRefreshing(false);
                    if (userListModel.isOK()) {
                        showData(page, userListModel.getData());
                    } else if (TextUtils.equals(userListModel.getCode(), "10002")) {
                        startActivity(new Intent(getContext(), LoginActivity.class).putExtra("type", 99));
                        ((BaseActivity) getActivity()).exit();
                    } else {
                        // Any other failed code shows the server message and leaves the list
                        // unchanged.
                        toast(userListModel.getMsg());
                    }
                }, e -> {
                    isLoading = false;
                    mSrl.setRefreshing(false);
                    toast(getString(R.string.error_text));
                });
    }

    private void showData(int page, ReturnInfoModel data) {
        ListPageModel pageModel = data.getPage();
        // Page 1 starts a new list and takes the header total: the team count for types 0 and 1,
        // the amount for types 2 and 3.
        if (page == 1) {
            mList.clear();
            mTotal = type < 2 ? data.getTotalchildrens() : data.getTotal();
        }
        // Items may be null; the page counters still advance, so paging can go on past an empty
        // page.
        if (pageModel.getItems() != null) mList.addAll(pageModel.getItems());
        totalPage = pageModel.getTotalpage();
        curpage = page;
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        // 一页不满一屏时不会滚动，布局完成后再看一次是否要加载下一页
        mRv.post(this::loadMore);
    }

    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; child
            // views are looked up on each bind instead of being cached.
            return new RecyclerView.ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_wit_list, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserInfo info = mList.get(position);
            View item = holder.itemView;
            // A user is named by nickname, or by phone when the nickname is null or empty.
            String user = TextUtils.isEmpty(info.getNickname()) ? info.getPhone() : info.getNickname();
            // 团队：成员、等级或激活状态（status "1" 为已激活）；佣金：金额、来源用户（与表头一致）
            ((TextView) item.findViewById(R.id.tv_wit_item_name)).setText(type < 2 ? user : "+ " + info.getCommission());
            ((TextView) item.findViewById(R.id.tv_wit_item_middle)).setText(type == 0 ? getString(R.string.wit_level, info.getLevel())
                    : type == 1 ? getString(TextUtils.equals(info.getStatus(), "1") ? R.string.wit_state_on : R.string.wit_state_off)
                    : user);
            ((TextView) item.findViewById(R.id.tv_wit_item_time)).setText(TextUtil.getStrTime(info.getCreatetime() + ""));
            // Even rows get bg_color6 and odd rows get bg_color7.
            item.findViewById(R.id.lay_wit_item).setBackgroundColor(getResources()
                    .getColor(position % 2 == 0 ? R.color.bg_color6 : R.color.bg_color7));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
