/*
 * Shows reward records in a vertical list on the task list layout, through a record adapter that
 * is given the records and a has-more flag.
 */
package com.obderen.agora.business.task;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.RewardInfo;
import com.obderen.agora.business.task.adapter.DetailRecordAdapter;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;

import java.util.List;

public class DetailFragment extends BaseMvpFragment {

    private RecyclerView recordList;
    private List<RewardInfo.RecordInfo> records;
    private DetailRecordAdapter recordAdapter;
    private boolean hasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_list_task;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recordList = (RecyclerView) getView().findViewById(R.id.rv_task_list);
        recordList.setLayoutManager(new LinearLayoutManager(mActivity));

        recordAdapter = new DetailRecordAdapter(records);
        // hasMore is copied into the adapter's public field at creation; both it and records come
        // from setRecords.
        recordAdapter.hasMore =hasMore;

        recordList.setAdapter(recordAdapter);
    }

    /**
     * Only stores the values, which reach the adapter when initEventAndData runs, so this must be
     * called before the view is set up.
     */
    public void setRecords(List<RewardInfo.RecordInfo> records, boolean hasMore) {
        this.records = records;
        this.hasMore = hasMore;
    }
}
