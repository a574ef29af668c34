/*
 * Collects the parts of a rental listing from a chain of sub-screens and posts them to the server
 * as one form upload. Each clickable row opens a child activity with startActivityForResult and
 * passes the values held so far. onActivityResult copies the returned extras into the string
 * fields, updates that row's icon and summary text, and sets one of six completeness flags. In
 * edit mode (pattern 1 with a house id), an initial fetch fills the same fields from the server
 * before anything is chosen. The back key and the title-bar back button ask for confirmation once
 * isWrite is set.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.ui.adapter.SearchImageDetailsAdapter;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is its own click listener, so every row, the three rent-type tiles and the
 * title-bar buttons all go through the single onClick switch, which is keyed on view id.
 */
public class LandlordHouseInfoActivity extends BaseActivity implements View.OnClickListener {
	// 请求码
	private static final int REQUEST_ADD = 0;
	/**
	 * The request codes tell onActivityResult which sub-screen a result came from. REQUEST_ADD
	 * serves both adding pictures and reopening the picture screen from rl_see, so both paths
	 * share one result handler.
	 */
	private static final int REQUEST_AROUND = 1;
	private static final int REQUEST_ADDRESS = 2;
	private static final int REQUEST_INTRODUCE = 3;
	private static final int REQUEST_FACILITIES = 4;
	private static final int REQUEST_TYPE = 5;
	private static final int REQUEST_PRICERULE = 6;
	private static final int REQUEST_LIMIT = 7;
	private static final int REQUEST_BUSINESS = 8;
	// ====控件
	// 提交按钮文字
	private TextView tv_send;
	// 整租
	private LinearLayout lin_all_rent;
	// 单间
	private LinearLayout lin_room_rent;
	// 床位
	private LinearLayout lin_bed_rent;
	// 添加图片
	private RelativeLayout rl_add_pic;
	// 查看图片
	private RelativeLayout rl_edit_pic;
	// 配套设施
	private RelativeLayout rl_house_around;
	// 房源信息
	private RelativeLayout rl_house_address;
	// 基本信息
	private RelativeLayout rl_house_introduce;
	// 户型信息
	private RelativeLayout rl_house_type;
	// 房间设施
	private RelativeLayout rl_house_facilities;
	// 费用
	private RelativeLayout rl_house_pricerule;
	// 交易范围
	private RelativeLayout rl_house_limit;
	// 交易地点
	private RelativeLayout rl_business;

	/**
	 * Rent-type icons whose backgrounds chooseRent swaps between the plain and the
	 * trailing-underscore mipmap to mark the selected tile.
	 */
	private ImageView img_all_rent;
	private ImageView img_room_rent;
	private ImageView img_bed_rent;
	// 整租
	private TextView tv_all_rent;
	// 合租
	private TextView tv_room_rent;
	// 床位
	private TextView tv_bed_rent;
	
	/**
	 * Summary text views that onActivityResult and the edit-mode fetch fill with the values each
	 * sub-screen returned.
	 */
	private TextView tv_address;
	private TextView tv_business;
	private TextView tv_introduce;
	private TextView tv_type;
	private TextView tv_house_facilities;
	private TextView tv_house_pricerule;
	private TextView tv_house_around;
	private TextView tv_house_limit;

	/**
	 * The pager shows the chosen pictures through imgAdapter, and lin_send_house is the submit
	 * button handled in onClick.
	 */
	private ViewPager vp_pic_package;
	private LinearLayout lin_send_house;

	/**
	 * Row status icons, switched to ic_info_ok when a section is filled and back to jinru_p when a
	 * result comes back empty.
	 */
	private ImageView img_house_introduce;
	private ImageView img_house_type;
	private ImageView img_house_facilities;
	private ImageView img_house_pricerule;

	private ImageView img_house_around;
	private ImageView img_house_address;
	private ImageView img_house_limit;
	private ImageView img_business;

	/**
	 * Extra keys for the intents sent to the sub-screens, so each child receives the values
	 * already entered.
	 */
	public static final String SEND_TITLE = "SEND_TITLE";
	public static final String SEND_INTRODUCE = "SEND_INTRODUCE";
	public static final String SEND_TEL = "SEND_TEL";
	
	public static final String SEND_COUNTRY="SEND_COUNTRY";//国外城市名称
	public static final String SEND_ZHOU="SEND_ZHOU";//国外洲名称
	public static final String SEND_ISHAIWAI="SEND_ISHAIWAI";//判断是否是海外房源
	
	public static final String SEND_TYPE = "SEND_TYPE";
	public static final String SEND_SIZE = "SEND_SIZE";
	public static final String SEND_NEED = "SEND_NEED";
	
	public static final String SEND_LAYOUT = "SEND_LAYOUT";
	public static final String SEND_FACILITIES = "SEND_FACILITIES";
	public static final String SEND_AROUND = "SEND_AROUND";
	public static final String SEND_ADDRESS = "SEND_ADDRESS";
	public static final String SEND_PRICE = "SEND_PRICE";
	public static final String SEND_DEPOSIT = "SEND_DEPOSIT";

	public static final String SEND_OTHER = "SEND_OTHER";
	public static final String SEND_PEOPLE = "SEND_PEOPLE";
	public static final String SEND_DAY = "SEND_DAY";
	public static final String SEND_INTIME = "SEND_INTIME";
	public static final String SEND_OUTTIME = "SEND_OUTTIME";
	/**
	 * These four constants and the two coordinate keys below hold RETURN_ strings, so the outgoing
	 * extra key is the same string as the key read back in onActivityResult.
	 */
	public static final String SEND_PROVINCE = "RETURN_PROVINCE";
	public static final String SEND_CITY = "RETURN_CITY";
	public static final String SEND_AREA = "RETURN_AREA";
	public static final String SEND_CLEAN_PRICE = "SEND_CLEAN_PRICE";
	public static final String SEND_EXCESS = "SEND_EXCESS";
	public static final String SEND_SPOT = "SEND_SPOT";
	public static final String SEND_BUSINESS_CENTER = "SEND_BUSINESS_CENTER";
	public static final String SEND_LANDMARK = "SEND_LANDMARK";

	/**
	 * Carries the current limit ids to LandlordLimitsActivity.
	 */
	public static final String SEND_LIMIT = "SEND_LIMIT";

	public static final String SEND_CITYCODE = "SEND_CITYCODE";
	public static final String SEND_LON = "RETURN_LON";
	public static final String SEND_LAT = "RETURN_LAT";
	public static final String SEND_AREA_NAME = "SEND_AREA_NAME";

