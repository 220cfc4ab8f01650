/*
 * Composes an article (a title, body text, up to nine images, chosen products and topics) and
 * either publishes it or saves it as a draft. When a draft arrives in the intent, its fields,
 * image list and comma-separated product and topic ids pre-fill the screen. Publishing or saving
 * first runs updateImage, which uploads the local images one at a time into imageUrlList. After
 * the last image it calls releaseAndSave, which builds the request map and uses isSave to choose
 * the draft or the publish endpoint. The select lists are shared by the label chips, the selection
 * dialogs and the request builder.
 */
package com.braveno.vflow.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.updateimage.GlideEngine;
import com.gyf.immersionbar.updateimage.Tools;
import com.gyf.immersionbar.updateimage.adapter.SelectPlotAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.braveno.utils.DoubleClickUtils;
import com.braveno.utils.JsonUtil;
import com.braveno.utils.ListUtils;
import com.braveno.utils.log.JLog;
import com.braveno.vflow.R;
import com.braveno.vflow.bean.DraftBean;
import com.braveno.vflow.bean.ImageUrlBean;
import com.braveno.vflow.bean.ProductBean;
import com.braveno.vflow.bean.SelectBean;
import com.braveno.vflow.bean.TopicBean;
import com.braveno.vflow.bean.User;
import com.braveno.vflow.dialog.CommonDialog;
import com.braveno.vflow.dialog.SelectTopicDialog;
import com.braveno.vflow.http.ApiHelper;
import com.braveno.vflow.http.URLConfig;
import com.braveno.vflow.http.bean.BaseEntity;
import com.braveno.vflow.impl.ApiCallBack;
import com.braveno.vflow.util.StringUtil;
import com.braveno.vflow.view.SelectTopicView;
import com.braveno.vflow.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseArticleActivity extends BaseActivity implements View.OnTouchListener, SelectTopicDialog.SelectItemCallbackInterface {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_recycler)
    RecyclerView mImgRecycler;
    @BindView(R.id.edit_title)
    EditText mEditTitle;
    @BindView(R.id.edit_title_number)
    TextView mEditTitleNumber;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.edit_content_number)
    TextView mEditContentNumber;
    @BindView(R.id.cancel_release_content)
    TextView mCancelReleaseContent;
    @BindView(R.id.release_content)
    TextView mReleaseContent;
    @BindView(R.id.product_select_topic)
    SelectTopicView mProductSelectTopic;
    @BindView(R.id.topic_select_topic)
    SelectTopicView mTopicSelectTopic;
    /**
     * Remote image URLs in display order, filled by updateImage; it is reset when an upload pass
     * starts at index 0 and cleared when a request fails.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    private SelectPlotAdapter adapter;
    /**
     * Reused scratch list of LocalMedia, rebuilt from allSelectList each time an image is
     * previewed.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Every topic option, led by a header entry of type 99 when any topics exist. The selection
     * dialogs read and mark the entries in this list.
     */
    private List<SelectBean> queryTopicList = new ArrayList<>();
    private List<SelectBean> queryProductList = new ArrayList<>();
    /**
     * The topics and products actually chosen; releaseAndSave turns these two lists into the id
     * strings it sends.
     */
    private List<SelectBean> selectTopicList = new ArrayList<>();
    private List<SelectBean> selectProductList = new ArrayList<>();
    /**
     * Products followed by topics, built only the first time the combined dialog opens and then
     * kept.
     */
    private List<SelectBean> allList = new ArrayList<>();
    private DraftBean draftBean;
    /**
     * Every image shown in the grid, as a mix of local paths and URLs starting with "http" that
     * came from a draft.
     */
    private ArrayList<String> allSelectList;
    /**
     * Decides which endpoint releaseAndSave calls: true saves a draft, false publishes.
     */
    private boolean isSave = false;
    @BindView(R.id.topic_hind_text)
    TextView mTopicHindText;
    @BindView(R.id.product_hind_text)
    TextView mProductHindText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_release_artic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        compatStatusBar(true);
        mTvTitle.setText(R.string.release_text);
        // May be null when the screen opens for a new article; the later steps all check for that.
        draftBean = getIntent().getParcelableExtra("draftBean");


        // picList is stored as JSON, so it is decoded into the string list here; each entry is an
        // already-uploaded URL.
        if (allSelectList == null) {
            allSelectList = new ArrayList<>();
            if (draftBean != null && StringUtil.isNotEmpty(draftBean.getPicList())) {
                allSelectList.addAll(JsonUtil.jsonToList(draftBean.getPicList(), String.class));
            }
        }

        initImgAdapter();
        initEditText();
        // Must run after draftBean is read, because the list builders mark draft ids as selected
        // while they fill the option lists.
        initSelectDialogData();
        mTopicSelectTopic.setTopicOnClick(new SelectTopicView.SelectTopicOnClick() {
            @Override
            public void labelClick(int position) {
                SelectBean selectBean = selectTopicList.get(position);
                for (SelectBean bean : queryTopicList) {
                    if (bean.getId() == selectBean.getId()) {
                        bean.setSelect(false);
                    }
                }
                selectTopicList.remove(position);
                setSelectTopicView(selectTopicList, mTopicSelectTopic, mTopicHindText);

            }
        });


        mProductSelectTopic.setTopicOnClick(new SelectTopicView.SelectTopicOnClick() {
            @Override
            public void labelClick(int position) {
                SelectBean selectBean = selectProductList.get(position);
                for (SelectBean bean : queryProductList) {
                    if (bean.getId() == selectBean.getId()) {
                        bean.setSelect(false);
                    }
                }
                selectProductList.remove(position);
                setSelectTopicView(selectProductList, mProductSelectTopic, mProductHindText);
            }
        });
        // Setting the texts fires the text watchers installed by initEditText, so the counters
        // show the draft's lengths.
        if (draftBean != null) {
            setInitData(draftBean);
        }
    }

    /**
     * Shows the chip view when the list has entries, otherwise hides it and shows the hint text in
     * its place.
     */
    private void setSelectTopicView(List<SelectBean> selectTopicList2, SelectTopicView topicSelectTopic, TextView topicHindText) {
        if (ListUtils.isNotEmpty(selectTopicList2)) {
            topicSelectTopic.setDataList(selectTopicList2);
            topicSelectTopic.setVisibility(View.VISIBLE);
            topicHindText.setVisibility(View.GONE);
        } else {
            topicSelectTopic.setVisibility(View.GONE);
            topicHindText.setVisibility(View.VISIBLE);
        }
    }

    private void initSelectDialogData() {
        getTopicList();
        getProductList();
    }

    /**
     * The header entry is only added when products exist, so an empty source leaves
     * queryProductList empty and the product dialog shows a toast instead. Each product becomes
     * type 0 and is pre-selected when its id appears in the draft's productIds. For example "3,7,"
     * splits into "3" and "7", because split drops trailing empty strings. An id listed twice in
     * the draft would be added to selectProductList twice.
     */
    private void getProductList() {
        List<ProductBean> productBeanList = User.getInstance().getProductBeanList();
        if (ListUtils.isNotEmpty(productBeanList)) {
            queryProductList.add(new SelectBean(0, 99, "标题1", "", false));
            for (ProductBean productBean : productBeanList) {
                SelectBean selectBean = new SelectBean(productBean.getId(), 0, productBean.getProName(), productBean.getProLogo(), false);
                if (draftBean != null && StringUtil.isNotEmpty(draftBean.getProductIds())) {
                    String[] proDuct = draftBean.getProductIds().split(",");
                    for (String s : proDuct) {
                        if (s.equals(selectBean.getId() + "")) {
                            selectProductList.add(selectBean);
                            selectBean.setSelect(true);
                        }
                    }
                }
                queryProductList.add(selectBean);
            }
        }
        setSelectTopicView(selectProductList, mProductSelectTopic, mProductHindText);
    }

    private void getTopicList() {
        List<TopicBean> topicBeansList = User.getInstance().getTopicBeansList();
        if (ListUtils.isNotEmpty(topicBeansList)) {
            queryTopicList.add(new SelectBean(0, 99, "标题2", "", false));
            for (TopicBean topicBean : topicBeansList) {
                // Topics use type 1. Whether the topic's enable value equals 0 is passed as the
                // last constructor argument.
                SelectBean selectBean = new SelectBean(topicBean.getId(), 1, topicBean.getName(), "", topicBean.getEnable() == 0);
                if (draftBean != null && StringUtil.isNotEmpty(draftBean.getTopic())) {
                    String[] topic = draftBean.getTopic().split(",");
                    for (String s : topic) {
                        if (s.equals(selectBean.getId() + "")) {
                            selectTopicList.add(selectBean);
                            selectBean.setSelect(true);
                        }
                    }
                }
                queryTopicList.add(selectBean);
            }
        }
        setSelectTopicView(selectTopicList, mTopicSelectTopic, mTopicHindText);
    }

    private void setInitData(DraftBean draftBean) {
        if (draftBean == null) return;
        if (StringUtil.isNotEmpty(draftBean.getArticleTitle())) {
            mEditTitle.setText(draftBean.getArticleTitle());
        }
        if (StringUtil.isNotEmpty(draftBean.getArticleContent())) {
            mEditText.setText(draftBean.getArticleContent());
        }
    }

    /**
     * The counters only display the current length against 20 and 10000, with the count coloured;
     * nothing here stops longer input.
     */
    private void initEditText() {
        mEditText.setOnTouchListener(this);
        mEditTitleNumber.setText(Html.fromHtml("<font color='#3369EA'>0</font>/20"));
        mEditContentNumber.setText(Html.fromHtml("<font color='#3369EA'>0</font>/10000"));
        mEditTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditTitleNumber.setText(Html.fromHtml("<font color='#3369EA'>" + s.length() + "</font>/20"));
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mEditContentNumber.setText(Html.fromHtml("<font color='#3369EA'>" + s.length() + "</font>/10000"));
            }
        });
    }


    private void initImgAdapter() {
        // The adapter is given 9 as the image limit, and the grid has three columns.
        adapter = new SelectPlotAdapter(this, 9);
        mImgRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setImageList(allSelectList);
        mImgRecycler.setAdapter(adapter);
        adapter.setListener(new SelectPlotAdapter.CallbackListener() {
            @Override
            public void add() {
                Tools.requestPermissions(ReleaseArticleActivity.this, new Tools.PermissionsInterFace() {
                    @Override
                    public void hasPermission() {
                        // Only asks for the slots that are left: with 4 images already chosen, the
                        // picker is opened for 5.
                        int size = 9 - allSelectList.size();
                        Tools.galleryPictures(ReleaseArticleActivity.this, size);
                    }

                    @Override
                    public void noPermission() {
                        ToastMaker.show("请开启相机和存储权限");
                    }
                });
            }

            @Override
            public void delete(int position) {
                // Removes the image by adapter position, which assumes the adapter's positions
                // match the indices of allSelectList.
                allSelectList.remove(position);
                adapter.setImageList(allSelectList);
            }

            @Override
            public void item(int position, List<String> mList) {
                // Each path or URL is wrapped in a LocalMedia so the external preview can page
                // through all images, starting at the tapped position.
                selectList.clear();
                for (int i = 0; i < allSelectList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(allSelectList.get(i));
                    selectList.add(localMedia);
                }
                if (ListUtils.isNotEmpty(selectList)) {
                    // 预览图片
                    PictureSelector.create(ReleaseArticleActivity.this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true).imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever its request code, is read as a picture-picker result.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            showSelectPic(selectList);
        }
    }

    private void showSelectPic(List<LocalMedia> result) {
        for (int i = 0; i < result.size(); i++) {
            String path;
            // On Android Q and later the picker's copied path is used instead of the original
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = result.get(i).getAndroidQToPath();
            } else {
                path = result.get(i).getPath();
            }
            allSelectList.add(path);
        }
        adapter.setImageList(allSelectList);
    }


    @OnClick({R.id.cancel_release_content, R.id.release_content, R.id.iv_left, R.id.topic_layout, R.id.open_select, R.id.product_layout})
    public void onClick(View v) {
        // A fast repeat tap is still tracked for analytics, but the click is otherwise ignored.
        if (DoubleClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.cancel_release_content:
            case R.id.iv_left:
                showSaveDialog();
                break;
            case R.id.release_content:
                // Publishing clears isSave. Images are uploaded first when there are any,
                // otherwise the request is sent at once.
                isSave = false;
                if (ListUtils.isNotEmpty(allSelectList)) {
                    updateImage(0);
                } else {
                    releaseAndSave();
                }
                break;
            case R.id.topic_layout:
                if (ListUtils.isNotEmpty(queryTopicList)) {
                    // The last argument tells the dialog which list it edits: 1 for topics, 2 for
                    // products, 0 for the combined list. callBackList receives the same value
                    // back.
                    SelectTopicDialog selectTopic = new SelectTopicDialog(mContext, queryTopicList, 1);
                    selectTopic.setSelectCallback(this);
                    selectTopic.show();
                } else {
                    ToastMaker.show("没有话题");
                }
                break;
            case R.id.open_select:
                if (ListUtils.isNotEmpty(allList)) {
                    SelectTopicDialog selectAll = new SelectTopicDialog(mContext, allList, 0);
                    selectAll.setSelectCallback(this);
                    selectAll.show();
                } else {
                    // Products come first and topics second, header entries included. The combined
                    // list is filled only once, so later opens reuse the same option objects.
                    if (ListUtils.isNotEmpty(queryProductList)) {
                        allList.addAll(queryProductList);
                    }
                    if (ListUtils.isNotEmpty(queryTopicList)) {
                        allList.addAll(queryTopicList);
                    }
                    if (ListUtils.isNotEmpty(allList)) {
                        SelectTopicDialog selectAll = new SelectTopicDialog(mContext, allList, 0);
                        selectAll.setSelectCallback(this);
                        selectAll.show();
                    } else {
                        ToastMaker.show("没有可选项");
                    }
                }
                break;
            case R.id.product_layout:
                if (ListUtils.isNotEmpty(queryProductList)) {
                    SelectTopicDialog selectProduct = new SelectTopicDialog(mContext, queryProductList, 2);
                    selectProduct.setSelectCallback(this);
                    selectProduct.show();
                } else {
                    ToastMaker.show("没有产品");
                }

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showSaveDialog() {
        // Leaves at once when the title, body and image list are all empty; otherwise it asks
        // whether to save a draft.
        if (StringUtil.isEmpty(mEditText.getText().toString()) && StringUtil.isEmpty(mEditTitle.getText().toString()) && ListUtils.isEmpty(allSelectList)) {
            finish();
            return;
        }
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setTitle(getString(R.string.save_draft_title));
        commonDialog.setMessage(getString(R.string.save_draft_message));
        commonDialog.setClickListener(getString(R.string.save_draft_sure), getString(R.string.save_draft_cancel), new CommonDialog.OnClickClickListener() {
            @Override
            public void sure() {
                finish();
                commonDialog.dismiss();
            }

            @Override
            public void close() {
                // This button saves a draft through the same upload-then-send path as publishing,
                // with isSave set to true.
                isSave = true;
                if (ListUtils.isNotEmpty(allSelectList)) {
                    updateImage(0);
                } else {
                    releaseAndSave();
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void updateImage(int i) {
        if (i == 0) {
            imageUrlList.clear();
        }
        if (allSelectList.get(i).startsWith("http")) {
            imageUrlList.add(allSelectList.get(i));
            if (i < allSelectList.size() - 1){
                updateImage(i + 1);
            }else {
                releaseAndSave();
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("img", allSelectList.get(i));
        showLoadingDialog(false);
        // The loading dialog stays up between uploads; releaseAndSave shows it again and hides it
        // when its own request ends.
        ApiHelper.getInstance().articleImg(this, map, new ApiCallBack() {
            @Override
            public void onSuccess(BaseEntity entity) {
                ImageUrlBean imgUrl = (ImageUrlBean) entity.getData();
                if (StringUtil.isNotEmpty(imgUrl.getFileUrl())) {
                    imageUrlList.add(imgUrl.getFileUrl());
                    if (i < allSelectList.size() - 1){
                        updateImage(i + 1);
                    }else {
                        releaseAndSave();
                    }
                    JLog.d("上传照片" + i + "成功");

                } else {
                    hideLoadingDialog();
                    ToastMaker.show("图片上传失败");
                }

            }

            @Override
            public void onFail(String code, String msg) {
                // A failed upload ends the pass without sending the article or draft.
                hideLoadingDialog();
                JLog.d("上传照片" + i + "失败");
            }
        });
    }


    private void releaseAndSave() {
        Map<String, Object> map = new HashMap<>();
        // The image check uses imageUrlList, so it runs after uploading; an article with only
        // images still passes.
        if (StringUtil.isEmpty(mEditText.getText().toString()) && StringUtil.isEmpty(mEditTitle.getText().toString()) && ListUtils.isEmpty(imageUrlList)) {
            ToastMaker.show("内容不能为空");
            return;
        }
        if (mEditTitle.getText() != null) {
            map.put("articleTitle", mEditTitle.getText().toString());
        }
        if (draftBean != null) {
            // Sending the draft's index lets the server link the request to the draft it was
            // opened from.
            map.put("draftInx", draftBean.getDraftInx());
        }
        if (mEditText.getText() != null) {
            map.put("articleContent", mEditText.getText().toString());
        }
        if (ListUtils.isNotEmpty(imageUrlList)) {
            String img = JsonUtil.listToJosn(imageUrlList);
            map.put("picList", img);
        }
        if (ListUtils.isNotEmpty(selectProductList)) {
            // Ids are joined with a trailing comma, for example 3 and 7 give "3,7,", which is the
            // format getProductList and getTopicList split when a draft is loaded.
            StringBuffer stringBuffer = new StringBuffer();
            for (SelectBean selectBean : selectProductList) {
                stringBuffer.append(selectBean.getId() + ",");
            }
            map.put("productIds", stringBuffer.toString());
        }
        if (ListUtils.isNotEmpty(selectTopicList)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (SelectBean selectBean : selectTopicList) {
                stringBuffer.append(selectBean.getId() + ",");
            }
            map.put("topic", stringBuffer.toString());
        }
        showLoadingDialog(false);
        if (isSave) {
            ApiHelper.getInstance().addUserArticleDraft(this, map, new ApiCallBack() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    ToastMaker.show("保存成功");
                    hideLoadingDialog();
                    finish();
                }

                @Override
                public void onFail(String code, String msg) {
                    hideLoadingDialog();
                    // The URLs are cleared on failure, so a retry rebuilds them from index 0.
                    imageUrlList.clear();
                    ToastMaker.show("保存失败");
                }
            });
        } else {
            ApiHelper.getInstance().addUserArticle(this, map, new ApiCallBack() {
                @Override
                public void onSuccess(BaseEntity entity) {
                    ToastMaker.show("发布成功");
                    hideLoadingDialog();
                    finish();
                }

                @Override
                public void onFail(String code, String msg) {
                    hideLoadingDialog();
                    imageUrlList.clear();
                    // This one server message opens the identity-verification web page; other
                    // publish failures only hide the loading dialog.
                    if ("帐号未认证!".equals(msg)) {
                        RemindWebViewActivity.loadWeb(getContext(), URLConfig.CARD_INFO, "身份认证", true);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.edit_text) {
            if (canVerticalScroll(mEditText)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Compares the text layout's height with the visible height inside the compound padding. For
     * example, a layout of 800 and a view of 400 with 20 padding on top and bottom give 800 - 360
     * = 440, so at scrollY 0 this returns true. Content shorter than the view gives a negative
     * difference, and with scrollY 0 both checks then fail.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public void callBackList(List<SelectBean> beanList, int type) {
        if (type == 2) {
            selectProductList.clear();
        } else if (type == 1) {
            selectTopicList.clear();
        } else if (type == 0) {
            selectTopicList.clear();
            selectProductList.clear();
        }
        for (SelectBean selectBean : beanList) {
            if (selectBean.getType() == 0) {
                if (selectBean.isSelect()) {
                    selectProductList.add(selectBean);
                }
            } else if (selectBean.getType() == 1) {
                if (selectBean.isSelect()) {
                    selectTopicList.add(selectBean);
                }
            }
        }
        setSelectTopicView(selectProductList, mProductSelectTopic, mProductHindText);
        setSelectTopicView(selectTopicList, mTopicSelectTopic, mTopicHindText);

    }

    @Override
    public void onBackPressed() {
        showSaveDialog();
    }
}
