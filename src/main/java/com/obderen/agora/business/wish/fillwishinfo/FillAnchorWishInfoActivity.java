/*
 * Lets the user edit part of a wish record, chosen by an integer type in the launching intent, and
 * returns the edited record as JSON through the activity result. The record arrives as a JSON
 * intent extra parsed with fastjson. For every type except 7, the presenter fetches a list of
 * options and calls back into showSelectInfos, which preselects the item matching the record's
 * current value; taps then move that single selection. Type 7 instead edits a prize number in a
 * text field. Tapping the top bar's text menu copies the chosen values into the record, sets
 * RESULT_OK and finishes.
 */
package com.obderen.agora.business.wish.fillwishinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.AnchorWishRecordInfo;
import com.obderen.agora.bean.AnchorWishSelectInfo;
import com.obderen.agora.business.wish.adapter.WishSelectAdapter;
import com.alibaba.fastjson.JSON;
import com.gardalix.StringResolver;
import com.app.base.mvp.YRBaseActivity;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.TopBarView;

import java.util.List;

public class FillAnchorWishInfoActivity extends YRBaseActivity<FillAnchorWishPresenter> implements FillAnchorWishView {

    /**
     * Public so launching code can put the wish type under the same key that initEventAndData
     * reads.
     */
    public static final String EXTRA_TYPE = StringResolver.resolve("");

    private TopBarView topBar;
    private TextView userInfoText;
    private RecyclerView selectList;
    private WishSelectAdapter selectAdapter;
    private FrameLayout giftNumLayout;
    private EditText giftNumEdit;

    /**
     * Drives the panel shown by updateViews and which record fields are preselected and written;
     * handled values are 1, 2, 4, 5, 6 and 7.
     */
    private int wishType;
    private AnchorWishRecordInfo wishRecord;
    /**
     * Null until showSelectInfos receives options; the select flags on its items are the only
     * record of the current choice.
     */
    private List<AnchorWishSelectInfo> selectInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_anchor_fill_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is absent; 0 matches no case in updateViews, and the
        // presenter ignores a load request for type 0.
        wishType = getIntent().getIntExtra(EXTRA_TYPE, 0);

        // Edits made to this parsed copy are only sent back when the user confirms through the top
        // bar menu.
        wishRecord = JSON.parseObject(getIntent().getStringExtra(StringResolver.resolve("")), AnchorWishRecordInfo.class);

        topBar = findViewById(R.id.tbv_top);
        userInfoText = findViewById(R.id.tv_user_info);
        selectList = findViewById(R.id.rv_select);
        giftNumLayout = findViewById(R.id.fl_gift_num);
        giftNumEdit = findViewById(R.id.et_gift_num);

        selectList.setLayoutManager(new LinearLayoutManager(mContext));
        selectAdapter = new WishSelectAdapter();
        selectList.setAdapter(selectAdapter);

