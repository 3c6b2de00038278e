/*
 * Shows a young-people notice with two buttons, and both of them close the dialog first. The close
 * button then tells the registered listener, which DialogQueue uses to show its next popup. The
 * other button opens a route page through the Router and does not notify the listener.
 */
package com.gardalix.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.gardalix.StringResolver;
import com.mkdd.ddkm.R;
import com.routermkdd.router.Router;

public class YoungPeopleTipDialog extends Dialog {

    public YoungPeopleTipDialog(Context context) {
        super(context);
    }

    private YoungPeopleCloseListener closeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the notice, so the user has to press one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.main_dialog_young_people_tip);
        findViewById(R.id.youngpeople_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the queue can show its next
                // popup without this one still on screen.
                dismiss();
                if (closeListener != null)
                    closeListener.onCloseClick();
            }
        });
        findViewById(R.id.youngpeople_goto_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close button calls closeListener, so leaving through this button does
                // not advance the queue.
                dismiss();
                Router.getInstance().build(StringResolver.resolve("")).navigation(getContext());
            }
        });
    }

    void setOnCloseClick(YoungPeopleCloseListener listener) {
        this.closeListener = listener;
    }


    public interface YoungPeopleCloseListener {
        void onCloseClick();
    }
}
