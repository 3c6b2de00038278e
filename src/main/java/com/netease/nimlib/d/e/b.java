package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.event.EventSubscribeService;

/** The event subscription service the service dispatcher serves (EventSubscribeService); no method of it is called in this app. */
public class b extends BaseService implements EventSubscribeService {
}