        selectAdapter.process(wishType);
        // Single-choice behaviour: every item is cleared and only the tapped position is flagged,
        // so the confirm handler finds at most one selected item.
        selectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectInfos != null && selectInfos.size() > 0) {
                for (int i = 0; i < selectInfos.size(); i++) {
                    selectInfos.get(i).setSelect(false);
                }
                selectInfos.get(position).setSelect(true);
            }
            selectAdapter.notifyDataSetChanged();
        });

        // Runs before loading so the correct panel is visible while the request is in flight.
        updateViews();

        // Type 7 is entered by hand, all other types load their options
        if (wishType != 7) {
            if (wishType == 6) {
                // For type 6 the record's join gift id is sent with the request; other types pass
                // a resolved constant instead.
                mPresenter.loadSelectInfos(wishType, wishRecord.getJoin_gift_id());
            } else {
                mPresenter.loadSelectInfos(wishType, StringResolver.resolve(""));
            }
        }

        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                Intent resultData = new Intent();
                if (wishType != 7) {
                    AnchorWishSelectInfo selectInfo = null;
                    // Takes the first flagged item; with no options loaded or none flagged, a
                    // toast is shown and the activity stays open.
                    if (selectInfos != null && selectInfos.size() > 0) {
                        for (int i = 0; i < selectInfos.size(); i++) {
                            if (selectInfos.get(i).isSelect()) {
                                selectInfo = selectInfos.get(i);
                                break;
                            }
                        }
                    }
                    if (selectInfo == null) {
                        ToastUtils.showToast(mContext, StringResolver.resolve(""));
                        return;
                    }
                    // Each type copies different fields from the chosen option; for example, type
                    // 5 with an option whose min is 30 stores delay time "30" plus that option's
                    // name and unit. A type with no case here passes the check but leaves the
                    // record unchanged.
                    switch (wishType) {
                        case 1:
                            wishRecord.setPrize_id(String.valueOf(selectInfo.getId()));
                            wishRecord.setPrize_name(selectInfo.getName());
                            wishRecord.setCoin(selectInfo.getCoin());
                            break;
                        case 2:
                            wishRecord.setJoin_gift_type(selectInfo.getGift_type());
                            wishRecord.setGift_name(selectInfo.getName());
                            wishRecord.setJoin_gift_id(String.valueOf(selectInfo.getId()));
                            break;
                        case 4:
                            wishRecord.setScope(String.valueOf(selectInfo.getId()));
                            wishRecord.setScope_name(selectInfo.getName());
                            break;
                        case 5:
                            wishRecord.setDelay_time(String.valueOf(selectInfo.getMin()));
                            wishRecord.setDelay_time_hour(selectInfo.getName());
                            wishRecord.setDelay_time_unit(selectInfo.getUnit());
                            break;
                        case 6:
                            wishRecord.setJoin_second_gift_id(String.valueOf(selectInfo.getId()));
                            wishRecord.setSecond_gift_name(selectInfo.getName());
                            break;
                    }
                } else {
                    // The trimmed text only rejects blank input; the record receives the untrimmed
                    // text.
                    String giftNum = giftNumEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(giftNum)) {
                        ToastUtils.showToast(mContext, StringResolver.resolve(""));
                        return;
                    }
                    wishRecord.setPrize_num(giftNumEdit.getText().toString());
                }

                // The whole record is serialized, so the result carries every field, including
                // unchanged ones.
                resultData.putExtra(StringResolver.resolve(""), JSON.toJSONString(wishRecord));
                setResult(RESULT_OK, resultData);
                finish();
            }

            @Override
            public void onClickImageMenu() {

            }
        });
    }

    /**
     * The two modes are exclusive: each of these methods shows one container and hides the other.
     */
    public void showSelectList() {
        selectList.setVisibility(View.VISIBLE);
        giftNumLayout.setVisibility(View.GONE);
    }

    public void showGiftNumInput() {
        selectList.setVisibility(View.GONE);
        giftNumLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets title, info text and input mode for the current type, and for type 7 prefills the field
     * with the record's prize number. For any other type, the title and info text are cleared and
     * neither panel's visibility changes.
     */
    public void updateViews() {
        String topBarTitle = "";
        String userInfo = "";

        switch (wishType) {
            case 1:
                topBarTitle = StringResolver.resolve("");
                userInfo = StringResolver.resolve("");
                showSelectList();
                break;
            case 2:
                topBarTitle = StringResolver.resolve("");
                userInfo = StringResolver.resolve("");
                showSelectList();
                break;
            case 4:
                topBarTitle = StringResolver.resolve("");
                userInfo = StringResolver.resolve("");
                showSelectList();
                break;
            case 5:
                topBarTitle = StringResolver.resolve("");
                userInfo = StringResolver.resolve("");
                showSelectList();
                break;
            case 6:
                topBarTitle = StringResolver.resolve("");
                userInfo = StringResolver.resolve("");
                showSelectList();
                break;
            case 7:
                topBarTitle = StringResolver.resolve("");
                userInfo = StringResolver.resolve("");
                giftNumEdit.setText(wishRecord.getPrize_num());
                showGiftNumInput();
                break;
        }

        userInfoText.setText(userInfo);
        topBar.setTitle(topBarTitle);
    }

    @Override
    protected FillAnchorWishPresenter initPresenter() {
        return new FillAnchorWishPresenter(mContext, this);
    }

    // Selects the item with the given id, or the first item when none matches
    private void selectItemById(String itemId) {
        // Ids are compared numerically, so a stored id that does not parse as an int throws
        // NumberFormatException. For example, id "12" with options 10, 12 and 15 flags the second;
        // id "99" falls back to the first. The list must be non-empty for that fallback.
        if (!TextUtils.isEmpty(itemId)) {
            boolean hasItem = false;
            for (int i = 0; i < selectInfos.size(); i++) {
                if (selectInfos.get(i).getId() == Integer.parseInt(itemId)) {
                    selectInfos.get(i).setSelect(true);
                    hasItem = true;
                    break;
                }
            }
            if (!hasItem) {
                selectInfos.get(0).setSelect(true);
            }
        } else {
            selectInfos.get(0).setSelect(true);
        }
    }

    @Override
    public void showSelectInfos(List<AnchorWishSelectInfo> infosList) {
        // The presenter only calls this with a non-empty list, which the get(0) fallbacks below
        // depend on.
        selectInfos = infosList;

        switch (wishType) {
            case 1:
                selectItemById(wishRecord.getPrize_id());
                break;
            case 2:
                selectItemById(wishRecord.getJoin_gift_id());
                break;
            case 4:
                selectItemById(wishRecord.getScope());
                break;
            case 5:
                // Delay options are matched by their min value rather than by id, because the
                // confirm handler stores min in delay_time; "60" selects the option whose min is
                // 60, otherwise the first.
                if (!TextUtils.isEmpty(wishRecord.getDelay_time())) {
                    boolean hasItem = false;
                    for (int i = 0; i < selectInfos.size(); i++) {
                        if (selectInfos.get(i).getMin() == Integer.parseInt(wishRecord.getDelay_time())) {
                            selectInfos.get(i).setSelect(true);
                            hasItem = true;
                            break;
                        }
                    }
                    if (!hasItem) {
                        selectInfos.get(0).setSelect(true);
                    }
                } else {
                    selectInfos.get(0).setSelect(true);
                }
                break;
            case 6:
                selectItemById(wishRecord.getJoin_second_gift_id());
                break;
        }

        // The adapter gets the list after the flags are set, so the preselected item appears
        // checked on first display.
        selectAdapter.setNewData(selectInfos);
    }
}
