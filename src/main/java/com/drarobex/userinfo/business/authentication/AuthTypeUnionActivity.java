/*
 * Collects free text and hands it back to the screen that started it. On commit, empty input shows
 * a toast and the screen stays open. Non-empty text is put under the extra key, RESULT_OK is set
 * and the activity finishes, so AuthTypeActivity can read it in onActivityResult.
 */
package com.drarobex.userinfo.business.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.drarobex.userinfo.R;

public class AuthTypeUnionActivity extends YRBaseActivity {

    private EditText contentInput;

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_type_union;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        contentInput = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.iv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so input made only of
                // spaces is returned.
                if (TextUtils.isEmpty(content)) {
                    toastMessage(StringResolver.resolve(""));
                } else {
                    Intent data = new Intent();
                    // This key must equal the one AuthTypeActivity checks with hasExtra and
                    // getStringExtra; both are obtained through StringResolver.
                    data.putExtra(StringResolver.resolve(""), content);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }
}
