/*
 * Lets the user pick a new avatar from the gallery or the camera, crop it square, preview it as a
 * circle and then upload it to Qiniu before saving the new URL. A popup's click events come back
 * to onClick. Each source runs a permission check, then the system crop; the cropped file path is
 * kept in savaExactFace. Tapping back or finish asks the token presenter for a token, and
 * gainToken starts the upload. A successful upload asks the info presenter to save the URL, and
 * updataLandlorInfo writes it to the local user record and returns it to the caller.
 */
package com.torvivel.ui.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.torvivel.R;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.personal.PersonalAginTokenPresenter;
import com.torvivel.presenter.personal.UpdataLandlorInfoPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.BottomPopupWindow;
import com.torvivel.utils.ImageTools;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.ToastUtils;
import com.torvivel.utils.UIUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class UpdataLandlorFaceActivity extends BaseActivity implements View.OnClickListener,
		IPersonalAginTokenView, IUpdataLandlorView {

	/**
	 * Request codes that tell onActivityResult and the permission listener which request a
	 * callback belongs to, so they must all stay distinct.
	 */
	private final int REQUEST_IMAGE = 1001;
	private final int REQUEST_CAMERA = 1002;
	private final int PERMISSION_SD = 1003;
	private final int PERMISSION_CAMERA = 1004;
	private final int REQUEST_CODE_SETTING = 1005;
	private final int HEAD_REQUEST_CUT = 1006;

	private String IMAGE_PATH = Environment.getExternalStorageDirectory()
			+ "/tango/";

	private RelativeLayout rl_root_view;
	private Button bt_up;
	private ImageView iv_face;// 个人头像
	private PopupWindow popupWindow;
	private TextView tv_right;

	private PersonalAginTokenPresenter personalAginTokenPresenter;
	private String qiniuToken;// 七牛的token
	private String newFace;// 上传到七牛的新文件名
	
	/**
	 * Stays empty until a crop has been saved; both title buttons treat an empty value as "no new
	 * photo" and close without uploading.
	 */
	private String savaExactFace;//传到七牛的本地图片路径（精确到）
	private String avatar;//原头像的url
	/**
	 * These three are static, so every instance shares them; createUri reassigns tempFile each
	 * time it runs, and the crop reassigns tempUri.
	 */
	private static Uri tempUri;
	private static File tempFile;
	private static Uri imageUri;// 原图路径(回调)
	
	
	private UpdataLandlorInfoPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlor_faceimg);
		avatar = getIntent().getStringExtra("avatar");
		LogUtils.e(avatar);
		initView();
		setTitle();
	}

	private void setTitle() {
		setTitleStr(getString(R.string.landlord_up_face));
		showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes at once when no new crop exists or the avatar already equals the new key;
				// otherwise the dialog asks whether to save.
				if (TextUtils.equals(avatar,newFace) || TextUtils.isEmpty(savaExactFace)) {
					finish();
				}else {
					showDialog(R.string.dialog_is_save, R.string.dialog_save,
							R.string.dialog_no,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Save rechecks the same conditions, then only fetches a
									// token; the screen closes later, from updataLandlorInfo,
									// after the upload and server update succeed.
									if (TextUtils.equals(avatar,newFace)) {
										finish();
									} else {
										if (!TextUtils.isEmpty(savaExactFace)) {
											personalAginTokenPresenter
													.gettoken();
										}
									}

								}
							},
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							}, R.color.color_default);
				}
			}
		});
		// Same rule as the back button but without asking: a pending crop starts the token, upload
		// and save chain directly.
		showRightWithText(getString(R.string.house_img_finish),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (TextUtils.equals(avatar,newFace) || TextUtils.isEmpty(savaExactFace)) {
							finish();
						} else {
							if (!TextUtils.isEmpty(savaExactFace)) {
								personalAginTokenPresenter.gettoken();
							}
						}
					}
				});
	}

	private void initView() {
		rl_root_view = (RelativeLayout) findViewById(R.id.rl_root_view);
		bt_up = (Button) findViewById(R.id.bt_face_upload);
		bt_up.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.title_faceimg).findViewById(
				R.id.tv_right);
		tv_right.setTextColor(getResources().getColor(R.color.color_default));

		iv_face = (ImageView) findViewById(R.id.iv_face);
		if (!TextUtils.isEmpty(avatar))
			PicassoUtils.getInstance().disPlayCircular(avatar, iv_face);
		mPresenter = new UpdataLandlorInfoPresenter(this);

		personalAginTokenPresenter = new PersonalAginTokenPresenter(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上传更改头像
		case R.id.bt_face_upload:
			// Built once and reused; this activity is its listener, so the tv_first, tv_two and
			// tv_popup_cancel cases below handle its buttons.
			if (popupWindow == null) {
				popupWindow = new BottomPopupWindow(this, this);
			}
			popupWindow.showAtLocation(rl_root_view, Gravity.BOTTOM, 0, 0);
			break;

		// 去取相册图片
		case R.id.tv_first:
			// If storage permission is already held, the gallery opens at once; otherwise the
			// request result reaches listener.onSucceed, which opens it.
			requestPermission(PERMISSION_SD, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		// 去照相
		case R.id.tv_two:
			requestPermission(PERMISSION_CAMERA, Manifest.permission.CAMERA);
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.tv_popup_cancel:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// 去图库获取
	private void pickImg() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	// 去拍摄照片图片
	private void toCamera() {
		// createUri also sets tempFile, which the REQUEST_CAMERA branch reads to check the photo's
		// rotation.
		imageUri = createUri();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	// 系统对图片裁剪
	private void startPhotoHead(Uri uri) {
		// Asks for a 1:1 crop scaled to 500 by 500 as JPEG; return-data is false, so the result is
		// read from the tempUri file rather than from the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// Each crop writes to a fresh temp file, which replaces tempFile; in the camera path the
		// rotation check must therefore run before this method is called.
		tempUri = createUri();
		LogUtils.e("===tempUri1" + tempUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, HEAD_REQUEST_CUT);
	}

	// 创建Uri图片路径
	private Uri createUri() {
		tempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
		return Uri.fromFile(tempFile);
	}

	private void requestPermission(int requestCode, String... permissions) {
		if (requestCode == PERMISSION_SD) {
			if (AndPermission.hasPermission(this, permissions)) {
				pickImg();
			} else {
				AndPermission.with(this).requestCode(PERMISSION_SD)
						.permission(permissions).send();
			}
		} else if (requestCode == PERMISSION_CAMERA) {
			if (AndPermission.hasPermission(this, permissions)) {
				toCamera();
			} else {
				AndPermission.with(this).requestCode(PERMISSION_CAMERA)
						.permission(permissions).send();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Hands the result to the permission library, which calls listener with the matching
		// request code.
		AndPermission.onRequestPermissionsResult(requestCode, permissions,
				grantResults, listener);
	}

	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
			// 权限申请成功回调。
			if (requestCode == PERMISSION_SD) {
				pickImg();
			} else if (requestCode == PERMISSION_CAMERA) {
				toCamera();
			}
		}

		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// 权限申请失败回调。
			// 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
			if (AndPermission.hasAlwaysDeniedPermission(
					UpdataLandlorFaceActivity.this, deniedPermissions)) {
				// The settings dialog appears only for permissions denied for good; after a plain
				// denial nothing happens and the user can tap again.
				AndPermission.defaultSettingDialog(
						UpdataLandlorFaceActivity.this,
						REQUEST_CODE_SETTING).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_IMAGE:
			// No data, as on cancel, shows a toast; data without a URI does nothing.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					startPhotoHead(uri);
				}
			} else {
				ToastUtils.showShort(this, "读取照片失败");
			}
			break;
		case REQUEST_CAMERA:
			// Needs RESULT_OK; tempFile still points at the photo toCamera created, because
			// startPhotoHead has not yet replaced it.
			if (imageUri != null && resultCode == RESULT_OK) {
				int degree = 0;
				degree = ImageTools.getBitmapDegree(tempFile.getAbsolutePath());// 是否有旋转角度

				// A zero angle keeps imageUri as is; with, say, 90, the photo is decoded, rotated
				// by 90 and saved at quality 100 to a new temp file.
				if (degree == 0) {
				} else {
					Bitmap b = ImageTools.rotateBitmapByDegree(
							BitmapFactory.decodeFile(tempFile
									.getAbsolutePath()), degree);
					// 比如这里应该新建一个temp路径
					File f = ImageTools
							.createTempFile("/Maxtp/Image/Temp/");
					boolean bor = false;
					try {
						FileOutputStream out = new FileOutputStream(
								new File(f.getAbsolutePath()));
						try {
							bor = b.compress(Bitmap.CompressFormat.JPEG, 100,
									out);
						} finally {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// If compressing failed or threw, imageUri keeps the unrotated original and
					// that is what gets cropped.
					if (bor) {
						// 如果旋转的话要重新赋值一下URI
						imageUri = Uri.fromFile(new File(f.getAbsolutePath()));
					}
				}
				startPhotoHead(imageUri);
			}
			break;
		case HEAD_REQUEST_CUT:// 处理裁剪后的图片
			// A cancelled crop leaves the earlier savaExactFace and preview unchanged.
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				// Reads the crop output from the tempUri that startPhotoHead chose.
				InputStream in = getContentResolver().openInputStream(tempUri);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				File f = ImageTools.savaExactFile(bitmap, "/Maxtp/Image/Temp/BG");//得到精确路径
				// When saving fails, savaExactFace keeps its previous value, so no new image is
				// uploaded.
				if (f == null) {
					break;
				}
				savaExactFace = f.getAbsolutePath();//本地图片路径(需要到七牛的图片地址)
				ImageTools imageTools = new ImageTools();
				// Rounding only affects the preview; the uploaded file is the square bitmap saved
				// above.
				bitmap = imageTools.toRoundBitmap(bitmap);
				iv_face.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void updataLandlorInfo(String nickname, String avatar, String account) {
		// Only the first stored user is updated, and only when the returned avatar is non-empty;
		// the avatar is then handed back to the caller with RESULT_OK.
		UserInfoDB userInfoDB = new UserInfoDB(this);
		List<UserInfo> userList = userInfoDB.getUserList();
		if (userList != null && userList.size() > 0) {
			UserInfo userInfo = userList.get(0);
			if (userInfo != null && !TextUtils.isEmpty(avatar)) {
				userInfo.setAvatar(avatar);
				userInfoDB.updateUser(userInfo);
			}
		}
		Intent intent = new Intent(this, UpdataLandlorInfoActivity.class);
		intent.putExtra("avatar", avatar);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void showLoadingAnim() {

	}

	@Override
	public void disLoadingAnim() {

	}

	@Override
	public void error(String errorMsg, int errorCode) {

	}

	@Override
	public void gainToken(String qiniuToken) {
		// Kept in a field because qiNiuUpload reads it from there rather than from a parameter.
		this.qiniuToken = qiniuToken;

		// Builds a key of the form face_<current millis><random part>.png; it becomes newFace,
		// which the title buttons compare with avatar.
		newFace = "face_" + System.currentTimeMillis()
				+ UIUtils.nameRandom() + ".png";
		qiNiuUpload(savaExactFace, newFace, "face");
	}

	private void LoadPictureFailu() {
		ToastUtils
				.showShort(this, getResources().getString(R.string.my_fault));
	}

	// 七牛上传---file是本地图片路径，filename是上传后的新文件名
	private void qiNiuUpload(String file, final String filename, String type) {
		UploadManager uploadManager = new UploadManager();
		LogUtils.e("==上传222");
		// Uploads the local cropped file under the generated key with the stored token; the
		// completion handler decides what happens next.
		uploadManager.put(file, filename, qiniuToken,
				new UpCompletionHandler() {
					@Override
					public void complete(String arg0, ResponseInfo arg1,
							JSONObject arg2) {
						LogUtils.e("==上传2" + arg1.isOK());
						// On success the public URL is the fixed host prefix plus the key, sent
						// with no nickname; on failure a toast appears and the screen stays open,
						// so finish can retry.
						if (arg1.isOK()) {
							mPresenter.updataInfo(null,"http://img.travel-app.example/" + filename);
						} else {
							LoadPictureFailu();
							return;
						}
					}
				}, new UploadOptions(null, null, false,
						new UpProgressHandler() {
							@Override
							public void progress(String key, double percent) {
							}
						}, null));
	}
}
