// Stand-in for the gift-combo library's RewardLayout (com.zhangyf.gift, not served): a column of gift rows.
// A gift the adapter finds equal to a showing one updates that row; another gift gets a new row (the layout
// named by the gift_item_layout attribute, bound by the adapter) while there is room, else waits its turn.
// A row leaves with the adapter's out animation when its stay time has passed since its last update.
package com.zhangyf.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.zhangyf.gift.bean.GiftIdentify;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class RewardLayout extends LinearLayout {

    /** Binds and animates the rows of one kind of gift. */
    public interface GiftAdapter {
        void onComplete(GiftIdentify identify);

        boolean checkUnique(GiftIdentify first, GiftIdentify second);

        GiftIdentify generateBean(GiftIdentify identify);

        View onInit(View view, GiftIdentify identify);

        void onStart(GiftIdentify identify);

        View onUpdate(View view, GiftIdentify oldIdentify, GiftIdentify newIdentify);

        AnimationSet outAnim();

        void addAnim(View view);
    }

    private static final long DEFAULT_STAY = 3000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Row> rows = new ArrayList<>();
    private final ArrayDeque<GiftIdentify> waiting = new ArrayDeque<>();
    private final int itemLayout;
    private int maxRows = 2;
    private GiftAdapter adapter;

    private final class Row implements Runnable {
        final View view;
        final GiftIdentify gift;

        Row(View view, GiftIdentify gift) {
            this.view = view;
            this.gift = gift;
        }

        @Override
        public void run() {
            remove(this);
        }
    }

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemLayout = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "gift_item_layout", 0);
        if (attrs != null) {
            maxRows = attrs.getAttributeIntValue(null, "max_gift", maxRows);
        }
    }

    public void setGiftAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    /** Shows a gift: updates the row of an equal gift, or adds a row, or queues it while the column is full. */
    public void put(GiftIdentify gift) {
        if (adapter == null) {
            return;
        }
        for (Row row : rows) {
            if (adapter.checkUnique(row.gift, gift)) {
                adapter.onUpdate(row.view, row.gift, gift);
                handler.removeCallbacks(row);
                handler.postDelayed(row, stayOf(row.gift));
                return;
            }
        }
        if (rows.size() >= maxRows) {
            waiting.add(gift);
            return;
        }
        GiftIdentify shown = adapter.generateBean(gift);
        if (shown == null) {
            shown = gift;
        }
        View view = itemLayout != 0 ? LayoutInflater.from(getContext()).inflate(itemLayout, this, false) : new View(getContext());
        adapter.onInit(view, shown);
        Row row = new Row(view, shown);
        rows.add(row);
        addView(view);
        adapter.onStart(shown);
        adapter.addAnim(view);
        handler.postDelayed(row, stayOf(shown));
    }

    public int getShowingCount() {
        return rows.size();
    }

    private long stayOf(GiftIdentify gift) {
        return gift.getTheGiftStay() > 0 ? gift.getTheGiftStay() : DEFAULT_STAY;
    }

    private void remove(final Row row) {
        AnimationSet out = adapter.outAnim();
        if (out == null) {
            finish(row);
            return;
        }
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(() -> finish(row));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        row.view.startAnimation(out);
    }

    private void finish(Row row) {
        if (!rows.remove(row)) {
            return;
        }
        removeView(row.view);
        adapter.onComplete(row.gift);
        GiftIdentify next = waiting.poll();
        if (next != null) {
            put(next);
        }
    }
}
