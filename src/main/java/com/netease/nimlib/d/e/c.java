package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.friend.FriendService;

/** The friend service the service dispatcher serves (FriendService); no method of it is called in this app. */
public class c extends BaseService implements FriendService {
}
