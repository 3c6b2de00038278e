/*
 * Shows a centered dialog sized to its content. It lists GoddessInfo entries in a two-column grid
 * over a background image taken from the session's app image info. onCreate builds the
 * rounded-corner transformation that the adapter later uses when it binds avatars, so binding
 * relies on onCreate having run first. The dialog has three buttons that close it, and two of them
 * also finish the host Activity. The home button and each avatar tap also start a route through
 * Router, with keys resolved by StringResolver. The context passed in must be an Activity, because
 * those handlers cast it to one.
 */
package com.quarebex.privatemodule.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.bean.MovieInfoData;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RecreationMoreOnlineDialog extends Dialog {
    /**
     * Center-crops each image, then rounds its corners. It stays null until onCreate assigns it,
     * and every bound avatar shares it.
     */
    MultiTransformation<Bitmap> transformation;
    Context context;
    /**
     * The list is kept by reference and handed to the adapter unchanged.
     */
    List<MovieInfoData.GoddessInfo> goddessList;

    public RecreationMoreOnlineDialog(Context context,List<MovieInfoData.GoddessInfo> goddessInfoList) {
        super(context);
        this.context = context;
        this.goddessList = goddessInfoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int radius = DeviceUtils.dp2px(context, 5.0F);
        // The corner radius is 5 dp converted to pixels. The second argument sets a zero margin
        // around the rounded image.
        RoundedCornersTransformation transformation1 = new RoundedCornersTransformation(radius, 0);
        transformation = new MultiTransformation<>(new CenterCrop(),transformation1);
        // 加载 Dialog 的自定义布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent, so the root's own layout_ attributes are not
        // applied. The WRAP_CONTENT window parameters set below decide the size instead.
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.private_recreation_more_online_dialog, null);
        ImageView  bgImage= (ImageView) rootLayout.findViewById(R.id.image_recreation_bg);
        AppImageInfoBean appImageInfo = AppConfig.getInstance().getSessionStore().getAppImageInfoBean();
        // The background loads only when both the image info and its Sf part are present.
        // Otherwise the layout's own background is kept.
        if(appImageInfo!=null && appImageInfo.getSf()!=null){
            ImageLoader.loadImage(context,appImageInfo.getSf().getTjjyzb(),bgImage);
        }
        // 从布局中找到 RecyclerView
        RecyclerView recyclerView = rootLayout.findViewById(R.id.recycler_view);
        // A null or empty list leaves the RecyclerView with no layout manager or adapter. Only
        // this branch makes it visible.
        if (goddessList != null && goddessList.size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            recyclerView.setAdapter(new GoddessAdapter(goddessList));
            recyclerView.setVisibility(View.VISIBLE);
        }

        View cancelButton = rootLayout.findViewById(R.id.im_button_cancel);
        TextView cancelTextButton = rootLayout.findViewById(R.id.tx_button_cancel);
        ImageView gotohome = rootLayout.findViewById(R.id.im_button_gotohome);
        // The image cancel button only dismisses the dialog and leaves the host Activity running.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecreationMoreOnlineDialog.this.dismiss();
            }
        });
        // The text cancel button also finishes the host Activity. The cast throws
        // ClassCastException if the context is not an Activity.
        cancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecreationMoreOnlineDialog.this.dismiss();
                ((Activity) context).finish();
            }
        });
        gotohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecreationMoreOnlineDialog.this.dismiss();
                ((Activity)context).finish();
                // start is called after finish() on the same context. finish() only asks the
                // Activity to close, so the context can still launch the route.
                RouteRequest routeRequest = Router.getInstance().route(StringResolver.resolve(""));
                routeRequest.addParam(StringResolver.resolve(""), StringResolver.resolve(""));
                routeRequest.start(context);
            }
        });
        setContentView(rootLayout);
        Window window = getWindow();
        // A transparent window background lets the layout's own shape show at the edges.
        window.setBackgroundDrawableResource(R.color.transparent);//设置Dialog背景色为透明
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER; // 屏幕正中间弹出
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Outside taps are ignored, but the back key still cancels the dialog because cancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
    }



    /**
     * A non-static inner class, so it can read the outer context and transformation and dismiss
     * the outer dialog.
     */
    public class GoddessAdapter extends RecyclerView.Adapter<GoddessAdapter.GoddessViewHolder> {

        private List<MovieInfoData.GoddessInfo> goddessList;

        public GoddessAdapter(List<MovieInfoData.GoddessInfo> goddessList) {
            this.goddessList = goddessList;
        }

        public class GoddessViewHolder extends RecyclerView.ViewHolder {
            ImageView avatar;
            TextView nickname;
            TextView profession;
            public GoddessViewHolder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.im_avatar);
                nickname = itemView.findViewById(R.id.text_nickname);
                profession = itemView.findViewById(R.id.text_profession);
            }
        }

        @Override
        public int getItemCount() {
            // onCreate only builds this adapter with a non-null, non-empty list.
            return goddessList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull GoddessViewHolder holder, int position) {
            MovieInfoData.GoddessInfo goddess = goddessList.get(position);
            holder.nickname.setText(goddess.getNickname());
            // The per_sign text is set only when it is non-empty.
            if(!TextUtils.isEmpty(goddess.getPer_sign())){
                holder.profession.setText(goddess.getPer_sign());
            }
            ImageLoader.loadImageWithOptions(context,goddess.getCall_images(),holder.avatar,RequestOptions.bitmapTransform(transformation));
            // Each bind installs a new listener tied to this position's goddess, replacing the one
            // a recycled holder carried from its previous item.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RecreationMoreOnlineDialog.this.dismiss();
                    ((Activity)context).finish();
                    RouteRequest routeRequest = Router.getInstance().route(StringResolver.resolve(""));
                    // The route gets a fixed int value of 1, then the tapped entry's user id.
                    routeRequest.addParam(StringResolver.resolve(""), 1);
                    routeRequest.addParam(StringResolver.resolve(""), goddess.getUser_id());
                    routeRequest.start(context);
                }
            });
        }
        @NonNull
        @Override
        public GoddessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false applies the item XML's layout params and
            // leaves it to RecyclerView to attach the view.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.private_recreation_more_online_item, parent, false);
            return new GoddessViewHolder(view);
        }
    }

}
