package com.prilaren.discovermodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.prilaren.discovermodule.R;
import com.tool.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The media picked for a new post: a tap previews one, its delete button removes it; while fewer than the max count
 * are picked, a last add cell opens the picker.
 */
public class ConfigLoader extends RecyclerView.Adapter<ConfigLoader.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onDeleteItem(int position, View v);

        /** The add cell (shown while fewer than the max count are picked) was tapped. */
        void openPictureSelector();
    }

    private final Context context;
    private List<LocalMedia> data = new ArrayList<>();
    private int maxCount;
    private OnItemClickListener listener;

    public ConfigLoader(Context context) {
        this.context = context;
    }

    public void setData(List<LocalMedia> data) {
        this.data = data;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        int size = pickedCount();
        return size < maxCount ? size + 1 : size;
    }

    private int pickedCount() {
        return data == null ? 0 : Math.min(data.size(), maxCount);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.discover_item_publish_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        if (position >= pickedCount()) {
            holder.image.setImageResource(R.mipmap.discover_icon_img_place);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.openPictureSelector();
                }
            });
            return;
        }
        holder.delete.setVisibility(View.VISIBLE);
        LocalMedia media = data.get(position);
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        ImageLoader.loadImage(context, path, holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteItem(holder.getAdapterPosition(), v);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_media);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
