/*
 * Shows a paged list of ResourcesInfo entries fetched through FenberelAPI.getResources, with a
 * search box, region and industry filter panels and a sort checkbox above the list. On init,
 * getType loads the zone and trade lists that feed the filter panel, and mHelper.start begins
 * paging, which calls loadPage and then getResourcesData with the shared filter fields provId,
 * zoneId, groupId, groupfstId and searchStr. The two OptionAdapters in the panel are given
 * mHandler. Its messages 100/101 refill the second-level list, and 110/111 store the chosen ids,
 * relabel the tab and reload page 1. Each request closes the filter panel first, and the panel's
 * 300 ms slide animation decides when the scrim (mLayList) is finally hidden.
 */
package com.fenberel.android.activitys.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.activitys.BaseActivity;
import com.fenberel.android.activitys.LoginActivity;
import com.fenberel.android.activitys.SelectPackagesActivity;
import com.fenberel.android.adapters.OptionAdapter;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.BaseModel;
import com.fenberel.android.models.DataTypeModel;
import com.fenberel.android.models.PhoneItem;
import com.fenberel.android.models.ResourcesInfo;
import com.fenberel.android.models.ResourcesModel;
import com.fenberel.android.models.TradeInfo;
import com.fenberel.android.utils.CheckUtil;
import com.fenberel.android.utils.DialogView;
import com.fenberel.android.viewholders.DataViewHolder;
import com.fenberel.android.views.ContentStatusView;
import com.fenberel.android.views.FooterStatusView;
import com.xzh.pagerv.helper.IndexPageHelper;
import com.xzh.pagerv.helper.OnPageListener;
import com.xzh.pagerv.refresh.PageSwipeRefreshLayout;
import com.xzh.pagerv.rv.PageRecyclerView;
import com.xzh.pagerv.rv.PageRecyclerViewAdapter;
import com.xzh.pagerv.rv.PageViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class DataActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lay_data_type_list)
    LinearLayout mLayList;//显示list界面
    @BindView(R.id.lay_data_type)
    LinearLayout mLayType;//显示不会动的类别

    @BindView(R.id.rv_data_type_list1)
    RecyclerView mRvList1;//筛选类别的列表1
    @BindView(R.id.rv_data_type_list2)
    RecyclerView mRvList2;//筛选类别的列表2

    /**
     * Shows the first-level list (zones or trades) in mRvList1; setmList is given 0 for zones and
     * 1 for trades.
     */
    private OptionAdapter mAdp;
    /**
     * Shows, in mRvList2, the sublist of the chosen first-level entry; setmList is given 10 for
     * zone sublists and 11 for trade sublists.
     */
    private OptionAdapter mAdpItem;

    @BindView(R.id.lay_map_search)
    LinearLayout mLayTop;//顶部筛选条件和搜索
    /**
     * Header row that is set on the adapter only for page 1 of a response whose dataList is null;
     * it is cleared whenever dataList is present.
     */
    private PageViewHolder mPvhTop;
    @BindView(R.id.et_search_input)
    EditText mEtSearch;
    @BindView(R.id.tv_data_region)
    CheckBox mCbRegion;
    @BindView(R.id.tv_data_industry)
    CheckBox mCbIndustry;
    @BindView(R.id.tv_data_length)
    CheckBox mCbLength;

    @BindView(R.id.rv_data_list)
    PageRecyclerView mRvData;
    @BindView(R.id.psrl_data_down)
    PageSwipeRefreshLayout mPsrl;
    @BindView(R.id.csv_bottom)
    ContentStatusView mCsv;
    /**
     * Ties the adapter, status view and refresh layout together and calls loadPage with an Integer
     * page number whenever a page is needed.
     */
    private IndexPageHelper<Object, PageViewHolder> mHelper = new IndexPageHelper<>();

    //显示动画
    private TranslateAnimation mShowAction;
    //隐藏动画
    private TranslateAnimation mCloseAction;

    /**
     * Captured once when the activity is created and used as "now" for every row's
     * years-in-business figure, so all rows share the same reference time.
     */
    Long time = System.currentTimeMillis();

    /**
     * Layout index 0 (item_list_data) is used for ResourcesInfo rows and index 1
     * (view_not_data_bottom) for any other object, such as the BaseModel appended as a footer in
     * getResourcesData.
     */
    private PageRecyclerViewAdapter<Object, PageViewHolder> mAdpNotMember =
            new PageRecyclerViewAdapter<Object, PageViewHolder>(
                    new int[]{R.layout.item_list_data, R.layout.view_not_data_bottom},
                    new int[]{0, 0}) {

                @Override
                protected PageViewHolder getViewHolder(View view, int layoutID) {
                    return layoutID == R.layout.item_list_data ? new DataViewHolder(view) :
                            new ViewHolderBottom(view);
                }

                @Override
                public int getLayoutIndex(Object obj) {
                    return isResourcesInfo(obj) ? 0 : 1;
                }

                @Override
                protected void bindView(final PageViewHolder hd,
                                        final Object obj,
                                        int position, final int index) {
                    if (isResourcesInfo(obj)) {
                        final ResourcesInfo info = (ResourcesInfo) obj;
                        DataViewHolder holder = (DataViewHolder) hd;
                        holder.mTvName.setText(info.getName());
                        holder.mTvRange.setText("经营范围:" + info.getSubtitle());
                        holder.mTvAddress.setText(info.getAddress());
                        // starttime is a seconds string, and appending "000" turns it into
                        // milliseconds. The chain of long divisions yields whole days, and /365.0
                        // gives fractional years that are then rounded. For example, 800 days
                        // gives 800/365.0 = 2.19, which rounds to 2.
                        long years = Math.round((DataActivity.this.time -
                                Long.parseLong(info.getStarttime()+"000"))/1000/60/60/24/365.0);
                        // A result of 0 or less, such as a start time under half a year ago, is
                        // shown as 1 year.
                        holder.mTvTime1.setText("已经营业"+(years<=0?1:years)+"年");
                        // An empty status hides the second label, so a recycled holder never keeps
                        // an earlier row's text.
                        if (info.getStatus().equals("")){
                            holder.mTvTime2.setVisibility(View.GONE);
                        }else {
                            holder.mTvTime2.setVisibility(View.VISIBLE);
                            holder.mTvTime2.setText(info.getStatus());
                        }
                        // Keeps only contacts whose linkphone passes CheckUtil.checktel, so the
                        // message icon looks at a subset while the phone icon looks at every
                        // contact.
                        final List<PhoneItem> mLtMessage = new ArrayList<>();
                        for (int i=0;i<info.getLinklist().size();i++){
                            if (CheckUtil.checktel(info.getLinklist().get(i).getLinkphone())){
                                mLtMessage.add(info.getLinklist().get(i));
                            }
                        }

                        // The phone icon gets its active image when the row has any contact and
                        // the _c image otherwise; the message icon below follows the same rule
                        // using the filtered list.
                        if (info.getLinklist().size()>0){
                            holder.mIvPhone.setImageResource(R.mipmap.ic_data_phone);
                        }else {
                            holder.mIvPhone.setImageResource(R.mipmap.ic_data_phone_c);
                        }

                        if (mLtMessage.size()>0){
                            holder.mIvService.setImageResource(R.mipmap.ic_data_message);
                        }else {
                            holder.mIvService.setImageResource(R.mipmap.ic_data_message_c);
                        }

                        holder.mIvPhone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type 0 is written into every contact before the list is shown in
                                // phone mode. Because mLtMessage holds the same PhoneItem objects,
                                // each button click overwrites the type that the other button set.
                                if (info.getLinklist().size()>0){
                                    for (int i=0;i<info.getLinklist().size();i++){
                                        info.getLinklist().get(i).setType(0);
                                    }
                                    mDialog.showPhoneOrMessage(info.getLinklist(),0);
                                }
                            }
                        });

                        holder.mIvService.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the checked numbers are offered in message mode (type 1);
                                // with none, the click does nothing.
                                if (mLtMessage.size()>0) {

                                    for (int i=0;i<mLtMessage.size();i++){
                                        mLtMessage.get(i).setType(1);
                                    }
                                    mDialog.showPhoneOrMessage(mLtMessage,1);
                                }
                            }
                        });
                    } else {
                        // Any non-ResourcesInfo object is the footer row, whose button opens
                        // SelectPackagesActivity.
                        ViewHolderBottom holder = (ViewHolderBottom) hd;
                        holder.mTvBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                startActivity(new Intent(DataActivity.this, SelectPackagesActivity.class));
                            }
                        });
                    }
                }

                private boolean isResourcesInfo(Object obj) {
                    return obj instanceof ResourcesInfo;
                }
            };

    private DialogView mDialog;

    private List<TradeInfo> mLtZone, mLtTrade;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_data;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initData runs last because it creates mDialog and the adapters that the row and handler
        // code use, and it starts the first page load.
        initView();
        getListener();
        initData();
    }

    private void initView() {
        mLayTop.setVisibility(View.VISIBLE);
        mEtSearch.setHint("搜索");
        // Slides the panel from one own height above its place down to its place over 300 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0);
        // This slides the panel up by its own height, the reverse of mShowAction.
        mCloseAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);

        ViewGroup.LayoutParams mPar = mLayType.getLayoutParams();
        // The panel height is the screen width divided by 1.2; for example, a 1080 px wide screen
        // gives 900 px.
        mPar.height = (int) (FenberelApplication.mManager.getDefaultDisplay().getWidth() / 1.2);
        mLayType.setLayoutParams(mPar);
        mShowAction.setDuration(300L);
        mCloseAction.setDuration(300L);

        // Inflated without a parent, so its width is forced to at least the screen width so it
        // spans the list row.
        View mVTop = LayoutInflater.from(this).inflate(R.layout.view_not_data_top, null);
        mVTop.setMinimumWidth(FenberelApplication.mManager.getDefaultDisplay().getWidth());
        mPvhTop = new PageViewHolder(mVTop);
        // Keeps the keyboard closed when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void getListener() {
        mLayList.setOnClickListener(this);
        mCbRegion.setOnClickListener(this);
        mCbIndustry.setOnClickListener(this);
        mCbLength.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action comes with no KeyEvent, the Enter key with one.
                // Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // A submitted search always restarts at page 1 with the current region,
                        // industry and sort values.
                        searchStr = v.getText().toString();
                        getResourcesData("" + provId, "" + zoneId, "" + groupId, "" + groupfstId
                                , searchStr, 1,mCbLength.isChecked()?"0":"1");
                    }
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps searchStr in step with every edit, so filter picks, sort taps and paging
                // reuse the typed text even if it was never submitted.
                searchStr = mEtSearch.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        mDialog = new DialogView(this);
        mAdp = new OptionAdapter(this, mHandler);
        mAdpItem = new OptionAdapter(this, mHandler);
        mRvList1.setLayoutManager(new LinearLayoutManager(this));
        mRvList1.setAdapter(mAdp);
        mRvList2.setLayoutManager(new LinearLayoutManager(this));
        mRvList2.setAdapter(mAdpItem);
        getType();

        mRvData.init(new LinearLayoutManager(this), true, mAdpNotMember);
        // Users whose status is not "1" get a null footer status view; status "1" users get a
        // FooterStatusView for loading further pages.
        if (!FenberelApplication.user.getStatus().equals("1")) {
            mHelper.init(mAdpNotMember, mCsv, mPsrl, null, new OnPageListener() {
                @Override
                public void loadPage(Object page) {
                    DataActivity.this.loadPage((Integer) page);
                }
            });
        } else {
            mHelper.init(mAdpNotMember, mCsv, mPsrl, new FooterStatusView(this), new OnPageListener() {
                @Override
                public void loadPage(Object page) {
                    DataActivity.this.loadPage((Integer) page);
                }
            });
        }
        // Starts at page 1 with the loading and next-page texts, plus the two prompt strings that
        // getResourcesData also passes to loadFailed for empty results.
        mHelper.start(1, "数据加载中...", "正在获取下一页数据"
                , getString(R.string.prompt_text26), getString(R.string.prompt_text25));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_data_region:
                // Until the type request has given a list there is nothing to pick from.
                if (mLtZone == null || mLtZone.isEmpty()) {
                    mCbRegion.setChecked(false);
                    break;
                }
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // the new state: checked opens the panel, unchecked closes it.
                if (mCbRegion.isChecked()) {
                    if (mLayList.getVisibility() == View.GONE) {
                        mLayList.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only when the region tab opens the panel.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    mAdp.setmList(mLtZone, 0);
                    mAdp.notifyDataSetChanged();
                    // The second list shows the sublist of the entry flagged as chosen, or of the
                    // first entry when none is flagged.
                    mAdpItem.setmList(mLtZone.get(indexOfChosen(mLtZone)).getSubList(), 10);
                    mAdpItem.notifyDataSetChanged();
                    mLayType.startAnimation(mShowAction);
                    // Unchecking the other tabs makes the open panel belong to one tab only; it
                    // also unchecks the sort box without reloading.
                    mCbIndustry.setChecked(false);
                    mCbLength.setChecked(false);
                } else {
                    hideType();
                }
                break;

            case R.id.tv_data_industry:
                // The industry tab follows the same steps as the region tab, but it uses the trade
                // list and does not hide the keyboard.
                if (mLtTrade == null || mLtTrade.isEmpty()) {
                    mCbIndustry.setChecked(false);
                    break;
                }
                if (mCbIndustry.isChecked()) {
                    if (mLayList.getVisibility() == View.GONE) {
                        mLayList.setVisibility(View.VISIBLE);
                    }
                    mAdp.setmList(mLtTrade, 1);
                    mAdp.notifyDataSetChanged();
                    mAdpItem.setmList(mLtTrade.get(indexOfChosen(mLtTrade)).getSubList(), 11);
                    mAdpItem.notifyDataSetChanged();
                    mLayType.startAnimation(mShowAction);
                    mCbRegion.setChecked(false);
                    mCbLength.setChecked(false);
                } else {
                    hideType();
                }
                break;

            case R.id.tv_data_length:
                // The sort box has already toggled: checked sends sort "0" and unchecked sends
                // "1", and the list restarts at page 1.
                getResourcesData("" + provId, "" + zoneId, "" + groupId, "" + groupfstId,
                        searchStr, 1,mCbLength.isChecked()?"0":"1");
                break;

            case R.id.lay_data_type_list:
                hideType();//点击了蒙布
                mCbIndustry.setChecked(false);
                mCbRegion.setChecked(false);
                mCbLength.setChecked(false);

                break;
        }
    }

    private void getType() {
        // On success, the zone and trade lists are stored, and until then the filter tabs uncheck
        // themselves and do nothing. Code "10002" opens LoginActivity with type 99, any other
        // failure shows the server message, and a request error shows the generic error text.
        rxDestroy(FenberelAPI.getType(FenberelApplication.user.getToken(),
                FenberelApplication.user.getId()))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        DataTypeModel dataTypeModel = (DataTypeModel) o;
                        try {
                            if (dataTypeModel.isOK()) {
                                mLtZone = dataTypeModel.getData().getZoneList();
                                mLtTrade = dataTypeModel.getData().getTradeList();
                            } else if (TextUtils.equals(dataTypeModel.getCode(), "10002")) {
                                Intent intent = new Intent(DataActivity.this, LoginActivity.class);
                                intent.putExtra("type", 99);
                                startActivity(intent);
                            } else {
                                toast(dataTypeModel.getMsg());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        toast(getString(R.string.error_text));
                    }
                });

    }

    /**
     * Shared by search, sort, filter choices and paging; the page argument decides whether the
     * list is reset (1) or extended.
     */
    private void getResourcesData(String provid, String zoneid, String groupid, String groupfstid,
                                  String keywords, final int page,String sort) {
        // Every request closes the filter panel and unchecks the region and industry tabs; the
        // sort box is left as it is, since its state is the sort argument.
        mCbRegion.setChecked(false);
        mCbIndustry.setChecked(false);
        hideType();
        // A null keyword, as before anything is typed, is sent as "".
        String s = keywords == null ? "" : keywords;
        rxDestroy(FenberelAPI
                .getResources(FenberelApplication.user.getToken(), FenberelApplication.user.getId()
                        , provid, zoneid, groupid, groupfstid, s, "" + page,sort))
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        ResourcesModel resourcesModel = (ResourcesModel) o;
                        try {
                            if (resourcesModel.isOK()) {
                                if (resourcesModel.getData().getDataList() != null) {//登录用户返回的数据
                                    mAdpNotMember.setHeader(null);//登录用户隐藏头部信息
                                    // An empty page is reported through both loadEmpty and
                                    // loadFailed with the same prompt strings used at start.
                                    if (resourcesModel.getData().getDataList().size() < 1) {
                                        mHelper.loadEmpty(page);
                                        mHelper.loadFailed(page, getString(R.string.prompt_text26),
                                                getString(R.string.prompt_text25));
                                    } else {
                                        if (page == 1) {//第一页数据返回滚动到顶部
                                            mRvData.smoothScrollToPosition(0);
                                        }
                                        List<Object> obj = resourcesModel.getData()
                                                .getDataObject(resourcesModel.getData().getDataList());
                                        if (!FenberelApplication.user.getStatus().equals("1")){//不是会员加个尾部
                                            // The BaseModel footer maps to layout index 1 in the
                                            // adapter, that is, the row that opens
                                            // SelectPackagesActivity.
                                            obj.add(new BaseModel());
                                        }
                                        mHelper.loadSuccess(page, obj);
                                    }
                                } else {//未登陆用户返回的数据
                                    if (page == 1) {
                                        mAdpNotMember.setHeader(mPvhTop);
                                    }

                                    // For this branch, a non-empty otherList on page 2 or later is
                                    // still treated as the end of the list, so only page 1 is ever
                                    // shown.
                                    if (resourcesModel.getData().getOtherList().size() < 1) {
                                        mHelper.loadEmpty(page);
                                        mHelper.loadFailed(page, getString(R.string.prompt_text26),
                                                getString(R.string.prompt_text25));
                                    } else if (page >= 2) {//未登录用户只能看第一页数据
                                        mHelper.loadEmpty(page);
                                        mHelper.loadFailed(page, getString(R.string.prompt_text26),
                                                getString(R.string.prompt_text25));
                                    } else {
                                        if (page == 1) {//第一页数据返回滚动到顶部
                                            mRvData.smoothScrollToPosition(0);
                                        }
                                        List<Object> obj = resourcesModel.getData()
                                                .getDataObject(resourcesModel.getData().getOtherList());
                                        if (!FenberelApplication.user.getStatus().equals("1")){//不是会员加个尾部
                                            obj.add(new BaseModel());
                                        }
                                        mHelper.loadSuccess(page, obj);
                                    }
                                }
                            } else if (TextUtils.equals(resourcesModel.getCode(), "10002")) {
                                Intent intent = new Intent(DataActivity.this, LoginActivity.class);
                                intent.putExtra("type", 99);
                                startActivity(intent);
                            } else {
                                toast(resourcesModel.getMsg());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        toast(getString(R.string.error_text));

                    }
                });
    }

    /**
     * Does nothing if the panel is already hidden. The scrim stays unclickable for the 300 ms
     * animation, then controlClick hides it.
     */
    private void hideType() {
        if (mLayList.getVisibility() == View.VISIBLE) {
            mLayType.startAnimation(mCloseAction);
            mLayList.setClickable(false);
            mLayList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlClick();
                }
            }, 300L);
        }
    }

    /**
     * Clickability is restored before the scrim is hidden, so the next time the panel opens, taps
     * on the scrim close it again.
     */
    private void controlClick() {
        mLayList.setClickable(true);
        mLayList.setVisibility(View.GONE);
    }





    /**
     * The footer row's holder, whose only view is the button that opens SelectPackagesActivity.
     */
    class ViewHolderBottom extends PageViewHolder {
        @BindView(R.id.tv_open_bottom)
        TextView mTvBottom;

        public ViewHolderBottom(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Created on the thread that builds the activity, so OptionAdapter messages are handled there.
     * Codes 100/101 mean a first-level pick and 110/111 a final pick, with msg.obj holding the
     * list or the picked TradeInfo.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 100://选择对应二级地区
                    // The list sent by the adapter replaces the stored one, so its choice flags
                    // decide which sublist indexOfChosen shows.
                    mLtZone = (List<TradeInfo>) msg.obj;
                    mAdpItem.setmList(mLtZone.get(indexOfChosen(mLtZone)).getSubList(), 10);
                    mAdpItem.notifyDataSetChanged();
                    break;
                case 101://选择对应二级行业
                    mLtTrade = (List<TradeInfo>) msg.obj;
                    mAdpItem.setmList(mLtTrade.get(indexOfChosen(mLtTrade)).getSubList(), 11);
                    mAdpItem.notifyDataSetChanged();
                    break;
                case 110://选择后显示的信息
                    int position;
                    TradeInfo zoneInfo = (TradeInfo) msg.obj;
                    // Example: a pick with provid 5 and id 0 stands for the whole province, so the
                    // tab shows the name of the entry whose id is 5. Any other id shows the picked
                    // entry's own name.
                    provId = zoneInfo.getProvid();
                    zoneId = zoneInfo.getId();
                    position = indexOfId(mLtZone, provId);
                    if (zoneId == 0) {
                        mCbRegion.setText(mLtZone.get(position).getName());
                    } else {
                        mCbRegion.setText(zoneInfo.getName());
                    }
                    // Flags the parent entry so that reopening the panel shows its sublist; only
                    // that one row of the first list is refreshed.
                    mLtZone.get(position).setChoice(true);
                    mAdp.setmList(mLtZone, 0);
                    mAdp.notifyItemChanged(position);
                    mCbRegion.setChecked(false);
                    hideType();
                    // Reloads page 1 with the new region while keeping the current industry,
                    // keyword and sort.
                    getResourcesData("" + provId, "" + zoneId, "" + groupId, "" + groupfstId,
                            searchStr, 1,mCbLength.isChecked()?"0":"1");
                    break;
                case 111://选择后显示的信息
                    TradeInfo tradeInfo = (TradeInfo) msg.obj;
                    // groupId holds the picked item's id and groupfstId its subid, and the parent
                    // trade entry is found by matching subid against the first-level ids.
                    groupId = tradeInfo.getId();
                    groupfstId = tradeInfo.getSubid();
                    position = indexOfId(mLtTrade, groupfstId);
                    // A groupId of 0 labels the tab with the parent trade's name, as zone id 0
                    // does for regions.
                    if (groupId == 0) {
                        mCbIndustry.setText(mLtTrade.get(position).getName());
                    } else {
                        mCbIndustry.setText(tradeInfo.getName());
                    }
                    mLtTrade.get(position).setChoice(true);
                    mAdp.setmList(mLtTrade, 1);
                    mAdp.notifyItemChanged(position);
                    mCbIndustry.setChecked(false);
                    hideType();
                    getResourcesData("" + provId, "" + zoneId, "" + groupId, "" + groupfstId,
                            searchStr, 1,mCbLength.isChecked()?"0":"1");
                    break;


            }
        }
    };


    /**
     * All four ids start at 0 and are sent as the string "0" until a choice sets them.
     */
    private int groupId, groupfstId, provId, zoneId;//组id，子id
    private String searchStr;//搜索框的内容
    /**
     * Returns the first index whose id equals the given id, or 0 when nothing matches, including
     * for an empty list.
     */
    private int indexOfId(List<TradeInfo> tradeInfos, int id) {
        for (int i = 0; i < tradeInfos.size(); i++) {
            if (tradeInfos.get(i).getId() == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the first entry whose choice flag is set, or 0 when none is, so the first entry's
     * sublist is the default.
     */
    private int indexOfChosen(List<TradeInfo> ltTrade) {
        for (int i = 0; i < ltTrade.size(); i++) {
            if (ltTrade.get(i).isChoice()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is showing, back plays the close animation and hides the scrim after 300
        // ms. Returning here without calling super keeps the key from closing the activity. Unlike
        // hideType, this path neither blocks scrim taps nor unchecks the tabs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLayList.getVisibility()!=View.GONE){
            mLayType.startAnimation(mCloseAction);
            mLayList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideTypeListNow();
                }
            },300);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideTypeListNow() {
        mLayList.setVisibility(View.GONE);
    }

    /**
     * Called by mHelper for each page, reusing the current filter ids, keyword and sort so later
     * pages match page 1.
     */
    final void loadPage(int page) {
        getResourcesData("" + provId, "" + zoneId, "" + groupId, "" + groupfstId, searchStr, page,
                mCbLength.isChecked()?"0":"1");
    }
}
