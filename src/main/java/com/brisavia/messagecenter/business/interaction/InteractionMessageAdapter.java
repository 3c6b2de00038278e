/*
 * Binds interaction message rows: unread marker, sender nickname, time and content, then labels
 * the row by msg_type 30 to 35. Colors and the content block's visibility are reset at the start
 * of each bind and then overridden for empty content and some types, so a recycled row starts from
 * the same styling.
 */
package com.brisavia.messagecenter.business.interaction;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.bean.resp.GetInteractionMessageItemResp;

public class InteractionMessageAdapter extends BaseQuickAdapter<GetInteractionMessageItemResp.InteractionMessageItem, BaseViewHolder> {

    private Context context;

    public InteractionMessageAdapter(Context context) {
        super(R.layout.megcenter_item_interaction_message);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetInteractionMessageItemResp.InteractionMessageItem item) {
        //消息列表
        helper.setVisible(R.id.inter_read_status, item.getRead_status() == 2);
        helper.setText(R.id.inter_user_nickname, item.getFrom_nickname());
        helper.setText(R.id.inter_message_time, item.getUpdate_time());
        helper.addOnClickListener(R.id.inter_message_details);
        helper.addOnClickListener(R.id.inter_user_nickname);

        // Default colors for content and nickname are applied first because cases 33 and 34 and
        // the empty-content branch change them on reused views.
        helper.setTextColor(R.id.inter_content, Color.parseColor(StringResolver.resolve("")));
        helper.setTextColor(R.id.inter_user_nickname, Color.parseColor(StringResolver.resolve("")));
        RelativeLayout relativeLayout = helper.getView(R.id.rl_inter_content);

        // The block is made visible again on each bind because case 30 hides it.
        relativeLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(item.getContent())){
            // With no content, a placeholder text and its own color replace the defaults set
            // above.
            helper.setText(R.id.inter_content, StringResolver.resolve(""));
            helper.setTextColor(R.id.inter_content, Color.parseColor(StringResolver.resolve("")));
        }else {
            helper.setText(R.id.inter_content, item.getContent());
        }

        switch (item.getMsg_type()) {
            case 30:
                // Type 30 also hides the whole content block.
                helper.setText(R.id.inter_messagetype, StringResolver.resolve(""));
                relativeLayout.setVisibility(View.GONE);
                break;
            case 31:
                helper.setText(R.id.inter_messagetype, StringResolver.resolve(""));
                break;
            case 32:
                helper.setText(R.id.inter_messagetype, StringResolver.resolve(""));
                break;
            case 33:
                helper.setText(R.id.inter_messagetype, StringResolver.resolve(""));
                // Types 33 and 34 replace the content text and both colors whatever getContent
                // returned, because these lines run after the content branch.
                helper.setText(R.id.inter_content, StringResolver.resolve(""));
                helper.setTextColor(R.id.inter_content, Color.parseColor(StringResolver.resolve("")));
                helper.setTextColor(R.id.inter_user_nickname, Color.parseColor(StringResolver.resolve("")));
                break;
            case 34:
                helper.setText(R.id.inter_messagetype, StringResolver.resolve(""));
                helper.setText(R.id.inter_content, StringResolver.resolve(""));
                helper.setTextColor(R.id.inter_content, Color.parseColor(StringResolver.resolve("")));
                helper.setTextColor(R.id.inter_user_nickname, Color.parseColor(StringResolver.resolve("")));
                break;
            case 35:
                helper.setText(R.id.inter_messagetype, StringResolver.resolve(""));
                break;
            // Other types set no label and keep the default colors and the visible content block.
            default:
                break;

        }

    }
}
