// Stand-in for the Meizu push SDK (push-internal, not served): the answer to an alias change.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {
    private String alias;

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
}
