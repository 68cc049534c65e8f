/*
 * Shows a list of packages for the logged-in user and opens the details of the one picked.
 * initData attaches a PackagesAdapter that holds mHandler and loads the list through
 * FenberelAPI.getgoodslist. A selection arrives as message 1201 carrying a PackagesInfo; it
 * triggers getgoodsinfo, and a successful result opens NoticeActivity. Both requests use the token
 * and id from FenberelApplication.user and treat server code 10002 the same way: open
 * LoginActivity with type 99 and exit.
 */
package com.fenberel.android.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.fenberel.android.R;
import com.fenberel.android.FenberelApplication;
import com.fenberel.android.adapters.PackagesAdapter;
import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.PackagesInfo;

public class SelectPackagesActivity extends BaseActivity {
    @BindView(R.id.prv_pack)
    RecyclerView mPrv;
    /**
     * Created in initData; getGoodslist fills its list once the server replies.
     */
    private PackagesAdapter mAdapter;

    // Receives package selections from the adapter
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only what 1201 is acted on and other messages are ignored; msg.obj must be a
            // PackagesInfo, or the cast throws.
            switch (msg.what) {
                case 1201:
                    getGoodsinfo((PackagesInfo) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.activity_select_packages;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView(){
        ((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.with_text32));
    }

    private void initData(){
        // mHandler is passed in here, matching the 1201 messages handled above.
        mAdapter = new PackagesAdapter(this, mHandler);
        mPrv.setLayoutManager(new LinearLayoutManager(this));
        mPrv.setAdapter(mAdapter);
        // Loads the list right away, so FenberelApplication.user must already be set when this
        // screen opens.
        getGoodslist();
    }

    private void getGoodslist(){
        showProgress();
        rxDestroy(FenberelAPI.getgoodslist(FenberelApplication.user.getToken(),FenberelApplication.user.getId()))
                .subscribe(packagesModel -> {
                    try {
                        if (packagesModel.isOK()) {
                            // The returned goods replace the adapter's list, and
                            // notifyDataSetChanged redraws; without that call the RecyclerView
                            // keeps showing the old rows.
                            mAdapter.setmList(packagesModel.getData().getGoods());
                            mAdapter.notifyDataSetChanged();
                        } else if (TextUtils.equals(packagesModel.getCode(), "10002")) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("type", 99);
                            startActivity(intent);
                            exit();
                        }
                        else toast(packagesModel.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so the progress closes even if handling the reply
                    // throws.
                    dismissProgress();
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }

    private void getGoodsinfo(PackagesInfo info){
        // Same flow as getGoodslist, with the picked package's id added to the request.
        showProgress();
        rxDestroy(FenberelAPI.getgoodsinfo(FenberelApplication.user.getToken(), FenberelApplication.user.getId(),
                info.getId()))
                .subscribe(packagesDetailsModel -> {
                    try {
                        if (packagesDetailsModel.isOK()) {
                            // The details go to NoticeActivity as the extras "type" = 7 and
                            // "info".
                            Intent intent = new Intent(this, NoticeActivity.class);
                            intent.putExtra("type", 7);
                            intent.putExtra("info", packagesDetailsModel.getData());
                            startActivity(intent);

                        } else if (TextUtils.equals(packagesDetailsModel.getCode(), "10002")) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            intent.putExtra("type", 99);
                            startActivity(intent);
                            exit();
                        }
                        else toast(packagesDetailsModel.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so the progress closes on every success-path
                    // outcome, including an exception.
                    dismissProgress();
                }, e -> {
                    toast(getString(R.string.error_text));
                    dismissProgress();
                });
    }
}
