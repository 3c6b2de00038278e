package com.netease.nimlib.dispatch;

/** Base of the SDK's service implementations (the objects NIMClient.getService hands out). */
public abstract class BaseService {
}
