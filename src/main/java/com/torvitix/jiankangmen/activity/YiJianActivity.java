/*
 * Collects feedback text, an optional contact and up to three picked photos, then saves them as a
 * Suggestion_FeedBack record on Bmob. Tapping the image button opens a picker, and
 * onActivityResult appends the chosen paths to the shared photos list and shows thumbnails.
 * Tapping submit uploads those paths in one batch. Once the URL count matches the path count, it
 * joins the URLs into one string and saves the record while a non-cancelable progress dialog is
 * shown.
 */
package com.torvitix.jiankangmen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.torvitix.jiankangmen.R;
import com.torvitix.jiankangmen.base.BaseActivity;
import com.torvitix.jiankangmen.model.Suggestion_FeedBack;
import com.torvitix.jiankangmen.utils.BitmapUtil;
import com.torvitix.jiankangmen.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 意见反馈
 */

public class YiJianActivity extends BaseActivity {
    @BindView(R.id.et_yijian)
    EditText etYijian;
    @BindView(R.id.et_lianxi)
    EditText etLianxi;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.sv)
    ScrollView sv;

    /**
     * Cap on the total number of photos; the picker is only asked for the number still free.
     */
    private final int MAX_PHOTOS = 3;
    /**
     * Local paths gathered across picker launches, in the order they were added; the submit
     * handler uploads this list.
     */
    private ArrayList<String> photos = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_jian);
        ButterKnife.bind(this);


        // Stops the outer ScrollView from stealing drags that start on the feedback field, so a
        // long text can scroll inside it; returning false lets the EditText still handle the
        // touch.
        etYijian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sv.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @OnClick({R.id.bt, R.id.iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt:
                // Only the feedback text is required; the contact field may stay empty.
                if (TextUtils.isEmpty(etYijian.getText().toString())) {
                    ToastUtil.show("反馈内容不能为空");
                    return;
                }

                //转菊花
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setTitle("上传中,请稍后...");
                // Non-cancelable, so the user cannot dismiss it while the upload and save are
                // running.
                dialog.setCancelable(false);
                dialog.show();

                // Copies the current paths into an array; the same array is used for the length
                // check inside onSuccess.
                String[] paths = photos.toArray(new String[0]);
                BmobFile.uploadBatch(paths, new UploadBatchListener() {
                    @Override
                    public void onSuccess(List<BmobFile> files, List<String> urls) {
                        // The record is saved only when the number of URLs equals the number of
                        // paths, so a call with fewer URLs saves nothing.
                        if (urls.size() == paths.length) {
                            final Suggestion_FeedBack sf = new Suggestion_FeedBack();
                            // Joins the URLs with "####", for example [a, b, c] gives
                            // "a####b####c". The first URL is assigned rather than appended, which
                            // avoids a leading separator and avoids "null" being prepended to a
                            // null field by +=.
                            for (int i = 0; i < urls.size(); i++) {
                                if (i != 0) {
                                    sf.ImageArray += "####";
                                    sf.ImageArray += urls.get(i);
                                } else {
                                    sf.ImageArray = urls.get(i);
                                }
                            }
                            sf.AdviceContent = etYijian.getText().toString();
                            // The contact is set only when it was typed, otherwise the field stays
                            // unset on the record.
                            if (!TextUtils.isEmpty(etLianxi.getText().toString())) {
                                sf.Advicer_connect_way = etLianxi.getText().toString();
                            }
                            sf.save(new SaveListener<String>() {
                                @Override
                                public void done(String s, BmobException e) {
                                    if (e == null) {
                                        ToastUtil.show("意见反馈成功");
                                        // On success the screen closes after the dialog is
                                        // dismissed; on failure only the dialog goes away, so the
                                        // typed text stays for another try.
                                        dialog.dismiss();
                                        finish();
                                    } else {
                                        ToastUtil.show("服务器异常,请稍后再试");
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed image upload ends the flow here: nothing is saved and the user
                        // stays on the form.
                        ToastUtil.show("服务器异常,未上传图片");
                        dialog.dismiss();
                    }
                });


                break;
            case R.id.iv:
                // Asks only for the free slots, for example one photo already picked allows two
                // more; request code 233 is the one onActivityResult checks.
                PhotoPicker.builder()
                        .setPhotoCount(MAX_PHOTOS - photos.size())
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, 233);
                break;
        }
    }

    /**
     * The back image just closes the screen without saving anything.
     */
    @OnClick(R.id.backimg)
    public void onViewClicked() {
        finish();
    }

    /**
     * 获取选择的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 233) {
                if (data != null) {

                    // Keeps the old size so that only the newly appended paths get thumbnails
                    // below.
                    int i = photos.size();

                    photos.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));


                    if (photos.size() != 0) {
                        // One 40dp square layout-params object with a 10dp right margin is shared
                        // by every new thumbnail.
                        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp40),
                                (int) getResources().getDimension(R.dimen.dp40));
                        rllp.rightMargin = (int) getResources().getDimension(R.dimen.dp10);
                        for (; i < photos.size(); i++) {
                            ImageView imageView = new ImageView(this);
                            BitmapUtil.YaSuoImage(photos.get(i), (int) getResources().getDimension(R.dimen.dp40),
                                    (int) getResources().getDimension(R.dimen.dp40), imageView);
                            imageView.setLayoutParams(rllp);
                            // Inserts at index 0, so each newly added thumbnail appears before the
                            // ones already shown in ll.
                            ll.addView(imageView, 0);
                        }
                    }


                    // Hides the add button once the cap is reached, so the picker cannot be opened
                    // again.
                    if (photos.size() >= MAX_PHOTOS) {
                        iv.setVisibility(View.GONE);

                        for (int i2 = MAX_PHOTOS; i2 < photos.size(); i2++) {
                            photos.remove(i2);
                        }
                    }
                }
            }
        }
    }
}
