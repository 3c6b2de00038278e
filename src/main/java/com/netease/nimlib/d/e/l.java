package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.msg.SystemMessageService;

/** The system message service the service dispatcher serves (SystemMessageService); no method of it is called in this app. */
public class l extends BaseService implements SystemMessageService {
}
