package com.fenberel.android.activitys;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 按名称搜索地点（Geocoder），点选后返回 resultCode 1，extras 同 MapActivity：name、address、city、titude。
 */
public class SearchShopActivity extends BaseActivity {

    @BindView(R.id.prv_search_list)  ListView     mPrvList;    //结果列表
    @BindView(R.id.tv_title_right)   TextView     mTvRight;    //搜索
    @BindView(R.id.et_search_input)  EditText     mEtInput;    //输入框
    @BindView(R.id.lay_map_search)   LinearLayout mLaySearch;

    /** 地址查询，整个页面用同一个 */
    Geocoder mGeocoder;
    private TextView mTvEmpty;
    private final MapActivity.PlaceAdapter mAdapter = new MapActivity.PlaceAdapter();
    private final Handler mDelay = new Handler();
    private int mQuery = 0;  //查询序号，只显示最后一次查询的结果

    /** 停止输入 0.6 秒后搜索 */
    private final Runnable mSearchTask = this::search;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search_shop;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        getListener();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.inv_search_title));
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(getString(R.string.inv_search));
        mLaySearch.setVisibility(View.VISIBLE);
        mEtInput.setHint(getString(R.string.inv_search_hint));
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setSingleLine(true);
        mTvEmpty = findViewById(R.id.tv_inv_search_empty);
        mPrvList.setEmptyView(mTvEmpty);
        mPrvList.setAdapter(mAdapter);
        mGeocoder = new Geocoder(this, Locale.CHINA);
    }

    private void getListener() {
        mTvRight.setOnClickListener(v -> {
            if (mEtInput.getText().toString().trim().length() < 1) {
                toast(getString(R.string.inv_search_input));
                return;
            }
            mDelay.removeCallbacks(mSearchTask);
            hideKeyboard();
            search();
        });
        mEtInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mDelay.removeCallbacks(mSearchTask);
                hideKeyboard();
                search();
                return true;
            }
            return false;
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                mDelay.removeCallbacks(mSearchTask);
                mDelay.postDelayed(mSearchTask, 600);
            }
        });
        mPrvList.setOnItemClickListener((parent, view, position, id) -> {
            setResult(1, mAdapter.getItem(position).toIntent());
            finish();
        });
    }

    private void search() {
        final String text = mEtInput.getText().toString().trim();
        final int query = ++mQuery;
        if (text.length() < 1) {
            showMessage("");
            return;
        }
        if (!Geocoder.isPresent()) {
            showMessage(getString(R.string.inv_map_no_geocoder));
            return;
        }
        showMessage(getString(R.string.inv_map_searching));
        rxDestroy(Observable.fromCallable(() -> findPlaces(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(places -> {
                    if (query != mQuery) return;
                    mAdapter.setList(places);
                    if (places.size() < 1) showMessage(getString(R.string.inv_search_empty));
                }, throwable -> {
                    if (query != mQuery) return;
                    throwable.printStackTrace();
                    showMessage(getString(R.string.inv_search_error));
                });
    }

    /** 工作线程：按名称查地点 */
    private List<MapActivity.Place> findPlaces(String text) throws Exception {
        List<Address> found = MapActivity.getFromLocationName(mGeocoder, text, 10);
        List<MapActivity.Place> places = new ArrayList<>();
        if (found != null) {
            for (Address a : found) {
                MapActivity.Place p = MapActivity.Place.from(a, null);
                if (p.hasLatLng()) places.add(p);
            }
        }
        return places;
    }

    private void showMessage(String msg) {
        mAdapter.setList(new ArrayList<>());
        mTvEmpty.setText(msg);
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mEtInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        mDelay.removeCallbacks(mSearchTask);
        super.onDestroy();
    }
}
