/*
 * Shows the teen-mode reminder dialog in one of two variants, chosen by an integer type. The type
 * and a password-page index arrive through newInstance as fragment arguments, or from saved state
 * after recreation. initEventAndData restores both values before initView sets the texts and wires
 * the two buttons. The left button finishes every activity in ActivityStack and ends the process.
 * The right button opens the password page with the stored index.
 */
package com.drarobex.userinfo.business.youngpeople.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.app.base.mvp.ActivityStack;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;

//时长提示（type = 1）
//夜间提示（type = 2）
public class YoungPeopleTipDialog extends BaseMvpDialog{
    /**
     * These Bundle keys are shared by newInstance, initEventAndData and onSaveInstanceState, so
     * all three write and read the same entries.
     */
    private static final String KEY_TYPE = StringResolver.resolve("");
    private static final String KEY_INDEX = StringResolver.resolve("");
    private int type;
    private int index;

    private void initView() {
        TextView title = (TextView) mRootView.findViewById(R.id.tip_text);
        TextView content = (TextView) mRootView.findViewById(R.id.tip_content);
        TextView btnLeft = (TextView) mRootView.findViewById(R.id.btn_close);
        TextView btnRight = (TextView) mRootView.findViewById(R.id.btn_goon);

        // Every type other than 1 takes the else branch; for example, 0 (the default when no
        // arguments were set) gets the second set of texts.
        if (type == 1) {
            title.setText(StringResolver.resolve(""));
            content.setText(StringResolver.resolve(""));
            btnLeft.setText(StringResolver.resolve(""));
            btnRight.setText(StringResolver.resolve(""));
        } else {
            title.setText(StringResolver.resolve(""));
            content.setText(StringResolver.resolve(""));
            btnLeft.setText(StringResolver.resolve(""));
            btnRight.setText(StringResolver.resolve(""));
        }
        //关闭所有页面，然后结束app
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.finishAll();
                System.exit(0);
            }
        });
        //打开密码页，夜间提示时先关闭弹框
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the night variant closes itself, so a type 1 dialog is still showing
                // underneath the password page.
                if (type == 2) {
                    dismiss();
                }
                // The index is passed through unchanged, so the password page receives whatever
                // number the caller gave newInstance.
                ActivityNavigator.openYoungPeoplePassword(mActivity, index, "");
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_dialog_youngpeople_longtime;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if(arguments != null){
            type = arguments.getInt(KEY_TYPE);
            index = arguments.getInt(KEY_INDEX);
        }
        // Saved state is read after the arguments, so on recreation the saved values override the
        // arguments.
        if(savedInstanceState != null){
            type = savedInstanceState.getInt(KEY_TYPE);
            index = savedInstanceState.getInt(KEY_INDEX);
        }
        // initView must run after type and index are assigned, because it branches on type and its
        // click listener reads index.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the fields here lets initEventAndData restore the same variant when the dialog
        // is recreated.
        outState.putInt(KEY_TYPE,type);
        outState.putInt(KEY_INDEX,index);
    }

    /**
     * @param type  1 时长提示，2 夜间提示
     * @param index 点击继续时传给密码页的参数
     */
    public static YoungPeopleTipDialog newInstance(int type, int index) {
        YoungPeopleTipDialog fragment = new YoungPeopleTipDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

}
