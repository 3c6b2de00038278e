package com.quarebex.privatemodule.business.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.bean.AnchorRecommendationData;
import com.tool.tool.ImageLoader;

import java.util.List;

/**
 * The anchors recommended over a finished video, three to a row of the given width; layout mode 1 is the
 * large card (landscape), 0 the compact one.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, AnchorRecommendationData.ListBean item);
    }

    private final Context context;
    private final List<AnchorRecommendationData.ListBean> data;
    private OnItemClickListener listener;
    private int layoutMode;
    private int itemWidth;

    public RecommendAdapter(Context context, List<AnchorRecommendationData.ListBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.private_item_anchor_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AnchorRecommendationData.ListBean item = data.get(position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = itemWidth / 3;
        holder.itemView.setLayoutParams(params);
        holder.name.setTextSize(layoutMode == 1 ? 14 : 10);
        holder.name.setText(item.getNickname());
        ImageLoader.loadImage(context, item.getAvatar(), holder.avatar);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, item);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
