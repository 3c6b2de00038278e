package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.team.TeamService;

/** The team service the service dispatcher serves (TeamService); no method of it is called in this app. */
public class m extends BaseService implements TeamService {
}
