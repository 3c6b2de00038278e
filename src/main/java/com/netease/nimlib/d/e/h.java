package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.passthrough.PassthroughService;

/** The passthrough service the service dispatcher serves (PassthroughService); no method of it is called in this app. */
public class h extends BaseService implements PassthroughService {
}
