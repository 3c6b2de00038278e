package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

/** Confirmation dialog whose builder, {@link CacheSyncTask}, some callers use under short names. */
public final class Entry {

    private Entry() {
    }

    /** Right (confirm) / left (cancel) button clicks. */
    public interface DialogListener extends com.melvodex.uikit.widget.dialog.DialogClickListener {
        @Override
        void OnLeftClickListener();

        @Override
        void OnRightClickListener();
    }

    /**
     * Builder: token = title, buildParams(text) = message, buildParams(flag) = cancelable,
     * process(flag) = cancel on touch outside, process(text) = left button, endpoint(text) = right
     * button, buildParams(listener) = click listener, buildParams() = the dialog.
     */
    public static class CacheSyncTask extends BaseDialogBuilder<CacheSyncTask> {

        public CacheSyncTask(Context context) {
            super(context);
        }

        public CacheSyncTask token(CharSequence title) {
            return setTitle(title);
        }

        public CacheSyncTask buildParams(CharSequence message) {
            return setMessage(message);
        }

        public CacheSyncTask buildParams(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public CacheSyncTask buildParams(DialogListener listener) {
            return setListener(listener);
        }

        public Dialog buildParams() {
            return create();
        }

        public CacheSyncTask process(boolean cancelOnTouchOutside) {
            return setCanceledOnTouchOutside(cancelOnTouchOutside);
        }

        public CacheSyncTask process(CharSequence leftText) {
            return setLeftText(leftText);
        }

        public CacheSyncTask endpoint(CharSequence rightText) {
            return setRightText(rightText);
        }
    }
}
