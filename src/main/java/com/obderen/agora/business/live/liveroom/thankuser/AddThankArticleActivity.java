/*
 * Lets the user write or edit one thank-you article and hands the trimmed text back to the calling
 * screen together with the article's list position. The text and position arrive as intent extras
 * in initEventAndData. Tapping save returns them as a RESULT_OK result and closes the screen, so
 * the caller must start this activity for a result.
 */
package com.obderen.agora.business.live.liveroom.thankuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obderen.agora.R;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;

public class AddThankArticleActivity extends YRBaseActivity {
    public static final String articleExtraKey = StringResolver.resolve("");
    public static final String positionExtraKey =  StringResolver.resolve("");
    // -1 when a new article is being added instead of an existing one edited
    private int position = -1;
    /**
     * Null when no article extra was passed; setText(null) then leaves the input empty for a new
     * article.
     */
    private String articleContent;
    private EditText inputEditText;
    private TextView saveButton;
    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_thank_article_add;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // A missing position extra falls back to -1, so starting this screen without extras puts
        // it in add mode.
        position = intent.getIntExtra(positionExtraKey, -1);
        articleContent = intent.getStringExtra(articleExtraKey);

        inputEditText = findViewById(R.id.et_input_article);
        saveButton = findViewById(R.id.tv_save_article);

        inputEditText.setText(articleContent);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // Trimming drops leading and trailing whitespace, so an input of only spaces comes
                // back as an empty string.
                intent.putExtra(StringResolver.resolve(""), inputEditText.getText().toString().trim());
                intent.putExtra(StringResolver.resolve(""),position);

                setResult(RESULT_OK,intent);
                finish();

            }
        });

    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