	// 回传数据
	private List<String> listPic = new ArrayList<String>();
	/**
	 * Comma-joined full picture URLs. It is passed back to the picture screen and split into
	 * listPic for display.
	 */
	private String picURL = "";
	/**
	 * Picture keys as returned by the picture screen. Joined with commas, they become getPicture,
	 * the value uploaded as "picture".
	 */
	private ArrayList<String> keyList = new ArrayList<String>();
	/**
	 * Comma-joined picture keys sent as the "picture" body parameter. It is rebuilt from keyList
	 * after each picture result.
	 */
	private String getPicture = "";
	// 图片张数
	private String getImgNum = "";

	/**
	 * getAround holds the ids that are uploaded as "facilities", and getAroundName holds the text
	 * shown on the row.
	 */
	private String getAround = "";
	private String getAroundName = "";

	private String getAddress = "";
	private String getTitle = "";
	private String getIntroduce = "";
	private String getTel = "";

	/**
	 * Room facility ids, uploaded as "room_facilities", with their display names alongside.
	 */
	private String getFacilities = "";
	private String getFacilitiesName = "";

	/**
	 * House type id and display name. getSize and the five layout counts below are joined with
	 * commas for SEND_LAYOUT, and each is uploaded as its own apartments_ parameter.
	 */
	private String getType = "";
	private String getTypeName = "";
	private String getSize = "";
	private String getShi = "";
	private String getTing = "";
	private String getChu = "";
	private String getWei = "";
	private String getYang = "";
	
	//海外城市名称
	private String getCountry = "";
	//海外洲名称
	private String getZhou = "";
	//是否是海外房源
	private String getIsHaiwai = "";

	// 性别
	private String getNeed = "";
	/**
	 * Price-rule values. getOther is uploaded under the "sign" parameter, and getPeople, getDay,
	 * getIntime and getOuttime fill max_num, min_day, start_time and end_time.
	 */
	private String getPrice = "";
	private String getDeposit = "";
	private String getOther = "";
	/**
	 * Adapter behind vp_pic_package. Its list is replaced through setList after picture results
	 * and after the edit-mode fetch.
	 */
	private SearchImageDetailsAdapter imgAdapter;
	// 出租类型
	private String getRent = "";
	// 最多入住人
	private String getPeople = "";
	// 最少入住天数
	private String getDay = "";
	// 入住时间
	private String getIntime = "";
	// 退房时间
	private String getOuttime = "";
	// 省市区
	private String getProvince = "";
	/**
	 * Set by either the address result or the business result, whichever returned last.
	 */
	private String getCity = "";
	private String getArea = "";
	// 经纬度
	private String getLon = "";
	/**
	 * Latitude is kept as a string, exactly as received from the sub-screens or the server.
	 */
	private String getLat = "";

	// 交易范围
	private String getLimit = "";
	/**
	 * getLimit holds ids for upload, and getLimitName holds the text shown on the row.
	 */
	private String getLimitName = "";
	// 交易地点商圈
	private String getBusiness_center = "";
	/**
	 * Ids uploaded as landmark and spot. The _name fields below are only used for the business
	 * row's display text.
	 */
	private String getLandmark = "";
	private String getSpot = "";
	private String getBusiness_center_name = "";
	private String getLandmark_name = "";
	private String getSpot_name = "";
	/**
	 * City code, required for the address row to count as complete and uploaded as city_code.
	 */
	private String getCityCode = "";
	// 区域名称
	private String getArea_Name = "";
	
	//海外保洁费
	private String getClean = "";
	//海外超标费
	private String getExcess = "";

	// 6个状态
	private boolean getStatus1;
	/**
	 * Completeness flags, checked together when a new listing is submitted: 1 pictures, 2 address,
	 * 3 title and introduction, 4 room facilities, 5 type, 6 price. The edit-mode fetch never sets
	 * them, and edit submission skips the check.
	 */
	private boolean getStatus2;
	private boolean getStatus3;
	private boolean getStatus4;
	private boolean getStatus5;
	private boolean getStatus6;

	// 用户信息
	private String uid = "";
	/**
	 * Login uid and token read from preferences in initView and added to every upload.
	 */
	private String token = "";
	// 上个界面传入标识
	private int pattern = 0;

	// 房源id
	private String house_id = "";
	// 是否有编写内容
	private boolean isWrite = false;

	/**
	 * Row that reopens the picture screen with the current selection.
	 */
	private RelativeLayout rl_see;

