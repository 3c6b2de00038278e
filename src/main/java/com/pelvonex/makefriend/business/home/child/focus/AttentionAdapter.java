/*
 * Binds followed users into a row of up to five avatar cells whose last cell is a "more" entry
 * that opens another route. getItemCount keeps the cap and changes the backing list: above four
 * items it flags the fifth as more, otherwise it appends one placeholder more entry, guarded by a
 * flag that setNewData clears. convert draws either the more cell or a user's avatar, name and
 * status badge. A user cell's click goes to a live route or to the profile, depending on the
 * status value.
 */
package com.pelvonex.makefriend.business.home.child.focus;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvonex.makefriend.ProfileLauncher;
import com.pelvonex.makefriend.R;
import com.pelvonex.makefriend.bean.LiveInfoBean;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.util.List;

public class AttentionAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {

    /**
     * Keeps getItemCount, which can run many times, from appending more than one placeholder to a
     * short list; cleared whenever new data is set.
     */
    private boolean moreAdded;

    public AttentionAdapter() {
        super(R.layout.makefriend_layout_attentions);
    }

    @Override
    public void setNewData(List<LiveInfoBean> data) {
        // Cleared before handing over the new list so the next count appends a fresh placeholder
        // to that list.
        moreAdded = false;
        super.setNewData(data);
    }

    // Shows at most five entries; the last one is turned into a "more" entry.
    @Override
    public int getItemCount() {
        List<LiveInfoBean> list = getData();
        int size = list.size();
        // With 7 entries, index 4 is flagged and 5 is returned, so the last two are never shown;
        // with 3 entries a placeholder is appended and 4 is returned; with 4 entries the
        // placeholder makes 5.
        if (size > 4) {
            // This flags a real user entry, so that user's cell is drawn as the more cell instead
            // of as the user.
            list.get(4).setMore(true);
            return 5;
        } else {
            if (!moreAdded) {
                moreAdded = true;
                LiveInfoBean liveInfoBean = new LiveInfoBean();
                liveInfoBean.setMore(true);
                list.add(liveInfoBean);
            }
            return list.size();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {
        if (item.isMore()) {
            // The more cell ignores the entry's user fields; its click only navigates to a fixed
            // route.
            helper.setImageResource(R.id.avatar, R.drawable.makefriend_follow_latestvisit_more);
            helper.setText(R.id.tv_name, StringResolver.resolve(""));
            helper.setOnClickListener(R.id.rl_header, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().path(StringResolver.resolve("")).navigate(mContext);
                }
            });
        } else {
            helper.setText(R.id.tv_name, item.getNickname());
            YRCircleImageView ivAvatar = helper.getView(R.id.avatar);
            ImageLoader.loadImage(mContext, item.getAvatar(), ivAvatar);
            int onlineStatus = item.getOnline_status();
            ImageView ivStatus = helper.getView(R.id.iv_state);
            // Values 1 and 3 show a status badge, 4 hides the two live views, and any other value
            // changes none of these views here.
            switch (onlineStatus) {
                case 1: {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.makefriend_state_p_free);
                    break;
                }
                case 3: {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.drawable.makefriend_state_icon_busy);
                    break;
                }
                case 4: {
                    helper.setGone(R.id.iv_live_state, true);
                    helper.setGone(R.id.iv_live, true);
                    break;
                }
            }
            helper.setOnClickListener(R.id.rl_header, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // onlineStatus is captured at bind time: status 4 routes with the record id
                    // and the clear-top flag, and every other status opens the user's profile by
                    // user id.
                    if (onlineStatus == 4) {
                        RouteRequest request = Router.getInstance().path(StringResolver.resolve(""));
                        request.withString(StringResolver.resolve(""), String.valueOf(item.getRecord_id()));
                        request.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        request.navigate(mContext);
                    } else {
                        ProfileLauncher.openProfile(mContext, item.getUser_id() + "");
                    }
                }
            });
        }
    }
}
