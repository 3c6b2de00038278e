package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.nos.NosService;

/** The NOS file service the service dispatcher serves (NosService); no method of it is called in this app. */
public class g extends BaseService implements NosService {
}