	/**
	 * initView must run before getIntentData, because the edit-mode fetch it may start writes into
	 * the views and into imgAdapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_house_info);
		setTitle();// 设置标题
		initView();
		getIntentData();
	}

	// 接受数据
	private void getIntentData() {
		// pattern defaults to -1 when the extra is missing, so only an explicit 1 selects edit
		// mode.
		Intent intent = getIntent();
		pattern = intent.getIntExtra("HOUSE_PATTERN", -1);
		house_id = intent.getStringExtra("HOUSE_ID");

		// A null house id is normalized to "" so later string use and the upload never see null.
		if (StringUtils.isEmpty(house_id)) {
			house_id = "";
		}
		// The server fetch runs only when both a house id and edit mode are present. Otherwise the
		// form starts empty.
		if (!StringUtils.isEmpty(house_id) && pattern == 1) {
			RequestXutilsHouseDetail();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// Looks up every view once and wires the listeners. Any id missing from the layout would
		// fail later, when a listener is set on a null view.
		tv_send = (TextView) findViewById(R.id.tv_send);

		rl_house_address = (RelativeLayout) findViewById(R.id.rl_house_address);
		rl_house_introduce = (RelativeLayout) findViewById(R.id.rl_house_introduce);
		rl_house_type = (RelativeLayout) findViewById(R.id.rl_house_type);
		rl_house_around = (RelativeLayout) findViewById(R.id.rl_house_around);
		rl_house_facilities = (RelativeLayout) findViewById(R.id.rl_house_facilities);
		rl_house_pricerule = (RelativeLayout) findViewById(R.id.rl_house_pricerule);
		rl_add_pic = (RelativeLayout) findViewById(R.id.rl_add_pic);
		rl_edit_pic = (RelativeLayout) findViewById(R.id.rl_edit_pic);
		rl_see = (RelativeLayout) findViewById(R.id.rl_see);
		rl_house_limit = (RelativeLayout) findViewById(R.id.rl_house_limit);
		rl_business = (RelativeLayout) findViewById(R.id.rl_business);

		lin_all_rent = (LinearLayout) findViewById(R.id.lin_all_rent);
		lin_room_rent = (LinearLayout) findViewById(R.id.lin_room_rent);
		lin_bed_rent = (LinearLayout) findViewById(R.id.lin_bed_rent);

		img_all_rent = (ImageView) findViewById(R.id.img_all_rent);
		img_room_rent = (ImageView) findViewById(R.id.img_room_rent);
		img_bed_rent = (ImageView) findViewById(R.id.img_bed_rent);

		tv_all_rent = (TextView) findViewById(R.id.tv_all_rent);
		tv_room_rent = (TextView) findViewById(R.id.tv_room_rent);
		tv_bed_rent = (TextView) findViewById(R.id.tv_bed_rent);

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_business = (TextView) findViewById(R.id.tv_business);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_house_facilities = (TextView) findViewById(R.id.tv_house_facilities);
		tv_house_pricerule = (TextView) findViewById(R.id.tv_house_pricerule);
		tv_house_around = (TextView) findViewById(R.id.tv_house_around);
		tv_house_limit = (TextView) findViewById(R.id.tv_house_limit);

		vp_pic_package = (ViewPager) findViewById(R.id.vp_pic_package);

		img_house_introduce = (ImageView) findViewById(R.id.img_house_introduce);
		img_house_type = (ImageView) findViewById(R.id.img_house_type);
		img_house_facilities = (ImageView) findViewById(R.id.img_house_facilities);
		img_house_pricerule = (ImageView) findViewById(R.id.img_house_pricerule);
		img_house_around = (ImageView) findViewById(R.id.img_house_around);
		img_house_address = (ImageView) findViewById(R.id.img_house_address);
		img_house_limit = (ImageView) findViewById(R.id.img_house_limit);
		img_business = (ImageView) findViewById(R.id.img_business);
		lin_send_house = (LinearLayout) findViewById(R.id.lin_send_house);

		// All rows and tiles route to onClick. rl_edit_pic is not wired here, so only rl_see
		// reopens the picture screen.
		rl_house_address.setOnClickListener(this);
		rl_house_introduce.setOnClickListener(this);
		rl_house_type.setOnClickListener(this);
		rl_house_around.setOnClickListener(this);
		rl_house_facilities.setOnClickListener(this);
		rl_house_pricerule.setOnClickListener(this);
		rl_add_pic.setOnClickListener(this);
		rl_see.setOnClickListener(this);
		rl_house_limit.setOnClickListener(this);
		rl_business.setOnClickListener(this);

		lin_all_rent.setOnClickListener(this);
		lin_room_rent.setOnClickListener(this);
		lin_bed_rent.setOnClickListener(this);
		lin_send_house.setOnClickListener(this);

		// The adapter starts with the empty listPic, and it is not in edit mode (the false flag).
		imgAdapter = new SearchImageDetailsAdapter(LandlordHouseInfoActivity.this, listPic, false);
		vp_pic_package.setAdapter(imgAdapter);

		// Credentials are read once, at creation. A login change while this screen is open is not
		// picked up.
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		token = TangoApplication.preferences.getString("Member_Login_Token", "");
	}

	/**
	 * 标题栏
	 */
	private void setTitle() {
		// The left button and the text-less right button both report to this activity's onClick.
		showLeftButtonWithBackGround(R.mipmap.img_back, this);// 左边按钮
		showTitleLine();
		setTitleStr("房源信息");// 标题
		showRightButtonWithText("", this);// 右边按钮
	}

