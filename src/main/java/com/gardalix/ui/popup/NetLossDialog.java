/*
 * Shows a layout with two buttons. Cancel dismisses the dialog, and go_set makes the hosting
 * activity start an Intent whose action comes from StringResolver. The dialog has no presenter, so
 * initPresenter returns null.
 */
package com.gardalix.ui.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.gardalix.StringResolver;
import com.mkdd.ddkm.R;

public class NetLossDialog extends BaseMvpDialog {
  @Override protected int getLayoutId() {
    return R.layout.main_dialog_net_loss;
  }

  @Override protected void initEventAndData(Bundle savedInstanceState) {
    mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    mRootView.findViewById(R.id.go_set).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mActivity.startActivity(new Intent(StringResolver.resolve("")));
      }
    });
  }

  @Override protected Presenter initPresenter() {
    return null;
  }
}
