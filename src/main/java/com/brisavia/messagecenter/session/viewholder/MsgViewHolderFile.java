package com.brisavia.messagecenter.session.viewholder;

import android.text.format.Formatter;
import android.widget.TextView;

import com.brisavia.messagecenter.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * A file message: the file's name and size.
 */
public class MsgViewHolderFile extends MsgViewHolderBase {

    private TextView fileNameLabel;
    private TextView fileSizeLabel;

    public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_file;
    }

    @Override
    protected void inflateContentView() {
        fileNameLabel = (TextView) findViewById(R.id.message_item_file_name_label);
        fileSizeLabel = (TextView) findViewById(R.id.message_item_file_detail_label);
    }

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        fileNameLabel.setText(attachment.getDisplayName());
        fileSizeLabel.setText(Formatter.formatShortFileSize(context, attachment.getSize()));
    }
}
