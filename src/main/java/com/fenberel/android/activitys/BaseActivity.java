/*
 * Base for every screen. onCreate adds the activity to a shared static list, inflates the layout
 * from getLayoutID, binds views, wires an optional back arrow and then calls init. onDestroy
 * reverses this and fires a subject that ends every stream wrapped by rxDestroy, and exit()
 * finishes every activity still in the list.
 */
package com.fenberel.android.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.fenberel.android.R;
import com.fenberel.android.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 所有页面的基类：加载布局、绑定控件、标题栏返回键，提供提示、进度框、退出全部页面和随页面销毁而停止的请求。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 已创建且未销毁的页面，exit() 用 */
    private static final List<BaseActivity> sActivities = new ArrayList<>();

    private final PublishSubject<Object> mDestroySubject = PublishSubject.create();
    private boolean mDestroyed = false;
    private ProgressDialog mProgress;

    protected abstract int getLayoutID();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        // 标题栏的返回箭头（布局中有才设置）
        View back = findViewById(R.id.iv_title_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        // init runs last, so fields annotated with BindView are already set when a subclass uses
        // them.
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        mDestroyed = true;
        // This emission makes takeUntil complete each stream wrapped by rxDestroy, which
        // unsubscribes from its source.
        mDestroySubject.onNext(null);
        sActivities.remove(this);
        super.onDestroy();
    }

    public void toast(String msg) {
        Toast.show(msg);
    }

    public void showProgress() {
        showProgress(R.string.core_loading);
    }

    public void showProgress(@StringRes int msgRes) {
        // Showing a dialog on a finishing or destroyed activity would fail, so the call is
        // ignored.
        if (isFinishing() || mDestroyed) return;
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
            mProgress.setCanceledOnTouchOutside(false);
        }
        mProgress.setMessage(getString(msgRes));
        if (!mProgress.isShowing()) {
            mProgress.show();
        }
    }

    public void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * 关闭所有已创建的页面（包括本页）。调用前刚 startActivity 的页面此时尚未创建，不受影响。
     */
    public void exit() {
        // The loop walks a copy, so entries that onDestroy removes from sActivities cannot disturb
        // it.
        List<BaseActivity> all = new ArrayList<>(sActivities);
        for (BaseActivity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 页面销毁后不再向订阅者发送结果（同时取消未完成的请求）。
     */
    protected <T> Observable<T> rxDestroy(Observable<T> observable) {
        // The subject has already fired by now and would not fire again, so takeUntil would never
        // end a new stream; an empty stream is returned instead.
        if (mDestroyed) return Observable.empty();
        return observable.takeUntil(mDestroySubject);
    }
}
