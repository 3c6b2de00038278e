/*
 * Lets the user choose one of four durations (1, 3, 5 or 10) and returns it to the caller. The
 * starting value comes from an intent extra, with 0 meaning nothing is chosen. Each option's click
 * handler hides every marker through hideAllTimeViews, stores its value in selectedTime and shows
 * its own marker, so at most one marker is visible. Confirming from the top bar returns
 * selectedTime with result code 200, or shows a toast while it is still 0.
 */
package com.drarobex.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.melvodex.uikit.TopBarView;
import com.drarobex.userinfo.R;

public class AddTimeActivity extends YRBaseActivity {

    private TopBarView topBar;

    /**
     * 0 means no choice; the click handlers set it only to 1, 3, 5 or 10.
     */
    private int selectedTime;
    private View time1View;
    private View time3View;
    private View time5View;
    private View time10View;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_time;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            selectedTime = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        }

        topBar = findViewById(R.id.title_layout);

        time1View = findViewById(R.id.iv_time_01);
        time3View = findViewById(R.id.iv_time_03);
        time5View = findViewById(R.id.iv_time_05);
        time10View = findViewById(R.id.iv_time_10);

        // Only the four known values get a marker; any other passed value shows none but is kept
        // in selectedTime.
        switch (selectedTime) {
            case 1:
                time1View.setVisibility(View.VISIBLE);
                break;
            case 3:
                time3View.setVisibility(View.VISIBLE);
                break;
            case 5:
                time5View.setVisibility(View.VISIBLE);
                break;
            case 10:
                time10View.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        findViewById(R.id.ll_btn_time_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides all markers before showing the new one, so only the current choice is
                // marked.
                hideAllTimeViews();
                selectedTime =1;
                time1View.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.ll_btn_time_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllTimeViews();
                selectedTime = 3;
                time3View.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.ll_btn_time_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllTimeViews();
                selectedTime = 5;
                time5View.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.ll_btn_time_10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllTimeViews();
                selectedTime = 10;
                time10View.setVisibility(View.VISIBLE);
            }
        });

        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Any positive value is accepted, including an unlisted value passed in by the
                // caller and never changed.
                if (selectedTime > 0) {
                    Intent data = new Intent();
                    data.putExtra(StringResolver.resolve(""), selectedTime);
                    // Result code 200 rather than RESULT_OK, matching the other add screens.
                    setResult(200, data);
                    finish();
                } else {
                    toastMessage(StringResolver.resolve(""));
                }
            }

            @Override
            public void onClickImageMenu() {
            }
        });
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * Sets every marker to GONE; each click handler calls it before showing its own marker.
     */
    public void hideAllTimeViews() {
        time1View.setVisibility(View.GONE);
        time3View.setVisibility(View.GONE);
        time5View.setVisibility(View.GONE);
        time10View.setVisibility(View.GONE);
    }
}
