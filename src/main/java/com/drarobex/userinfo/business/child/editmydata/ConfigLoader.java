package com.drarobex.userinfo.business.child.editmydata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarobex.userinfo.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.tool.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The album page's grid: the chosen photos, each with a delete button, and an "add" cell below the maximum. */
public class ConfigLoader extends RecyclerView.Adapter<ConfigLoader.PhotoHolder> {

    public interface OnItemActionListener {
        void onAddClick();

        void onDeleteClick(int position, View view);

        void onItemClick(int position, View view);
    }

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PHOTO = 2;

    private final Context context;
    private List<LocalMedia> data = new ArrayList<>();
    private int maxSelect = 4;
    private OnItemActionListener listener;

    public ConfigLoader(Context context) {
        this.context = context;
    }

    public void setData(List<LocalMedia> data) {
        this.data = data;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size() < maxSelect ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.userinfo_item_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.userinfo_icon_jt_add);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
            return;
        }
        LocalMedia media = data.get(position);
        ImageLoader.loadImage(context, media.isCompressed() ? media.getCompressPath() : media.getPath(), holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(holder.getAdapterPosition(), v);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_img01);
            delete = itemView.findViewById(R.id.iv_close01);
        }
    }
}
