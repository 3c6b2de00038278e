/*
 * Binds each GentryData row of a list: nickname, a rank badge picked by VIP level with the user
 * grade drawn on it through ChatImageSpan, avatar, gender icon, VIP and rice flags, signature, and
 * a video button label chosen by type. Taps on the message button, video button and avatar are
 * registered so the hosting screen receives them as item child clicks.
 */
package com.brisavia.messagecenter.business.gentry.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.bean.GetGentryListRespBean;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.utils.RankBackgroundUtils;

public class GentryListAdapter extends BaseQuickAdapter<GetGentryListRespBean.GentryData, BaseViewHolder> {

    /**
     * Set once in the constructor and read only to choose the video button label.
     */
    private int type;

    public GentryListAdapter(int type) {
        super(R.layout.msgcenter_gentry_list_item);
        this.type = type;
    }

    /**
     * 缩放图片到指定的宽高
     */
    public static Bitmap imageScale(Bitmap bitmap, int widthZoom, int heightZoom) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis gets its own factor, so the aspect ratio is not kept: 60x26 scaled to 90x39
        // uses 1.5 on both axes, while 90x13 would use 1.5 and 0.5.
        float scaleWidth = ((float) widthZoom / width);
        float scaleHeight = ((float) heightZoom / height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
        return newBitmap;
    }


    @Override
    protected void convert(BaseViewHolder helper, GetGentryListRespBean.GentryData item) {


        helper.setText(R.id.tv_dynamic_name, item.getNickname());

        //获取等级对应的图片
        Bitmap activityBitmap = BitmapFactory.decodeResource(mContext.getResources(), RankBackgroundUtils.getRankResId(item.getVip_level(),false));
        Bitmap newbitmap = imageScale(activityBitmap,ScreenUtil.dip2px(30),ScreenUtil.dip2px(13));

        // A single space gives the span one character to replace, and the span covers exactly 0 to
        // 1.
        SpannableStringBuilder spannable = new SpannableStringBuilder(" ");

        ImageSpan chatSpan = new ChatImageSpan(mContext, newbitmap, item.getUser_grade() + "");
        spannable.setSpan(chatSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_garde,spannable);


        // 设置用户图像的
        ImageView v = helper.getView(R.id.ig_dynamic_avatar);
        ImageLoader.loadImage(mContext, item.getAvatar(), v);

        // 设置性别图片，1为男，其他为女
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.im_sex_icon, R.mipmap.msgcenter_ic_boy);
        } else {
            helper.setImageResource(R.id.im_sex_icon, R.mipmap.msgcenter_ic_girl);
        }

        // 是否是vip
        if (item.getVip_level() > 1) {
            // Only levels above 1 show the icon; both branches set visibility because rows are
            // recycled, and a flag left visible by a previous item would otherwise stay.
            helper.setVisible(R.id.im_vip_icon, true);
        } else {
            helper.setVisible(R.id.im_vip_icon, false);
        }

        // 是否是米粒vip
        if (item.getRice_level() != 0) {
            helper.setVisible(R.id.im_mizuvip_flg, true);
        } else {
            helper.setVisible(R.id.im_mizuvip_flg, false);
        }

        // 设置个性签名内容
        if (!TextUtils.isEmpty(item.getPer_sign())) {
            helper.setText(R.id.tv_content, item.getPer_sign());
        } else {
            // An empty or null signature gets a fixed placeholder, so a recycled row does not keep
            // an earlier item's text.
            helper.setText(R.id.tv_content, StringResolver.resolve(""));
        }


        if (type == 1) {
            helper.setText(R.id.im_video_bt, StringResolver.resolve(""));
        } else {
            helper.setText(R.id.im_video_bt, StringResolver.resolve(""));
        }

        // BaseQuickAdapter forwards taps on these child views to its item child click listener.
        helper.addOnClickListener(R.id.im_message_bt);
        helper.addOnClickListener(R.id.im_video_bt);
        helper.addOnClickListener(R.id.ig_dynamic_avatar);
    }
}
