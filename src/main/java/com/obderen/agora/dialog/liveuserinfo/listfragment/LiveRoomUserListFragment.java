package com.obderen.agora.dialog.liveuserinfo.listfragment;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveRoomUserListInfo;

import io.reactivex.Observable;

/** A tab of the room's user lists (/v1/live/user-list with the tab's type as behavior): users of the record. */
public class LiveRoomUserListFragment extends LiveRoomPagedListFragment<LiveRoomUserListInfo> {

    public static LiveRoomUserListFragment newInstance(String roomId, int userType, boolean isAnchor, String anchorName, boolean showUserTab) {
        return withArguments(new LiveRoomUserListFragment(), roomId, userType);
    }

    @Override
    protected BaseQuickAdapter<LiveRoomUserListInfo, ?> newAdapter(RecyclerView list) {
        return new LiveRoomUserListAdapter(list, 1);
    }

    @Override
    protected Observable<?> request(int page) {
        return BannerApi.getApiService().getLiveUserList(roomId, page, userType);
    }
}
