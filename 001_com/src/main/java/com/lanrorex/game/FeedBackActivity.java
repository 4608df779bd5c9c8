/*
 * A feedback screen: the user writes text, attaches up to three uploaded images, and submits both
 * through FeedBackModel. urlList holds uploaded image URLs in upload order, and localPicList holds
 * the same images for the grid, with an optional "add" placeholder at index 0. Gallery results
 * come back through onActivityResult, and each image is uploaded on its own. A successful upload
 * appends to both lists, and a delete removes from both, so the two lists stay aligned.
 */
package com.lanrorex.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.lanrorex.basebiz.account.AccountManager;
import com.lanrorex.basebiz.api.ApiResponse;
import com.lanrorex.basebiz.utils.ToastUtil;
import com.lanrorex.baselib.view.clickutil.HabbitClickListener;
import com.lanrorex.game.adapter.FeedbackChoosePicAdapter;
import com.lanrorex.game.adapter.LocalPic;
import com.lanrorex.game.databinding.ActivityFeedBackBinding;
import com.lanrorex.game.model.FeedBackModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends AppBaseActivity {

    private ActivityFeedBackBinding binding;
    private FeedbackChoosePicAdapter feedbackChoosePicAdapter;
    /**
     * Kept as a single instance so that contains, remove and indexOf can find it by reference in
     * localPicList.
     */
    private LocalPic localPicAdd = new LocalPic(LocalPic.TYPE_ADD);// 添加图片的占位图
    private List<String> urlList;// 图片链接
    private List<LocalPic> localPicList = new ArrayList<>();// 占位图+已上传图片
    private FeedBackModel feedBackModel;

    /**
     * Validates the text, joins the uploaded URLs with commas and submits. Example: urlList
     * ["a","b"] gives "a,b"; an empty list gives "".
     */
    private void apply() {
        // Text shorter than 10 characters is rejected with a toast and nothing is sent.
        if (binding.editFeedBack.getText().length() < 10) {
            ToastUtils.showShort("最少输入10个字！");
            return;
        }
        StringBuilder pics = new StringBuilder();
        if(urlList.size()>0){
            for (int i=0;i<urlList.size();i++){
                if(i == urlList.size()-1){
                    pics.append(urlList.get(i));
                }else {
                    pics.append(urlList.get(i) + ",");
                }
            }
        }
        insertFeedback(binding.editFeedBack.getText().toString(), pics.toString());
    }

    private void choosePic() {
        // Opens the gallery for images only, with compression on, and allows at most 3 per pick.
        // The result arrives in onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(2)
                .isCompress(true)//是否压缩
                .maxSelectNum(3)
                .minSelectNum(1)
                .compressFocusAlpha(true)
                .minimumCompressSize(1024)
                .cropImageWideHigh(720,720)
                .withAspectRatio(158, 100)
                .selectionMode(1)
                .rotateEnabled(true)
                .forResult(188);
    }

    private void initRecycleImages() {
        // A four-column grid shows the placeholder plus at most three pictures on a single row.
        binding.recycleEditFeedPic.setLayoutManager(new GridLayoutManager(this, 4));
        feedbackChoosePicAdapter = new FeedbackChoosePicAdapter();
        binding.recycleEditFeedPic.setAdapter(feedbackChoosePicAdapter);
        //占位图
        localPicList.add(localPicAdd);
        feedbackChoosePicAdapter.setNewData(localPicList);
        feedbackChoosePicAdapter.setOnclickListener(new FeedbackChoosePicAdapter.OnClickListener() {
            @Override
            public void onChoosePic() {
                choosePic();
            }

            @Override
            public void onDeletePic(LocalPic localPic) {
                // If the placeholder is present it sits at index 0, so the URL for grid position i
                // is at i-1. If it is absent the grid holds only pictures, so the indexes match.
                // Example: [p1,p2,p3] with p2 deleted removes urlList[1], then yields [add,p1,p3].
                int index = localPicList.indexOf(localPic);
                if (index != -1) {
                    if (!localPicList.contains(localPicAdd)){//占位图被挤掉
                        urlList.remove(index);
                        // The placeholder is put back first, so the next choice stays at the head
                        // of the grid.
                        localPicList.add(0,localPicAdd);//插入到第一位
                    }else {
                        urlList.remove(index - 1);//占位图已经存在
                    }
                    localPicList.remove(localPic);
                }
                feedbackChoosePicAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.imgCommit.setOnClickListener(new HabbitClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                apply();
            }
        });
        initRecycleImages();
    }

    private void insertFeedback(String text, String pics) {
        showLoadingDialog();
        // The uid and nickname come from AccountManager at call time and are sent with the text
        // and the joined URLs.
        LiveData<ApiResponse<Object>> apiResponseLiveData = feedBackModel.insertFeedback(AccountManager.getInstance().getUid(), AccountManager.getInstance().getAccountInfo().getNickName(), text, pics);
        apiResponseLiveData.observe(this, new Observer<ApiResponse<Object>>() {
            @Override
            public void onChanged(ApiResponse<Object> response) {
                dismissLoadingDialog();
                // The observer removes itself after the first response, so one submission is
                // handled once. A null or failed response only closes the loading dialog.
                apiResponseLiveData.removeObserver(this);
                if (response != null && response.isSucceed()) {
                    ToastUtil.toastShortMessage("提交成功");
                    finish();
                }
            }
        });
    }

    private void uploadFile(String path) {
        // The server file name is the last part of the local path, and the content is read through
        // a Uri parsed from that path.
        LiveData<ApiResponse<UploadFileResponse>> uploadData = feedBackModel.upload(new File(path).getName(), Uri.parse(path));
        showLoadingDialog();
        uploadData.observe(this, new Observer<ApiResponse<UploadFileResponse>>() {
            @Override
            public void onChanged(ApiResponse<UploadFileResponse> response) {
                dismissLoadingDialog();
                uploadData.removeObserver(this);
                if(response!=null&&response.isSucceedWithData()){
                    // The URL and the grid entry are added only together and only on success,
                    // which keeps urlList aligned with the pictures in localPicList.
                    urlList.add(response.getData().getUrl());
                    localPicList.add(new LocalPic(path));
                }
                // Example: [add,p1,p2] plus p3 gives size 4, so the placeholder is removed and no
                // further choice is shown until a picture is deleted.
                if (localPicList.size()>= 4 && localPicList.contains(localPicAdd)) {
                    localPicList.remove(localPicAdd);// 占位图被挤掉
                }
                feedbackChoosePicAdapter.notifyDataSetChanged();
            }
        });
    }

    private void uploadPic(){
        if (localPicList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < localPicList.size(); i++) {
                if (localPicList.get(i).type==LocalPic.TYPE_PIC) {
                    builder.append(localPicList.get(i).url + ",");
                }
            }
            builder.substring(0, builder.toString().length() - 1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for request code 188, the code passed to forResult in
        // choosePic.
        if (resultCode == Activity.RESULT_OK && requestCode==188){
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media:list) {
                // Each selected image is uploaded on its own, using the compressed file rather
                // than the original.
                uploadFile(media.getCompressPath());
                Log.i("localPicList", "media.getPath::  "+media.getCompressPath());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView, which wires listeners on its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feed_back);
        feedBackModel = new ViewModelProvider(this).get(FeedBackModel.class);
        // Created here because the upload and delete callbacks write to it and apply reads it.
        urlList = new ArrayList<>();
        initView();
    }

    @Override
    public String getPageName() {
        return "反馈页面";
    }
}
