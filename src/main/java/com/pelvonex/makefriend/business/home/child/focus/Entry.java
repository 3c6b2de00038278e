package com.pelvonex.makefriend.business.home.child.focus;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.pelvonex.makefriend.R;
import com.tool.tool.ImageLoader;

/** Posts of the focus feed: author, text, first image or video cover, likes, comment button and say-hi. */
public class Entry extends BaseQuickAdapter<GetUserDynamicDataRespBean.UserDynamicData, BaseViewHolder> {

    public Entry(Context context) {
        super(R.layout.makefriend_item_focus_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetUserDynamicDataRespBean.UserDynamicData item) {
        helper.setText(R.id.tv_dynamic_name, item.getNickname());
        helper.setText(R.id.tv_dynamic_content, item.getDescribe());
        helper.setText(R.id.tv_praise_num, item.getPraise_num());
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.ig_dynamic_avatar));
        String cover = item.getImages_all() != null && !item.getImages_all().isEmpty() ? item.getImages_all().get(0) : null;
        ImageLoader.loadImage(mContext, cover, (ImageView) helper.getView(R.id.one_image));
        helper.getView(R.id.follow_bt).setSelected(item.getIs_praise() == 1);
        helper.addOnClickListener(R.id.one_image);
        helper.addOnClickListener(R.id.iv_btn_pop);
        helper.addOnClickListener(R.id.follow_bt);
        helper.addOnClickListener(R.id.ig_dynamic_avatar);
        helper.addOnClickListener(R.id.iv_say_hi);
    }
}
