/*
 * Handles send-failure callbacks that carry a reason code; the plain onClick is empty. Reason 2
 * takes a from id out of MessageFragment's static extMap, clears that map and opens
 * MiZuVipDialogPop. That dialog's pay action routes on with the origin type, the session id minus
 * its first two characters and the same from id. Reason 3 shows the message as a toast, and any
 * other code is ignored.
 */
package com.brisavia.messagecenter.session.action;

import com.gardalix.StringResolver;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.session.widget.MiZuVipDialogPop;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.constant.DynamicType;
import com.tool.tool.ToastUtils;
import com.ixlavan.base.helpers.ResourceStrings;

import java.util.Map;

public class InfoSendFailAction extends BaseAction {

    public InfoSendFailAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_infosendfail);
    }

    @Override
    public void onClick(int reason, final String message) {
        if (reason == 2) {
            int fromId = 0;
            Map<String, Object> extMap = MessageFragment.extMap;
            if (extMap != null && !extMap.isEmpty()) {
                // Both keys must be present, but only one value is read; it must be an Integer for
                // the cast. Otherwise fromId stays 0.
                if (extMap.containsKey(StringResolver.resolve("")) && extMap.containsKey(StringResolver.resolve(""))) {
                    fromId = (Integer) extMap.get(StringResolver.resolve(""));
                }
                // the extension map is consumed once
                MessageFragment.extMap = null;
            }
            // The value is copied into a final local so that the anonymous callback can capture
            // it.
            final int finalFromId = fromId;
            // substring(2) removes the first two characters of the session id and throws if the id
            // is shorter than two characters. Closing the dialog does nothing.
            new MiZuVipDialogPop(getActivity(), message, StringResolver.resolve("") + ResourceStrings.getInstance().getClan() + StringResolver.resolve(""), false, false, DynamicType.ORIGIN_BY_DIALOG_MIZU, finalFromId, MessageFragment.sessionId.substring(2), new MiZuVipDialogPop.OnCloseclick() {
                @Override
                public void onCloseclick() {

                }

                @Override
                public void payMoney() {
                    // The route carries the dialog's origin type, the trimmed session id and the
                    // from id read earlier, so the next screen has the same context as the dialog.
                    RouteRequest routeRequest = Router.getInstance().createRequest(StringResolver.resolve(""));
                    routeRequest.put(StringResolver.resolve(""), DynamicType.ORIGIN_BY_DIALOG_MIZU.getType());
                    routeRequest.put(StringResolver.resolve(""), MessageFragment.sessionId.substring(2));
                    routeRequest.put(StringResolver.resolve(""), finalFromId);
                    routeRequest.start(getActivity());
                }
            }).show();

        } else if (reason == 3) {
            ToastUtils.showToast(getActivity(), message);
        }
    }

    @Override
    public void onClick() {

    }
}
