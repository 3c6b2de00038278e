/*
 * Renders an audio or video call invitation from a GoddessInvitationAttachment. bindContentView
 * picks the text lines by message direction and call type and the icon by call type, and stores
 * the call type in mType; onItemClick later reads mType, so a tap uses the type of the message
 * last bound to this holder. Only a received invitation reacts to a tap: it reads a price from the
 * sender's user-info extension map and starts a router request with the call type and that price.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;

import java.util.Map;

public class MsgViewHolderGoddessInvitedAVChat extends MsgViewHolderBase {

    private ImageView avchat_icon;
    private TextView tip_text;
    private TextView tip_text2;
    /**
     * Shared state: written on each bind and read by onItemClick.
     */
    private int mType;//1为视频呼叫，其他为语音呼叫

    public MsgViewHolderGoddessInvitedAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        tip_text =  (TextView) view.findViewById(R.id.tip_text);
        tip_text2 =  (TextView) view.findViewById(R.id.tip_text2);
        avchat_icon = (ImageView) view.findViewById(R.id.avchat_icon);
    }

    @Override
    protected void bindContentView() {

        if(message.getAttachment() == null) {
            return;
        }

        // The cast has no instanceof check, so another attachment type throws ClassCastException.
        GoddessInvitationAttachment ic = (GoddessInvitationAttachment) message.getAttachment();

        mType = ic.getAvchat_type();

        // Direction and type select one of four first-line texts; the icon depends only on type
        // and the second line only on direction.
        if(this.isReceivedMessage()) {
            if(mType == 1){
                tip_text.setText(StringResolver.resolve(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
            }else{
                tip_text.setText(StringResolver.resolve(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
            }
            tip_text2.setText(StringResolver.resolve(""));
        } else {
            if(mType == 1){
                tip_text.setText(StringResolver.resolve(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
            }else{
                tip_text.setText(StringResolver.resolve(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
            }
            tip_text2.setText(StringResolver.resolve(""));
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_girl_invitation;
    }

    @Override
    protected void onItemClick() {
        // Sent invitations ignore taps.
        if(this.isReceivedMessage()) {
            // The user info, its extension map and the price entry may each be null; each step
            // checks the one before, so any gap ends at the return below without starting a
            // request.
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(message.getSessionId());
            Map<String, Object> ext = user == null ? null : user.getExtensionMap();
            Object price = ext == null ? null : ext.get(StringResolver.resolve(""));
            // Anything other than a Number is rejected, including a numeric string such as "30",
            // which is not parsed.
            if (!(price instanceof Number)) {
                return;
            }
            // intValue truncates fractions, e.g. 12.9 becomes 12.
            int needPrice = ((Number) price).intValue();

            RouteRequest request = Router.getInstance().createRequest(StringResolver.resolve(""));
            request.putExtra(StringResolver.resolve(""), mType);
            request.putExtra(StringResolver.resolve(""), needPrice);
            request.start(context);
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