	/**
	 * Intercepts only the back key. Every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键

			// isWrite becomes true after any sub-screen returns OK or a rent tile is picked.
			// Without it, back closes the screen at once.
			if (isWrite) {
				CustomDialog.Builder builder = new CustomDialog.Builder(LandlordHouseInfoActivity.this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Leaving through the dialog uses the same slide-out animation as the
						// no-changes path.
						finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}

			// Consuming the event stops the default back handling from finishing the activity
			// while the dialog is still showing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the picture screen with no preset pictures. Its result comes back under
		// REQUEST_ADD.
		case R.id.rl_add_pic:
			Intent addIntent = new Intent(LandlordHouseInfoActivity.this, LandlordHouseAddPicAcitivity.class);
			startActivityForResult(addIntent, REQUEST_ADD);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.lin_send_house:

			// Edit mode submits without validation. A new listing needs a rent type and all six
			// flags, or only a toast is shown.
			if (pattern == 1) {// 编辑界面
				RequestXutilsHouse();
			} else {
				// 判断
				if (StringUtils.isEmpty(getRent) || !getStatus1 || !getStatus2 || !getStatus3
						|| !getStatus4 || !getStatus5 || !getStatus6) {
					Toast.makeText(LandlordHouseInfoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
				} else {
					RequestXutilsHouse();
				}
			}
			break;
		// 点击查看已有选中图片
		case R.id.rl_see:
			// Opens only when pictures are present, passing both the URL string and the key list
			// so the picture screen starts from the current selection.
			if (listPic != null && listPic.size() > 0) {
				Intent seeIntent = new Intent(LandlordHouseInfoActivity.this, LandlordHouseAddPicAcitivity.class);
				seeIntent.putExtra("PICLISTGET", picURL);
				seeIntent.putStringArrayListExtra("PICARRAYGET", keyList);
				startActivityForResult(seeIntent, REQUEST_ADD);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
			break;
		// Passes the current ids so the child can preselect them.
		case R.id.rl_house_around:
			Intent aroundIntent = new Intent(LandlordHouseInfoActivity.this, LandlordHouseAroundActivity.class);
			aroundIntent.putExtra(SEND_AROUND, getAround);
			startActivityForResult(aroundIntent, REQUEST_AROUND);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		// Sends the whole current location, including the overseas fields, so the address screen
		// can resume from it.
		case R.id.rl_house_address:
			Intent addressIntent = new Intent(LandlordHouseInfoActivity.this, LandlordAddressActivity.class);
			addressIntent.putExtra(SEND_ADDRESS, getAddress);
			addressIntent.putExtra(SEND_PROVINCE, getProvince);
			addressIntent.putExtra(SEND_CITY, getCity);
			addressIntent.putExtra(SEND_AREA, getArea);
			addressIntent.putExtra(SEND_LON, getLon);
			addressIntent.putExtra(SEND_LAT, getLat);
			addressIntent.putExtra(SEND_CITYCODE, getCityCode);
			addressIntent.putExtra(SEND_AREA_NAME, getArea_Name);
			addressIntent.putExtra(SEND_COUNTRY, getCountry);
			addressIntent.putExtra(SEND_ZHOU, getZhou);
			addressIntent.putExtra(SEND_ISHAIWAI, getIsHaiwai);
			startActivityForResult(addressIntent, REQUEST_ADDRESS);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		// The trading-area screen also receives the address and coordinates, because its result
		// overwrites them (see REQUEST_BUSINESS).
		case R.id.rl_business:
			Intent businessIntent = new Intent(LandlordHouseInfoActivity.this, LandlordTradingAreaActivity.class);
			businessIntent.putExtra(SEND_PROVINCE, getProvince);
			businessIntent.putExtra(SEND_CITY, getCity);
			businessIntent.putExtra(SEND_AREA, getArea);
			businessIntent.putExtra(SEND_ADDRESS, getAddress);
			businessIntent.putExtra(SEND_LAT, getLat);
			businessIntent.putExtra(SEND_LON, getLon);
			businessIntent.putExtra(SEND_CITYCODE, getCityCode);
			businessIntent.putExtra(SEND_SPOT, getSpot);
			businessIntent.putExtra(SEND_BUSINESS_CENTER, getBusiness_center);
			businessIntent.putExtra(SEND_LANDMARK, getLandmark);
			businessIntent.putExtra(SEND_AREA_NAME, getArea_Name);
			
			businessIntent.putExtra(SEND_COUNTRY,getCountry);
			businessIntent.putExtra(SEND_ZHOU, getZhou);
			businessIntent.putExtra(SEND_ISHAIWAI, getIsHaiwai);
			
			startActivityForResult(businessIntent, REQUEST_BUSINESS);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		// Tile indexes 0, 1 and 2 become getRent "1", "2" and "3" inside chooseRent.
		case R.id.lin_all_rent:
			chooseRent(0);
			break;
		case R.id.lin_room_rent:
			chooseRent(1);
			break;
		case R.id.lin_bed_rent:
			chooseRent(2);
			break;
		// Title, introduction and phone are edited together, and they come back as a single
		// comma-joined string.
		case R.id.rl_house_introduce:
			Intent introduceIntent = new Intent(LandlordHouseInfoActivity.this, LandlordHouseIntroduceActivity.class);
			introduceIntent.putExtra(SEND_TEL, getTel);
			introduceIntent.putExtra(SEND_TITLE, getTitle);
			introduceIntent.putExtra(SEND_INTRODUCE, getIntroduce);
			startActivityForResult(introduceIntent, REQUEST_INTRODUCE);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		// The layout is sent as five comma-joined counts, for example "2,1,1,1,0". Before any type
		// result, the fields are empty and the string is ",,,,".
		case R.id.rl_house_type:
			Intent typeIntent = new Intent(LandlordHouseInfoActivity.this, LandlordHouseTypeActivity.class);
			typeIntent.putExtra(SEND_TYPE, getType);
			typeIntent.putExtra(SEND_SIZE, getSize);
			typeIntent.putExtra(SEND_LAYOUT, getShi + "," + getTing + "," + getChu + "," + getWei + "," + getYang);
			typeIntent.putExtra(SEND_NEED, getNeed);
			startActivityForResult(typeIntent, REQUEST_TYPE);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.rl_house_facilities:
			Intent facilitiesIntent = new Intent(LandlordHouseInfoActivity.this, LandlordFacilitiesActivity.class);
			facilitiesIntent.putExtra(SEND_FACILITIES, getFacilities);
			startActivityForResult(facilitiesIntent, REQUEST_FACILITIES);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.rl_house_pricerule:

			// The price screen needs getIsHaiwai, which only the address or business result sets
			// (or the edit fetch), so the user is asked to choose an address first.
			if (StringUtils.isEmpty(getIsHaiwai)) {
				Toast.makeText(LandlordHouseInfoActivity.this, "请选择地址", Toast.LENGTH_SHORT).show();
			}else {
				Intent priceruleIntent = new Intent(LandlordHouseInfoActivity.this, LandlordHousePriceRuleActivity.class);
				priceruleIntent.putExtra(SEND_PRICE, getPrice);
				priceruleIntent.putExtra(SEND_DEPOSIT, getDeposit);
				priceruleIntent.putExtra(SEND_OTHER, getOther);
				priceruleIntent.putExtra(SEND_PEOPLE, getPeople);
				priceruleIntent.putExtra(SEND_DAY, getDay);
				priceruleIntent.putExtra(SEND_INTIME, getIntime);
				priceruleIntent.putExtra(SEND_OUTTIME, getOuttime);
				priceruleIntent.putExtra(SEND_CLEAN_PRICE, getClean);
				priceruleIntent.putExtra(SEND_EXCESS, getExcess);
				// The overseas flag lets the price screen decide whether the clean and excess fees
				// apply.
				priceruleIntent.putExtra(SEND_ISHAIWAI, getIsHaiwai);
				
				
				startActivityForResult(priceruleIntent, REQUEST_PRICERULE);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}

			break;
		// Transaction limits are optional. They set no completeness flag.
		case R.id.rl_house_limit:
			Intent limitIntent = new Intent(LandlordHouseInfoActivity.this, LandlordLimitsActivity.class);
			limitIntent.putExtra(SEND_LIMIT, getLimit);
			startActivityForResult(limitIntent, REQUEST_LIMIT);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		// Title-bar back behaves the same as the hardware back key.
		case R.id.bt_left:// 返回

			if (isWrite) {
				CustomDialog.Builder builder = new CustomDialog.Builder(LandlordHouseInfoActivity.this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}
				});
				builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Results are only used when the child returns RESULT_OK. A cancelled sub-screen leaves the
	 * earlier values and icons unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == this.RESULT_OK) {
			switch (requestCode) {

			case REQUEST_ADD:
				isWrite = true;
				// The picture screen returns the full URLs, the key list and the picture count.
				picURL = data.getStringExtra("PICLIST");
				keyList = data.getStringArrayListExtra("PICARRAY");
				getImgNum = data.getStringExtra("RETURN_IMGNUM");
				
				// Splits the URL string into the list shown by the pager and checked by rl_see.
				listPic = CommonUtils.CommaSplite(picURL);
										
				// Once a picture result arrives, the add row gives way to the edit row, even if
				// the count is empty.
				rl_add_pic.setVisibility(View.GONE);
				rl_edit_pic.setVisibility(View.VISIBLE);
				// Completeness depends on the returned count string, not on the size of the list.
				if (!StringUtils.isEmpty(getImgNum)) {
					getStatus1 = true;
				} else {
					getStatus1 = false;
				}
				// Rejoins the keys. For example, ["a","b","c"] becomes "a,b,c", with no comma
				// before the first key.
				getPicture = "";
				for (int i = 0; i < keyList.size(); i++) {
					if (i == 0) {
						getPicture = getPicture + keyList.get(i);
					} else {
						getPicture = getPicture + "," + keyList.get(i);
					}
				}
				imgAdapter.setList(listPic);
				break;
			// Surroundings are optional. This branch only changes the row's icon and text and sets
			// no flag.
			case REQUEST_AROUND:
				isWrite = true;
				getAround = data.getStringExtra("RETURN_AROUND");
				getAroundName = data.getStringExtra("RETURN_AROUND_NAME");

				if (!StringUtils.isEmpty(getAround)) {
					img_house_around.setBackgroundResource(R.mipmap.ic_info_ok);
					tv_house_around.setText(getAroundName);
					tv_house_around.setTextColor(Color.parseColor("#52ac55"));
				} else {
					img_house_around.setBackgroundResource(R.mipmap.jinru_p);
					// An empty result restores the placeholder hint text and the #9b9b9b
					// placeholder color.
					tv_house_around.setText("车站，地铁从，景点，游乐场");
					tv_house_around.setTextColor(Color.parseColor("#9b9b9b"));
				}

				break;
			case REQUEST_ADDRESS:
				isWrite = true;
				// Each field is replaced by the returned value. A missing extra leaves the field
				// null.
				getAddress = data.getStringExtra("RETURN_ADDRESS");
				getProvince = data.getStringExtra("RETURN_PROVINCE");
				getCity = data.getStringExtra("RETURN_CITY");
				getArea = data.getStringExtra("RETURN_AREA");
				getLat = data.getStringExtra("RETURN_LAT");
				getLon = data.getStringExtra("RETURN_LON");
				getCityCode = data.getStringExtra("RETURN_CITYCODE");
				getArea_Name = data.getStringExtra("RETURN_AREA_NAME");
				
				getCountry = data.getStringExtra("RETURN_GUO");
				getZhou = data.getStringExtra("RETURN_ZHOU");
				getIsHaiwai = data.getStringExtra("RETURN_ISHAIWAI");
				
				// "0" marks a domestic listing. The overseas cleaning and excess fees are cleared
				// so they are not uploaded.
				if (getIsHaiwai.equals("0")) {//不是海外房源，清空行李管理费、保洁费
					getClean="";
					getExcess="";
				}
				
				// The section counts as complete only when all nine location values, including
				// country and continent, are non-empty.
				if (!StringUtils.isEmpty(getAddress) && !StringUtils.isEmpty(getCountry) && !StringUtils.isEmpty(getZhou) && !StringUtils.isEmpty(getProvince) && !StringUtils.isEmpty(getCity) && !StringUtils.isEmpty(getArea) && !StringUtils.isEmpty(getLat) && !StringUtils.isEmpty(getLon) && !StringUtils.isEmpty(getCityCode)) {
					tv_address.setText(getAddress);
					img_house_address.setBackgroundResource(R.mipmap.ic_info_ok);
					getStatus2 = true;
				} else {
					img_house_address.setBackgroundResource(R.mipmap.jinru_p);
					getStatus2 = false;
				}

				break;
			case REQUEST_INTRODUCE:
				isWrite = true;
				// The result is one string of the form tel,title,introduction, split by
				// CommonUtils.CommaSplite. For example, "t,Title,Text" gives tel "t", title
				// "Title" and introduction "Text".
				String strIntroduce = data.getStringExtra("RETURN_INTRODUCE");
				// 房源信息
				if (!StringUtils.isEmpty(strIntroduce)) {
					getTel = CommonUtils.CommaSplite(strIntroduce).get(0);
					getTitle = CommonUtils.CommaSplite(strIntroduce).get(1);
					getIntroduce = CommonUtils.CommaSplite(strIntroduce).get(2);
					tv_introduce.setText(getTel + " " + getTitle + " " + getIntroduce);
					tv_introduce.setTextColor(Color.parseColor("#52ac55"));
					img_house_introduce.setBackgroundResource(R.mipmap.ic_info_ok);
					getStatus3 = true;
				} else {
					img_house_introduce.setBackgroundResource(R.mipmap.jinru_p);
					getStatus3 = false;
				}

				break;
			// Room facilities set flag 4. An empty result restores the placeholder text.
			case REQUEST_FACILITIES:
				isWrite = true;
				getFacilities = data.getStringExtra("RETURN_FACILITIES");
				getFacilitiesName = data.getStringExtra("RETURN_FACILITIES_NAME");

				if (!StringUtils.isEmpty(getFacilities)) {
					img_house_facilities.setBackgroundResource(R.mipmap.ic_info_ok);
					tv_house_facilities.setText(getFacilitiesName);
					tv_house_facilities.setTextColor(Color.parseColor("#52ac55"));
					getStatus4 = true;

				} else {
					img_house_facilities.setBackgroundResource(R.mipmap.jinru_p);
					tv_house_facilities.setText("家居，卫浴，电器，设施");
					tv_house_facilities.setTextColor(Color.parseColor("#9b9b9b"));
					getStatus4 = false;
				}

				break;
			case REQUEST_TYPE:
				isWrite = true;
				// 户型信息
				getType = data.getStringExtra("RETURN_TYPE");
				getTypeName = data.getStringExtra("RETURN_TYPE_NAME");
				getSize = data.getStringExtra("RETURN_SIZE");
				String getHouseLayout = data.getStringExtra("RETURN_LAYOUT");
				// The layout is split into five counts in the order room, hall, kitchen, bath and
				// balcony. For example, "2,1,1,1,0" sets getShi to "2" and getYang to "0".
				if (!StringUtils.isEmpty(getHouseLayout)) {
					List<String> strList = new ArrayList<String>();
					strList = CommonUtils.CommaSplite(getHouseLayout);
					
					getShi = strList.get(0);
					getTing = strList.get(1);
					getChu = strList.get(2);
					getWei = strList.get(3);
					getYang = strList.get(4);
				}
				getNeed = data.getStringExtra("RETURN_NEED");

				// Type and size mark the section complete. The summary is then chosen by getNeed:
				// "0" no restriction, "1" male only, "2" female only. Any other value leaves the
				// old summary text in place.
				if (!StringUtils.isEmpty(getType) && !StringUtils.isEmpty(getSize)) {
					img_house_type.setBackgroundResource(R.mipmap.ic_info_ok);
					if (getNeed.equals("0")) {
						tv_type.setText(
								getTypeName + " " + getSize + "M² " + getShi + "室" + getTing + "厅" + getChu + "厨" + getWei + "卫" + getYang + "阳 "
										+ "男女不限");
					} else if (getNeed.equals("1")) {
						tv_type.setText(getTypeName + " " + getSize + "M² " + getShi + "室" + getTing + "厅" + getChu + "厨" + getWei + "卫" + getYang + "阳 "
								+ "只限男");
					} else if (getNeed.equals("2")) {
						tv_type.setText(getTypeName + " " + getSize + "M² " + getShi + "室" + getTing + "厅" + getChu + "厨" + getWei + "卫" + getYang + "阳 "
								+ "只限女");
					}

					tv_type.setTextColor(Color.parseColor("#52ac55"));
					getStatus5 = true;
				} else {
					img_house_type.setBackgroundResource(R.mipmap.jinru_p);
					getStatus5 = false;
				}

				break;
			// Price values come back as separate extras, including the overseas fees.
			case REQUEST_PRICERULE:
				isWrite = true;
				// 价格规则
				getPrice = data.getStringExtra("RETURN_PRICE");
				getDeposit = data.getStringExtra("RETURN_DEPOSIT");
				getOther = data.getStringExtra("RETURN_OTHER");
				getPeople = data.getStringExtra("RETURN_PEOPLE");
				getDay = data.getStringExtra("RETURN_DAY");
				getIntime = data.getStringExtra("RETURN_INTIME");
				getOuttime = data.getStringExtra("RETURN_OUTTIME");
				getClean = data.getStringExtra("RETURN_CLEAN_PRICE");
				getExcess = data.getStringExtra("RETURN_EXCESS");
				
				// Only the price decides flag 6. The summary also shows deposit, maximum guests
				// and minimum days.
				if (!StringUtils.isEmpty(getPrice)) {
					img_house_pricerule.setBackgroundResource(R.mipmap.ic_info_ok);

					tv_house_pricerule.setText("房价：¥" + getPrice + " 押金：¥" + getDeposit + " 最多住客：" + getPeople + "人  "
							+ "最少入住天数：" + getDay + "天");
					tv_house_pricerule.setTextColor(Color.parseColor("#52ac55"));
					getStatus6 = true;
				} else {
					img_house_pricerule.setBackgroundResource(R.mipmap.jinru_p);
					getStatus6 = false;
				}
				break;
			// Like the surroundings, limits set no flag.
			case REQUEST_LIMIT:
				isWrite = true;
				getLimit = data.getStringExtra("RETURN_LIMIT");
				getLimitName = data.getStringExtra("RETURN_LIMIT_NAME");

				if (!StringUtils.isEmpty(getLimit)) {
					img_house_limit.setBackgroundResource(R.mipmap.ic_info_ok);
					tv_house_limit.setText(getLimitName);
					tv_house_limit.setTextColor(Color.parseColor("#52ac55"));
				} else {
					img_house_limit.setBackgroundResource(R.mipmap.jinru_p);
					tv_house_limit.setText("吃，喝，玩，乐");
					tv_house_limit.setTextColor(Color.parseColor("#9b9b9b"));
				}
				break;
			// The trading-area result carries a full location as well, so it overwrites every
			// address field set by REQUEST_ADDRESS. The country here is read from RETURN_COUNTRY.
			case REQUEST_BUSINESS:
				isWrite = true;
				// 交易地点

				getSpot = data.getStringExtra("RETURN_SPOT");
				getBusiness_center = data.getStringExtra("RETURN_BUSINESS");
				getLandmark = data.getStringExtra("RETURN_LANDMARK");
				getAddress = data.getStringExtra("RETURN_ADDRESS");
				getProvince = data.getStringExtra("RETURN_PROVINCE");
				getCity = data.getStringExtra("RETURN_CITY");
				getArea = data.getStringExtra("RETURN_AREA");
				getLat = data.getStringExtra("RETURN_LAT");
				getLon = data.getStringExtra("RETURN_LON");
				getCityCode = data.getStringExtra("RETURN_CITYCODE");
				getArea_Name = data.getStringExtra("RETURN_AREA_NAME");
				getLandmark_name = data.getStringExtra("RETURN_LANDMARK_NAME");
				getSpot_name = data.getStringExtra("RETURN_SPOT_NAME");
				getBusiness_center_name = data.getStringExtra("RETURN_BUSINESS_NAME");
				
				getCountry = data.getStringExtra("RETURN_COUNTRY");
				getZhou = data.getStringExtra("RETURN_ZHOU");
				getIsHaiwai = data.getStringExtra("RETURN_ISHAIWAI");
				
				if (getIsHaiwai.equals("0")) {//不是海外房源，清空行李管理费、保洁费
					getClean="";
					getExcess="";
				}
				
				// Flag 2 needs only a non-empty address on this path, fewer conditions than the
				// address screen applies.
				if (!StringUtils.isEmpty(getAddress)) {
					tv_address.setText(getAddress);
					// The spot, landmark and business-center names are combined for display by
					// StringUtils.StringFormatnull.
					tv_business.setText(StringUtils.StringFormatnull(getSpot_name, getLandmark_name, getBusiness_center_name));
					tv_business.setTextColor(Color.parseColor("#52ac55"));
					img_house_address.setBackgroundResource(R.mipmap.ic_info_ok);
					
					// The business row shows the ok icon only when at least one of the three ids
					// is set.
					if (!StringUtils.isEmpty(getSpot) || !StringUtils.isEmpty(getBusiness_center) || !StringUtils.isEmpty(getLandmark)) {
						img_business.setBackgroundResource(R.mipmap.ic_info_ok);
					}
					getStatus2 = true;
				} else {
					getStatus2 = false;
				}

				break;
			default:
				break;
			}
		}

	}

	/**
	 * 选出租类型
	 * 
	 * @param i
	 */
	private void chooseRent(int i) {
		// Choosing a tile counts as an edit, so a later back press asks for confirmation.
		isWrite = true;

		// All three tiles are reset first, then the chosen one is highlighted. An index outside 0
		// to 2 leaves every tile unselected.
		img_all_rent.setBackgroundResource(R.mipmap.ic_all_house_rent);
		img_room_rent.setBackgroundResource(R.mipmap.ic_room_rent);
		img_bed_rent.setBackgroundResource(R.mipmap.ic_bed_rent);

		tv_all_rent.setTextColor(Color.parseColor("#9b9b9b"));
		tv_room_rent.setTextColor(Color.parseColor("#9b9b9b"));
		tv_bed_rent.setTextColor(Color.parseColor("#9b9b9b"));

		if (i == 0) {
			img_all_rent.setBackgroundResource(R.mipmap.ic_all_house_rent_);
			tv_all_rent.setTextColor(Color.parseColor("#52ac55"));
		} else if (i == 1) {
			img_room_rent.setBackgroundResource(R.mipmap.ic_room_rent_);
			tv_room_rent.setTextColor(Color.parseColor("#52ac55"));
		} else if (i == 2) {
			img_bed_rent.setBackgroundResource(R.mipmap.ic_bed_rent_);
			tv_bed_rent.setTextColor(Color.parseColor("#52ac55"));
		}

		// Stores the one-based mode. For example, i=1 gives "2". The edit fetch reverses this by
		// subtracting 1.
		getRent = "" + (i + 1);
	}

