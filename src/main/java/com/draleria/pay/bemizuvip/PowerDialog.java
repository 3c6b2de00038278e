/*
 * Dialog that explains one privilege, picked by an integer type from 1 to 9, by setting an icon, a
 * title and body text for that type. The type comes in through newInstance as a fragment argument
 * and is read back in initEventAndData. It is also written to saved state, so a recreated dialog
 * keeps it. The confirm button dismisses the dialog and then notifies the DialogCallback set
 * through setOnClickListener; that listener is a plain field and is not saved with the state.
 */
package com.draleria.pay.bemizuvip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.draleria.pay.R;

public class PowerDialog extends BaseMvpDialog {
    /**
     * The same key is used for both the fragment arguments and the saved instance state.
     */
    private static final String ARG_POWER_TYPE = StringResolver.resolve("");

    private int powerType;

    public interface DialogCallback {
        void onConfirm();
    }

    private DialogCallback listener;

    @Override
    protected Presenter initPresenter() {
        // No presenter is created for this dialog.
        return null;
    }

    /**
     * The type goes into the arguments so it survives the framework recreating the fragment
     * through its no-argument constructor.
     */
    public static PowerDialog newInstance(int powerType) {
        PowerDialog fragment = new PowerDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_POWER_TYPE, powerType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_dialog_mizupower;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            powerType = bundle.getInt(ARG_POWER_TYPE);
        }
        // Saved state is read after the arguments, so its value wins when both exist; if neither
        // holds a value, powerType stays 0.
        if (savedInstanceState != null) {
            powerType = savedInstanceState.getInt(ARG_POWER_TYPE);
        }
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_POWER_TYPE, powerType);
    }

    public void setOnClickListener(DialogCallback listener) {
        this.listener = listener;
    }

    /**
     * Fills the views found in mRootView. Any type outside 1 to 9, such as 0, takes the default
     * branch and leaves the icon and title as the layout defines them.
     */
    private void initView() {
        ImageView imageView = (ImageView) mRootView.findViewById(R.id.im_mizu_dialog_flag);
        TextView tv_title = (TextView) mRootView.findViewById(R.id.im_mizu_dialog_title);
        TextView tv_content = (TextView) mRootView.findViewById(R.id.im_mizu_dialog_content);
        TextView tv_button = (TextView) mRootView.findViewById(R.id.tv_mizu_dialog_button);

        // Generic text is set first so the default branch still shows body text; each numbered
        // case replaces it.
        tv_content.setText(ResourceStrings.getInstance().getResourceString(R.string.basebiz_to_be_clan));

        switch (powerType) {
            case 1:
                imageView.setImageResource(R.mipmap.pay_ic_mz_power_vip_big);
                // Several cases place the clan name or user unit from ResourceStrings between
                // resolved strings, so the wording follows those values.
                tv_title.setText(ResourceStrings.getInstance().getClan() + StringResolver.resolve(""));
                tv_content.setText(StringResolver.resolve("") + ResourceStrings.getInstance().getClan() + StringResolver.resolve(""));
                break;
            case 2:
                imageView.setImageResource(R.mipmap.pay_ic_mz_power_about_big);
                tv_title.setText(StringResolver.resolve(""));
                tv_content.setText(StringResolver.resolve("") + ResourceStrings.getInstance().getClan() + StringResolver.resolve(""));
                break;
            case 3:
                imageView.setImageResource(R.mipmap.pay_ic_mz_power_mi_big);
                tv_title.setText(StringResolver.resolve("") + ResourceStrings.getInstance().getUserUnit());
                tv_content.setText(StringResolver.resolve("") + ResourceStrings.getInstance().getClan() + StringResolver.resolve("") + ResourceStrings.getInstance().getUserUnit() + StringResolver.resolve(""));
                break;
            case 4:
                imageView.setImageResource(R.mipmap.pay_ic_mz_power_video_big);
                tv_title.setText(StringResolver.resolve(""));
                tv_content.setText(ResourceStrings.getInstance().getClan() + StringResolver.resolve(""));
                break;
            case 5:
                imageView.setImageResource(R.mipmap.pay_ic_mz_power_call_big);
                tv_title.setText(StringResolver.resolve(""));
                tv_content.setText(ResourceStrings.getInstance().getClan() + StringResolver.resolve(""));
                break;
            case 6:
                imageView.setImageResource(R.mipmap.pay_ic_mz_power_notice_big);
                tv_title.setText(StringResolver.resolve(""));
                tv_content.setText(StringResolver.resolve(""));
                break;
            case 7:
                imageView.setImageResource(R.mipmap.pay_ic_mz_power_up_big);
                tv_title.setText(StringResolver.resolve(""));
                tv_content.setText(StringResolver.resolve("") + ResourceStrings.getInstance().getUserUnit() + StringResolver.resolve(""));
                break;
            case 8:
                imageView.setImageResource(R.mipmap.pay_ic_mz_power_gift_big);
                tv_title.setText(StringResolver.resolve(""));
                tv_content.setText(StringResolver.resolve(""));
                break;
            case 9:
                imageView.setImageResource(R.mipmap.pay_ic_mz_power_online_big);
                tv_title.setText(StringResolver.resolve(""));
                tv_content.setText(StringResolver.resolve(""));
                break;
            default:
                break;
        }

        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing, not even dismiss. Dismissing comes
                // before onConfirm, so the callback runs while the dialog is already closing.
                if (listener != null) {
                    dismiss();
                    listener.onConfirm();
                }
            }
        });
    }
}
