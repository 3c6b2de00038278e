/*
 * Shows a modal reward popup whose send button acts on an integer reward type fixed at
 * construction, then closes the dialog. For type 0 it opens a live-room page whose address is the
 * configured endpoint with the recipient id added as a query parameter. For type 1 it starts the
 * game treasure-box activity with the recipient id as an extra. onCreate inflates the layout,
 * shows a different gift image for type 1, and makes the close icon and the background view
 * dismiss.
 */
package com.obderen.agora.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;

public class RewardReceiveDialog extends Dialog {

	private String recipientId;
	private int rewardType;
	private TextView giftNumberText;
	private ImageView giftImageView;

	public RewardReceiveDialog(Context context, String recipientUid, int rewardType) {
		super(context, R.style.pop_base_dialog);
		// Only an Activity context is recorded as owner, so with any other context
		// getOwnerActivity returns null in the type 0 handler.
		if (context instanceof Activity) setOwnerActivity((Activity) context);
		this.recipientId = recipientUid;
		this.rewardType = rewardType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the window do not dismiss it; only the close icon, the background view
		// or the send button do.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.agora_dialog_receive_reward);
		giftNumberText = findViewById(R.id.tv_gift_number);
		giftImageView = findViewById(R.id.iv_gift);
		// Type 0 keeps the layout's default text and image, as does any other unrecognised type.
		if(rewardType == 1){
			giftNumberText.setText(StringResolver.resolve(""));
			giftImageView.setImageResource(R.mipmap.agora_liveroom_game_mzbx);
		}
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.rl_receive_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.iv_send_gift).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rewardType == 0){
					// the dialog's own context is a theme wrapper, so the activity comes from the owner
					Activity activity = getOwnerActivity();
					Uri.Builder builder = Uri.parse(AppConfig.getInstance().getEndpoint()).buildUpon();
					builder.appendQueryParameter(StringResolver.resolve(""), recipientId);
					ActivityNavigator.openLiveRoomDialog(activity, builder.build().toString());
				}else if(rewardType == 1){
					Intent intent = new Intent(getContext(), GameTreasureBoxActivity.class);
					intent.putExtra(StringResolver.resolve(""), recipientId);
					getContext().startActivity(intent);
				}
				// Dismissal runs after either navigation, and for a type other than 0 or 1 it is
				// the only effect of the button.
				dismiss();
			}
		});
	}
}
