package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.test.MockTestService;

/** The mock test service the service dispatcher serves (MockTestService); no method of it is called in this app. */
public class e extends BaseService implements MockTestService {
}