	/**
	 * 提交房源接口
	 */
	private void RequestXutilsHouse() {
		// 加载dialog
		UIUtils.dialogLoad(LandlordHouseInfoActivity.this, "数据上传中...");

		// Every field goes into the form body as a string. Fields never filled are sent as their
		// initial "".
		RequestParams params = new RequestParams("https://api.travel-host.example/house/house/upload");
		params.addBodyParameter("title", getTitle);
		params.addBodyParameter("introduce", getIntroduce);
		params.addBodyParameter("picture", getPicture);
		params.addBodyParameter("type", getType);
		params.addBodyParameter("tel", getTel);
		params.addBodyParameter("mode", getRent);
		// Surroundings are uploaded as "facilities", and room facilities as "room_facilities".
		params.addBodyParameter("facilities", getAround);
		params.addBodyParameter("room_facilities", getFacilities);
		params.addBodyParameter("address", getAddress);
		params.addBodyParameter("price", getPrice);
		params.addBodyParameter("sex", getNeed);
		params.addBodyParameter("deposit", getDeposit);
		params.addBodyParameter("room_size", getSize);
		params.addBodyParameter("apartments_shi", getShi);
		params.addBodyParameter("apartments_ting", getTing);
		params.addBodyParameter("apartments_chu", getChu);
		params.addBodyParameter("apartments_wei", getWei);
		params.addBodyParameter("apartments_yang", getYang);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("sign", getOther);
		params.addBodyParameter("token", token);
		params.addBodyParameter("img_num", getImgNum);
		params.addBodyParameter("max_num", getPeople);
		params.addBodyParameter("min_day", getDay);
		params.addBodyParameter("start_time", getIntime);
		params.addBodyParameter("end_time", getOuttime);
		params.addBodyParameter("province", getProvince);
		params.addBodyParameter("city", getCity);
		params.addBodyParameter("area", getArea);
		params.addBodyParameter("longitude", getLon);
		params.addBodyParameter("latitude", getLat);
		params.addBodyParameter("limits", getLimit);
		params.addBodyParameter("business_center", getBusiness_center);
		params.addBodyParameter("landmark", getLandmark);
		params.addBodyParameter("spot", getSpot);
		params.addBodyParameter("city_code", getCityCode);
		// area_name is added only when present, while the other location fields are sent even when
		// empty.
		if (!StringUtils.isEmpty(getArea_Name)) {
			params.addBodyParameter("area_name", getArea_Name);
		}

		// In edit mode, the house id and pattern "1" are added so the same endpoint updates an
		// existing listing.
		if (pattern == 1) {// 编辑
			params.addBodyParameter("house_id", house_id);
			params.addBodyParameter("pattern", "1");
		}
		
		// The overseas fields are added in both modes. For domestic listings, the fees were
		// already cleared to "".
		params.addBodyParameter("country",getCountry);
		params.addBodyParameter("zhou",getZhou);
		params.addBodyParameter("is_haiwai",getIsHaiwai);
		
		params.addBodyParameter("excess",getExcess);
		params.addBodyParameter("clean_price",getClean);

		// Writes all the form values to the log under the tag "jz".
		Log.i("jz","getTitle:"+getTitle+" getIntroduce:"+getIntroduce+" getPicture:"+getPicture+" getType:"+getType+" getTel:"+getTel+" getRent:"+getRent+" getAround:"+getAround+" getFacilities:"+getFacilities+" getAddress:"+getAddress+" getPrice:"+getPrice+" getNeed:"+getNeed+" getDeposit:"+getDeposit+" getSize:"+getSize+" getShi:"+getShi+" getTing:"+getTing+" getChu:"+getChu+" getWei:"+getWei+" getYang:"+getYang+" uid:"+uid+" getOther:"+getOther+" getImgNum"+getImgNum+" getPeople:"+getPeople+" getDay:"+getDay+" getIntime:"+getIntime+" getOuttime:"+getOuttime+" getProvince:"+getProvince+" getCity:"+getCity+" getArea:"+getArea+" getLon:"+getLon+" getLat:"+getLat+" getLimit:"+getLimit+" getBusiness_center:"+getBusiness_center+" getLandmark:"+getLandmark+" getSpot:"+getSpot+" getCityCode:"+getCityCode);
		
		
		// Posts asynchronously through xUtils. The result is handled in the callbacks below.
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String arg0) {
				Log.i("jz", arg0);
				// 解析返回结果
				try {
					// The reply must hold an "error" object with returnCode and returnUserMessage.
					// A missing key throws, and the catch block shows a generic server error.
					JSONObject jsonObj = new JSONObject(arg0);
					int code = jsonObj.getJSONObject("error").getInt("returnCode");
					String msg = jsonObj.getJSONObject("error").getString("returnUserMessage");

					// Code 0 shows the server message and closes the screen. Any other code shows
					// the message and keeps the form so the user can retry.
					if (code == 0) {// 成功
						Toast.makeText(LandlordHouseInfoActivity.this, msg, Toast.LENGTH_SHORT).show();

						finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					} else {
						Toast.makeText(LandlordHouseInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
					UIUtils.closeDialog();
				} catch (Exception ex) {
					// A reply that is not valid JSON, or that lacks the error fields, ends here.
					UIUtils.closeDialog();
					Toast.makeText(LandlordHouseInfoActivity.this, "服务器异常！", Toast.LENGTH_SHORT).show();
				}
			}

			// Cancellation does nothing here. onFinished still closes the dialog.
			@Override
			public void onCancelled(CancelledException arg0) {

			}

			// Network or HTTP failure: the dialog is closed and a generic error toast is shown.
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				UIUtils.closeDialog();
				Toast.makeText(LandlordHouseInfoActivity.this, "服务器异常！", Toast.LENGTH_SHORT).show();
			}

			// Runs after success, error or cancel, so the loading dialog is closed on every
			// outcome.
			@Override
			public void onFinished() {
				UIUtils.closeDialog();
			}
		});
	}

	/**
	 * 获取房源详情
	 */
	private void RequestXutilsHouseDetail() {
		// 加载dialog
		UIUtils.dialogLoad(LandlordHouseInfoActivity.this, "数据获取中...");

		// Fetches the stored listing by house id only. No uid or token is sent.
		RequestParams params = new RequestParams("http://api.travel-host.example/house/house/GetUpdateHouse");
		params.addBodyParameter("house_id", house_id);

		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String arg0) {
				Log.i("jz","123 "+ arg0);
				// 取消进度提示框
				UIUtils.closeDialog();

				// An empty reply is ignored without any message.
				if (TextUtils.isEmpty(arg0)) {// 为空
				} else {
					try {
						JSONObject HouseObj = new JSONObject(arg0);
						
						int code = HouseObj.getJSONObject("error").getInt("returnCode");
						String message = HouseObj.getJSONObject("error").getString("returnUserMessage");
						// optJSONObject returns null when "data" is absent. It is only read inside
						// the success branch.
						JSONObject dataJson = HouseObj.optJSONObject("data");

						if (code == 0) {// 成功
							Log.i("jz","code");
							// Relabels the submit button for editing.
							tv_send.setText("修改房源");

							// 基本信息
							getPicture = dataJson.getString("picture");
							getImgNum = dataJson.getString("img_num");
							getAround = dataJson.getString("facilities");
							getAddress = dataJson.getString("address");
							getTitle = dataJson.getString("title");
							getIntroduce = dataJson.getString("introduce");
							getTel = dataJson.getString("tel");
							getFacilities = dataJson.getString("room_facilities");
							getType = dataJson.getString("type");
							getSize = dataJson.getString("room_size");
							getShi = dataJson.getString("apartments_shi");
							getTing = dataJson.getString("apartments_ting");
							getChu = dataJson.getString("apartments_chu");
							getWei = dataJson.getString("apartments_wei");
							getYang = dataJson.getString("apartments_yang");
							getNeed = dataJson.getString("sex");
							getPrice = dataJson.getString("price");
							getDeposit = dataJson.getString("deposit");
							getOther = dataJson.getString("sign");
							getRent = dataJson.getString("mode");
							getPeople = dataJson.getString("max_num");
							getDay = dataJson.getString("min_day");
							getIntime = dataJson.getString("start_time");
							getOuttime = dataJson.getString("end_time");
							getProvince = dataJson.getString("province");
							getCity = dataJson.getString("city");
							getArea = dataJson.getString("area");
							getLon = dataJson.getString("longitude");
							getLat = dataJson.getString("latitude");
							getLimit = dataJson.getString("limits");
							getBusiness_center = dataJson.getString("business_center");
							getLandmark = dataJson.getString("landmark");
							getSpot = dataJson.getString("spot");
							getCityCode = dataJson.getString("city_code");
							
							getZhou = dataJson.getString("zhou");
							getCountry = dataJson.getString("country");
							getClean = dataJson.getString("clean_price");
							getExcess = dataJson.getString("excess");
							// The overseas flag is read from "is_guowai" in this reply, while the
							// upload sends it as "is_haiwai".
							getIsHaiwai = dataJson.getString("is_guowai");
							
							
							// Restores the rent tile from the one-based mode. For example, "3"
							// selects tile 2. This also sets isWrite, so backing out after a load
							// asks for confirmation.
							if (!StringUtils.isEmpty(getRent)) {
								chooseRent(Integer.parseInt(getRent) - 1);
							}
						
							// The edit load only turns icons on. Unlike onActivityResult, it
							// changes no summary text except the address.
							if (!StringUtils.isEmpty(getTel) && !StringUtils.isEmpty(getTitle) && !StringUtils.isEmpty(getIntroduce)) {
								img_house_introduce.setBackgroundResource(R.mipmap.ic_info_ok);
							}

							if (!StringUtils.isEmpty(getType) && !StringUtils.isEmpty(getSize)) {
								img_house_type.setBackgroundResource(R.mipmap.ic_info_ok);
							}

							if (!StringUtils.isEmpty(getFacilities)) {
								img_house_facilities.setBackgroundResource(R.mipmap.ic_info_ok);
							}

							// Here the price icon needs deposit, guests and days as well, which is
							// stricter than the REQUEST_PRICERULE branch.
							if (!StringUtils.isEmpty(getPrice) && !StringUtils.isEmpty(getDeposit) && !StringUtils.isEmpty(getPeople)
									&& !StringUtils.isEmpty(getDay)) {
								img_house_pricerule.setBackgroundResource(R.mipmap.ic_info_ok);
							}

							if (!StringUtils.isEmpty(getAround)) {
								img_house_around.setBackgroundResource(R.mipmap.ic_info_ok);
							}

							// Country and continent are not required for the icon here, unlike the
							// address result branch.
							if (!StringUtils.isEmpty(getAddress) && !StringUtils.isEmpty(getProvince) && !StringUtils.isEmpty(getCity) && !StringUtils.isEmpty(getArea)
									&& !StringUtils.isEmpty(getLat) && !StringUtils.isEmpty(getLon) && !StringUtils.isEmpty(getCityCode)) {
								img_house_address.setBackgroundResource(R.mipmap.ic_info_ok);
							}

							if (!StringUtils.isEmpty(getLimit)) {
								img_house_limit.setBackgroundResource(R.mipmap.ic_info_ok);
							}

							// The business tick needs an address plus at least one of the spot,
							// business-center or landmark ids.
							if (!StringUtils.isEmpty(getAddress) && (!StringUtils.isEmpty(getSpot) || !StringUtils.isEmpty(getBusiness_center) || !StringUtils.isEmpty(getLandmark))) {
								img_business.setBackgroundResource(R.mipmap.ic_info_ok);
							}

							tv_address.setText(getAddress);
							
							// The picture rows switch to edit state even when the stored picture
							// string is empty.
							rl_add_pic.setVisibility(View.GONE);
							rl_edit_pic.setVisibility(View.VISIBLE);

							List<String> Plist = new ArrayList<String>();
							List<String> list = new ArrayList<String>();
							// Rebuilds the display URLs from the stored keys by prefixing the
							// image base URL. For example, "k1,k2" gives two full URLs and a
							// picURL joined with one comma.
							list = CommonUtils.CommaSplite(getPicture);

							picURL = "";
							for (int i = 0; i < list.size(); i++) {
								Plist.add("http://img.travel-host.example/" + list.get(i));
								// Keys are appended to keyList, so later picture screens and
								// uploads see the stored keys.
								keyList.add(list.get(i));
								if (i == 0) {
									picURL += ("http://img.travel-host.example/" + list.get(i));
								} else {
									picURL += (",http://img.travel-host.example/" + list.get(i));
								}
							}
							// listPic is kept in step with picURL, so the rl_see check finds the
							// loaded pictures.
							listPic = CommonUtils.CommaSplite(picURL);
							// The pager is fed Plist, which holds the same URLs as listPic.
							imgAdapter.setList(Plist);
							
						} else {
							// A non-zero code shows the server's message. The form stays as it is.
							Toast.makeText(LandlordHouseInfoActivity.this, message, Toast.LENGTH_LONG).show();
						}
					} catch (Exception ex) {
						// Any parse or missing-key error during the load is reported with the
						// generic server error.
						Toast.makeText(LandlordHouseInfoActivity.this, "服务器异常！", Toast.LENGTH_SHORT).show();
					}
				}
			}

			// Cancellation does nothing here. onFinished still closes the dialog.
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// On failure, the dialog is closed and the form stays empty for a new entry.
				UIUtils.closeDialog();
				Toast.makeText(LandlordHouseInfoActivity.this, "服务器异常！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				// Closes the dialog after any outcome, even when onSuccess already closed it.
				UIUtils.closeDialog();
			}
		});
	}
}
