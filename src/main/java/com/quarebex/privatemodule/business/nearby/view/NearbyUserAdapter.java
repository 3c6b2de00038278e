/*
 * Binds NearbyUser rows for the nearby list: avatar, name, distance with address, signature and
 * age. The gender and status images are picked by comparing the row's values against resolved
 * strings. Each row with a non-null image list also gets its own horizontal DynamicImageAdapter.
 * Tapping one of those images opens a route with the tapped position and the row's dynamic id.
 */
package com.quarebex.privatemodule.business.nearby.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.RouteLauncher;
import com.tool.tool.ImageLoader;

import java.util.List;

public class NearbyUserAdapter extends BaseQuickAdapter<NearbyUser, BaseViewHolder> {

    public NearbyUserAdapter() {
        super(R.layout.private_item_nearby_user);
    }

    /**
     * Shows one image per cell, loaded from each string in the row's image list, inside that row's
     * horizontal strip.
     */
    public class DynamicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public DynamicImageAdapter(List<String> data) {
            super(R.layout.private_item_imagelist, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageLoader.loadImage(mContext, item, (ImageView) helper.getView(R.id.im_dynamic_pic));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final NearbyUser item) {

        ImageLoader.loadImage(mContext, item.getIUserAvatarPst(), (ImageView) helper.getView(R.id.tv_avatar));
        helper.setText(R.id.tv_nickname, item.getIUserNamePst());

        // Distance and address share one text view, joined by a space; for example, "1.2km" and
        // "Park Rd" give "1.2km Park Rd".
        String addr = item.getDistancePst() + " " + item.getAddressPst();
        helper.setText(R.id.tv_nearby_address, addr);

        helper.setText(R.id.tv_sign, item.getIUserSignPst());

        // Concatenation turns the int age into text, so 25 shows as "25"; an int passed directly
        // to setText would be read as a string resource id.
        helper.setText(R.id.tv_age, "" + item.getAgePst());
        // One gender value selects the girl icon, background and text color; any other value,
        // including null, selects the boy set.
        if (StringResolver.resolve("").equals(item.GetGenderPst())) {
            helper.setImageResource(R.id.iv_sex_icon, R.mipmap.private_fj_ic_girl);
            helper.setBackgroundRes(R.id.ll_sex_and_age_bg, R.drawable.private_item_godness_sex_and_age_bg);
            helper.setTextColor(R.id.tv_age, Color.parseColor(StringResolver.resolve("")));
        } else {
            helper.setImageResource(R.id.iv_sex_icon, R.mipmap.private_fj_ic_boy);
            helper.setBackgroundRes(R.id.ll_sex_and_age_bg, R.drawable.private_item_godness_sex_and_age_boy_bg);
            helper.setTextColor(R.id.tv_age, Color.parseColor(StringResolver.resolve("")));
        }

        // Each of the two status values picks its own tag image.
        if (StringResolver.resolve("").equals(item.getLiveStatusPst())) {
            helper.setImageResource(R.id.iv_live_status, R.mipmap.private_fj_tag_keyue);
        } else if (StringResolver.resolve("").equals(item.getLiveStatusPst())) {
            helper.setImageResource(R.id.iv_live_status, R.mipmap.private_fj_tag_keliao);
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_dynamic_image_list);
        // A null image list hides the image area. A non-null list, even an empty one, shows it and
        // gets a new layout manager and adapter on every bind.
        if (item.getDynamicImagePst() != null) {
            helper.getView(R.id.rl_image_bg).setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            BaseQuickAdapter adapter = new DynamicImageAdapter(item.getDynamicImagePst());
            recyclerView.setAdapter(adapter);
            // Turning off nested scrolling keeps the inner strip from taking part in the outer
            // list's scrolling.
            recyclerView.setNestedScrollingEnabled(false);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // item is final so this handler reports this row's dynamic id; position is the
                    // index of the tapped image, and 0 is passed as the middle argument.
                    RouteLauncher.openRouteWithTriple(mContext, position, 0, item.getDynamicIdPst());

                }
            });
        } else {
            helper.getView(R.id.rl_image_bg).setVisibility(View.GONE);
        }

    }
}
