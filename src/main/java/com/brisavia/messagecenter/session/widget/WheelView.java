package com.brisavia.messagecenter.session.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel of {@link PickerItem}s; the one in the middle is selected.
 */
public class WheelView extends NumberPicker {

    private final List<PickerItem> items = new ArrayList<>();
    private int offset = 1;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many items show above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setItems(List<PickerItem> list) {
        items.clear();
        items.addAll(list);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, names.length - 1));
        if (names.length > 0) {
            setDisplayedValues(names);
        }
        setValue(0);
        setWrapSelectorWheel(false);
    }

    /** The selected item, or null when there are none. */
    public PickerItem getSeletedItem() {
        return items.isEmpty() ? null : items.get(getValue());
    }
}
