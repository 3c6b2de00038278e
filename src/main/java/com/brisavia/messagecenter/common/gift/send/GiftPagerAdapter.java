package com.brisavia.messagecenter.common.gift.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.bean.AvchatGiftData;
import com.tool.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of gifts, eight a page in a 4-column grid; one gift is selected at a time.
 */
public class GiftPagerAdapter extends PagerAdapter {

    private static final int PAGE_SIZE = 8;

    private final Context context;
    private final List<AvchatGiftData> data;
    private final boolean isLiveGift;
    private final List<RecyclerView.Adapter<?>> pages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int selectedPage = -1;
    private int selectedIndex = -1;

    public GiftPagerAdapter(Context context, List<AvchatGiftData> data, boolean isLiveGift) {
        this.context = context;
        this.data = data == null ? new ArrayList<>() : data;
        this.isLiveGift = isLiveGift;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Selects the gift at index {@code position} of page {@code page}. */
    public void setSelectedPosition(int page, int position) {
        selectedPage = page;
        selectedIndex = position;
        for (RecyclerView.Adapter<?> adapter : pages) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (data.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int page) {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        RecyclerView.Adapter<GiftHolder> adapter = new RecyclerView.Adapter<GiftHolder>() {
            @NonNull
            @Override
            public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new GiftHolder(LayoutInflater.from(context).inflate(R.layout.msgcenter_item_gift, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull GiftHolder holder, int index) {
                AvchatGiftData gift = data.get(page * PAGE_SIZE + index);
                holder.name.setText(gift.getName());
                holder.price.setText(gift.getPrice_text());
                ImageLoader.loadImage(context, gift.getImages(), holder.image);
                holder.itemView.setSelected(page == selectedPage && index == selectedIndex);
                holder.itemView.setOnClickListener(v -> {
                    setSelectedPosition(page, index);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(gift);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return Math.min(PAGE_SIZE, data.size() - page * PAGE_SIZE);
            }
        };
        pages.add(adapter);
        grid.setAdapter(adapter);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        pages.remove(((RecyclerView) object).getAdapter());
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        GiftHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_gift_image);
            name = itemView.findViewById(R.id.tv_gift_name);
            price = itemView.findViewById(R.id.tv_gift_price);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AvchatGiftData data);
    }
}
