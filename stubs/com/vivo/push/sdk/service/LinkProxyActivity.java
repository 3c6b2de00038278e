// Stand-in for the vivo Push SDK activity com.vivo.push.sdk.service.LinkProxyActivity (vendor jar, not served):
// only its class name is used, as the target component of a proxy Intent.
package com.vivo.push.sdk.service;

import android.app.Activity;

public class LinkProxyActivity extends Activity {
}
