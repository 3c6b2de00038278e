/*
 * Builds the personal-information consent dialog from its layout. The cancel and agree buttons
 * notify an optional Callback and then dismiss. A paragraph is assembled with two clickable
 * phrases, one for the registration agreement and one for privacy, and each opens a URL built from
 * the app's base URL via UrlRouter. The callback is read at click time, so it can be set any time
 * before a button is tapped. Touching outside does not close the dialog, but a back press can
 * still cancel it without calling either callback method.
 */
package com.ralrator.loginmodule.util;

import static com.gardalix.StringResolver.resolve;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixlavan.base.AppConfig;
import com.ixlavan.base.helpers.ResourceStrings;
import com.ixlavan.base.helpers.UrlRouter;
import com.mkdd.ddkm.R;

import org.jetbrains.annotations.NotNull;

public class PrivacyDialog extends Dialog {
    private Callback callback;

    static {
        resolve("");
        resolve("");
    }

    public PrivacyDialog(@NotNull Context context) {
        super(context, R.style.pop_base_dialog);
        // Must run before setContentView. Requesting a window feature after content is set throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loginmodule_dialog_personal_info_protection);

        // These lookups depend on setContentView having run. An id missing from the layout gives
        // null, and the setText or listener calls below would then throw.
        TextView infoTv = findViewById(R.id.tv_info);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_agree = findViewById(R.id.tv_agree);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(ResourceStrings.getInstance().getResourceString(R.string.login_personal_info_protection_guide));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the dialog work with no callback set. The callback fires
                // before dismiss, while the dialog is still showing.
                if (callback != null)
                    callback.onCancel();
                dismiss();
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onAgree();
                dismiss();
            }
        });


        String tips = ResourceStrings.getInstance().getResourceString(R.string.login_personal_title_1);

        // 用户注册协议
        String popRegText = context.getString(R.string.login_user_register_agree);
        SpannableString popRegSpannable = new SpannableString(popRegText);
        // The span covers the whole phrase, from 0 to its length, so any part of it is tappable.
        // EXCLUSIVE_EXCLUSIVE keeps text appended next to it outside the link.
        popRegSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                // The URL is built on each tap, so it reflects the base URL AppConfig holds at
                // that moment.
                String text = AppConfig.getInstance().getBaseUrl() + resolve("");
                UrlRouter.route(context, text);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                // super applies the default link colour and underline. The lines after it override
                // the colour with login_main_color and remove the underline and shadow.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.login_main_color));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 0, popRegText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私协议
        String popPrivacyText = context.getString(R.string.login_privacy_agree);
        SpannableString popPrivacySpannable = new SpannableString(popPrivacyText);
        popPrivacySpannable.setSpan(new android.text.style.ClickableSpan() {

            @Override
            public void onClick(@NotNull View view) {
                String text = AppConfig.getInstance().getBaseUrl() + resolve("");
                UrlRouter.route(context, text);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.login_main_color));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 0, popPrivacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Pieces go in the order: lead text, registration link, connector, privacy link, closing
        // text. Appending a SpannableString to the builder carries its spans along at the new
        // offsets.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(tips);
        ssb.append(popRegSpannable);
        ssb.append(context.getString(R.string.login_and));
        ssb.append(popPrivacySpannable);
        ssb.append(AppConfig.getInstance().getString(R.string.login_personal_title_2));

        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
        infoTv.setMovementMethod(LinkMovementMethod.getInstance());
        infoTv.setText(ssb);
    }

    /**
     * Replaces any earlier callback. Passing null silences both buttons, which still dismiss.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onCancel();

        void onAgree();
    }
}
