// Stand-in for the vivo Push SDK activity com.vivo.push.sdk.LinkProxyClientActivity (vendor jar, not served):
// only its class name is used, as the target component of a proxy Intent.
package com.vivo.push.sdk;

import android.app.Activity;

public class LinkProxyClientActivity extends Activity {
}
