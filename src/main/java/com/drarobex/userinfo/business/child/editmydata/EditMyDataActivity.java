/*
 * Shows the user's editable profile and sends each edit to a child screen, a date picker or the
 * presenter. initEventAndData binds the views in initView and then calls mPresenter.init(). Data
 * reaches the screen through showUserData, the EditMyDataView callback, which stores the
 * EditUserData that later handlers read. Taps in onClick launch ModifyActivity, TagsActivity,
 * MyTagsActivity, UploadPhotoAlbumActivity or the image gallery with a request code.
 * onActivityResult matches that code, updates the shown text and, for most fields, asks the
 * presenter to save the value, while the birthday goes through an in-place picker and
 * calculateAge.
 */
package com.drarobex.userinfo.business.child.editmydata;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.YRBaseActivity;
import com.gardalix.StringResolver;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.luck.picture.lib.GlideEngine;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.ImageLoader;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.EditUserData;
import com.drarobex.userinfo.business.child.tag.MyTagsActivity;
import com.drarobex.userinfo.business.child.tag.TagsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 编辑个人资料
 */
public class EditMyDataActivity extends YRBaseActivity<EditMyDataPresenterBase> implements EditMyDataView, View.OnClickListener {
    private RecyclerView tagsRecycler;
    private TextView heightText;
    private TextView weightText;
    private TextView occupationText;
    private TextView wechatText;
    private TextView qqText;
    private RecyclerView albumRecycler;
    RelativeLayout avatarLayout;
    private TextView ageText;
    private TextView sexText;
    private TextView nameText;
    private TextView signatureText;
    LinearLayout nicknameLayout;
    LinearLayout sexLayout;
    LinearLayout ageLayout;
    LinearLayout signatureLayout;
    private CircleImageView avatarImage;
    LinearLayout scrollContainer;
    private TextView idText;
    /**
     * Last birthday chosen in the picker, formatted by formatDate; it is sent to the presenter on
     * each confirmed selection.
     */
    private String birthday;
    /**
     * Set only by showUserData and null until then, so onClick guards the avatar, age, occupation
     * and tag branches on it being non-null.
     */
    private EditUserData userData;
    /**
     * Replaced by a new instance on every refreshAlbum call that finds photos.
     */
    private AlbumAdapter albumAdapter;
    /**
     * Built by showUserData when tags exist, or lazily by the tag result in onActivityResult, so
     * null means no tag list has been shown yet.
     */
    TagsAdapter tagsAdapter;
    private TextView tipText;
    /**
     * Age derived from the picked birthday; it is shown in ageText but not written back to
     * userData.
     */
    private int age;
    private ImageView albumEmptyImage;

    /**
     * Thin wrapper so the gallery result path hands the chosen file path straight to the
     * presenter.
     */
    private void uploadAvatar(String path) {
        mPresenter.uploadAvatar(path);
    }

