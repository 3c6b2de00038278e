package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.robot.RobotService;

/** The robot service the service dispatcher serves (RobotService); no method of it is called in this app. */
public class j extends BaseService implements RobotService {
}
