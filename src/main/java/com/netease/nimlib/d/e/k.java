package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.settings.SettingsService;

/** The settings service the service dispatcher serves (SettingsService); no method of it is called in this app. */
public class k extends BaseService implements SettingsService {
}
