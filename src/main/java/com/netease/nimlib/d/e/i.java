package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.redpacket.RedPacketService;

/** The red packet service the service dispatcher serves (RedPacketService); no method of it is called in this app. */
public class i extends BaseService implements RedPacketService {
}
