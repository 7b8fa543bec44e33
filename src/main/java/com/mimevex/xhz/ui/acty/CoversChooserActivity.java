/*
 * Lets the user pick a cover image for a recorded video, either from frames taken out of the video
 * or from a camera photo. The cover path comes in the intent, and the video path is derived from
 * it by swapping the JPG suffix for MP4. A background task writes seven thumbnails into a folder
 * named after the cover. Each thumbnail is added to a strip as soon as it is ready. Dragging a
 * cursor over the strip chooses a frame. OK renames the chosen file onto the cover path. Leaving
 * the screen deletes the thumbnail folder and any temporary photo.
 */
package com.mimevex.xhz.ui.acty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alrarel.baselib.app.AppActivityManager;
import com.alrarel.baselib.app.ImageLoaderWrapper;
import com.alrarel.baselib.utils.ImageUtils;
import com.alrarel.baselib.utils.ScreenUtils;
import com.alrarel.baselib.utils.asert.AppAssert;
import com.alrarel.baselib.utils.log.LogUtils;
import com.vellarex.umeng.UmengCountEventHelper;
import com.mimevex.xhz.R;
import com.mimevex.xhz.constant.Constants;
import com.mimevex.xhz.data.VideoInfo;
import com.mimevex.xhz.ui.NavigationBarActivity;
import com.mimevex.xhz.ui.acty.chooser.PhotoChooserActivity;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.utils.ToastUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.util.List;

/**
 * 完成视频封面的选择
 * 
 */
public class CoversChooserActivity extends NavigationBarActivity implements View.OnTouchListener {

    private final static int REQ_CODE_PHOTO_REQUEST_CUT = 101;
    private final static int REQ_CODE_PHOTO_REQUEST_TAKEPHOTO = 102;
    private final static int REQ_CODE_SELECT_COVERS_FROM_ALBUM = 100;

    public static String KEY_INTENT_ALBUM_PATH = "key_intent_data_path";

    /**
     * Path of the image that OK will rename onto the cover; set by moveTo or by a finished crop.
     */
    private String curSelect;

    /**
     * Holds the camera photo, which is cropped in place; it is deleted on re-capture and in
     * onDestroy.
     */
    private File mTempFile;

    @ViewInject(R.id.layout_cover_chooser)
    private RelativeLayout mLayoutCoverChooser;

    @ViewInject(R.id.img_cover)
    private ImageView mImgCover;

    @ViewInject(R.id.img_cover_cursor)
    private ImageView mImgCoverCursor;

    @ViewInject(R.id.layout_sel_covers)
    private LinearLayout mLayoutSelCovers;

    /**
     * Thumbnail paths and their capture times share indices; perpareData fills both arrays.
     */
    private String[] coversFilePathArray;

    private float[] coversOfTime;

    // 最大生成几张图片
    private final int MAX_IMAGE_LEN = 7;

    private int mScreenW;

    // 视频信息
    private VideoInfo mVideoInfo;

    private AsyncTask captureTask;

    // 视频对应的封面识图路径
    private String mAlbumPath = "";

    // 视频对应的mp4路径
    private String mVideoPath = "";

    @Override
    protected void attachToRoot(LayoutInflater inflater, ViewGroup root) {
        inflater.inflate(R.layout.acty_covers_chooser, root);
    }

    @Override
    protected void initializeData() {

        mScreenW = ScreenUtils.getScreenWidth(getApplication());

        perpareData();
    }

    @Override
    protected void setFinishAnimation() {
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled first because it writes into the folder deleted just below.
        if (captureTask != null && !captureTask.isCancelled()) {
            captureTask.cancel(true);
        }
        // 清除目录中的文件
        String coversDirPath = mAlbumPath.replace(Constants.SUF_JPG, "");
        File file = new File(coversDirPath);
        if (FileUtils.checkFile(file)) {
            FileUtils.deleteDir(file);
        }

        if (FileUtils.checkFile(mTempFile)) {
            FileUtils.deleteFile(mTempFile);
        }
        super.onDestroy();
    }

