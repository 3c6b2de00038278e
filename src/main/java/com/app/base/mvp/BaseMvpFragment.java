/*
 * Base fragment that inflates its layout once and reuses that view, creates its presenter lazily,
 * and passes view lifecycle events on to the presenter. After the view exists, onViewCreated
 * creates the presenter if there is none, runs the subclass setup, and then notifies the
 * presenter, so initEventAndData can already use mPresenter. Loading, keyboard and toast requests
 * go to the host activity and are dropped while the fragment is detached; loading and keyboard
 * requests also need the host to be a YRBaseActivity. Subscriptions added to mCompositeDisposable
 * end when the view is destroyed.
 */
package com.app.base.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tool.tool.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 基础的Fragment
 */
public abstract class BaseMvpFragment<T extends Presenter> extends Fragment implements MvpView {
    /**
     * Starts as an empty string, not null, so getTitle returns null only after setTitle(null).
     */
    private CharSequence mTitle = "";

    protected Activity mActivity;
    /**
     * Kept after onDestroyView, so a fragment coming back from the back stack reuses the same
     * inflated view instead of inflating it again.
     */
    protected View mContentView;
    /**
     * Not reset in onDestroyView, so it outlives a destroyed view and is only torn down in
     * onDestroy.
     */
    protected T mPresenter;
    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take new
     * subscriptions when the view is recreated.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * 关闭当前页面
     */
    @Override
    public void closeCurrPage() {
        Activity activity = getActivity();
        if (activity != null){
            activity.finish();
        }
    }

    /**
     * 获取标题栏标题
     */
    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * 隐藏加载进度
     */
    @Override
    public void hideLoadingView() {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // Any other kind of FragmentActivity ignores the request without a message.
        if (activity instanceof YRBaseActivity) {
            ((YRBaseActivity) activity).hideLoadingView();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (activity instanceof YRBaseActivity) {
            ((YRBaseActivity) activity).hideSoftKeyboard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on every view creation, so subclasses get the current host after the fragment
        // is reattached.
        mActivity = getActivity();

        // A layout ID of 0 means the subclass supplies no layout, so Fragment's default view
        // creation is used.
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        if (mContentView == null){
            mContentView = inflater.inflate(getLayoutId(), container, false);
            // Clickable so that taps on empty areas are consumed here and do not reach views
            // underneath, such as another fragment in the same container.
            mContentView.setClickable(true);
        }

        // A reused view may still be attached to its previous container. It must be detached
        // first, because adding a view that already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Presenter teardown runs once per fragment instance, while onDestroyView below may run
        // several times.
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * 销毁Fragment的View
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mPresenter != null) {
            mPresenter.onDestroyView();
        }
        // Disposes every subscription tied to this view, so their callbacks no longer reach views
        // that have been destroyed.
        mCompositeDisposable.clear();
    }

    /**
     * View创建完成
     *
     * @param view               View
     * @param savedInstanceState 保存数据
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化Presenter
        if(mPresenter == null){
            // The existing presenter is kept when the view is recreated. If initPresenter returns
            // null, the presenter calls below are skipped.
            mPresenter = initPresenter();
        }

        // 初始化事件及数据
        initEventAndData(savedInstanceState);

        // 通知Presenter视图已创建
        if (mPresenter != null) {
            // Runs after initEventAndData, so the presenter sees the listeners and data the
            // subclass has already set up.
            mPresenter.onViewCreated();
        }
    }

    /**
     * 设置标题栏标题
     *
     * @param title 标题
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    /**
     * 显示加载进度
     */
    @Override
    public void showLoadingView() {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (activity instanceof YRBaseActivity) {
            ((YRBaseActivity) activity).showLoadingView();
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftKeyboard() {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (activity instanceof YRBaseActivity) {
            ((YRBaseActivity) activity).showSoftKeyboard();
        }
    }

    /**
     * 显示Toast
     *
     * @param message 提示信息
     */
    @Override
    public void toastMessage(CharSequence message) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        // Unlike the loading and keyboard helpers, a toast needs only a non-null host, not a
        // YRBaseActivity.
        ToastUtils.showToast(activity, message);
    }

    /**
     * 显示Toast
     *
     * @param resId 字符串资源ID
     */
    public void toastMessage(int resId) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        ToastUtils.showToastResId(activity, resId);
    }

    /**
     * 初始化事件及数据
     *
     * @param savedInstanceState 保存数据
     */
    protected abstract void initEventAndData(Bundle savedInstanceState);

    /**
     * 初始化Presenter
     */
    protected abstract T initPresenter();

    /**
     * 布局ID
     *
     * @return Layout ID
     */
    protected abstract int getLayoutId();


    /**
     * 显示加载进度
     *
     * @param message 提示信息
     */
    public void showLoadingView(CharSequence message) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (activity instanceof YRBaseActivity) {
            ((YRBaseActivity) activity).showLoadingView(message);
        }
    }

    /**
     * 显示软键盘
     *
     * @param view 聚焦View
     */
    public void showSoftKeyboard(View view) {
        FragmentActivity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (activity instanceof YRBaseActivity) {
            ((YRBaseActivity) activity).showSoftKeyboard(view);
        }
    }
}
