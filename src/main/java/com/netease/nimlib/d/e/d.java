package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.misc.MiscService;

/** The misc service the service dispatcher serves (MiscService); no method of it is called in this app. */
public class d extends BaseService implements MiscService {
}
