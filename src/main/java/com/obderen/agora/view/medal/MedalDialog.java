package com.obderen.agora.view.medal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.ixlavan.base.net.rx.ApiParams;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.MedalBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/** The medals a user holds (/v1/medal/check-lists), shown from their card in the room. */
public class MedalDialog extends DialogFragment {

    private static final String ARG_UID = MedalDialog.class.getName();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static MedalDialog getInstance(String uid) {
        Bundle args = new Bundle();
        args.putString(ARG_UID, uid);
        MedalDialog dialog = new MedalDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.agora_dialog_medal_list, container, false);
        RecyclerView list = root.findViewById(R.id.rv_medal_list);
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        final BaseQuickAdapter<MedalBean, BaseViewHolder> adapter = new BaseQuickAdapter<MedalBean, BaseViewHolder>(R.layout.agora_item_medal) {
            @Override
            protected void convert(BaseViewHolder helper, MedalBean item) {
                helper.setText(R.id.tv_medal_name, item.getName());
            }
        };
        list.setAdapter(adapter);
        root.findViewById(R.id.iv_medal_close).setOnClickListener(v -> dismiss());
        String uid = getArguments() == null ? null : getArguments().getString(ARG_UID);
        disposables.add(BannerApi.getApiService().getMedalCheckLists(uid)
                .compose(ApiParams.<BaseNewRespBean<List<MedalBean>>>process())
                .subscribe(reply -> adapter.setNewData(reply.getData()), error -> adapter.setNewData(null)));
        return root;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
