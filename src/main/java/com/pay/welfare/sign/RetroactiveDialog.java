/*
 * Shows a modal dialog with no title bar that does not close when the user touches outside it. Its
 * button label comes from a string resource.
 */
package com.pay.welfare.sign;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.draleria.pay.R;
import com.ixlavan.base.helpers.ResourceStrings;

public class RetroactiveDialog extends Dialog {
    public RetroactiveDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.pay_dialog_retroactive);
        Button retroactive = this.findViewById(R.id.btn_retroactive);
        retroactive.setText(ResourceStrings.getInstance().getResourceString(R.string.pay_clan_can_make_one_more));
    }
}
