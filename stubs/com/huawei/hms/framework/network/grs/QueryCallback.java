// Stand-in for HMS network-grs (Huawei's repository, not Maven Central): com.huawei.hms.framework.network.grs.QueryCallback.
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.query.ServerResponse;

public interface QueryCallback {
    void onResult(ServerResponse response);

    void onFailure();
}
