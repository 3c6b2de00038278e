package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.MsgThumbImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.io.File;

/**
 * Renders a message with a thumbnail (image, video) and its transfer progress.
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    protected MsgThumbImageView thumbnail;
    protected ProgressBar progressBar;
    protected View progressCover;
    protected TextView progressLabel;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** The thumbnail's path made from the source file, or null. */
    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String thumbPath = attachment.getThumbPath();
        String path = attachment.getPath();
        if (!TextUtils.isEmpty(thumbPath)) {
            thumbnail.loadAsPath(thumbPath);
        } else if (!TextUtils.isEmpty(path)) {
            thumbnail.loadAsPath(thumbFromSourceFile(path));
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            thumbnail.loadAsPath(attachment.getUrl());
        } else {
            thumbnail.loadAsResource();
            downloadAttachment();
        }
        boolean transferring = message.getStatus() == MsgStatusEnum.sending
                || message.getAttachStatus() == AttachStatusEnum.transferring;
        progressBar.setVisibility(transferring ? View.VISIBLE : View.GONE);
        progressCover.setVisibility(transferring ? View.VISIBLE : View.GONE);
    }

    /** Asks for the attachment when it is neither on disk nor at a url. */
    protected void downloadAttachment() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String pathForSave = attachment.getPathForSave();
        if (pathForSave != null && new File(pathForSave).exists()) {
            message.setAttachStatus(AttachStatusEnum.transferred);
        } else {
            message.setAttachStatus(AttachStatusEnum.fail);
        }
    }
}
