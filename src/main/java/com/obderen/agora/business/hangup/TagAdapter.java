package com.obderen.agora.business.hangup;

import android.widget.TextView;

import com.obderen.agora.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Rating tags of a finished call; each tag's view carries its id as tag, and picked tags show selected. */
public class TagAdapter extends BaseQuickAdapter<InfoData.TagItem, BaseViewHolder> {

    private List<Integer> selectedTags = new ArrayList<>();

    public TagAdapter(List<InfoData.TagItem> data) {
        super(R.layout.agora_item_hang_up_tag, data);
    }

    public void setSelectedTags(List<Integer> selectedTags) {
        this.selectedTags = selectedTags;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, InfoData.TagItem item) {
        TextView textView = helper.getView(R.id.textView);
        textView.setText(item.getName());
        textView.setTag(item.getId());
        textView.setSelected(selectedTags.contains(item.getId()));
        helper.addOnClickListener(R.id.textView);
    }
}
