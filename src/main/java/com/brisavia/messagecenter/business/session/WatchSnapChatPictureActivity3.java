/*
 * Shows a notice screen whose message depends on the integer type passed to actionStart; the text
 * view is looked up in initEventAndData before initData sets its text.
 */
package com.brisavia.messagecenter.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.brisavia.messagecenter.R;

/**
 * 查看SnapChat图片
 */

public class WatchSnapChatPictureActivity3 extends YRBaseActivity {

    private int mType;
    private TextView tip_text;


    /**
     * The caller picks the notice variant through type, which is stored as an int extra and read
     * back in initData.
     */
    public static void actionStart(Context context,int  type) {
        Intent intent = new Intent(context, WatchSnapChatPictureActivity3.class);
        intent.putExtra(StringResolver.resolve(""),type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_glx_watch_snapchat_activity_destory;
    }


    public void initData() {

        // A missing extra defaults to type 1; only types 1 and 2 change the text, and any other
        // value leaves the layout's own text.
        mType=getIntent().getIntExtra(StringResolver.resolve(""),1);
        switch (mType){
            case 1:
                tip_text.setText(StringResolver.resolve(""));
                break;
            case 2:
                tip_text.setText(StringResolver.resolve(""));
                break;
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tip_text =findViewById(R.id.tip_text);
        initData();
    }


    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
