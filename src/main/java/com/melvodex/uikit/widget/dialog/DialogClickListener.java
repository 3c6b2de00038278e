package com.melvodex.uikit.widget.dialog;

/**
 * Button clicks of the kit's two-button dialogs. Callers implement either the positive/negative
 * pair or the right/left pair; the dialog calls both pairs (right = positive, left = negative).
 * The nested listener types of the dialog classes extend this and make their pair abstract.
 */
public interface DialogClickListener {

    default void onPosClick() {
    }

    default void onNegClick() {
    }

    default void OnRightClickListener() {
    }

    default void OnLeftClickListener() {
    }
}
