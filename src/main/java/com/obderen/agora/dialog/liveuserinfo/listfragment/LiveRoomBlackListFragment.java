package com.obderen.agora.dialog.liveuserinfo.listfragment;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.UserBlackInfo;

import io.reactivex.Observable;

/** The viewer's blacklist tab (/v1/user/black-list): blocked users. */
public class LiveRoomBlackListFragment extends LiveRoomPagedListFragment<UserBlackInfo> {

    public static LiveRoomBlackListFragment newInstance(String roomId, int userType, boolean isAnchor, String anchorName, boolean showUserTab) {
        return withArguments(new LiveRoomBlackListFragment(), roomId, userType);
    }

    @Override
    protected BaseQuickAdapter<UserBlackInfo, ?> newAdapter(RecyclerView list) {
        return new UserBlackListAdapter(list, 1);
    }

    @Override
    protected Observable<?> request(int page) {
        return BannerApi.getApiService().getBlackList(page);
    }
}
