package com.app.base.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.tool.tool.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's dialogs: a DialogFragment with a presenter. The subclass gives the layout, its gravity,
 * its width as a share of the screen width (0 = as wide as its content) and the dim of the background.
 */
public abstract class BaseMvpDialog<P extends Presenter> extends DialogFragment implements MvpView {

    protected Activity mActivity;
    protected View mRootView;
    protected P mPresenter;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private int animationStyle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter == null) {
            mPresenter = initPresenter();
        }
        initEventAndData(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onViewCreated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        if (getAnimationStyle() != 0) {
            window.setWindowAnimations(getAnimationStyle());
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        params.dimAmount = getDimAmount();
        float widthShare = getLayoutWidth();
        if (widthShare > 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            params.width = (int) (metrics.widthPixels * widthShare);
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mCompositeDisposable.clear();
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /** Width as a share of the screen width; 0 leaves the dialog as wide as its content. */
    protected float getLayoutWidth() {
        return 0;
    }

    protected float getDimAmount() {
        return 0.5f;
    }

    protected boolean getCanceledOnTouchOutside() {
        return true;
    }

    /** The window animation of the dialog (a style resource); callers use this name. */
    public void setDefaultDimAmount(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    protected int getAnimationStyle() {
        return animationStyle;
    }

    @Override
    public void closeCurrPage() {
        dismissAllowingStateLoss();
    }

    @Override
    public void showLoadingView() {
        if (getActivity() instanceof YRBaseActivity) {
            ((YRBaseActivity) getActivity()).showLoadingView();
        }
    }

    @Override
    public void hideLoadingView() {
        if (getActivity() instanceof YRBaseActivity) {
            ((YRBaseActivity) getActivity()).hideLoadingView();
        }
    }

    @Override
    public void toastMessage(CharSequence message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ToastUtils.showToast(activity, message);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initEventAndData(Bundle savedInstanceState);

    protected abstract P initPresenter();
}
