/*
 * Shows a contact screen with two clickable rows: one routes to another page through Router with
 * one string extra, and the other opens the chat link held in qqChatUrl, but only if a specific
 * package is found among the installed ones. The link is assigned only in initEventAndData, so the
 * second click branch depends on that method having run first. The package check walks the full
 * installed-package list again on each click.
 */
package com.drarobex.userinfo.business.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.userinfo.userinfo.R;

import java.util.List;

public class ChatWithCustomerActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * Built once from the contact number in AppConfig, placed between two resolved strings; read
     * only by the second click branch.
     */
    String qqChatUrl;//qq 聊天链接

    /**
     * 判断指定的聊天应用是否已安装
     */
    public static boolean isChatAppInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for no extra package details, since only packageName is compared; a null
        // list counts as not installed.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                // Compares each package name with one resolved string and returns on the first
                // match.
                if (packageInfos.get(i).packageName.equals(StringResolver.resolve(""))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_chat_with_customer;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        qqChatUrl = StringResolver.resolve("") + AppConfig.getInstance().getConfigInfo().getContactInfoQQ() + StringResolver.resolve("");
    }

    private void initView() {
        findViewById(R.id.ll_chat_services).setOnClickListener(this);
        findViewById(R.id.ll_chat_with_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_chat_services) {//联系客服
            // Builds a route request, adds one string extra, and navigates using mContext.
            RouteRequest build = Router.getInstance().build(StringResolver.resolve(""));
            build.withString(StringResolver.resolve(""), StringResolver.resolve(""));
            build.navigation(mContext);
        } else if (viewId == R.id.ll_chat_with_qq) {//联系qq
            if (isChatAppInstalled(ChatWithCustomerActivity.this)) {
                // The intent action and the data URI both come from resolved or stored values; the
                // URI is the link built in initEventAndData.
                Intent intent = new Intent(StringResolver.resolve(""), Uri.parse(qqChatUrl));
                startActivity(intent);
            } else {
                // When the package is not found, only a toast is shown and no intent is started.
                toastMessage(StringResolver.resolve(""));

            }
        }
    }
}
