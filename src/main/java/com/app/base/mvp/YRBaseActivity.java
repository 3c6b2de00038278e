package com.app.base.mvp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.app.tool.loading.LoadingDialogs;
import com.tool.tool.KeyboardUtils;
import com.tool.tool.ToastUtils;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base activity of the app's screens: sets the layout, keeps the activity on {@link ActivityStack}, creates the
 * presenter, then lets the screen initialise; requests started by the screen are disposed with it.
 */
public abstract class YRBaseActivity<P extends Presenter> extends FragmentActivity implements MvpView {

    protected Context mContext;
    protected P mPresenter;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.addActivity(this);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        mPresenter = initPresenter();
        initEventAndData(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onViewCreated();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingView();
        ActivityStack.removeActivity(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    @Override
    public void closeCurrPage() {
        finish();
    }

    @Override
    public void showLoadingView() {
        showLoadingView(null);
    }

    public void showLoadingView(CharSequence message) {
        if (isFinishing() || (loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }
        loadingDialog = message == null ? LoadingDialogs.showLoadingDialog(this)
                : LoadingDialogs.showLoadingDialog(this, message, false);
    }

    @Override
    public void hideLoadingView() {
        LoadingDialogs.dismissLoadingDialog(loadingDialog);
        loadingDialog = null;
    }

    @Override
    public void toastMessage(CharSequence message) {
        ToastUtils.showToast(this, message);
    }

    public void toastMessage(int resId) {
        ToastUtils.showToastResId(this, resId);
    }

    public void hideSoftKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    public void showSoftKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            KeyboardUtils.showKeyboard(focused);
        }
    }

    public void showSoftKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
    }

    /** Forbids (true) or allows screenshots and screen recording of this screen. */
    public void isBanScreenShots(boolean ban) {
        if (ban) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** 布局ID */
    protected abstract int getLayoutId();

    /** 初始化事件及数据 */
    protected abstract void initEventAndData(Bundle savedInstanceState);

    /** 初始化Presenter */
    protected abstract P initPresenter();
}
