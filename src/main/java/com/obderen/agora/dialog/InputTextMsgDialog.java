/*
 * Bottom-anchored chat input dialog that collects a message, optionally addressed as a reply to
 * one user and tagged with a chosen trumpet, and hands it to an OnTextSendListener. Trumpet
 * options come from AgoraApi.getTrumpetList for roomId via updateCurrentSelectTrumpetData, which
 * caches them in trumpetList with a placeholder entry first. The trumpet icon opens a TrumpetPopup
 * over that list, and the pick is kept in selectedTrumpet and shown in the hint. Set roomId and
 * the reply fields before show, which reads them to prefill the text or refresh the selected
 * trumpet's count. The dialog closes itself when the keyboard hides, on back, or on the IME none
 * action.
 */
package com.obderen.agora.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obderen.agora.R;
import com.obderen.agora.api.AgoraApi;
import com.obderen.agora.bean.SendMsgBean;
import com.obderen.agora.bean.TrumpetBean;
import com.obderen.agora.dialog.popup.TrumpetPopup;
import com.gardalix.StringDecoder;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.tool.tool.DensityUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.KeyboardUtils;
import com.tool.tool.ToastUtils;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class InputTextMsgDialog extends AppCompatDialog {

    private String hintText;
    private OnTextSendListener sendListener;
    private EditText inputEdit;
    private Button sendButton;
    /**
     * Last measured height hidden at the bottom of the window; a drop from above zero to zero or
     * less is taken as the keyboard closing.
     */
    private int keyboardHeight = 0;
    /**
     * Limit on the whole text length, reply prefix included, checked only when sending.
     */
    private int maxLength = 100;
    private String roomId;
    /**
     * At most one trumpet-list request is tracked; starting a new one or dismissing disposes the
     * old one so a late result cannot fire its callback.
     */
    private Disposable request;
    private Context context;
    private String replyName;
    private String replyUserId;

    /**
     * Server list with a placeholder entry inserted at index 0; stays null until the first
     * successful fetch.
     */
    private List<TrumpetBean> trumpetList;

    private TrumpetPopup trumpetPopup;
    private TrumpetBean selectedTrumpet = null;

    private ImageView trumpetIcon;

    /**
     * Views and window are set up in the constructor, so the dialog is usable before show without
     * waiting for onCreate.
     */
    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
        initWindow();
    }

    public void setOnTextSendListener(OnTextSendListener sendListener) {
        this.sendListener = sendListener;
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideKeyboardForView(inputEdit);
        // The cast means the dialog must be built with an Activity context, or dismiss throws
        // ClassCastException.
        KeyboardUtils.hideKeyboard((Activity) context);
        if (trumpetPopup != null) {
            trumpetPopup.dismiss();
        }
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }

        // Reset so that after the next show, the first layout pass before the keyboard appears is
        // not read as the keyboard closing.
        keyboardHeight = 0;

        // The listener hears about the dismiss before the dialog window goes away.
        if (sendListener != null) sendListener.dismiss();

        super.dismiss();
    }

    @Override
    public void show() {

        // Reply mode: prefill the decoded prefix plus replyName and put the caret at the end;
        // sendMessage later drops replyName.length()+1 leading characters.
        if (!TextUtils.isEmpty(replyName)) {
            inputEdit.setText(StringDecoder.decode("") + replyName);
            inputEdit.setSelection(inputEdit.getText().length());
        } else {
            inputEdit.setText("");
            // The name check skips the placeholder entry, whose name comes from the same decoded
            // string; for a real trumpet the list is refetched and matched by id so the hint shows
            // its latest count.
            if (selectedTrumpet != null && !StringDecoder.decode("").equals(selectedTrumpet.getName())) {
                updateCurrentSelectTrumpetData(() -> {
                    for (TrumpetBean bean : trumpetList) {
                        if (selectedTrumpet.getId() == (bean.getId())) {
                            selectedTrumpet = bean;
                            int width = selectedTrumpet.getNum();
                            inputEdit.setHint(StringDecoder.decode("")
                                    + selectedTrumpet.getName() + StringDecoder.decode("") + width);
                            break;
                        }
                    }
                });
            }
        }

        super.show();
    }

    /**
     * Errors are silent and the callback is not called; it also is not called when the server
     * returns a null or empty list, so callers waiting on it simply do nothing.
     */
    public void updateCurrentSelectTrumpetData(SuccessCallback successCallback) {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }

        Observable observable = AgoraApi.getTrumpetList(roomId).compose(ApiParams.transformer());

        ApiCallback<List<TrumpetBean>> apiCallback = new ApiCallback<List<TrumpetBean>>(null) {
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public void handleResult(List<TrumpetBean> trumpetBeans) {
                trumpetList = trumpetBeans;
                if (trumpetList == null || trumpetList.isEmpty()) {
                    return;
                }
                // Placeholder entry with no id or image, used by the popup to mean no trumpet; its
                // name is what the selection code compares against.
                TrumpetBean bean = new TrumpetBean();
                bean.setName(StringDecoder.decode(""));
                trumpetList.add(0, bean);
                successCallback.onSuccess();
            }

            @Override
            public void handleException(Throwable throwable, String code, String msg) {

            }
        };

        observable.subscribe(apiCallback);

        // The cast assumes ApiCallback is itself a Disposable, which is how the request can be
        // cancelled later.
        request = (Disposable) apiCallback;
    }

    private interface SuccessCallback {
        void onSuccess();
    }

    private void initWindow() {
        // 窗口置底、宽度铺满
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and content height, with bottom gravity, keep the input bar pinned above the
        // keyboard.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        //设置可取消
        this.setCancelable(true);
        //设置软键盘自动弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void initViews() {
        // 加载布局文件
        setContentView(R.layout.agora_dialog_input_text_msg);

        trumpetIcon = findViewById(R.id.iv_trumpet);

        inputEdit = (EditText) findViewById(R.id.et_input_message);
        sendButton = (Button) findViewById(R.id.btn_send_msg);

        if (!TextUtils.isEmpty(hintText)) {
            inputEdit.setHint(hintText);
        }

        LinearLayout otherView = (LinearLayout) findViewById(R.id.rl_inputdlg_view);

        inputEdit.requestFocus();

        // 发送按钮监听事件
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendMessage();
            }
        });

        // A tap while the popup is open does nothing; otherwise the cached list is used, or
        // fetched first and shown from the success callback.
        trumpetIcon.setOnClickListener(v -> {

            if (trumpetPopup != null) {
                return;
            }

            if (trumpetList != null) {
                showTrumpetPopup();
            } else {
                updateCurrentSelectTrumpetData(this::showTrumpetPopup);
            }

        });

        // 软键盘动作监听：发送/完成键发送消息
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        sendMessage();
                        return true;
                    // The none action closes the dialog and still returns false, so the event is
                    // not marked as handled.
                    case EditorInfo.IME_ACTION_NONE:
                        dismiss();
                        break;
                    default:
                        return false;
                }
                return false;
            }
        });

        // 删除回复前缀时清空输入内容
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Leaving reply mode: with replyName "Ann", the threshold is 4 characters, so once
                // deleting brings the text to 3 or fewer, the reply target is cleared and the
                // field emptied.
                if (!TextUtils.isEmpty(replyName) && content.length() < replyName.length()+1) {
                    replyName = "";
                    inputEdit.setText("");
                }
            }
        });

        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // 监听布局改变
        otherView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Hidden height is root height minus the visible frame's bottom: root 2000 px with
                // the frame ending at 1200 gives 800 (keyboard up); a later 0 after 800 triggers
                // dismiss.
                Rect rect = new Rect();
                // 获取当前窗口可视区域
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 获取当前窗口最底部被遮挡的高度
                int rootInvisibleHeight = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                // 键盘收起时关闭输入框
                if (rootInvisibleHeight <= 0 && keyboardHeight > 0) {
                    dismiss();
                }
                keyboardHeight = rootInvisibleHeight;
            }
        });


        /*键盘返回按钮关闭输入框*/
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event acts, so a held key does not call dismiss repeatedly;
                // returning false lets default back handling also run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });

    }

    /**
     * Precondition: trumpetList is non-null, since its size sets the offset.
     */
    private void showTrumpetPopup() {
        trumpetPopup = new TrumpetPopup(context, trumpetList);
        trumpetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the reference lets the icon open a new popup next time.
                trumpetPopup = null;
            }
        });
        trumpetPopup.setOnItemClickListener(bean -> {
            selectedTrumpet = bean;
            // Choosing the placeholder restores the default icon and hint; any other entry shows
            // its image and a hint built from its name and count.
            if (StringDecoder.decode("").equals(bean.getName())) {
                ImageLoader.loadResourceImage(context, R.mipmap.agora_ic_trumpet_normal, trumpetIcon);
                inputEdit.setHint(StringDecoder.decode(""));
            } else {
                ImageLoader.loadImage(context, bean.getImg_url(), trumpetIcon);
                inputEdit.setHint(StringDecoder.decode("")
                        + bean.getName() + StringDecoder.decode("") + bean.getNum());
            }
            trumpetPopup.dismiss();
        });
        int xOff = DensityUtils.dp2px(context, 6);
        // Negative y offset lifts the popup above the icon, 66 dp plus 36 dp per entry; with 3
        // entries that is 174 dp upward.
        int yOff = -DensityUtils.dp2px(context, 66 + 36 * trumpetList.size());
        trumpetPopup.showAsDropDown(trumpetIcon, xOff, yOff);
    }


    /**
     * 发送消息
     */
    private void sendMessage() {
        // Over-length text is refused with a toast and kept in the field; the check counts the
        // reply prefix too.
        if (inputEdit.getText().length() > maxLength) {
            ToastUtils.showToast(context, StringDecoder.decode(""));
            return;
        }
        if (inputEdit.getText().length() > 0) {
            if (sendListener != null) {
                SendMsgBean sendMsgBean = new SendMsgBean();
                // The trumpet is attached as it stands, which may be null or the placeholder
                // entry; the dialog does not close itself after sending.
                sendMsgBean.setTrumpetBean(selectedTrumpet);
                if (TextUtils.isEmpty(replyName)) {
                    sendMsgBean.setSendMsg(inputEdit.getText().toString());
                    sendListener.onSend(this, sendMsgBean);
                } else {
                    // Reply messages drop the prefix, replyName.length()+1 characters, and go to
                    // onSendToUser with the target's id and name.
                    sendMsgBean.setSendMsg(inputEdit.getText().toString().substring(replyName.length() + 1));
                    sendMsgBean.setUserId(replyUserId);
                    sendMsgBean.setUserName(replyName);
                    sendListener.onSendToUser(this, sendMsgBean);
                }
            }
        } else {
            ToastUtils.showToast(context, StringDecoder.decode(""));
        }
    }

    /**
     * Callbacks get the dialog so the receiver decides whether to dismiss it; dismiss is called
     * from the dialog's own dismiss.
     */
    public interface OnTextSendListener {
        void onSend(InputTextMsgDialog dialog, SendMsgBean sendMsgBean);

        void onSendToUser(InputTextMsgDialog dialog, SendMsgBean sendMsgBean);

        void dismiss();
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Read by show to enter reply mode, so it must be set before each show; the text watcher
     * clears it when the prefix is deleted.
     */
    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }
}
