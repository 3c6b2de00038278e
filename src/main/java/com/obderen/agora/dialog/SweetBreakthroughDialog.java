/*
 * Transparent popup near the top of the screen showing a title and two portraits with names, an
 * anchor and an MVP user, from a SweetBreakthroughInfoEvent. The constructor places the window 164
 * dp below the top; onCreate inflates the layout, fills it once from the stored info, and makes
 * each side open that person's page.
 */
package com.obderen.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.garvavio.usermanager.event.SweetBreakthroughInfoEvent;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.shapeview.YRCircleImageView;

public class SweetBreakthroughDialog extends Dialog {

    private Context context;

    private YRCircleImageView anchorAvatar, userAvatar;
    private TextView titleView, anchorNameView, userNameView;

    private SweetBreakthroughInfoEvent info;
    private LinearLayout anchorLayout, userLayout;

    /**
     * Top gravity with a y offset places the window a fixed 164 dp down from the top edge,
     * converted to pixels for the device.
     */
    public SweetBreakthroughDialog(Context context) {
        super(context, R.style.pop_transparent_dialog);
        this.context = context;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.x = 0;
        params.y = DeviceUtils.dp2px(context, 164);
        getWindow().setAttributes(params);
    }

    /**
     * Info is read only in onCreate and the click handlers, so it must be set before the first
     * show for the texts and avatars to appear; later calls only change where clicks lead.
     */
    public void setInfo(SweetBreakthroughInfoEvent info) {
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setCanceledOnTouchOutside(false);//点击Dialog外部不消失
        setContentView(R.layout.agora_dialog_sweet_breakthrough);

        titleView = findViewById(R.id.tv_title);
        anchorNameView = findViewById(R.id.tv_anchor_name);
        userNameView = findViewById(R.id.tv_user_name);
        anchorAvatar = findViewById(R.id.civ_anchor_portrait);
        userAvatar = findViewById(R.id.civ_user_portrait);
        anchorLayout = findViewById(R.id.ll_anchor);
        userLayout = findViewById(R.id.ll_user);

        refreshViews();

        // Each side opens a page only when info is present and its id is non-empty; otherwise the
        // tap does nothing.
        anchorLayout.setOnClickListener(v -> {
            if (info != null && !TextUtils.isEmpty(info.getAnchor_id())) {
                ActivityNavigator.routeToPage(context, info.getAnchor_id());
            }
        });
        userLayout.setOnClickListener(v -> {
            if (info != null && !TextUtils.isEmpty(info.getMvp_uid())) {
                ActivityNavigator.routeToPage(context, info.getMvp_uid());
            }
        });

    }

    private void refreshViews() {
        // With no info the views keep whatever the layout defines.
        if (info != null) {
            titleView.setText(info.getTitle());
            anchorNameView.setText(info.getAnchor_nickname());
            userNameView.setText(info.getMvp_nickname());
            ImageLoader.loadImage(context, info.getAnchor_avatar(), anchorAvatar);
            ImageLoader.loadImage(context, info.getMvp_avatar(), userAvatar);
        }
    }
}
