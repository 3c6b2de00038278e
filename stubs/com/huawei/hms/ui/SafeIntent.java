// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.ui.SafeIntent, an Intent whose reads never throw on bad extras.
package com.huawei.hms.ui;

import android.content.Intent;
import android.os.Bundle;

public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public Bundle getExtras() {
        try {
            return super.getExtras();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