    private void perpareData() {
        // 获取封面信息
        mAlbumPath = this.getIntent().getStringExtra(KEY_INTENT_ALBUM_PATH);
        // The assertion reads mAlbumPath.length(), so the extra must be present and non-empty.
        AppAssert.assertTrue("Can not get intent extra with KEY_INTENT_ALBUM_PATH", mAlbumPath.length() > 0);

        // String.replace swaps every match, e.g. /path/aaaa.jpg becomes /path/aaaa.mp4.
        mVideoPath = mAlbumPath.replace(Constants.SUF_JPG, Constants.SUF_MP4);
        if (!FileUtils.checkFile(mVideoPath)) {
            ToastUtils.showLongToast("对应的视频文件不存在，可能已被误删！");
            AppActivityManager.getInstance().finishActivity();
            // Returning here leaves captureTask null, and onDestroy allows for that.
            return;
        }

        // 获取视频信息
        String videoInfo = UtilityAdapter.FFmpegVideoGetInfo(mVideoPath);
        LogUtils.i("videoInfo:" + videoInfo);

        // 解析json数据 videoInfo
        Gson gson = new Gson();
        // The video's duration, read from the FFmpeg info JSON, drives the capture times below.
        mVideoInfo = gson.fromJson(videoInfo, VideoInfo.class);

        // /path/aaaa.jpg -> /path/aaaa
        int pointIndex = mAlbumPath.lastIndexOf(".");
        if (pointIndex != -1) {
            String coversDirPath = mAlbumPath.substring(0, pointIndex);

            // 创建目录
            File file = new File(coversDirPath);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }

            // 产生 MAX_IMAGE_LEN 张图片
            coversOfTime = new float[MAX_IMAGE_LEN];
            coversFilePathArray = new String[MAX_IMAGE_LEN];

            // The frame times split the duration into MAX_IMAGE_LEN equal steps, starting at 0 and
            // ending a step before the end, where a seek finds no frame. A duration of 14 gives
            // times 0, 2, ..., 12.
            float unit = mVideoInfo.getDuration() / MAX_IMAGE_LEN;
            for (int index = 0; index < MAX_IMAGE_LEN; index++) {
                // 在某时刻抽取图片出来
                coversOfTime[index] = index * unit;
                // Files are numbered from 1, e.g. /path/aaaa/1 through /path/aaaa/7, each ending
                // in SUF_JPG.
                String coversFilePath = coversDirPath + "/" + (index + 1) + Constants.SUF_JPG;
                coversFilePathArray[index] = coversFilePath;
            }

        }

