package shared.ui.dialog.game.fragment;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.business.live.liveroom.pk.view.dialog.PkGameListDialog;

/** The in-call game list: the live room's game list dialog; a chosen web game opens in the room's web dialog. */
public class GameDialog extends PkGameListDialog {

    public static GameDialog newInstance() {
        GameDialog dialog = new GameDialog();
        dialog.setListener(new GameListListener() {
            @Override
            public void onMoreClick() {
            }

            @Override
            public void onRankClick() {
            }

            @Override
            public void onWebGameOpen(String url, String scale) {
                ActivityNavigator.openLiveRoomDialogWithUrl(dialog.getActivity(), url, scale);
            }
        });
        return dialog;
    }
}
