/*
 * Shows one membership package screen. The host passes a payment, the member's info and a package
 * type through newInstance's arguments, and initEventAndData reads them, finds the views, builds
 * the benefit list and fills the header. The list holds five fixed entries plus five whose icon
 * and count depend on flags on the payment, and that same pass yields the benefit count shown in
 * the header and the tip. bindInfo then shows either the member card or a purchase tip. Tapping a
 * benefit either routes elsewhere or opens a PowerDialog whose confirm asks the host activity to
 * submit payment.
 */
package com.draleria.pay.bemizuvip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleria.pay.R;
import com.draleria.pay.bean.MizuInfo;
import com.draleria.pay.bean.RiceInfoBean;
import com.draleria.pay.bean.VipPowerBean;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MiZuVipFragment extends BaseMvpFragment implements BaseQuickAdapter.OnItemClickListener {


    /**
     * These three keys name the argument entries; newInstance writes them and readArguments reads
     * them through the same constants, so both sides stay in step.
     */
    public static final String paymentKey = StringResolver.resolve("");
    public static final String mizuInfoKey = StringResolver.resolve("");
    public static final String packageTypeKey = StringResolver.resolve("");

    private RecyclerView powerRecycler;
    private YRCircleImageView avatar;
    private TextView endTimeText;
    private TextView nicknameText;
    private ImageView levelIcon;
    private TextView powerNumText;
    private ConstraintLayout levelLayout;
    private LinearLayout tipLayout;
    private TextView tipPowerNumText;
    private TextView tipSaveText;
    private ImageView packageImage;
    private ImageView rechargeImage;
    /**
     * Comes from the arguments and supplies the title, the five benefit flags and the two price
     * strings used for the savings tip.
     */
    private RiceInfoBean.Payment payment;
    private MizuInfo mizuInfo;
    /**
     * Values 1 to 4 pick a level icon and a package image. Any other value, including the default
     * 0 when the argument is absent, gets the level 1 icon and leaves the package image unset.
     */
    private int packageType;
    private VipPowerAdapter powerAdapter;
    private List<VipPowerBean> powerList;
    /**
     * Number of benefits counted by buildPowerList: the 5 fixed ones plus one for each of the five
     * flags not equal to 2, so it ranges from 5 to 10.
     */
    private int normalPowerCount;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_mizu_vip;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Order matters here: initView reads payment for the title, and initData needs the adapter
        // and text views that initView looks up.
        readArguments();
        initView();
        initData();
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    private void initView() {
        setTitle(payment.getName());

        final TextView tvClanInfo1 = mContentView.findViewById(R.id.tv_clan_info_1);
        final TextView tvClanInfo2 = mContentView.findViewById(R.id.tv_clan_info_2);
        final TextView tvClanInfo3 = mContentView.findViewById(R.id.tv_clan_info_3);

        tvClanInfo1.setText(ResourceStrings.getInstance().getResourceString(R.string.pay_clan_info_1));
        tvClanInfo2.setText(ResourceStrings.getInstance().getResourceString(R.string.pay_clan_info_2));
        tvClanInfo3.setText(ResourceStrings.getInstance().getResourceString(R.string.pay_clan_info_3));

        final TextView tvOpenMemberEnjoy = mContentView.findViewById(R.id.tv_open_member_enjoy);
        tvOpenMemberEnjoy.setText(ResourceStrings.getInstance().getResourceString(R.string.pay_clan_open_member_enjoy));

        powerRecycler = mContentView.findViewById(R.id.recycler_power);

        avatar = mContentView.findViewById(R.id.iv_avatar);
        endTimeText = mContentView.findViewById(R.id.tv_end_time);
        nicknameText = mContentView.findViewById(R.id.tv_nickname);
        levelIcon = mContentView.findViewById(R.id.iv_level);
        powerNumText = mContentView.findViewById(R.id.tv_power_num);
        levelLayout = mContentView.findViewById(R.id.cl_level_layout);

        tipLayout = mContentView.findViewById(R.id.ll_tip_layout);
        tipPowerNumText = mContentView.findViewById(R.id.tv_tip_power_num);
        tipSaveText = mContentView.findViewById(R.id.tv_tip_save);
        packageImage = mContentView.findViewById(R.id.iv_package);

        rechargeImage = mContentView.findViewById(R.id.im_mzcz);

        powerAdapter = new VipPowerAdapter();
        powerRecycler.setAdapter(powerAdapter);

        // The recharge banner loads only when the user info carries image info with a recharge
        // entry; otherwise the view keeps whatever the layout gives it.
        AppImageInfoBean imageInfoBean = AppConfig.getInstance().getUserInfo().getAppImageInfoBean();
        if (imageInfoBean != null && imageInfoBean.getRecharge() != null) {
            ImageLoader.loadImage(getActivity(), imageInfoBean.getRecharge().getMzcz(), rechargeImage);
        }
    }

    private void initData() {
        buildPowerList();

        // Values 1 to 4 choose the matching level icon; anything else falls back to the level 1
        // icon.
        switch (packageType) {
            case 1:
                ImageLoader.loadResourceImage(getActivity(), R.mipmap.uikit_ic_mizu_level_1, levelIcon);
                break;
            case 2:
                ImageLoader.loadResourceImage(getActivity(), R.mipmap.uikit_ic_mizu_level_2, levelIcon);
                break;
            case 3:
                ImageLoader.loadResourceImage(getActivity(), R.mipmap.uikit_ic_mizu_level_3, levelIcon);
                break;
            case 4:
                ImageLoader.loadResourceImage(getActivity(), R.mipmap.uikit_ic_mizu_level_4, levelIcon);
                break;
            default:
                ImageLoader.loadResourceImage(getActivity(), R.mipmap.uikit_ic_mizu_level_1, levelIcon);
                break;
        }

        // Runs after buildPowerList so the tip can show the final normalPowerCount.
        bindInfo(mizuInfo);
    }

    private void buildPowerList() {
        // Starts at the five benefits added unconditionally below; each flag branch below that is
        // not 2 adds one.
        normalPowerCount = 5;
        powerList = new ArrayList<>();

        powerList.add(new VipPowerBean(1, ResourceStrings.getInstance().getClan() + StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_vip));
        powerList.add(new VipPowerBean(2, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_about));
        powerList.add(new VipPowerBean(3, StringResolver.resolve("") + ResourceStrings.getInstance().getUserUnit(), R.mipmap.pay_ic_mz_power_mi));
        powerList.add(new VipPowerBean(4, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_video));
        powerList.add(new VipPowerBean(5, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_call));
        // Each flag compared with 2 picks between two icons. Example: fid_open 2 and the other
        // four flags 1 gives 5 + 4 = 9 counted benefits, while the list holds ten items either
        // way.
        if (payment.getFid_open() == 2) {
            powerList.add(new VipPowerBean(10, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_good_mobile));
        } else {
            normalPowerCount++;
            powerList.add(new VipPowerBean(10, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_good_mobile_normal));
        }

        if (payment.getOnline_notice() == 2) {
            // For flag 2, each of the four notice entries uses the constructor with an extra false
            // argument, unlike the fid_open entry.
            powerList.add(new VipPowerBean(6, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_notice, false));
        } else {
            normalPowerCount++;
            powerList.add(new VipPowerBean(6, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_notice_normal));
        }

        if (payment.getRecharge_notice() == 2) {
            powerList.add(new VipPowerBean(7, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_up, false));
        } else {
            normalPowerCount++;
            powerList.add(new VipPowerBean(7, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_up_normal));
        }

        if (payment.getGift_notice() == 2) {
            powerList.add(new VipPowerBean(8, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_gift, false));
        } else {
            normalPowerCount++;
            powerList.add(new VipPowerBean(8, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_gift_normal));
        }

        if (payment.getHide_notice() == 2) {
            powerList.add(new VipPowerBean(9, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_online, false));
        } else {
            normalPowerCount++;
            powerList.add(new VipPowerBean(9, StringResolver.resolve(""), R.mipmap.pay_ic_mz_power_online_normal));
        }

        // Replaces the adapter data with the ten items and routes taps to onItemClick.
        powerAdapter.setNewData(powerList);
        powerAdapter.setOnItemClickListener(this);

        // The header shows the count between two resolved text pieces.
        powerNumText.setText(StringResolver.resolve("") + normalPowerCount + StringResolver.resolve(""));

    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // Expects the bundle written by newInstance; packageType falls back to 0 when its entry is
        // missing.
        payment = arguments.getParcelable(paymentKey);
        mizuInfo = arguments.getParcelable(mizuInfoKey);
        packageType = arguments.getInt(packageTypeKey, 0);
    }

    /**
     * Opens a PowerDialog for the given benefit type, tagged with the class's simple name in the
     * child fragment manager. Confirming casts mActivity to MiZuVipActivity, so the fragment must
     * be hosted by that activity.
     */
    public void showPowerDialog(int powerType) {
        PowerDialog payDialog = PowerDialog.newInstance(powerType);
        payDialog.setOnClickListener(new PowerDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                ((MiZuVipActivity) mActivity).submitPayment();
            }
        });
        payDialog.show(getChildFragmentManager(), PowerDialog.class.getSimpleName());
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VipPowerBean vipPowerBean = powerAdapter.getItem(position);
        // Type 10 always navigates through the router, whatever its clickable state; the other
        // types open the dialog only when isClickable is true.
        if (vipPowerBean.getType() == 10) {
            Router.getInstance().build(StringResolver.resolve("")).navigate(mActivity);
        } else if (vipPowerBean.isClickable()) {
            showPowerDialog(vipPowerBean.getType());

        }
    }

    /**
     * Packs the three values under the shared keys so readArguments can read them back.
     */
    public static MiZuVipFragment newInstance(RiceInfoBean.Payment payment, MizuInfo mizuInfo, int packageType) {

        MiZuVipFragment fragment = new MiZuVipFragment();

        Bundle args = new Bundle();
        args.putParcelable(paymentKey, payment);
        args.putParcelable(mizuInfoKey, mizuInfo);
        args.putInt(packageTypeKey, packageType);
        fragment.setArguments(args);

        return fragment;
    }

    public void bindInfo(final MizuInfo mizuInfo) {
        // The member card shows only when the member's level equals this page's package type and
        // an end time is present; otherwise the purchase tip shows.
        boolean isPay = false;
        if (packageType == mizuInfo.getLevel() && !TextUtils.isEmpty(mizuInfo.getEndTime())) {
            isPay = true;
        }

        if (isPay) {
            levelLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            ImageLoader.loadImage(getActivity(), mizuInfo.getAvatar(), avatar);
            nicknameText.setText(mizuInfo.getNickname());
            endTimeText.setText(StringResolver.resolve("") + mizuInfo.getEndTime());
        } else {
            levelLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            tipPowerNumText.setText(String.valueOf(normalPowerCount));
            // The savings figure is original price minus price as doubles, so both strings must
            // parse as numbers. Example: 98 and 68 give 30.0, which goes between two resolved text
            // pieces.
            tipSaveText.setText(StringResolver.resolve("") + (Double.parseDouble(payment.getOriginal_price()) - Double.parseDouble(payment.getPrice())) + StringResolver.resolve(""));
            // Package types outside 1 to 4 leave the package image as it was.
            switch (packageType) {
                case 1:
                    packageImage.setImageResource(R.mipmap.pay_ic_mizu_package_month);
                    break;
                case 2:
                    packageImage.setImageResource(R.mipmap.pay_ic_mizu_package_quarter);
                    break;
                case 3:
                    packageImage.setImageResource(R.mipmap.pay_ic_mizu_package_half_year);
                    break;
                case 4:
                    packageImage.setImageResource(R.mipmap.pay_ic_mizu_package_year);
                    break;
            }
        }
    }
}
