/*
 * Screen for viewing, adding, reordering, describing and deleting a house's photos, then uploading
 * the new ones. Server photos arrive in the intent, and one list is shared with the grid adapter;
 * while that list is non-empty its last element is a blank entry that serves as the "add photo"
 * cell. Tapping upload counts local photos without a URL and asks the presenter for a token; the
 * presenter then reports progress for each photo through updateStatus, finishUpdata or
 * failedUpdata. Once the count of finished photos equals the number needed, allPicFinishUpload
 * drops failed photos and sends the list to the server.
 */
package com.torvivel.ui.activity.house;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseImg;
import com.torvivel.presenter.house.HouseSupplementUploadPicPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.ImgUploadAdapter;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.draggridview.DragAndDropGridView;
import com.torvivel.ui.view.draggridview.SimpleScrollingStrategy;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class HouseSupplementUpLoadPicActivity extends BaseActivity implements IHouseSupplementUploadPicView, View.OnClickListener, DragAndDropGridView.DragAndDropListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Request code for the multi-image picker result.
     */
    private final int REQUEST_IMAGE = 1001;
    /**
     * Request code for the description screen; its result is matched to the tapped photo through
     * onClickPostion.
     */
    private final int REQUEST_DESC = 1002;

    protected static final int REQUEST__ACCESS_PERMISSION = 101;
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Collects the permissions that were missing when pickImageNew ran, for one runtime request.
     */
    private List<String> permissionList = new ArrayList<>();

    private RelativeLayout rl_no_img;

    /**
     * Local paths of photos whose upload failed in the current round; created on first failure and
     * cleared in allPicFinishUpload.
     */
    private List<String> failUPloadPic;

    /**
     * Counts upload callbacks, successes and failures alike, in the current round; compared with
     * needUpCount to detect the end.
     */
    private int upFinishCount;
    private int needUpCount;

    private TextView tv_up_pic;


    private DragAndDropGridView gv_pic_list;
    private ScrollView scrollView;

    /**
     * Shared with the adapter, so every change here must be followed by notifyDataSetChanged or
     * setData to refresh the grid.
     */
    private ArrayList<HouseImg> selectedPhotos = new ArrayList<>();
    /**
     * Paths last returned by the picker; handed back to the picker as its preselection, so the
     * picker returns the whole selection again, not just new picks.
     */
    private ArrayList<String> picUserPiked = new ArrayList<>();
    private ImgUploadAdapter imgUploadAdapter;
    private TextView tv_right;
    private HouseSupplementUploadPicPresenter uploadPicPresenter;

    /**
     * Position of the photo whose description screen is open; used when its result comes back.
     */
    private int onClickPostion = 0;
    /**
     * Edit mode: the adapter shows edit controls, the upload button is hidden and the trailing
     * cell opens the picker.
     */
    private boolean isReviseStatus = false;
    /**
     * True from the start of the upload until allPicFinishUpload; blocks the back button and
     * repeat upload taps.
     */
    private boolean isUploading = false;

    private List<HouseImg> housePicFromNet;
    private String houseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_upload_pic);
        initData();
        setTitle();
        initView();
    }

    private void initData() {
        // Unchecked cast of the serialized extra; a missing extra gives null, which the next check
        // handles.
        housePicFromNet = (List<HouseImg>) getIntent().getSerializableExtra("housepiclist");
        houseId = getIntent().getStringExtra("houseId");
        // Builds the list in two passes so photos flagged "1" come first, then those flagged "0";
        // a photo with any other flag value is left out.
        if (housePicFromNet != null && housePicFromNet.size() > 0) {
            for (HouseImg houseImg : housePicFromNet) {
                if (TextUtils.equals(houseImg.getImgFirst(), "1")) {
                    selectedPhotos.add(houseImg);
                }
            }
            for (HouseImg houseImg : housePicFromNet) {
                if (TextUtils.equals(houseImg.getImgFirst(), "0")) {
                    selectedPhotos.add(houseImg);
                }
            }
        }
        // 末尾的空项用作添加图片的入口
        if (selectedPhotos.size() > 0) {
            selectedPhotos.add(selectedPhotos.size(), new HouseImg());
        }
    }

    private void setTitle() {
        setTitleStr(getResources().getString(R.string.house_up_load_pic));

        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While uploading the back button does nothing, so callbacks never reach a
                // finished screen this way.
                if (!isUploading) {
                    finish();
                }
            }
        });
    }


    private void initView() {
        tv_up_pic = (TextView) findViewById(R.id.tv_up_pic);
        tv_up_pic.setOnClickListener(this);

        tv_right = (TextView) findViewById(R.id.main_title).findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getResources().getString(R.string.house_supplement_pic_revise));
        tv_right.setOnClickListener(this);

        gv_pic_list = (DragAndDropGridView) findViewById(R.id.gv_pic_list);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rl_no_img = (RelativeLayout) findViewById(R.id.rl_no_img);
        rl_no_img.setOnClickListener(this);

        if (selectedPhotos.size() > 0) {
            rl_no_img.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            rl_no_img.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        // The adapter starts out of edit mode and gets this activity as its callback for delete
        // and description actions.
        imgUploadAdapter = new ImgUploadAdapter(this, selectedPhotos, false, this);
        gv_pic_list.setAdapter(imgUploadAdapter);
        gv_pic_list.setScrollingStrategy(new SimpleScrollingStrategy(scrollView));
        gv_pic_list.setDragAndDropListener(this);
        gv_pic_list.setOnItemLongClickListener(this);
        gv_pic_list.setOnItemClickListener(this);

        uploadPicPresenter = new HouseSupplementUploadPicPresenter(this, this);

        // In edit mode only the trailing placeholder cell opens the picker; outside edit mode
        // tapping it shows a hint to long-press or enter edit mode first.
        gv_pic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isReviseStatus) {
                    if (position == selectedPhotos.size() - 1) {
                        pickImageNew();
                    }
                } else {
                    if (position == selectedPhotos.size() - 1) {
                        ToastUtils.showShort(HouseSupplementUpLoadPicActivity.this, "长按或点击编辑后添加图片");
                    }
                }

            }
        });
    }


    private void pickImageNew() {
        // Runtime checks are only done from Jelly Bean on; older versions open the picker
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {

                permissionList.add(permissions[0]);

            }
            if (ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[1]);
            }
            if (ContextCompat.checkSelfPermission(this, permissions[2]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[2]);
            }
            if (!permissionList.isEmpty()) {  //存在未授予的权限，需要申请

                String[] permission = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
                ActivityCompat.requestPermissions(this, permission, REQUEST__ACCESS_PERMISSION);

            } else {
                // Opens the picker with camera, multi-select, up to 50 images, and the previous
                // selection marked.
                MultiImageSelector.create(this).showCamera(true).count(50).multi().origin(picUserPiked)
                        .start(this, REQUEST_IMAGE);
            }
        } else {
            MultiImageSelector.create(this).showCamera(true).count(50).multi().origin(picUserPiked)
                    .start(this, REQUEST_IMAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST__ACCESS_PERMISSION:
                // An empty result array gives a generic error toast and no picker.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {

                        // A single denied permission is enough to stop: the user sees a dialog
                        // that can request the same permissions again under the same code, which
                        // comes back here.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ToastUtils.showShort(HouseSupplementUpLoadPicActivity.this, "必须同意权限才能读取照片");
                            new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title)
                                    .setMessage("必须同意权限才能读取照片")
                                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(HouseSupplementUpLoadPicActivity.this, permissions, requestCode);
                                        }
                                    })
                                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                                    .create().show();

                            return;
                        }
                    }

                    // Reached only when every requested permission was granted.
                    MultiImageSelector.create(this).showCamera(true).count(50).multi().origin(picUserPiked)
                            .start(this, REQUEST_IMAGE);

                } else {
                    ToastUtils.showShort(HouseSupplementUpLoadPicActivity.this, "发生未知错误");
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {

            // Clears the old list before it is replaced by the picker's full selection, which may
            // be null if the extra is missing.
            picUserPiked.clear();
            if (data != null) {
                picUserPiked = data.getStringArrayListExtra("select_result");
            }
            if (selectedPhotos.size() > 0) {
                // Takes the placeholder off so new photos go before it; it is added back at the
                // end.
                selectedPhotos.remove(selectedPhotos.size() - 1);
            }

            // Deduplicates by local path because the picker returns already-added photos too.
            // Example: list [A, p1, add] and picker result [p1, p2] gives [A, p1, p2, add].
            ArrayList<String> localPathList = new ArrayList<>();
            for (HouseImg selectedPhoto : selectedPhotos) {
                localPathList.add(selectedPhoto.getLocalPath());
            }

            if (picUserPiked != null) {
                for (String s : picUserPiked) {
                    if (!localPathList.contains(s)) {
                        HouseImg info = new HouseImg();
                        info.setLocalPath(s);
                        selectedPhotos.add(info);
                    }
                }
            }
            selectedPhotos.add(selectedPhotos.size(), new HouseImg());

            imgUploadAdapter.notifyDataSetChanged();

            if (selectedPhotos.size() > 0) {
                rl_no_img.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            } else {
                rl_no_img.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }

            LogUtils.e(selectedPhotos.toString());
        }

        // The description screen returns the whole list; only the description at onClickPostion is
        // read, and an empty one leaves the photo unchanged and edit mode on.
        if (requestCode == REQUEST_DESC) {
            if (data != null) {
                String desc = ((List<HouseImg>) data.getSerializableExtra("houseImgs")).get(onClickPostion).getImgDesc();
                LogUtils.e(desc);
                if (!TextUtils.isEmpty(desc)) {
                    selectedPhotos.get(onClickPostion).setImgDesc(desc);
                    // A saved description also leaves edit mode in the adapter.
                    isReviseStatus = false;
                    imgUploadAdapter.setData(selectedPhotos, isReviseStatus);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_up_pic:
                if (isUploading) {
                    ToastUtils.showShort(HouseSupplementUpLoadPicActivity.this, "正在上传，请稍后");
                } else {
                    LogUtils.e(selectedPhotos.toString());
                    LogUtils.e(selectedPhotos.size() + "");
                    // The count includes the trailing placeholder, so 8 means 7 real photos plus
                    // the add cell.
                    if (selectedPhotos.size() < 8) {
                        ToastUtils.showShort(HouseSupplementUpLoadPicActivity.this, "至少上传7张照片才可成功发布");
                    } else {
                        // 开始上传照片
                        needUpCount = 0;

                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            HouseImg info = selectedPhotos.get(i);
                            // Only local photos without a URL still need uploading; photos
                            // uploaded in an earlier round already have a URL and are skipped. The
                            // placeholder counts only if it has a local path.
                            if (info.getLocalPath() != null && info.getImgUrl() == null) {
                                needUpCount++;
                            }
                        }
                        // With nothing new to upload the screen just closes, with no server call.
                        if (needUpCount == 0) {
                            finish();
                            return;
                        }

                        // The upload continues in getQiNiuKeyAfter once the presenter has a token.
                        uploadPicPresenter.getQiNiuToken();
                    }
                }
                break;

            case R.id.rl_no_img:
                pickImageNew();
                break;

            case R.id.tv_right:
                // Toggles edit mode; the upload button is hidden while editing and shown again on
                // leaving it.
                if (isReviseStatus) {
                    isReviseStatus = false;
                    tv_right.setText(getResources().getString(R.string.house_supplement_pic_revise));
                    tv_up_pic.setVisibility(View.VISIBLE);
                } else {
                    isReviseStatus = true;
                    tv_right.setText(getResources().getString(R.string.save));
                    tv_up_pic.setVisibility(View.GONE);
                }
                imgUploadAdapter.setData(selectedPhotos, isReviseStatus);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemWidgetClick(final int postion) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.house_supplement_dialog_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.register_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // A photo with a server id is deleted on the server; a local-only photo is dropped
                // from the picker's preselection so it isn't marked when the picker reopens.
                if (!TextUtils.isEmpty(selectedPhotos.get(postion).getId())) {
                    uploadPicPresenter.deleteHouseImg(selectedPhotos.get(postion).getId());
                } else {
                    String localPath = selectedPhotos.get(postion).getLocalPath();

                    if (picUserPiked.contains(localPath)) {
                        picUserPiked.remove(localPath);
                    }
                }

                // Removed locally right after the server request is sent, without waiting for
                // imgDelSuccess; the grid stays in edit mode.
                selectedPhotos.remove(postion);
                imgUploadAdapter.setData(selectedPhotos, true);

                if (selectedPhotos.size() > 0) {
                    rl_no_img.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    rl_no_img.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void toImgDescActivity(int postion) {
        Intent intent = new Intent(this, HouseImgDescActivity.class);
        // Sends the photos without the trailing placeholder; the sublist is copied into an
        // ArrayList because a sublist view is not Serializable.
        intent.putExtra("houseImgList", new ArrayList<>(selectedPhotos.subList(0, selectedPhotos.size() - 1)));
        intent.putExtra("imgPosition", postion);
        startActivityForResult(intent, REQUEST_DESC);
        // Set after starting the screen; this is fine because the result can only arrive later, in
        // onActivityResult.
        onClickPostion = postion;
    }

    @Override
    public void imgDelSuccess() {

    }

    @Override
    public void imgFirstChange(String id) {

    }


    @Override
    public void getQiNiuKeyAfter(String key) {
        // Passes the whole list, placeholder included; which entries are sent is up to the
        // presenter. The progress callbacks then address photos by their index in this list.
        uploadPicPresenter.uploadPicToQiNiu(key, selectedPhotos);
        isUploading = true;
    }

    @Override
    public void updateStatus(int index) {
        // Only cells on screen have child views, so the index is shifted by the first visible
        // position. Example: index 10 with position 8 first on screen is child 2.
        if (index >= gv_pic_list.getFirstVisiblePosition() && index <= gv_pic_list.getLastVisiblePosition()) {

            int positionInListView = index - gv_pic_list.getFirstVisiblePosition();

            ProgressBar progressBar = (ProgressBar) gv_pic_list.getChildAt(positionInListView).findViewById(R.id.probar_upload_pic);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(100);
            // Progress is set to a fixed 96 of 100, not the real upload progress.
            progressBar.setProgress(96);
        }
    }

    @Override
    public void finishUpdata(int index, String picUrl) {
        if (index >= gv_pic_list.getFirstVisiblePosition() && index <= gv_pic_list.getLastVisiblePosition()) {

            int positionInListView = index - gv_pic_list.getFirstVisiblePosition();

            ProgressBar progressBar = (ProgressBar) gv_pic_list.getChildAt(positionInListView).findViewById(R.id.probar_upload_pic);
            progressBar.setVisibility(View.GONE);
        }

        // Storing the URL makes a later upload round skip this photo when counting needUpCount.
        selectedPhotos.get(index).setImgUrl(picUrl);
        upFinishCount++;

        // Success and failure callbacks both add to the counter, so the round ends whatever mix of
        // results arrives.
        if (upFinishCount == needUpCount) {
            allPicFinishUpload();
        }
    }

    @Override
    public void failedUpdata(int index) {
        LogUtils.e("failedUpdata----" + index);
        if (index >= gv_pic_list.getFirstVisiblePosition() && index <= gv_pic_list.getLastVisiblePosition()) {

            int positionInListView = index - gv_pic_list.getFirstVisiblePosition();

            ProgressBar progressBar = (ProgressBar) gv_pic_list.getChildAt(positionInListView).findViewById(R.id.probar_upload_pic);
            progressBar.setVisibility(View.GONE);
        }

        if (failUPloadPic == null) {
            failUPloadPic = new ArrayList<>();
        }
        // Failed photos stay in the grid for now; they are removed together in allPicFinishUpload.
        failUPloadPic.add(selectedPhotos.get(index).getLocalPath());

        upFinishCount++;
        // Leaves edit mode in the adapter to refresh the grid after a failure.
        imgUploadAdapter.setData(selectedPhotos, false);

        if (upFinishCount == needUpCount) {
            allPicFinishUpload();
        }
    }


    @Override
    public void showProgressDialog() {
        showLoading();
    }

    @Override
    public void hideProgressDialog() {
        disLoading();
    }

    @Override
    public void finishActivity() {
        finish();
    }


    /**
     * Ends the upload round. Failed photos are removed from the list and from the picker
     * preselection before the list is sent with the house id. The id is parsed as an int, so a
     * non-numeric id throws NumberFormatException, and with no id nothing is sent.
     */
    public void allPicFinishUpload() {
        isUploading = false;

        if (failUPloadPic != null && failUPloadPic.size() > 0) {
            for (String s : failUPloadPic) {
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    if (TextUtils.equals(selectedPhotos.get(i).getLocalPath(), s)) {
                        selectedPhotos.remove(i);
                    }
                    if (picUserPiked.contains(s)) {
                        picUserPiked.remove(s);
                    }
                }
            }
            imgUploadAdapter.setData(selectedPhotos, false);
            ToastUtils.showShort(HouseSupplementUpLoadPicActivity.this, "部分图片上传失败");
            failUPloadPic.clear();
        }
        // Reset so the next upload round counts from zero; needUpCount is recounted on each upload
        // tap.
        upFinishCount = 0;
        if (houseId != null) {
            uploadPicPresenter.uploadHouseImg(selectedPhotos, Integer.parseInt(houseId));
        }
    }


    @Override
    public void onDragItem(int from) {

    }

    @Override
    public void onDraggingItem(int from, int to) {

    }

    /**
     * Moves the photo in the shared list to match the grid. If the move changes position 0 and the
     * new first photo has both a URL and a server id, the server is told it is the first image.
     * Example: from 0 to 2 makes the photo that was at 1 the new first.
     */
    @Override
    public void onDropItem(int from, int to) {
        if (from != to) {
            selectedPhotos.add(to, selectedPhotos.remove(from));
            imgUploadAdapter.notifyDataSetChanged();

            if (to == 0 && !TextUtils.isEmpty(selectedPhotos.get(0).getImgUrl()) && !TextUtils.isEmpty(selectedPhotos.get(0).getId())) {
                uploadPicPresenter.setFirstImg(selectedPhotos.get(0).getId());
            } else if (from == 0 && !TextUtils.isEmpty(selectedPhotos.get(0).getImgUrl()) && !TextUtils.isEmpty(selectedPhotos.get(0).getId())) {
                uploadPicPresenter.setFirstImg(selectedPhotos.get(0).getId());
            }
        }
    }

    @Override
    public boolean isDragAndDropEnabled(int position) {
        // The trailing placeholder can't be dragged.
        return position != selectedPhotos.size() - 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gv_pic_list.startDragAndDrop();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press starts dragging and enters edit mode if it is off; returning false leaves
        // the event unconsumed.
        gv_pic_list.startDragAndDrop();
        if (!isReviseStatus) {
            isReviseStatus = true;
            tv_right.setText(getResources().getString(R.string.save));
            tv_up_pic.setVisibility(View.GONE);
            imgUploadAdapter.setData(selectedPhotos, isReviseStatus);
        }
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Refreshes the grid once the activity's views are fully set up.
        imgUploadAdapter.notifyDataSetChanged();
        super.onPostCreate(savedInstanceState);
    }

}
