/*
 * Shows a non-cancelable, full-width dialog with a header image and a carousel of recommended
 * items. Tapping an item routes to another screen with the item's movie id and reports a click.
 * The close button reports which item was showing, dismisses the dialog, then notifies the
 * optional OnCloseListener. Opening the dialog also reports a page event.
 */
package com.gardalix.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gardalix.main.bean.WonderfulRecommendBean;
import com.ixlavan.base.AppConfig;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mkdd.ddkm.R;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.stx.xhb.xbanner.XBanner;
import com.tool.tool.ImageLoader;
import com.gardalix.StringResolver;
import app.stats.upload.StatisticsReporter;
import app.stats.upload.path.ContentType;
import app.stats.upload.path.Entry;
import app.stats.upload.path.EventName;

import java.util.List;

public class WonderfulRecommendDialog extends Dialog {
  private XBanner banner;
  private ImageView recommendImage;
  private OnCloseListener closeListener;
  /**
   * Holds the caller's own list rather than a copy, and it is indexed by carousel position on
   * clicks and on close.
   */
  private List<WonderfulRecommendBean> recommends;

  public WonderfulRecommendDialog(Context context, List<WonderfulRecommendBean> bannerData) {
    super(context, R.style.UikitAlertDialogStyle);
    recommends = bannerData;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Back presses and outside touches are ignored, so closing goes through the close button along
    // with its reporting and callback.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.main_dialog_wonderful_recommend);
    banner = findViewById(R.id.xbanner);
    recommendImage = findViewById(R.id.im_jctj);
    findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int currentItem = banner.getBannerCurrentItem();
        // Reports only when the index falls inside the list. With an empty list the size is 0, so
        // index 0 fails the check, but dismiss and the listener still run.
        if (recommends != null && currentItem < recommends.size()) {
          WonderfulRecommendBean item = recommends.get(currentItem);
          String movieId = String.valueOf(item.getMovie_id());
          StatisticsReporter.report(Entry.Action, EventName.jctj_clickgb, ContentType.Video, movieId);
        }
        dismiss();
        if (closeListener != null) {
          closeListener.onCloseClick();
        }
      }
    });
    // initBanner uses the banner found above, so this call must stay after that lookup.
    initBanner();
    AppImageInfoBean image = AppConfig.getInstance().getUserInfo().getAppImageInfoBean();
    // The header image loads only when the stored image info and its sf part both exist.
    if (image != null && image.getSf() != null) {
      ImageLoader.loadImage(getContext(), image.getSf().getJctj(), recommendImage);
    }
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Full width and wrapped height with cleared decor padding make the dialog span the screen,
    // centered.
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(layoutParams);
    StatisticsReporter.report(Entry.Page, EventName.jctj_jctjtc);
  }

  void setOnCloseClick(OnCloseListener listener) {
    this.closeListener = listener;
  }

  public void initBanner() {
    banner.setBannerData(recommends);
    banner.loadImage(new XBanner.XBannerAdapter() {
      @Override public void loadBanner(XBanner banner, Object model, View view, int position) {
        WonderfulRecommendBean bean = (WonderfulRecommendBean) model;
        RequestOptions options = new RequestOptions();
        // Rounds each image's corners with an 18-pixel radius through Glide's transform.
        RoundedCorners rounded = new RoundedCorners(18);
        options = RequestOptions.bitmapTransform(rounded);
        ImageLoader.loadImageWithOptions(getContext(), bean.getImages(), (ImageView) view, options);
      }
    });
    banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
      @Override public void onItemClick(XBanner banner, Object model, View view, int position) {
        WonderfulRecommendBean item = recommends.get(position);
        RouteRequest push =
            Router.getInstance().route(StringResolver.resolve(""));
        push.withParam(StringResolver.resolve(""), item.getMovie_id());
        push.start(getContext());
        String movieId = String.valueOf(item.getMovie_id());
        StatisticsReporter.report(Entry.Action, EventName.jctj_clicksp, ContentType.Video, movieId);
      }
    });
  }

  public interface OnCloseListener {
    void onCloseClick();
  }
}
