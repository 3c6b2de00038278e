/*
 * Provides a one-field edit screen: it reads an integer type and a hint text from the launching
 * intent, shows the hint in a single text box, picks the top bar title from the type and opens the
 * soft keyboard. Tapping the top bar's text menu returns non-empty input to the caller with
 * RESULT_OK and closes the screen. Empty input closes it without setting a result, so the caller
 * gets Android's default RESULT_CANCELED. No presenter is used.
 */
package com.drarobex.userinfo.business.child.editmydata;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.melvodex.uikit.TopBarView;
import com.drarobex.userinfo.R;

/**
 * Describe:修改资料页面
 */
public class ModifyActivity extends YRBaseActivity {
    private TopBarView titleBar;
    private EditText contentEdit;
    private int modifyType;
    private String hintText;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_modify;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The type falls back to 0 when the extra is missing; 0 and any value not listed in the
        // switch below keep the layout's own title.
        modifyType = getIntent().getIntExtra(StringResolver.decode(""), 0);
        hintText=getIntent().getStringExtra(StringResolver.decode(""));
        titleBar = (TopBarView) findViewById(R.id.title_layout);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.setHint(hintText);
        titleBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Only non-empty text is returned, so the caller never receives an empty string
                // from this screen.
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra(StringResolver.decode(""), contentEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onClickImageMenu() {

            }
        });
        switch (modifyType) {
            case 1:
                titleBar.setTitle(StringResolver.decode(""));
                break;
            case 2:
                titleBar.setTitle(StringResolver.decode(""));
                break;
            case 4:
                titleBar.setTitle(StringResolver.decode(""));
                break;
            case 5:
                titleBar.setTitle(StringResolver.decode(""));
                break;
            case 6:
                titleBar.setTitle(StringResolver.decode(""));
                break;
            case 7:
                titleBar.setTitle(StringResolver.decode(""));
                break;
            case 10:
                titleBar.setTitle(StringResolver.decode(""));
                break;
            case 11:
                titleBar.setTitle(StringResolver.decode(""));
                break;
            default:
                break;
        }


        //显示输入键盘
        contentEdit.requestFocus();
        // Together with requestFocus, this makes the keyboard appear as soon as the screen opens,
        // with input going to the text box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }
}
