/*
 * Shows the signed-in user's profile, which it reads from the first UserInfo row of the local
 * xUtils database, and lets the user switch into an edit mode to change nickname, profession,
 * about text, sex, birthday and head portrait. The title button toggles between view and edit
 * modes. While editing, clicks open a bottom sheet for sex or photo source, a popup of three date
 * wheels, or camera and gallery pickers whose image passes through the system crop activity into a
 * local file. Finishing an edit posts the fields straight to the profile endpoint. When a cropped
 * face file is pending, it first fetches an upload token, pushes the file with the Qiniu SDK and
 * registers the hosted address, and only then posts the fields. A successful save merges the reply
 * into the cached UserInfo, writes it back to the database and makes the back key return result
 * code 3.
 */
package com.torvivel.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.UploadPhoneToken;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.WheelView.OnWheelChangedListener;
import com.torvivel.ui.view.WheelView.WheelView;
import com.torvivel.ui.view.WheelView.adapter.ArrayWheelAdapter;
import com.torvivel.entity.Birthday;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.ImageTools;
import com.torvivel.util.ImageloaderTools;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener for its own views, the sheet buttons and the birthday row, and as the
 * change listener for the three date wheels, so onClick and onChanged dispatch on which view
 * fired.
 */
public class PersonalDataActivity extends BaseActivity implements
		OnClickListener, OnWheelChangedListener {

	/**
	 * MIME type used both for the gallery pick and for the crop request.
	 */
	private static final String IMAGE_TYPE = "image/*";
	/**
	 * Request codes matched in onActivityResult; each launched activity reports back under one of
	 * these three values.
	 */
	private static final int PHOTO_REQUEST_CAREMA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int HEAD_REQUEST_CUT = 3;
	/**
	 * Static, so these last as long as the process rather than one activity instance; imageUri is
	 * the camera output or its rotated copy, and tempUri is where the crop activity writes its
	 * result.
	 */
	private static Uri imageUri;
	private static Uri tempUri;
	/**
	 * Reassigned by every createUri call, so once a crop starts it points at the crop file rather
	 * than the camera photo.
	 */
	private static File tempFile;
	/**
	 * Read from shared preferences in initData with "0" as the fallback; sent with the profile and
	 * image requests.
	 */
	private String uid;
	private String token;
	private DbManager dbManager;
	private Context context;
	/**
	 * Cached copy of the first UserInfo row; it stays null when the table is empty, in which case
	 * the view is never filled and edit mode skips the refresh.
	 */
	private UserInfo personal;
	private View view_headPortrait;
	/**
	 * Birthday picker content, inflated once in initView and reused by every PopupWindow opened
	 * from the birthday row.
	 */
	private View view;
	private RelativeLayout re_back;
	private TextView tv_cancel, tv_date, tv_edit, tv_title, tv_sex, tv_age;
	private EditText et_userName, et_aboutUs, et_occupation;
	private Dialog dialog;
	private RelativeLayout re_birthday;
	private RelativeLayout re_sex;
	private RelativeLayout re_occupation;
	private ImageView iv_headPortrait;
	private WheelView mViewYear, mViewMonth, mViewDay;
	private Button mBtnConfirm;
	protected String[] mYearDatas;
	/**
	 * Keyed by year label such as "2016年"; every year maps to the shared Birthday.months array.
	 */
	protected Map<String, String[]> mMonthDatasMap = new HashMap<String, String[]>();
	/**
	 * Keyed by year label followed by month label, holding the day labels for that month.
	 */
	protected Map<String, String[]> mDayDatasMap = new HashMap<String, String[]>();
	protected String mCurrentYearName;
	protected String mCurrentMonthName;
	protected String mCurrentDayName = "";
	/**
	 * True while the sex sheet is the open dialog and false for the photo sheet; both sheets reuse
	 * the same button ids, so onClick reads this flag to decide whether a button sets sex or
	 * starts a camera or gallery pick.
	 */
	private boolean boo = false;
	private LinearLayout linear;
	private LinearLayout parent;
	private ImageloaderTools imageloaderTools;
	private boolean isPhone = false;
	/**
	 * Set after a successful profile save; onKeyDown turns it into result code 3 for the caller.
	 */
	private boolean updatePersonal = false;

	// 七牛上传图片使用
	private long faceData;
	/**
	 * Hosted address of the newly uploaded face, set by UploadName and copied into personal only
	 * after the profile save succeeds.
	 */
	private String updateFace;
	/**
	 * Upload token from the token endpoint, required by qiNiuUpload.
	 */
	private String qiniuToken;
	private String faceImg;
	/**
	 * Absolute path of the cropped head image awaiting upload; a non-empty value makes finishing
	 * an edit go through the image upload chain first.
	 */
	private String savaExactFace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_total);
		context = PersonalDataActivity.this;
		// Views must be found before setListener and setAddressDate use them, and the wheels are
		// filled before initData, so changing this order hits null views.
		initView();
		setListener();
		setAddressDate();
		initData();
	}

	/**
	 * Builds wheel data for 100 years counting down from 2016, so index 0 is "2016年" and index 99
	 * is "1917年", then fills the wheels. February gets 29 days when the year divides by 4, e.g. i
	 * = 4 gives 2012 with 29 days and i = 1 gives 2015 with 28.
	 */
	private void setAddressDate() {
		mCurrentYearName = "2016年";
		mCurrentMonthName = "01月";
		mCurrentDayName = "01日";

		mYearDatas = new String[100];
		// 月份的初始化,假设为30天,但是1月,3月,5月,7月,8月,10月,12月是31天,2月是28天或29天
		for (int i = 0; i < 100; i++) {
			mYearDatas[i] = (2016 - i) + "年";// 每个年

			for (int j = 0; j < 12; j++) {

				// 在此获得的是每个年每个月份的天数
				if ((j + 1) == 1 || (j + 1) == 3 || (j + 1) == 5
						|| (j + 1) == 7 || (j + 1) == 8 || (j + 1) == 10
						|| (j + 1) == 12) {
					mDayDatasMap.put(mYearDatas[i] + Birthday.months[j],
							Birthday.days31);
				} else if ((j + 1) == 2) {
					if ((2016 - i) % 4 == 0) {

						mDayDatasMap.put(mYearDatas[i] + Birthday.months[j],
								Birthday.days29);
					} else {

						mDayDatasMap.put(mYearDatas[i] + Birthday.months[j],
								Birthday.days28);
					}
				} else {

					mDayDatasMap.put(mYearDatas[i] + Birthday.months[j],
							Birthday.days30);

					// Runs for each 30-day month, so every year's entry is put several times; each
					// put stores the same array again.
					mMonthDatasMap.put(mYearDatas[i],
							Birthday.months);
				}
			}
		}
		setUpData();
	}

	/**
	 * 赋予WheelView类数据
	 */
	private void setUpData() {

		// Only the year wheel gets an adapter here; updateMonths sets the month adapter from the
		// selected year and updateDays sets the day adapter, so all three wheels start in step.
		mViewYear.setViewAdapter(new ArrayWheelAdapter<String>(this, mYearDatas));
		// 设置可见条目数量
		mViewYear.setVisibleItems(7);
		mViewMonth.setVisibleItems(7);
		mViewDay.setVisibleItems(7);
		updateMonths();
		// updateMonths already ends with updateDays, so this call only repeats the day refresh for
		// the same month.
		updateDays();

	}

	/**
	 * Keeps the current labels in step with the wheels: a year change rebuilds months and days, a
	 * month change rebuilds days, and a day change only reads the label at the new index from the
	 * day array of the current year and month.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		if (wheel == mViewYear) {
			updateMonths();
		} else if (wheel == mViewMonth) {
			updateDays();
		} else if (wheel == mViewDay) {
			this.mCurrentDayName = mDayDatasMap.get(mCurrentYearName
					+ mCurrentMonthName)[newValue];

		}

	}

	/**
	 * 根据当前的月,更新日WheelView的信息
	 */
	private void updateDays() {

		// The day list depends on both this month index and mCurrentYearName, which updateMonths
		// must have set first.
		int pCurrent = mViewMonth.getCurrentItem();
		mCurrentMonthName = mMonthDatasMap.get(mCurrentYearName)[pCurrent];

		String[] areas = mDayDatasMap.get(mCurrentYearName + mCurrentMonthName);

		if (areas == null) {
			areas = new String[] { "" };
		}
		mViewDay.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Resetting to the first day avoids keeping an index past the end of a shorter month, e.g.
		// day 31 after switching to a 30-day month.
		mViewDay.setCurrentItem(0);

		int pDistrict = mViewDay.getCurrentItem();
		this.mCurrentDayName = mDayDatasMap.get(mCurrentYearName
				+ mCurrentMonthName)[pDistrict];
		Log.i("jz", mCurrentDayName);
	}

	/**
	 * 根据当前的年,更新月WheelView的信息
	 */
	private void updateMonths() {

		// Choosing a year moves the month wheel back to its first month and, through updateDays,
		// the day wheel to its first day.
		int pCurrent = mViewYear.getCurrentItem();
		mCurrentYearName = mYearDatas[pCurrent];

		String[] cities = mMonthDatasMap.get(mCurrentYearName);

		if (cities == null) {
			cities = new String[] { "" };
		}
		mViewMonth.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewMonth.setCurrentItem(0);
		updateDays();
	}

	private void initView() {
		re_back = (RelativeLayout) findViewById(R.id.re_title_back);
		tv_edit = (TextView) findViewById(R.id.tv_title_text);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);

		et_userName = (EditText) findViewById(R.id.et_userName);

		et_occupation = (EditText) findViewById(R.id.et_occupation);
		et_aboutUs = (EditText) findViewById(R.id.et_aboutUs_text);

		iv_headPortrait = (ImageView) findViewById(R.id.iv_headPortrait);
		view_headPortrait = findViewById(R.id.view_headPortrait);
		tv_date = (TextView) findViewById(R.id.edit_et_date);
		re_birthday = (RelativeLayout) findViewById(R.id.re_birthday);
		re_sex = (RelativeLayout) findViewById(R.id.re_myorder_sex);
		re_occupation = (RelativeLayout) findViewById(R.id.re_occupation);

		linear = (LinearLayout) findViewById(R.id.linear_text);
		parent = (LinearLayout) findViewById(R.id.parent);

		// The birthday wheels live in a separate layout that is not attached to the screen here;
		// it is shown later inside a PopupWindow.
		view = View.inflate(this, R.layout.register_two_data, null);
		mViewYear = (WheelView) view.findViewById(R.id.id_reg_province);
		mViewMonth = (WheelView) view.findViewById(R.id.id_reg_city);
		mViewDay = (WheelView) view.findViewById(R.id.id_reg_district);
		mBtnConfirm = (Button) view.findViewById(R.id.btn_reg_confirm);
	}

	private void initData() {

		imageloaderTools = new ImageloaderTools();
		imageloaderTools.initConfig(context);
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");
		token = TangoApplication.preferences.getString("Member_Login_Token", "0");
		DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
		dbManager = x.getDb(daoConfig);
		try {
			// Only the first row is read, so the table is treated as holding the one logged-in
			// user.
			personal = dbManager.findFirst(UserInfo.class);
			if (personal != null) {
				setData();
				setPicture();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void setPicture() {
		// An empty face URL falls back to the default avatar resource; otherwise the image loader
		// draws the URL into a circle with that same resource as placeholder.
		if (!TextUtils.isEmpty(personal.getFace())) {
			imageloaderTools.displayImage(personal.getFace(), iv_headPortrait,
					imageloaderTools.getCircleImageOptions(R.mipmap.touxiang));
		} else {
			iv_headPortrait.setImageResource(R.mipmap.touxiang);
		}
	}

	/**
	 * Sex "0" shows male and "1" shows female; any other value or an empty one shows a hint. A
	 * birthday of "0" means unset, and any other value is parsed as a long and formatted by
	 * DateUtils. The remaining text fields show a hint when empty.
	 */
	private void setData() {
		if (!TextUtils.isEmpty(personal.getSex())) {
			// The sex value must be a numeric string here, since Integer.parseInt throws
			// NumberFormatException on anything else.
			int i = Integer.parseInt(personal.getSex());
			if (i == 0) {
				tv_sex.setText("男");
			} else if (i == 1) {
				tv_sex.setText("女");
			} else {
				tv_sex.setHint("请选择");
			}
		} else {
			tv_sex.setHint("请选择");
		}

		if (personal.getBirthday().equals("0")) {
			tv_date.setHint("请选择");
		} else {
			String birthdayText = DateUtils.getStringDate(Long.parseLong(personal
					.getBirthday()));
			tv_date.setText(birthdayText);
		}
		if (personal.getAge().equals("0")) {
			tv_age.setText("0");
		} else {
			tv_age.setText(personal.getAge());
		}
		if (!TextUtils.isEmpty(personal.getAboutMe())) {
			et_aboutUs.setText(personal.getAboutMe());
		} else {
			et_aboutUs.setHint("这个人很懒什么也没有留下");
		}

		if (!TextUtils.isEmpty(personal.getNickname())) {
			et_userName.setText(personal.getNickname());
		} else {
			et_userName.setHint("昵称");
		}
		if (!TextUtils.isEmpty(personal.getProfession())) {
			et_occupation.setText(personal.getProfession());
		} else {
			et_occupation.setHint("请选择");
		}

	}

	private void setListener() {
		re_back.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		iv_headPortrait.setOnClickListener(this);
		view_headPortrait.setOnClickListener(this);
		re_birthday.setOnClickListener(this);
		re_occupation.setOnClickListener(this);
		re_sex.setOnClickListener(this);
		tv_edit.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; for a successful result the chooser dialog is dismissed
		// before the request code is handled.
		if (resultCode == RESULT_OK) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (requestCode) {
			case PHOTO_REQUEST_CAREMA:
				if (imageUri != null) {
					// When ImageTools reports a nonzero rotation for the photo, the decoded bitmap
					// is rotated and written at JPEG quality 100 to a fresh temp file. imageUri
					// switches to that file only if compress reported success, so a failed write
					// still crops the unrotated original.
					int bitmapDegree = ImageTools.getBitmapDegree(tempFile
							.getAbsolutePath());
					if (bitmapDegree != 0) {
						Bitmap rotateBitmapByDegree = ImageTools
								.rotateBitmapByDegree(BitmapFactory
										.decodeFile(tempFile.getAbsolutePath()),
										bitmapDegree);

						File createTempFile = ImageTools
								.createTempFile("/Maxtp/Image/Temp/");

						File file = new File(createTempFile.getAbsolutePath());
						boolean compress = false;
						try {
							FileOutputStream fos = new FileOutputStream(file);
							compress = rotateBitmapByDegree.compress(
									Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (compress) {
							imageUri = Uri.fromFile(file);
						}
					}
					// Either way the photo goes to the crop step; the profile image is taken only
					// from the crop result.
					startPhotoHead(imageUri);
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					Uri gallery_uri = data.getData();
					if (gallery_uri != null) {
						startPhotoHead(gallery_uri);
					}
				}
				break;
			case HEAD_REQUEST_CUT:
				try {
					// Reads the crop output from tempUri, the file named in startPhotoHead's
					// EXTRA_OUTPUT, because return-data is false and no bitmap comes back in the
					// intent.
					InputStream is = getContentResolver().openInputStream(tempUri);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					File file = ImageTools.savaExactFile(bitmap,
							"/Maxtp/Image/Temp/BG");
					// When saving fails, the preview and savaExactFace stay as they were, so
					// nothing new is queued for upload.
					if (file == null) {
						break;
					}
					// Only this saved file is uploaded later; the rounded bitmap below is just for
					// display.
					savaExactFace = file.getAbsolutePath();
					bitmap = imageloaderTools.toRoundBitmap(bitmap);
					iv_headPortrait.setImageBitmap(bitmap);

				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

	// 编辑个人信息
	private void editListener() {
		// Toggles on the button label. When it reads the edit label, the fields are enabled, back
		// is swapped for cancel and the label becomes the done label. Otherwise the fields are
		// locked again and the save starts.
		if ("编辑".equals(tv_edit.getText().toString().trim())) {
			et_occupation.setEnabled(true);
			et_aboutUs.setEnabled(true);
			et_userName.setEnabled(true);
			re_back.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.VISIBLE);
			tv_title.setText("编辑资料");
			tv_edit.setText("完成");
			anima();
			// The mode switch and animation happen before this check, so with no cached user the
			// screen still enters edit mode, only without refreshed values.
			if (personal == null) {
				return;
			}
			// Repeats setData's display rules, except that an unknown sex value leaves the label
			// as it is instead of showing a hint.
			if (!TextUtils.isEmpty(personal.getSex())) {
				int i = Integer.parseInt(personal.getSex());
				if (i == 0) {
					tv_sex.setText("男");
				} else if (i == 1) {
					tv_sex.setText("女");
				}
			}
			if (personal.getBirthday().equals("0")) {
				tv_date.setHint("请选择");
			} else {
				String birthdayText = DateUtils
						.getStringDate(Long.parseLong(personal.getBirthday()));
				tv_date.setText(birthdayText);
			}
			if (!TextUtils.isEmpty(personal.getAboutMe())) {
				et_aboutUs.setText(personal.getAboutMe());
			} else {
				et_aboutUs.setHint("这个人很懒没有留下什么");
			}
			if (personal.getAge().equals("0")) {
				tv_age.setText("0");
			} else {
				tv_age.setText(personal.getAge());
			}
			if (!TextUtils.isEmpty(personal.getNickname())) {
				et_userName.setText(personal.getNickname());
			} else {
				et_userName.setHint("昵称");
			}
			if (!TextUtils.isEmpty(personal.getProfession())) {
				et_occupation.setText(personal.getProfession());
			} else {
				et_occupation.setHint("请选择");
			}

		} else {
			// 完成编辑
			anima1();
			tv_edit.setText("编辑");
			tv_title.setText("个人资料");
			isPhone = false;
			et_occupation.setEnabled(false);
			et_aboutUs.setEnabled(false);
			et_userName.setEnabled(false);
			re_back.setVisibility(View.VISIBLE);
			tv_cancel.setVisibility(View.GONE);
			// A pending cropped face routes the save through UploadPhone, whose chain calls UpLoad
			// after the image is registered; otherwise the fields are posted directly.
			if (!TextUtils.isEmpty(savaExactFace)) {
				UploadPhone();
			} else {
				UpLoad();
			}
		}

	}

	/**
	 * Posts the profile fields read from the views rather than from personal, so the on-screen
	 * edits are what get sent. Sex is sent only when the label is male (0) or female (1), so an
	 * empty label leaves sex out. Birthday is 0 unless the date label holds a chosen date, in
	 * which case DateUtils's value for it is divided by 1000.
	 */
	private void UpLoad() {
		RequestParams params = new RequestParams(
				"http://api.appserver.example/user/user/changedata");
		params.addBodyParameter("uid", uid);
		int sexInt = -1;
		if (tv_sex.getText().toString().trim().equals("男")) {
			sexInt = 0;
		} else if (tv_sex.getText().toString().trim().equals("女")) {
			sexInt = 1;
		}
		if (sexInt != -1) {
			params.addBodyParameter("sex", String.valueOf(sexInt));
		}
		long dataInt = 0;
		if (!tv_date.getText().toString().trim().equals("请选择")) {

			dataInt = DateUtils.getLongFormCnYMD(tv_date.getText().toString()
					.trim()) / 1000;
		}
		params.addBodyParameter("birthday", String.valueOf(dataInt));
		String age = "0";
		// Age comes from the label that the birthday picker fills; "0" is used only when the label
		// reads as the placeholder.
		if (!tv_age.getText().toString().trim().equals("请选择")) {
			age = tv_age.getText().toString().trim();
		}
		params.addBodyParameter("age", age);
		params.addBodyParameter("profession", et_occupation.getText()
				.toString().trim());
		params.addBodyParameter("aboutMe", et_aboutUs.getText().toString()
				.trim());
		params.addBodyParameter("nickname", et_userName.getText().toString()
				.trim());
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				String message = "";
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getJSONObject("error").getInt(
							"returnCode");
					message = jsonObject.getJSONObject("error").getString(
							"returnUserMessage");
					// returnCode 0 means success. Any other code closes the loading dialog and
					// leaves personal unchanged, but the server's message is still shown in a
					// toast.
					if (code == 0) {
						updatePersonal = true;
						JSONObject userJsonObject = jsonObject
								.getJSONObject("data");
						Gson gson = new Gson();
						UserInfo personalupdate = gson.fromJson(
								userJsonObject.toString(), UserInfo.class);
						// Only fields the server returned non-empty overwrite the cache, so a
						// missing field keeps its old local value.
						if (!TextUtils.isEmpty(personalupdate.getSex())) {
							personal.setSex(personalupdate.getSex());
						}
						if (!TextUtils.isEmpty(personalupdate.getBirthday())) {
							personal.setBirthday(personalupdate.getBirthday());
						}
						if (!TextUtils.isEmpty(personalupdate.getProfession())) {
							personal.setProfession(personalupdate
									.getProfession());
						}

						if (!TextUtils.isEmpty(personalupdate.getAboutMe())) {
							personal.setAboutMe(personalupdate.getAboutMe());
						}

						if (!TextUtils.isEmpty(personalupdate.getNickname())) {
							personal.setNickname(personalupdate.getNickname());
						}
						if (!TextUtils.isEmpty(personalupdate.getAge())) {
							personal.setAge(personalupdate.getAge());
						}
						setData();
						// The new face is applied only after the profile save itself succeeds, so
						// a failed save leaves the old picture in the cache.
						if (!TextUtils.isEmpty(updateFace)
								&& !TextUtils.isEmpty(updateFace)) {
							personal.setFace(updateFace);
							setPicture();
						}
						// Writing personal back keeps the database row in step. Clearing
						// savaExactFace and updateFace stops the same image from being uploaded
						// again on the next save. A DbException from update is caught below.
						dbManager.update(personal);
						savaExactFace = "";
						updateFace = "";
					}else {
						UIUtils.closeDialog();
					}

				} catch (Exception e) {
					// Any parse, database or missing-key failure lands here and replaces the
					// server message with a generic failure text.
					Log.e("taggg", "数据异常" + e.toString());
					message = "保存失败，请稍后再试";
				}
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
				LogUtil.logE("==onFinished");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.logE("==onError");
				Toast.makeText(context, "保存失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	// 七牛上传 获取七牛的token
	private void UploadPhone() {
		// Shows a loading dialog that stays up until UploadName's request finishes or a failure
		// branch closes it.
		UIUtils.dialogLoad(context, "正在上传");
		RequestParams params = new RequestParams(
				"http://api.appserver.example/deploy/qiniu/GetToken");
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				UIUtils.closeDialog();
				LoadPictureFailu();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {

				Gson gson = new Gson();
				if (!TextUtils.isEmpty(result)) {
					UploadPhoneToken u = gson.fromJson(result,
							UploadPhoneToken.class);
					if (u.getError().getReturnCode() == 0) {

						qiniuToken = u.getData().getToken();
						if (!TextUtils.isEmpty(qiniuToken)) {

							if (!TextUtils.isEmpty(savaExactFace)) {
								// The key is built from uid and the current time in milliseconds,
								// e.g. uid 42 at time 1000 gives "face_42_1000.png", so repeated
								// uploads by one user get distinct keys.
								faceData = System.currentTimeMillis();
								faceImg = "face_" + uid + "_" + faceData
										+ ".png";
								qiNiuUpload(savaExactFace, faceImg, "face");
							}

						} else {
							LoadPictureFailu();
							UIUtils.closeDialog();
						}

					} else {
						LoadPictureFailu();
						UIUtils.closeDialog();
					}
				}
			}
		});
	}

	private void LoadPictureFailu() {
		Toast.makeText(PersonalDataActivity.this, "上传图片失败，请稍后再试",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the local file under the given key with the stored token. Only an OK response moves on
	 * to UploadName; any other ends the chain with a failure toast. The progress handler is empty,
	 * so no progress is reported.
	 */
	private void qiNiuUpload(String file, final String filename,
			final String type) {
		UploadManager uploadManager = new UploadManager();
		LogUtil.logE("==上传222");
		uploadManager.put(file, filename, qiniuToken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info,
					JSONObject response) {
				LogUtil.logE("==上传2" + info.isOK());

				if (info.isOK()) {
					UploadName(filename, type);
				} else {
					UIUtils.closeDialog();
					LoadPictureFailu();
				}
			}

		}, new UploadOptions(null, null, false, new UpProgressHandler() {

			@Override
			public void progress(String key, double percent) {
			}
		}, null));

	}

	/**
	 * Registers the hosted address of the uploaded file with the server, using the parameter named
	 * by type, so type "face" sends the address as face. On returnCode 0 it records updateFace for
	 * the face type and then calls UpLoad, so the profile fields are saved only after the image is
	 * registered.
	 */
	private void UploadName(String filename, String type) {
		RequestParams params = new RequestParams(
				"https://api.appserver.example/house/house/Uploadimg");
		params.addBodyParameter("type", type);
		params.addBodyParameter(type, "http://img.appserver.example/" + filename);
		params.addBodyParameter("token", token);
		params.addBodyParameter("uid", uid);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The loading dialog is closed here and again in onFinished; UpLoad then runs
				// without a loading dialog of its own.
				UIUtils.closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getJSONObject("error").getInt(
							"returnCode");
					jsonObject.getJSONObject("error")
							.getString("returnUserMessage");
					System.out.println();
					if (code == 0) {
						jsonObject.getJSONObject("data");
						if (type.equals("face")) {
							updateFace = "http://img.appserver.example/" + filename;
						}
						UpLoad();
					} else {
						LoadPictureFailu();
					}

				} catch (Exception e) {
					Log.e("taggg", "数据异常");
					LoadPictureFailu();
				}
			}

			@Override
			public void onFinished() {
				UIUtils.closeDialog();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LoadPictureFailu();
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	// 点击事件
	public void onClick(View v) {
		// These checks are independent. After the title button switches to edit mode, the label
		// already reads done, so the switch below also runs for that click but matches no case.
		if (v.getId() == R.id.re_title_back) {
			finish();
		}

		if (v.getId() == R.id.tv_title_text) {
			editListener();
		}

		// Every other control reacts only in edit mode, which the done label stands for.
		if ("完成".equals(tv_edit.getText().toString().trim())) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("是否取消修改");
				// Confirming the cancel locks the fields, restores the view and picture from
				// personal and drops any pending face, so nothing chosen during this edit is kept.
				builder.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								tv_edit.setText("编辑");
								tv_title.setText("个人资料");
								et_occupation.setEnabled(false);
								et_aboutUs.setEnabled(false);
								et_userName.setEnabled(false);
								re_back.setVisibility(View.VISIBLE);
								tv_cancel.setVisibility(View.GONE);
								dialog.dismiss();
								anima1();
								setData();
								setPicture();
								updateFace = "";
								savaExactFace = "";
							}
						});

				builder.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// 点击取消之后不做任何其他操作让dialog对话框消失
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			// Both the frame view and the image open the photo sheet; clearing boo routes its
			// buttons to camera and gallery.
			case R.id.view_headPortrait:
				isPhone = false;
				boo = false;
				showDialog();
				break;
			case R.id.iv_headPortrait:
				isPhone = false;
				// 头像的点击事件
				boo = false;
				showDialog();
				break;
			case R.id.re_myorder_sex:

				// 性别的点击事件
				boo = true;
				showDialogSex();
				break;
			// A new PopupWindow wraps the shared wheel view on each click. The wheels keep their
			// last positions, so the current labels reflect the previous choice until a wheel
			// moves.
			case R.id.re_birthday:
				// 出生日期的点击事件...
				final PopupWindow mPopupWindow = new PopupWindow(view,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				mPopupWindow.setTouchable(true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
				mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

				// The wheel listeners are attached only when the popup opens, so before that the
				// labels come only from setUpData.
				mViewYear.addChangingListener(this);
				mViewMonth.addChangingListener(this);
				mViewDay.addChangingListener(this);
				mBtnConfirm.setOnClickListener(this);
				UIUtils.hideSoftInput(this);
				// Replaces the listener set just above. Confirm dismisses the popup, writes the
				// year, month and day labels into the date field, and sets age to the clock's year
				// minus the first four characters of the year label, e.g. "2000年" with a clock
				// year of 2016 gives 16.
				mBtnConfirm.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();

						tv_date.setText(mCurrentYearName + mCurrentMonthName
								+ mCurrentDayName);

						Date data = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
						String mdata = sdf.format(data);
						String str = mCurrentYearName.substring(0, 4);
						int age = Integer.parseInt(mdata) - Integer.parseInt(str);
						tv_age.setText(String.valueOf(age));

					}

				});
				break;
			// Cancel button of either bottom sheet; it dismisses whichever sheet is stored in
			// dialog.
			case R.id.bt_cancle:
				// 取消按钮
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			// The first button means male in the sex sheet and camera in the photo sheet. Storage
			// permission is requested either way, and the first runnable acts on boo. The second
			// runnable repeats only the sex choice, so the camera starts only through the first.
			case R.id.bt_take_photo:
				// 拍照的点击事件
				requestPermission(3,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						new Runnable() {

							@Override
							public void run() {
								if (boo) {
									tv_sex.setText("男");
									if (dialog != null) {
										dialog.dismiss();
									}
								} else {
									if (ImageTools.checkSDCardAvailable()) {
										doTakePhoto();
									} else {
										Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}, new Runnable() {

							@Override
							public void run() {
								if (boo) {
									tv_sex.setText("男");
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							}
						});
				break;
			// Same pattern for the second button, which means female in the sex sheet and gallery
			// pick in the photo sheet.
			case R.id.bt_image:
				// 从相册获取
				requestPermission(3,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						new Runnable() {

							@Override
							public void run() {
								if (boo) {
									tv_sex.setText("女");
									if (dialog != null) {
										dialog.dismiss();
									}
								} else {
									doPickPhotoFromGallery();
								}
							}
						}, new Runnable() {

							@Override
							public void run() {
								if (boo) {
									tv_sex.setText("女");
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							}
						});
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 完成编辑动画
	 */
	private void anima1() {
		// Plays the finish animator on the text block and asks the parent layout to redraw when it
		// ends.
		Animator anim = AnimatorInflater
				.loadAnimator(this, R.animator.jk_animator_finish);
		anim.setTarget(linear);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				parent.postInvalidate();
			}
		});
		anim.start();
	}

	/**
	 * 开始编辑动画
	 */
	private void anima() {
		// Mirror of anima1 with the start animator, played when edit mode begins.
		Animator anim = AnimatorInflater.loadAnimator(this,
				R.animator.jk_animator_start);
		anim.setTarget(linear);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				parent.postInvalidate();
			}

		});
		anim.start();
	}

	/**
	 * 性别选择的对话框
	 */
	private void showDialogSex() {
		// Reuses the photo chooser layout with the first two buttons relabelled male and female.
		// Their ids stay the camera and gallery ids, which is why onClick needs boo.
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		Button bt_take_photo = (Button) view.findViewById(R.id.bt_take_photo);
		Button bt_image = (Button) view.findViewById(R.id.bt_image);
		Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
		bt_take_photo.setOnClickListener(this);
		bt_image.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
		bt_take_photo.setText("男");
		bt_image.setText("女");
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the window to the bottom edge, so the sheet
		// appears along the bottom of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 启动相机拍照
	 */
	private void doTakePhoto() {
		// createUri also sets tempFile, which onActivityResult reads to check the photo's
		// rotation.
		imageUri = createUri();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	private Uri createUri() {
		tempFile = ImageTools.createTempFile("/Maxtp/Image/Temp/");
		return Uri.fromFile(tempFile);
	}

	/**
	 * 从相册中获取
	 */
	private void doPickPhotoFromGallery() {
		// Picks from the external image store, limited to image types by IMAGE_TYPE.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_TYPE);
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 裁剪头像
	 */
	private void startPhotoHead(Uri uri) {
		// Asks the system crop activity for a square 1:1 crop scaled to 500 by 500 pixels, written
		// as JPEG to a new temp file instead of returned in the intent. tempUri must be set before
		// launching, because the HEAD_REQUEST_CUT branch reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_TYPE);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		tempUri = createUri();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, HEAD_REQUEST_CUT);
	}

	/**
	 * 头像的对话框
	 */
	private void showDialog() {
		// Bottom sheet with camera, gallery and cancel buttons. It is stored in dialog so that
		// onActivityResult and the cancel button can dismiss it.
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		Button bt_take_photo = (Button) view.findViewById(R.id.bt_take_photo);
		Button bt_image = (Button) view.findViewById(R.id.bt_image);
		Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
		bt_take_photo.setOnClickListener(this);
		bt_image.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);
		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back returns result code 3 only when a profile save succeeded during this visit, so the
		// caller can tell whether to reload. The key event is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (updatePersonal) {
				setResult(3);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
