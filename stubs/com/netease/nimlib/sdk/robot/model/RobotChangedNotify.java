// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a change of the robot list
package com.netease.nimlib.sdk.robot.model;

public class RobotChangedNotify {
}
