package com.luck.picture.lib;

import android.content.Intent;
import android.os.Bundle;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureIndex extends YRBaseActivity {
    public static final String mdkkdkdmddmkm = StringResolver.resolve("");
    public static final String mmmkdmdkdd = StringResolver.resolve("");
    public static final String kddkmkmm = StringResolver.resolve("");
    public static final String mmddddmddmddd = StringResolver.resolve("");
    public static final String mdmdmmkdmkkm = StringResolver.resolve("");

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        int selectMode = getIntent().getIntExtra(mdkkdkdmddmkm, 0);
        int maxSelectNum = getIntent().getIntExtra(mmmkdmdkdd, 1);
        int selectCount = getIntent().getIntExtra(kddkmkmm, 1);
        int cb_drawable;

        // 按选择模式取对应的类型值
        switch (selectMode) {
            case 0:
            default:
                cb_drawable = com.luck.picture.lib.config.mmdmddkmkdkdd_2.mmmkdmdkdd();
                break;
            case 1:
                cb_drawable = com.luck.picture.lib.config.mmdmddkmkdkdd_2.kddkmkmm();
                break;
            case 2:
                cb_drawable = com.luck.picture.lib.config.mmdmddkmkdkdd_2.mmdmddkmkdkdd();
                break;
        }

        com.luck.picture.lib.mmdmddkmkdkdd_2 pictureBuilder =
                com.luck.picture.lib.mdkkdkdmddmkm_2.mmdmddkmkdkdd(this).mdkkdkdmddmkm(cb_drawable);

        pictureBuilder.mmdmddkmkdkdd(true);
        pictureBuilder.mdkkdkdmddmkm(true);

        pictureBuilder.mmdmddkmkdkdd(1, 1);
        pictureBuilder.mmddddmddmddd(1);
        pictureBuilder.mmmkdmdkdd(maxSelectNum);
        pictureBuilder.kddkmkmm(selectCount);
        pictureBuilder.mdkkdkdmddmkm(4);
        pictureBuilder.mmmkdmdkdd(true);
        pictureBuilder.mmkdmdmkddmdm(20);

        pictureBuilder.mkmddmm(5);
        pictureBuilder.mdmdmmkdmkkm(20);

        pictureBuilder.mkkdmmmmmd(2);
        pictureBuilder.mmdmddkmkdkdd(188);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = com.luck.picture.lib.mdkkdkdmddmkm_2.mmdmddkmkdkdd(data);
                    Intent intent = new Intent();
                    ArrayList<String> result = new ArrayList<String>();
                    for (LocalMedia media : selectList) {
                        if (media.mmmkmddmdm() && !media.mdkmkddmk()) {
                            result.add(media.mdkkdkdmddmkm());
                        } else if (!media.mdkmkddmk() && (!media.mmmkmddmdm() || !media.mdkmkddmk())) {
                            result.add(media.mkkdmmmmmd());
                        } else {
                            result.add(media.mmdmddkmkdkdd());
                        }
                    }
                    intent.putExtra(mmddddmddmddd, result);
                    if (result.get(0) != null) {
                        intent.putExtra(mdmdmmkdmkkm, result.get(0));
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        } else {
            finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
