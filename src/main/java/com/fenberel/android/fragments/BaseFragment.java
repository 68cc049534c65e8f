/*
 * Inflates the subclass layout, binds its views and then hands them to init, in that order, so
 * init can already use the bound fields. Requests passed through rxDestroy stop delivering once
 * the view is destroyed.
 */
package com.fenberel.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenberel.android.utils.Toast;

import butterknife.ButterKnife;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Fragment 基类：加载布局、绑定控件后调用 init；提供提示和随视图销毁而停止的请求。
 */
public abstract class BaseFragment extends Fragment {

    private final PublishSubject<Object> mDestroySubject = PublishSubject.create();
    private boolean mViewDestroyed = false;

    protected abstract int getLayoutID();

    protected abstract void init(View view, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        // A fragment can build its view again after onDestroyView, so the flag is reset here
        // before any new requests start.
        mViewDestroyed = false;
        ButterKnife.bind(this, view);
        init(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        // 视图已不在，之前的请求结果不再送达
        mViewDestroyed = true;
        mDestroySubject.onNext(null);
        super.onDestroyView();
    }

    public void toast(String msg) {
        Toast.show(msg);
    }

    /**
     * 视图销毁后不再向订阅者发送结果（同时取消未完成的请求）。
     */
    protected <T> Observable<T> rxDestroy(Observable<T> observable) {
        // The subject keeps no past signal, so a request wrapped after destruction would never be
        // stopped; returning an empty stream completes it at once instead.
        if (mViewDestroyed) return Observable.empty();
        return observable.takeUntil(mDestroySubject);
    }
}
