/*
 * Lets the user pick one short video from the gallery, upload it straight away, and then publish
 * it with a caption and a chosen price. initEventAndData binds the views first and then starts
 * loading prices. loadPrices fills a three-column grid, and the grid's adapter writes the tapped
 * option into the shared price field. Picking a video leads to onActivityResult, which checks the
 * size, shows a thumbnail and uploads the file; a successful upload stores the server's video
 * reference in videoUrl. The top bar's image menu calls submitVideo, which sends the caption,
 * videoUrl and price together.
 */
package com.prilaren.discovermodule.discover.child.publish;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.UserUnlockState;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.prilaren.discovermodule.R;
import com.prilaren.discovermodule.api.DiscoverApi;
import com.prilaren.discovermodule.bean.GetSmallPriceRespBean;
import com.prilaren.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.prilaren.discovermodule.utils.LoadingDialogFactory;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garvavio.usermanager.model.BaseRespBean;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.TopBarView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class PublicMySmallVideoActivity extends YRBaseActivity implements View.OnClickListener {

    private ImageView syncIcon;
    private ImageView videoImage;
    private EditText contentEdit;
    private RecyclerView priceRecycler;
    private TextView numText;
    /**
     * Stays null until an upload succeeds, and is set only from the upload response. submitVideo
     * refuses to publish while it is empty.
     */
    private String videoUrl;
    /**
     * Replaced by the first option's price when loadPrices succeeds, and again by each tap in the
     * price grid. submitVideo sends it as it stands.
     */
    private String price = StringResolver.resolve("");
    /**
     * One field is shared by upload and submit. Each call stores a new dialog here, and the
     * callbacks dismiss whichever dialog is stored when they run.
     */
    private Dialog loadingDialog;
    private TopBarView topBar;
    /**
     * Starts true. Each tap on the sync icon flips it and swaps the icon image.
     */
    private boolean syncChecked = true;
    /**
     * Records the state updateRightIcon last applied, so that repeated calls with the same value
     * return early.
     */
    private boolean hasMedia = false;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_public_small_video;
    }

    /**
     * Must run after initView, because it uses contentEdit, numText and, through loadPrices,
     * priceRecycler.
     */
    public void initData() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Non-empty text shows its length and turns the right icon state on. Cleared text
                // turns it off only when no video reference exists, so clearing the caption after
                // a successful upload keeps the state on.
                if (!TextUtils.isEmpty(content)) {
                    numText.setText(content.length() + StringResolver.resolve(""));
                    updateRightIcon(true);
                } else {
                    numText.setText(StringResolver.resolve(""));
                    if (TextUtils.isEmpty(videoUrl)) {
                        updateRightIcon(false);
                    }
                }
            }
        });
        // Prices are requested once, when the screen is set up.
        loadPrices();

    }

    @SuppressLint("CheckResult")
    private void uploadVideo(String path) {
        loadingDialog = LoadingDialogFactory.createLoadingDialog(this, StringResolver.resolve(""));
        loadingDialog.show();
        File file = new File(path);
        // Starts as the raw name, so the catch path below still leaves a usable value if encoding
        // is not supported.
        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestBody imageRequestBody = RequestBody.create(MediaType.parse(StringResolver.resolve("")), file);
        MultipartBody.Part imgKey = MultipartBody.Part.createFormData(StringResolver.resolve(""), fileName, imageRequestBody);
        DiscoverApi.uploadFile(imgKey)
                .compose(UserUnlockState.process())
                .subscribe(new ApiCallback<GetVideoFileNameDataRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetVideoFileNameDataRespBean resource) {
                        loadingDialog.dismiss();
                        if (resource == null) {
                            Toast.makeText(PublicMySmallVideoActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(PublicMySmallVideoActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                        // This is the only place videoUrl is assigned.
                        videoUrl = resource.getVideo();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        loadingDialog.dismiss();
                        Toast.makeText(PublicMySmallVideoActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void submitVideo() {
        try {
            String content = contentEdit.getText().toString();
            if (TextUtils.isEmpty(videoUrl)) {
                Toast.makeText(this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(content)) {
                Toast.makeText(PublicMySmallVideoActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                return;
            }
            loadingDialog = LoadingDialogFactory.createLoadingDialog(this, StringResolver.resolve(""));
            loadingDialog.show();
            // Only a response with code 200 closes the screen. Any other code shows the server's
            // message and keeps the form open, so the user can try again.
            DiscoverApi.publishVideo(content, videoUrl, price).
                    subscribe(new Observer<BaseRespBean>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(@NotNull Throwable e) {
                            loadingDialog.dismiss();
                            Toast.makeText(PublicMySmallVideoActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(@NotNull BaseRespBean resp) {
                            loadingDialog.dismiss();
                            Toast.makeText(PublicMySmallVideoActivity.this, resp.getMessage(), Toast.LENGTH_SHORT).show();
                            if (resp.getCode() == 200) {
                                PublicMySmallVideoActivity.this.finish();
                            }
                        }

                        @Override
                        public void onSubscribe(@NotNull Disposable d) {

                        }
                    });
        } catch (Exception e) {
            // The stored dialog may be null if nothing has been shown yet, or it may be the one
            // left by an upload.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            e.printStackTrace();
        }

    }

    /**
     * Stores the requested state in hasMedia and sets the top bar's right icon. A call with the
     * value already stored returns without touching the view.
     */
    private void updateRightIcon(boolean hasChanged) {
        if (hasMedia == hasChanged) {
            return;
        }
        if (hasChanged) {
            hasMedia = true;
            topBar.setRightIcon(R.mipmap.discover_btn_fb);
        } else {
            hasMedia = false;
            topBar.setRightIcon(R.mipmap.discover_btn_fb);
        }
    }

    @SuppressLint("CheckResult")
    private void loadPrices() {
        DiscoverApi.getSmallPrices().compose(UserUnlockState.process())
                .subscribe(new ApiCallback<List<GetSmallPriceRespBean.PriceItemData>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<GetSmallPriceRespBean.PriceItemData> resource) {
                        price = resource.get(0).getPrice();
                        PriceAdapter priceAdapter = new PriceAdapter(resource);
                        priceRecycler.setAdapter(priceAdapter);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        Toast.makeText(PublicMySmallVideoActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        initData();
    }

    public void initView() {
        numText = (TextView) findViewById(R.id.tv_num);
        contentEdit = (EditText) findViewById(R.id.content);
        syncIcon = (ImageView) findViewById(R.id.iv_sync);
        syncIcon.setOnClickListener(this);
        videoImage = (ImageView) findViewById(R.id.image1);
        videoImage.setOnClickListener(this);
        topBar = (TopBarView) findViewById(R.id.title);
        priceRecycler = (RecyclerView) findViewById(R.id.recharge_recycle);
        priceRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Only the image menu acts, as the publish button. The text menu does nothing.
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
            }

            @Override
            public void onClickImageMenu() {
                submitVideo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            // 2 is the request code the picker is started with in onClick
            if (requestCode == 2) {
                // Only the first entry is used. The picker in onClick allows exactly one
                // selection.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    File videofile = new File(selectList.get(0).getPath());
                    // files larger than 50 MB are rejected
                    if (videofile.length() > 1024 * 1024 * 50) {
                        Toast.makeText(PublicMySmallVideoActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                    } else {
                        // The thumbnail and icon state change before the upload answers. Until the
                        // response sets videoUrl, submitting shows the missing-video toast.
                        ImageLoader.loadImage(this, videofile.toString(), videoImage);
                        uploadVideo(selectList.get(0).getPath());
                        updateRightIcon(true);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.image1 == id) {
            PictureSelectionModel selectionModel = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo());
            selectionModel.previewVideo(true);
            selectionModel.videoMaxSecond(20);
            selectionModel.videoMinSecond(5);
            selectionModel.recordVideoSecond(20);
            selectionModel.minSelectNum(1);
            selectionModel.maxSelectNum(1);
            selectionModel.imageEngine(GlideEngine.getInstance());
            selectionModel.forResult(2);
        } else if (R.id.iv_sync == id) {
            if (syncChecked) {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_no);
            } else {
                syncIcon.setImageResource(R.mipmap.discover_select_icon_check_yes);
            }
            syncChecked = !syncChecked;
        }
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * Declared as an inner class so its click handler can write the activity's price field.
     * selectedPosition starts at 0, in step with the default price set in loadPrices.
     */
    class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {

        private List<GetSmallPriceRespBean.PriceItemData> priceitem;
        private int selectedPosition = 0;

        public PriceAdapter(List<GetSmallPriceRespBean.PriceItemData> resource) {
            priceitem = resource;
        }

        @Override
        public int getItemCount() {
            return priceitem.size();
        }

        @Override
        public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item_public_mysmallvideo_price_layout, parent, false);
            final PriceViewHolder holder = new PriceViewHolder(view);
            // The listener is attached once per holder. It reads getAdapterPosition at click time,
            // so a recycled holder reports the row it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    price = priceitem.get(holder.getAdapterPosition()).getPrice();
                    selectedPosition = holder.getAdapterPosition();
                    // Rebinding every row moves the highlight: the old cell gets the unselected
                    // color and the tapped cell gets the selected one.
                    notifyDataSetChanged();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(PriceViewHolder holder, int position) {
            GetSmallPriceRespBean.PriceItemData priceItemData = priceitem.get(position);
            holder.nameText.setText(priceItemData.getName());
            if (selectedPosition == position) {
                holder.nameText.setTextColor(Color.parseColor(StringResolver.resolve("")));
            } else {
                holder.nameText.setTextColor(Color.parseColor(StringResolver.resolve("")));
            }
            // Besides the text color, the item view's selected state is set, so a selector-based
            // background in the item layout can follow the choice.
            holder.itemView.setSelected(selectedPosition == position);
        }

        public class PriceViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            /**
             * Holds the same view that the base class keeps in its own itemView.
             */
            View itemView;

            public PriceViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                nameText = (TextView) itemView.findViewById(R.id.price_text);
            }
        }
    }
}
