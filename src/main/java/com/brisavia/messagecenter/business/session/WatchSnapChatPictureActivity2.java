/*
 * Shows a received image message as a blurred cover over the real picture; pressing the cover
 * hides it to reveal the photo, and releasing brings it back. initView binds the views and the
 * touch handler, then initData loads a blurred preview and the full image from the message's
 * FileAttachment. The first press starts a single ten-second timer whose task swaps both images
 * for the destroyed notice, and onDestroy cancels that timer.
 */
package com.brisavia.messagecenter.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.brisavia.messagecenter.R;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tool.tool.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 查看SnapChat图片
 */

public class WatchSnapChatPictureActivity2 extends YRBaseActivity {
    private static final String INTENT_EXTRA_IMAGE = StringResolver.resolve("");
    private ImageView            show_mh_photo;
    private ImageView            show_photo;
    private LinearLayout         photo_destroy;

    /**
     * The first press creates it, and it stays non-null afterwards, so later presses never restart
     * the countdown.
     */
    private Timer                timer=null;
    private IMMessage            message;
    /**
     * 模糊图片蒙层
     */
    private FrameLayout show_mh_photo_layout;


    /**
     * The IMMessage travels as a Serializable extra, which initData reads back under the same key.
     */
    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_IMAGE, message);
        intent.setClass(context, WatchSnapChatPictureActivity2.class);
        context.startActivity(intent);
    }
    /**
     * 10 秒后自己销毁
     */
    private void time_free_tostop() {
        if(timer!=null){
            return;
        }
        timer=new Timer();
        // Timer runs its task on a background thread, so the view changes are posted to the UI
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      show_mh_photo_layout.setVisibility(View.GONE);
                      show_photo.setVisibility(View.GONE);
                      photo_destroy.setVisibility(View.VISIBLE);
                  }
              });
            }
        },1000*10);//10秒后执行

    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_glx_watch_snapchat_activity;
    }

    public void initData() {
        // Assumes the extra is present and holds a FileAttachment; otherwise the cast or the
        // getAttachment call fails.
        message = (IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_IMAGE);
        FileAttachment attachment1 = (FileAttachment) message.getAttachment();


        //暗模糊
        String path1 = "";
        // The preview source is the local thumbnail first, then the local file, then the remote
        // URL; for example, with no thumbnail but a downloaded file, the blurred view uses that
        // file path.
        if (!TextUtils.isEmpty(attachment1.getThumbPath())) {
            path1 = attachment1.getThumbPath();
        } else if (!TextUtils.isEmpty(attachment1.getPath())) {
            path1 = attachment1.getPath();
        } else {
            path1 = attachment1.getUrl();
        }

        // Blur radius 30 makes the cover unreadable, and the default image shows while loading or
        // on error.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new BlurTransformation(30))
                .placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_default);
        ImageLoader.loadImageWithOptions(this,path1,show_mh_photo,requestOptions);

        //正常
        String path=attachment1.getUrl();
        // The clear view always loads from the remote URL, whichever local copies exist.
        ImageLoader.loadImage(mContext, path, show_photo);

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        initData();
    }

    public void initView() {
        show_photo = findViewById(R.id.show_photo);
        show_mh_photo = findViewById(R.id.show_mh_photo);
        photo_destroy = findViewById(R.id.photo_destroy);
        show_mh_photo_layout = findViewById(R.id.show_mh_photo_layout);


        // Touch-and-hold reveal: DOWN hides the cover and starts the countdown, and UP shows it
        // again. Returning true consumes DOWN, so the later MOVE and UP events reach this
        // listener.
        show_mh_photo_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action){
                    case MotionEvent.ACTION_DOWN:
                        show_mh_photo_layout.setVisibility(View.GONE);
                        time_free_tostop();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        show_mh_photo_layout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;

                }
                return true;
            }
        });

    }

    /**
     * 销毁 timer
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending task from touching views after the activity is gone.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
