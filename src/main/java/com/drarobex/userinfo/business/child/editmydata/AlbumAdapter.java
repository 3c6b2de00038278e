package com.drarobex.userinfo.business.child.editmydata;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.JsonAlbum;
import com.tool.tool.ImageLoader;

/** The album row of the profile page. */
public class AlbumAdapter extends BaseQuickAdapter<JsonAlbum, BaseViewHolder> {

    public AlbumAdapter(Context context) {
        super(R.layout.userinfo_item_album);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, JsonAlbum item) {
        ImageView image = helper.getView(R.id.iv_album);
        ImageLoader.loadImage(mContext, item.getImages2() != null ? item.getImages2() : item.getImages(), image);
    }
}
