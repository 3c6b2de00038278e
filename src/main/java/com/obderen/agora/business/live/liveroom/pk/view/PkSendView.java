/*
 * Panel for starting a PK: random match, appointed opponent, rank match, rules, records, and a
 * toggle for refusing invitations. Every click is ignored until loadPkSetting has stored a
 * PKSettingBean. Each start option then checks its own status flag and shows a toast when that
 * flag is not 1. The last start action and its match mode are kept in pendingAction and
 * pendingMode so that resumePending can repeat it. The refuse toggle flips the icon at once and
 * posts flag 2 (on) or 1 (off) to the server. A successful post is broadcast as a
 * PKFlagChangeEvent on the default EventBus.
 */
package com.obderen.agora.business.live.liveroom.pk.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.PKSettingBean;
import com.obderen.agora.event.PKFlagChangeEvent;
import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.endpoint.AddOptionDialog;
import com.melvodex.uikit.endpoint.CacheSyncTask;

import org.greenrobot.eventbus.EventBus;

public class PkSendView extends PkPanel<PKArenaActivity> implements View.OnClickListener {
    private PKSettingBean pkSetting;

    // Last opened action, replayed by resumePending(): 1 = match, 2 = appoint
    private int pendingAction = 0;
    /**
     * Match mode passed to showMatchView when the action is replayed: 0 for random, 1 for rank. It
     * is written only after a successful random or rank click.
     */
    private int pendingMode = 0;
    private ImageView refuseIcon;
    public PkSendView(PKArenaActivity viewDelegate, ViewGroup parent, int type) {
        super(viewDelegate, parent);
    }

    /**
     * Built lazily on first use and reused afterwards, so later calls only call show().
     */
    private AddOptionDialog ruleDialog;



    private void showRuleDialog() {
        if (ruleDialog == null) {
            AddOptionDialog.AlertDialogBuilder builder = new AddOptionDialog.AlertDialogBuilder(process);
            builder.setTitle(StringResolver.resolve(""));
            builder.setContent(StringResolver.resolve(""));
            builder.setContentGravity(Gravity.START);
            builder.setTextSize(12);
            ruleDialog = builder.build();
        }
        ruleDialog.show();
    }


    /**
     * Shared by direct clicks and by resumePending. It records action 1 but not the mode; callers
     * store pendingMode themselves.
     */
    private void setMatchMode(int mode) {
        process.dismissAllDialogs();
        pendingAction = 1;
        process.showMatchView(mode);
    }

    public void showAppointPk() {
        pendingAction = 2;
        process.dismissAllDialogs();
        process.showPkEnd();
    }

    private void showPkRecord() {
        process.dismissAllDialogs();
        process.showPkInvite();
    }

    /**
     * Does nothing while pendingAction is still 0, meaning no start action has been chosen yet.
     */
    public void resumePending() {
        if (pendingAction == 1) {
            setMatchMode(pendingMode);
        } else if (pendingAction == 2) {
            showAppointPk();
        }
    }

    public void refreshSetting() {
        loadPkSetting();
    }

    /**
     * The callback is given null in place of the activity. Failures are swallowed, so pkSetting
     * keeps its previous value; if the first load fails it stays null and onClick ignores every
     * tap.
     */
    public void loadPkSetting() {
        BannerApi.getPkSetting()
                .compose(ApiParams.transformer())
                .subscribeWith(new ApiCallback<PKSettingBean>(null, process.getCompositeDisposable()) {
                    @Override
                    public void handleResult(PKSettingBean result) {
                        pkSetting = result;
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String extra) {
                    }
                });
    }

    @Override
    protected void initViews() {
        refuseIcon = group.findViewById(R.id.iv_refuse_invited);
        group.findViewById(R.id.tv_pk_by_random).setOnClickListener(this);
        group.findViewById(R.id.tv_pk_by_appoint).setOnClickListener(this);
        group.findViewById(R.id.tv_pk_by_rank).setOnClickListener(this);
        group.findViewById(R.id.ll_refuse_invited).setOnClickListener(this);
        group.findViewById(R.id.tv_pk_rule).setOnClickListener(this);
        group.findViewById(R.id.tv_pk_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No click is handled at all, including rules, records and the refuse toggle, until
        // settings have loaded.
        if (pkSetting == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_pk_by_random) {
            if (pkSetting.getPk_rand_status() == 1) {
                // For example, a random click with pk_rand_status 1 opens match mode 0 and stores
                // 0 for replay. With any other status it only toasts and leaves the pending state
                // unchanged.
                setMatchMode(0);
                pendingMode = 0;
            } else {
                ToastUtils.showToast(process, StringResolver.resolve(""));
            }
        } else if (id == R.id.tv_pk_by_appoint) {
            if (pkSetting.getPk_assign_status() == 1) {
                showAppointPk();
            } else {
                ToastUtils.showToast(process, StringResolver.resolve(""));
            }
        } else if (id == R.id.tv_pk_by_rank) {
            if (pkSetting.getPk_rank_status() == 1) {
                setMatchMode(1);
                pendingMode = 1;
            } else {
                ToastUtils.showToast(process, StringResolver.resolve(""));
            }
        } else if (id == R.id.tv_pk_rule) {
            showRuleDialog();
        } else if (id == R.id.tv_pk_record) {
            showPkRecord();
        } else if (id == R.id.ll_refuse_invited) {
            // The icon is flipped before the server answers. Turning refusal on posts 2 and opens
            // the explanatory dialog; turning it off posts 1 with no dialog.
            if (!refuseIcon.isSelected()) {
                refuseIcon.setSelected(true);
                postFlagChange(2);
                showRefuseDialog();
            } else {
                refuseIcon.setSelected(false);
                postFlagChange(1);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_pk_layout_pk_send;
    }

    /**
     * Lets outside code sync the icon without posting a flag change. The icon is touched only when
     * its state actually differs.
     */
    public void setRefuseSelected(boolean selected) {
        if (refuseIcon.isSelected() != selected) {
            refuseIcon.setSelected(selected);
        }
    }

    /**
     * Created once on the first switch to refusing and reused every time after that.
     */
    private CacheSyncTask refuseDialog;
    private void showRefuseDialog() {
        if (refuseDialog == null) {
            CacheSyncTask.AlertDialogBuilder builder = new CacheSyncTask.AlertDialogBuilder(process);
            builder.setTitle(StringResolver.resolve(""));
            builder.setContent(StringResolver.resolve(""));
            builder.setContentGravity(Gravity.CENTER);
            builder.setConfirmText(StringResolver.resolve(""));
            refuseDialog = builder.build();
        }
        refuseDialog.show();
    }

    /**
     * PKFlagChangeEvent carries the same type that was posted, and only after success. On failure
     * nothing is posted and the icon stays flipped.
     */
    public void postFlagChange(final int type) {
        BannerApi.setPkFlag(type)
                .compose(ApiParams.transformer())
                .subscribeWith(new ApiCallback<Void>(null, process.getCompositeDisposable()) {
                    @Override
                    public void handleResult(Void result) {
                        EventBus.getDefault().post(new PKFlagChangeEvent(type));
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String extra) {
                    }
                });
    }
}