    /**
     * 选择生日
     */
    private void showBirthdayPicker() {
        // Earliest selectable date: 70 years back from today, moved to January while keeping
        // today's day of month.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 70);// 70年前
        startDate.set(Calendar.MONTH, Calendar.JANUARY);// 从1月开始
        Calendar endDate = Calendar.getInstance();
        // Latest selectable date is today minus 18 years, so no birthday under 18 can be picked;
        // it is also the initial selection.
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) - 18);// 18年前
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(EditMyDataActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Runs on confirm: the presenter gets the formatted string, while the shown age is
                // computed from the raw Date.
                birthday = formatDate(date);
                try {
                    // If calculateAge throws, the catch below skips both the age display and the
                    // presenter update.
                    age = calculateAge(date);
                    ageText.setText(String.valueOf(age));
                    // Only a non-empty formatted birthday is sent; a blank one produces a toast
                    // instead.
                    if (TextUtils.isEmpty(birthday)) {
                        toastMessage(StringResolver.resolve(""));
                    } else {
                        mPresenter.updateBirthday(birthday);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 确定类型，传 true 即为有该类型
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        pickerBuilder.setCancelText(StringResolver.resolve(""));
        pickerBuilder.setSubmitText(StringResolver.resolve(""));
        pickerBuilder.setTitleText(StringResolver.resolve(""));
        pickerBuilder.setSubmitColor(Color.parseColor(StringResolver.resolve("")));
        pickerBuilder.setCancelColor(getResources().getColor(R.color.color_333333));
        // setDate opens the wheels on endDate, the youngest allowed birthday, and setRangeDate
        // bounds them to the 70-to-18-year window.
        pickerBuilder.setDate(endDate);
        pickerBuilder.setRangeDate(startDate, endDate);
        // Non-cyclic wheels stop at the range ends instead of wrapping around.
        pickerBuilder.isCyclic(false);
        pickerBuilder.build().show();
    }


    /**
     * Toggles between the clickable empty placeholder and the horizontal album list, building a
     * fresh AlbumAdapter each time so the list matches userData.getAlbum() as it stands;
     * showUserData calls this last.
     */
    private void refreshAlbum() {
        if (userData.getAlbum().size() == 0) {
            albumEmptyImage.setVisibility(View.VISIBLE);
            albumRecycler.setVisibility(View.GONE);
        } else {
            albumEmptyImage.setVisibility(View.GONE);
            albumRecycler.setVisibility(View.VISIBLE);
            albumAdapter = new AlbumAdapter(mContext);
            albumRecycler.setAdapter(albumAdapter);
            albumAdapter.setNewData(userData.getAlbum());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_edit_my_data;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views must be bound before the presenter starts, because its results are rendered into
        // these fields.
        initView();
        mPresenter.init();
    }

    public void initView() {
        ((ScrollView) findViewById(R.id.scrollView)).scrollTo(0, 0);
        tagsRecycler = (RecyclerView) findViewById(R.id.rcv_tags);
        heightText = (TextView) findViewById(R.id.height_text);
        weightText = (TextView) findViewById(R.id.weight_text);
        occupationText = (TextView) findViewById(R.id.occupation_text);
        wechatText = (TextView) findViewById(R.id.wechat_text);
        qqText = (TextView) findViewById(R.id.qq_text);
        idText = (TextView) findViewById(R.id.tv_id);
        albumEmptyImage = (ImageView) findViewById(R.id.iv_img);
        // The empty-album placeholder opens the same upload screen as rl_btn.
        albumEmptyImage.setOnClickListener(this);
        albumRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Orientation 0 is RecyclerView.HORIZONTAL, so album photos scroll sideways.
        layoutManager.setOrientation(0);
        albumRecycler.setLayoutManager(layoutManager);
        scrollContainer = (LinearLayout) findViewById(R.id.s_container);
        avatarLayout = (RelativeLayout) findViewById(R.id.edit_avatar);
        avatarImage = (CircleImageView) findViewById(R.id.my_avatar);
        ageText = (TextView) findViewById(R.id.age_text);
        sexText = (TextView) findViewById(R.id.sex_text);
        nameText = (TextView) findViewById(R.id.edit_name);
        signatureText = (TextView) findViewById(R.id.signature);
        nicknameLayout = (LinearLayout) findViewById(R.id.edit_nickname);
        sexLayout = (LinearLayout) findViewById(R.id.edit_sex);
        ageLayout = (LinearLayout) findViewById(R.id.edit_age);
        signatureLayout = (LinearLayout) findViewById(R.id.edit_signature);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.edit_tip);
        avatarLayout.setOnClickListener(this);
        findViewById(R.id.rl_btn).setOnClickListener(this);
        findViewById(R.id.edit_height).setOnClickListener(this);
        findViewById(R.id.edit_weight).setOnClickListener(this);
        findViewById(R.id.edit_occupation).setOnClickListener(this);
        findViewById(R.id.rl_tags).setOnClickListener(this);
        findViewById(R.id.edit_wechat).setOnClickListener(this);
        findViewById(R.id.edit_qq).setOnClickListener(this);
        if (UserSessionManager.getInstance(this).getLoginGenderType() != 2) {// 性别类型不是2时隐藏该区域
            findViewById(R.id.ll_girl).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Two routing schemes: RESULT_OK results are dispatched by the request code onClick passed
        // to startActivityForResult, while result codes 100 to 104 are dispatched by result code
        // alone, whatever the request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 上传头像
                    // Request 1 comes from the gallery opened in onClick with single selection, so
                    // only the first item is read.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null) {
                        String path;
                        // compress(true) was requested, so the compressed file is preferred and
                        // the original path is the fallback.
                        if (list.get(0).isCompressed()) {
                            path = list.get(0).getCompressPath();
                        } else {
                            path = list.get(0).getPath();
                        }
                        // The local file is previewed at once, before the upload through the
                        // presenter finishes.
                        avatarImage.setImageURI(Uri.fromFile(new File(path)));
                        uploadAvatar(path);
                    }
                    break;
                // Occupation tags update only userData and the label here; this branch makes no
                // presenter call.
                case 8:
                    if (data != null) {
                        String tagsStr = data.getStringExtra(StringResolver.resolve(""));
                        userData.setProfession_tags(tagsStr);
                        occupationText.setText(tagsStr);
                    }
                    break;
                case 6:
                    if (data != null) {
                        String wechat = data.getStringExtra(StringResolver.resolve(""));
                        wechatText.setText(wechat);
                        mPresenter.updateWechat(wechat);
                    }
                    break;
                case 7:
                    if (data != null) {
                        String qq = data.getStringExtra(StringResolver.resolve(""));
                        qqText.setText(qq);
                        mPresenter.updateQq(qq);
                    }
                    break;
                case 10:
                    if (data != null) {
                        String nickname = data.getStringExtra(StringResolver.resolve(""));
                        nameText.setText(nickname);
                        mPresenter.updateNickname(nickname);
                    }
                    break;
                case 11:
                    if (data != null) {
                        String signStr = data.getStringExtra(StringResolver.resolve(""));
                        signatureText.setText(signStr);
                        mPresenter.updateSignature(signStr);
                    }
                    break;
                case 5:
                    if (data != null) {
                        String weightStr = data.getStringExtra(StringResolver.resolve(""));
                        // The presenter gets the raw value; the resolved suffix is added only for
                        // display, as showUserData does.
                        weightText.setText(weightStr + StringResolver.resolve(""));
                        mPresenter.updateWeight(weightStr);
                    }
                    break;
                case 4:
                    if (data != null) {
                        String heightStr = data.getStringExtra(StringResolver.resolve(""));
                        heightText.setText(heightStr + StringResolver.resolve(""));
                        mPresenter.updateHeight(heightStr);
                    }
                    break;
                case 9:
                    if (data != null) {
                        // Request 9 returns the whole tag list, which replaces the list in
                        // userData.
                        List<String> tagsList = data.getStringArrayListExtra(StringResolver.resolve(""));
                        userData.setMy_tags(tagsList);
                        // showUserData builds the adapter only when tags already existed, so the
                        // first tags to appear create it here, in the same 3-column grid.
                        if (tagsAdapter == null) {
                            tagsRecycler.setVisibility(View.VISIBLE);
                            tagsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
                            tagsAdapter = new TagsAdapter(mContext);
                            tagsRecycler.setAdapter(tagsAdapter);
                        }
                        tagsAdapter.setNewData(tagsList);
                    }
                    break;
                default:
                    break;
            }

        } else if (resultCode == 100) {// 修改昵称
            // Result codes 100 to 103 write straight into userData and the label without calling
            // the presenter.
            if (data != null) {
                String nickname = data.getStringExtra(StringResolver.resolve(""));
                userData.setNickname(nickname);
                nameText.setText(nickname);
            }
        } else if (resultCode == 101) {// 性别
            if (data != null) {
                // Gender defaults to 1 when the extra is missing, and the label is chosen by the
                // same gender == 1 test that showUserData uses.
                int gender = data.getIntExtra(StringResolver.resolve(""), 1);
                String genderStr = StringResolver.resolve((gender == 1 ? "" : ""));
                userData.setGender(gender);
                sexText.setText(genderStr);
            }
        } else if (resultCode == 102) {// 年龄
            if (data != null) {
                // Age defaults to 0, which showUserData treats as not set.
                int ageStr = data.getIntExtra(StringResolver.resolve(""), 0);
                userData.setAge(ageStr);
                ageText.setText(String.valueOf(ageStr));
            }
        } else if (resultCode == 103) {// 签名
            if (data != null) {
                String signatureStr = data.getStringExtra(StringResolver.resolve(""));
                userData.setPer_sign(signatureStr);
                signatureText.setText(signatureStr);
            }
        } else if (resultCode == 104) {// 更新album
            if (data != null) {
                // Re-renders everything, album included via refreshAlbum, from the userData
                // already held; nothing is fetched here.
                showUserData(userData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Branches that read userData need it loaded; before showUserData runs, such taps match no
        // branch and do nothing.
        if (vid == R.id.edit_avatar && userData != null) {
            // Avatar and age edits are blocked while modify_status is 2, and userData's tips text
            // is toasted instead.
            if (userData.getModify_status() == 2) {
                toastMessage(userData.getTips());
                return;
            }
            // Opens the gallery for images only, with square crop, compression, a 4-column grid
            // and single selection; the result returns as request 1.
            PictureSelectionModel pictureSelectionModel = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage());
            pictureSelectionModel.enableCrop(true);
            pictureSelectionModel.withAspectRatio(1, 1);
            pictureSelectionModel.compress(true);
            pictureSelectionModel.minSelectNum(1);
            pictureSelectionModel.imageSpanCount(4);
            pictureSelectionModel.selectionMode(1);
            pictureSelectionModel.imageEngine(GlideEngine.getInstance());
            pictureSelectionModel.forResult(1);
        } else if (vid == R.id.edit_nickname) {// 编辑昵称
            String nickname = nameText.getText().toString();
            // The current label goes to ModifyActivity, including any suffix or placeholder set by
            // showUserData. The same code is sent as an extra and as the request code so
            // onActivityResult can route the reply.
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(StringResolver.resolve(""), 10);
            intent.putExtra(StringResolver.resolve(""), nickname);
            startActivityForResult(intent, 10);
        } else if (vid == R.id.edit_age && userData != null) {// 编辑年龄
            if (userData.getModify_status() == 2) {
                toastMessage(userData.getTips());
                return;
            }
            // The birthday is edited in place; no child screen is launched.
            showBirthdayPicker();
        } else if (vid == R.id.edit_signature) {// 编辑签名
            String signStr = signatureText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(StringResolver.resolve(""), 11);
            intent.putExtra(StringResolver.resolve(""), signStr);
            startActivityForResult(intent, 11);
        } else if (vid == R.id.s_container) {
            scrollContainer.setFocusable(true);
            scrollContainer.setFocusableInTouchMode(true);
            scrollContainer.requestFocus();
        } else if (vid == R.id.rl_btn || vid == R.id.iv_img) {// 编辑相册
            // Request 104 has no RESULT_OK case, so the album refresh depends on the child
            // returning result code 104.
            startActivityForResult(new Intent(this, UploadPhotoAlbumActivity.class), 104);
        } else if (vid == R.id.edit_height) {// 编辑身高
            // heightText carries the display suffix from showUserData, so the text handed over may
            // include it; weight below works the same way.
            String heightStr = heightText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(StringResolver.resolve(""), 4);
            intent.putExtra(StringResolver.resolve(""), heightStr);
            startActivityForResult(intent, 4);
        } else if (vid == R.id.edit_weight) {// 编辑体重
            String weightStr = weightText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(StringResolver.resolve(""), 5);
            intent.putExtra(StringResolver.resolve(""), weightStr);
            startActivityForResult(intent, 5);
        } else if (vid == R.id.edit_occupation && userData != null) {// 编辑职业
            Intent intent = new Intent(this, TagsActivity.class);
            // Occupation is edited in TagsActivity, seeded with the current profession tags, and
            // the reply comes back as request 8.
            intent.putExtra(StringResolver.resolve(""), userData.getProfession_tags());
            intent.putExtra(StringResolver.resolve(""), 8);
            startActivityForResult(intent, 8);
        } else if (vid == R.id.rl_tags && userData != null) {// 标签
            Intent intent = new Intent(this, MyTagsActivity.class);
            // The current tag list is passed as an ArrayList extra, and MyTagsActivity's reply is
            // handled as request 9.
            intent.putStringArrayListExtra(StringResolver.resolve(""), (ArrayList<String>) userData.getMy_tags());
            intent.putExtra(StringResolver.resolve(""), 9);
            startActivityForResult(intent, 9);
        } else if (vid == R.id.edit_wechat) {// 编辑微信号
            String wechatStr = wechatText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(StringResolver.resolve(""), 6);
            intent.putExtra(StringResolver.resolve(""), wechatStr);
            startActivityForResult(intent, 6);
        } else if (vid == R.id.edit_qq) {// 编辑QQ号
            String qqStr = qqText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(StringResolver.resolve(""), 7);
            intent.putExtra(StringResolver.resolve(""), qqStr);
            startActivityForResult(intent, 7);
        }

    }

    @Override
    protected void onResume() {
        // Only defers to the base class; data is loaded once from initEventAndData, not on every
        // resume.
        super.onResume();
    }

    private String formatDate(Date date) {
        // A new formatter on each call means no formatter is shared; the pattern comes from
        // StringResolver and the default locale applies.
        return new SimpleDateFormat(StringResolver.resolve("")).format(date);
    }

    @Override
    protected EditMyDataPresenterBase initPresenter() {
        // The presenter is bound to this activity as its EditMyDataView.
        return new EditMyDataPresenterImpl(mContext, this);
    }

    /**
     * 计算年龄
     *
     * @param birthdate 出生日期
     * @return 年龄
     */
    public int calculateAge(Date birthdate) throws Exception {
        // The current time is read once, and the same Calendar is reused for the birth date after
        // today's fields are copied out.
        Calendar now = Calendar.getInstance();
        if (now.before(birthdate)) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        // Overwriting now loses nothing, since its year, month and day were already saved above.
        now.setTime(birthdate);
        int birthYear = now.get(Calendar.YEAR);
        int birthMonth = now.get(Calendar.MONTH);
        int birthDay = now.get(Calendar.DAY_OF_MONTH);
        int age = nowYear - birthYear;
        // Subtracts one while this year's birthday is still ahead: a later month, or the same
        // month with a later day. Example with a year difference of 25 and today at month index 5,
        // day 10: a birth at month 5, day 12 gives 24; month 5, day 10 gives 25; month 6 gives 24;
        // month 4 gives 25.
        return nowMonth <= birthMonth ? nowMonth == birthMonth ? nowDay < birthDay ? age - 1 : age : age - 1 : age;
    }

    @Override
    public void showUserData(EditUserData data) {
        // Stored first because refreshAlbum and every click handler read this field.
        userData = data;
        String avatar = userData.getAvatar();
        ImageLoader.loadImage(mContext, avatar, avatarImage);
        nameText.setText(userData.getNickname());
        // An empty height shows a placeholder without the unit suffix; weight follows the same
        // rule.
        if (TextUtils.isEmpty(userData.getHeight())) {
            heightText.setText(StringResolver.resolve(""));
        } else {
            heightText.setText(userData.getHeight() + StringResolver.resolve(""));
        }
        if (TextUtils.isEmpty(userData.getWeight())) {
            weightText.setText(StringResolver.resolve(""));
        } else {
            weightText.setText(userData.getWeight() + StringResolver.resolve(""));
        }
        if (TextUtils.isEmpty(userData.getProfession_tags())) {
            occupationText.setText(StringResolver.resolve(""));
        } else {
            occupationText.setText(userData.getProfession_tags());
        }
        wechatText.setText(userData.getWechat());
        qqText.setText(userData.getQq());
        // Only gender 1 takes the first branch; any other value, including 0, takes the second.
        if (userData.getGender() == 1) {
            sexText.setText(StringResolver.resolve(""));
        } else {
            sexText.setText(StringResolver.resolve(""));
        }
        // Appending "" turns the id into text for setText, whatever its numeric type.
        idText.setText(userData.getUser_id() + "");
        // Age 0 counts as not set and shows a placeholder instead of the number.
        if (userData.getAge() == 0) {
            ageText.setText(StringResolver.resolve(""));
        } else {
            ageText.setText(String.valueOf(userData.getAge()));
        }
        signatureText.setText(userData.getPer_sign());
        // 标签
        List<String> my_tags = userData.getMy_tags();
        // Tags are rendered only when present; with none, the recycler keeps its layout-defined
        // visibility and tagsAdapter keeps its previous value.
        if (my_tags != null && my_tags.size() > 0) {
            tagsRecycler.setVisibility(View.VISIBLE);
            tagsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            tagsAdapter = new TagsAdapter(mContext);
            tagsRecycler.setAdapter(tagsAdapter);
            tagsAdapter.setNewData(my_tags);
        }
        // The same tips text is what onClick toasts when modify_status is 2.
        if (TextUtils.isEmpty(userData.getTips())) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(userData.getTips());
        }
        // The album comes last, after userData is assigned, since refreshAlbum reads it.
        refreshAlbum();
    }
}