        captureTask = new AsyncTask<Integer, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Integer... params) {

                boolean iscreateImgSuc = true;
                for (int index = 0; index < coversFilePathArray.length; index++) {
                    // Each frame is captured at 480x480, with the time passed to FFmpeg as a
                    // decimal string.
                    boolean isSuc = FFMpegUtils.captureThumbnails(mVideoPath, coversFilePathArray[index],
                            "480x480", String.valueOf(coversOfTime[index]));

                    if (isSuc) {
                        // Publishing each success lets the UI thread add that thumbnail while
                        // later frames are still being captured.
                        publishProgress(index);
                    }
                    // 只有所有都成功时，才认为整个流程处理成功
                    if (iscreateImgSuc && isSuc) {
                        iscreateImgSuc = true;
                    } else {
                        iscreateImgSuc = false;
                    }
                }

                // True only if every capture succeeded; a single failure makes the whole result
                // false.
                return iscreateImgSuc;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {

                int index = progress[0];
                String filePath = coversFilePathArray[index];
                if (FileUtils.checkFile(filePath)) {

                    // Each thumbnail is a square one seventh of the screen wide, e.g. 1080 / 7 =
                    // 154 px.
                    int width = ScreenUtils.getScreenWidth(getApplication()) / coversFilePathArray.length;
                    int height = width;

                    ImageView image = new ImageView(CoversChooserActivity.this);

                    ImageLoaderWrapper.getInstance().displayImage("file://" + coversFilePathArray[index], image);

                    android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                    // Thumbnails are appended in the order their captures succeed, so a failed
                    // frame adds no view.
                    mLayoutSelCovers.addView(image, lp);
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
            }
        }.execute();

    }

    @Override
    protected void initializeViews() {
        initNavigation();
        initView();
    }

    private void initNavigation() {
        View navView = LayoutInflater.from(this).inflate(R.layout.navi_bar_cover_chooser_custom, null);
        ImageView back = (ImageView) navView.findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing through the back button leaves the cover file as it was.
                UmengCountEventHelper.onCloseCoverEdit(getApplication());

                AppActivityManager.getInstance().finishActivity();
            }
        });

        Button btnOK = (Button) navView.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 友盟统计
                UmengCountEventHelper.onChangeCover(getApplication());

                dealOK();
            }
        });
        getNavigationBar().setCustomNavigationBar(navView);
    }

    private void dealOK() {
        // 将选中的图片文件重命名为封面路径
        if (FileUtils.checkFile(curSelect)) {
            File file = new File(curSelect);
            // Replaces the existing cover file with the chosen thumbnail or cropped photo; if
            // nothing was chosen, the screen just closes.
            file.renameTo(new File(mAlbumPath));
        }

        AppActivityManager.getInstance().finishActivity();
    }

    private void initView() {
        mLayoutCoverChooser.setOnTouchListener(this);

        // Until the user touches the strip, both the cursor and the large preview show the current
        // cover.
        ImageLoaderWrapper.getInstance().displayImage("file://" + mAlbumPath, mImgCoverCursor);
        ImageLoaderWrapper.getInstance().displayImage("file://" + mAlbumPath, mImgCover);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float curX = event.getX();
                moveTo(curX);

                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getX();
                moveTo(curX);

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Returning true on ACTION_DOWN is what keeps the following ACTION_MOVE events coming to
        // this listener.
        return true;
    }

    private void moveTo(float curX) {
        // 游标移到最合适的位置，方框包含的图片就是最佳图片
        int imgW = mImgCoverCursor.getWidth();

        // 计算游标相对父视图的左边距
        int centerX = imgW / 2;
        int marL = (int) curX - centerX;
        // The cursor is kept within the strip. With a 154 px cursor, a touch at x=50 gives -27,
        // which is raised to 0. The right limit is the strip's right edge minus the cursor width.
        if (marL < 0) {
            marL = 0;
        } else if (marL + imgW > mLayoutSelCovers.getRight()) {
            marL = mLayoutSelCovers.getRight() - imgW;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImgCoverCursor.getLayoutParams();
        layoutParams.setMargins(marL, 0, 0, 0);
        mImgCoverCursor.setLayoutParams(layoutParams);

        // 假定为每张图片正方形大小
        int perW = mScreenW / MAX_IMAGE_LEN;
        // Indexes by the cursor's centre. With a 1080 px screen, perW is 154; a touch at x=500
        // gives margin 423, so (423+77)/154 = 3. At the right limit, (926+77)/154 = 6, the last
        // index.
        int imgIndex = (marL + centerX) / perW;

        // Selecting only updates the previews; nothing is written until OK.
        curSelect = coversFilePathArray[imgIndex];
        ImageLoaderWrapper.getInstance().displayImage("file://" + curSelect, mImgCoverCursor);
        ImageLoaderWrapper.getInstance().displayImage("file://" + curSelect, mImgCover);
    }

    /**
     * 拍照作为视频封面
     */
    @OnClick(R.id.btn_select_ablum)
    public void onAlbumSelect(View v) {

        // 友盟统计
        UmengCountEventHelper.onCoverFromCamera(getApplication());

        if (FileUtils.checkFile(mTempFile)) {
            FileUtils.deleteFile(mTempFile);
        }
        // A fresh file on external storage gets a name from ImageUtils, and the camera writes its
        // photo there through EXTRA_OUTPUT.
        mTempFile = new File(Environment.getExternalStorageDirectory(), ImageUtils.getPhotoFileName());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));

        startActivityForResult(intent, REQ_CODE_PHOTO_REQUEST_TAKEPHOTO);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Takes the first path of the SELECT_DATA list. The crop output goes to mTempFile.
            case REQ_CODE_SELECT_COVERS_FROM_ALBUM:
                if (data != null) {
                    List<String> filePath = data.getStringArrayListExtra(PhotoChooserActivity.SELECT_DATA);
                    if (filePath != null && filePath.size() > 0) {

                        String path = filePath.get(0);
                        if (FileUtils.checkFile(path)) {
                            File file = new File(path);
                            // The chosen image is cropped to 480x480 and written to mTempFile, so
                            // mTempFile must already exist from a capture.
                            cropImageUri(Uri.fromFile(file), Uri.fromFile(mTempFile), 480, 480,
                                    REQ_CODE_PHOTO_REQUEST_CUT);
                        }
                    }
                }
                break;
            case REQ_CODE_PHOTO_REQUEST_CUT: {
                if (data != null) {
                    // The crop result is read from mTempFile instead of from the intent data,
                    // because the crop request asks for no data to be returned.
                    String filePath = mTempFile.getAbsolutePath();
                    ImageLoaderWrapper.getInstance().displayImage("file://" + filePath, mImgCover);
                    // Setting curSelect makes OK rename the cropped photo onto the cover path.
                    curSelect = filePath;
                }
            }

                break;
            case REQ_CODE_PHOTO_REQUEST_TAKEPHOTO:
                if (FileUtils.checkFile(mTempFile)) {
                    // 裁剪出正方形图片
                    Uri uri = Uri.fromFile(mTempFile);
                    // Uses the same URI for input and output, so the photo is cropped in place to
                    // a 480x480 square.
                    cropImageUri(uri, uri, 480, 480, REQ_CODE_PHOTO_REQUEST_CUT);

                }
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片
     * 
     * @param intUri
     * @param outUri
     * @param outputX
     * @param outputY
     * @param requestCode
     */
    private void cropImageUri(Uri intUri, Uri outUri, int outputX, int outputY, int requestCode) {

        // Uses the common crop intent action, with a 1:1 aspect ratio and a fixed output size.
        // With return-data false, the image goes to outUri and not into the returned intent; the
        // result arrives in onActivityResult under requestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置源图片的uri
        intent.setDataAndType(intUri, "image/*");

        intent.putExtra("crop", "true");// 可裁剪
        // 宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片的大小
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // 设置输出图片的uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(intent, requestCode);
    }

}
