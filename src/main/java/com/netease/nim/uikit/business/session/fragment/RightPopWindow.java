/*
 * Shows a popup menu of up to three rows, each of which dismisses the popup and reports a fixed
 * index (1, 2 or 3) to a listener. Whether the first row appears depends on two flags read from
 * UserSessionManager when the popup is built. When it is hidden, the content container's height is
 * set to 96 dp. The listener is read only at click time, so it can be set at any point after
 * construction.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.netease.nim.uikit.R;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.DeviceUtils;

public class RightPopWindow extends  PopupWindow {


    /**
     * Stays null until setOnItemSelectListener is called; clicks still dismiss the popup in that
     * case but report nothing.
     */
    private OnItemSelectListener mOnItemSelectListener;

   private View mRootView;

    public RightPopWindow(Context context) {
        super(context);
        mRootView = LayoutInflater.from(context).inflate(R.layout.nim_right_message_popwindow,null);
         setContentView(mRootView);
         setFocusable(true);
        setClippingEnabled(false);
        // Gives the popup a fully transparent, non-null background drawable, which PopupWindow
        // uses for outside-touch handling.
        setBackgroundDrawable(new ColorDrawable(0));
        boolean isGoddess = UserSessionManager.getInstance(context).isGoddessUser();
        boolean isLiveGoddess = UserSessionManager.getInstance(context).getUserInfo().isLiveGoddess();
        // The first row gets a click handler only for a goddess user who is not a live goddess;
        // every other user gets the else branch, where the row is hidden.
        if (isGoddess && !isLiveGoddess){
            mRootView.findViewById(R.id.ll_click_01).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnItemSelectListener!=null){
                        mOnItemSelectListener.onItemSelect(1);
                    }
                }
            });
        }else {
            LinearLayout linearLayout = mRootView.findViewById(R.id.fl_content);
            View click_01 = mRootView.findViewById(R.id.ll_click_01);
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            // Changes the existing layout params in place without calling setLayoutParams, so the
            // 96 dp height takes effect at the popup's first layout pass.
            layoutParams.height = DeviceUtils.dpToPx(context,96f);
            click_01.setVisibility(View.GONE);
        }

        mRootView.findViewById(R.id.ll_click_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (mOnItemSelectListener!=null){
                    mOnItemSelectListener.onItemSelect(2);
                }
            }
        });

        mRootView.findViewById(R.id.ll_click_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                if (mOnItemSelectListener!=null){
                    mOnItemSelectListener.onItemSelect(3);
                }
            }
        });

    }

      public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener){
        mOnItemSelectListener = onItemSelectListener;
      }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
