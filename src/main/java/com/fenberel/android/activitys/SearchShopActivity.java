/*
 * Searches for places by name with the platform Geocoder and returns the one the user taps.
 * Results, empty text and error text are shown through MapActivity.PlaceAdapter, and lookups go
 * through MapActivity.findByName. A search starts 600 ms after typing stops, or at once from the
 * right-hand button or the keyboard search action. Tapping a row sets resultCode 1 with that row's
 * toIntent() and finishes.
 */
package com.fenberel.android.activitys;

import android.content.Context;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;

import java.util.Locale;

/**
 * 按名称搜索地点（Geocoder），点选后返回 resultCode 1，extras 同 MapActivity：name、address、city、titude。
 */
public class SearchShopActivity extends BaseActivity {

    @BindView(R.id.prv_search_list)  ListView     mPrvList;    //结果列表
    @BindView(R.id.tv_title_right)   TextView     mTvRight;    //搜索
    @BindView(R.id.et_search_input)  EditText     mEtInput;    //输入框
    @BindView(R.id.lay_map_search)   LinearLayout mLaySearch;

    Geocoder mGeocoder;
    /**
     * The same adapter type as MapActivity. attach wires it to the list and to the empty-text
     * view, and load runs the lookup it is given.
     */
    private final MapActivity.PlaceAdapter mAdapter = new MapActivity.PlaceAdapter();
    private final Handler mDelay = new Handler();
    /**
     * One shared Runnable, so removeCallbacks can cancel the exact task that postDelayed queued.
     */
    private final Runnable mSearchTask = this::search;  //停止输入 0.6 秒后搜索

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search_shop;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.inv_search_title));
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(getString(R.string.inv_search));
        mLaySearch.setVisibility(View.VISIBLE);
        mEtInput.setHint(getString(R.string.inv_search_hint));
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setSingleLine(true);
        mAdapter.attach(mPrvList, findViewById(R.id.tv_inv_search_empty));
        // Results are requested in Locale.CHINA whatever the device language is.
        mGeocoder = new Geocoder(this, Locale.CHINA);
        mTvRight.setOnClickListener(v -> {
            // The button refuses blank input with a toast. The keyboard action skips this check,
            // and search() handles empty text itself.
            if (mEtInput.getText().toString().trim().length() < 1) {
                toast(getString(R.string.inv_search_input));
            } else {
                searchNow();
            }
        });
        mEtInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            searchNow();
            return true;
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search and queues a new one. Typing three
                // characters 200 ms apart therefore runs a single search, 600 ms after the last
                // one.
                mDelay.removeCallbacks(mSearchTask);
                mDelay.postDelayed(mSearchTask, 600);
            }
        });
        mPrvList.setOnItemClickListener((parent, view, position, id) -> {
            setResult(1, mAdapter.getItem(position).toIntent());
            finish();
        });
    }

    private void searchNow() {
        // Cancels any queued search so the immediate one does not run a second time when the delay
        // ends.
        mDelay.removeCallbacks(mSearchTask);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mEtInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        search();
    }

    private void search() {
        final String text = mEtInput.getText().toString().trim();
        // Nothing is looked up when the text is empty or the device has no Geocoder backend.
        if (text.isEmpty() || !Geocoder.isPresent()) {
            mAdapter.query++;  //之前的查询结果不再显示
            // Empty text shows an empty message; a missing Geocoder shows inv_map_no_geocoder.
            mAdapter.show(text.isEmpty() ? "" : getString(R.string.inv_map_no_geocoder));
            return;
        }
        // findByName runs inside the supplier handed to load. The two string ids are the texts
        // load is given for an empty result and for a failure.
        mAdapter.load(this, () -> MapActivity.findByName(mGeocoder, text), R.string.inv_search_empty, R.string.inv_search_error);
    }

    @Override
    protected void onDestroy() {
        // Drops a queued search so it cannot run after the activity is destroyed.
        mDelay.removeCallbacks(mSearchTask);
        super.onDestroy();
    }
}
