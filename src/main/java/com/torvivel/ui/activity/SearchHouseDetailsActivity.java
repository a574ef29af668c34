/*
 * Shows the full details of one rental listing, looked up by the "houseId" intent extra. onCreate
 * reads the login uid from preferences, prepares the map, reads the extras, builds six month pages
 * of calendar cells, binds the views and loads the cached user row, then requests the listing. On
 * a successful response the same JSON is parsed into two models: setValue fills every section from
 * one of them, and dealCalendarData prices the calendar cells. onClick routes the buttons to chat,
 * booking, map searches, calendar paging, text popups, sharing and collection toggling. Server
 * replies update the collection flag on the model, and leaving the screen compares that flag with
 * the one seen at load.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangoApi;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.BedId;
import com.torvivel.entity.CalendarInfo;
import com.torvivel.entity.DatePrice;
import com.torvivel.entity.HouseModel;
import com.torvivel.entity.SearchHouseDetail;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.adapter.HouseCalendarAdapter;
import com.torvivel.ui.adapter.SearchHouseRecommendAdapter;
import com.torvivel.ui.view.SlowGallery;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.ImageUtils;
import com.torvivel.utils.SharedUtil;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;
import com.torvivel.ui.activity.house.HouseSearchCommentActivity;
import com.torvivel.ui.activity.house.HouseSearchMapActivity;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.activity.order.OrderInfoOkActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SearchHouseDetailsActivity extends BaseActivity
        implements View.OnClickListener{

	/**
	 * Side length in dp of each facility icon. setValue converts it to pixels with
	 * ImageUtils.dip2px and adds 24dp of padding on each side.
	 */
	private static final int INDOOR_WIDTH = 48;
	
	private LinearLayout lin_bed;
	private LinearLayout lin_bed_detail;
    private LinearLayout lin_img_group;
	private LinearLayout lin_comment_layout;
	private LinearLayout rl_bottom_btn;
	
	private TextView tv_bed;
    private TextView tv_introduce;
    private TextView tv_introduce_more;
	private TextView tv_maxnum_detail;
	private TextView tv_roommode;
	private TextView tv_roommode_detail;
	private TextView tv_title_name;
	private TextView tv_picindex_count;
	private TextView tv_price;
	private TextView tv_vagueAddr;
	private TextView tv_house_type;
	private TextView tv_house_type_detail;
	private TextView tv_maxnum;
	private TextView tv_landlord_name;
	private TextView tv_landlord_sex;
	
	/**
	 * Rows of the house-rules section, all filled in setValue once the listing has loaded.
	 */
	private TextView tv_deposit,tv_maxguest,tv_intime,tv_outtime,tv_need,tv_other,tv_other_more;
	
	private SharedUtil sharedUtil;
	
	private TextView tv_comment_count;
	private TextView tv_comment_more;
	
	private ImageView img_landlord;
	private ImageView img_instant;
	private ImageView img_map_btn;
	
	private Button bt_share;
    private Button btn_collection;
	private Button btn_contact_landlord;
    private Button btn_now_reserve;

	/**
	 * Taken from the "houseId" extra and reused for the detail request, both collection calls, the
	 * comment screen and the result sent back on exit.
	 */
	private String houseId;

	private RecyclerView recommend_house;

	private SearchHouseRecommendAdapter mAdapter;

	private ScrollView sv_layout;

	private XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();
	
	/**
	 * false hides the whole bottom button bar in initView; it is read only once, before any data
	 * arrives.
	 */
	private boolean isShowBtn = true;    //申请入住按钮
	/**
	 * When false, the contact button closes this screen instead of opening a chat.
	 */
	private boolean isChat = true;       //申请入住/联系房东按钮逻辑
	/**
	 * Collection state as loaded by setValue. Server replies change only the model's flag, so a
	 * difference between the two on exit means the state changed during this visit.
	 */
	private boolean isCollect = false;
	
	private RelativeLayout rl_white;
    private RelativeLayout rl_map_spot;
    private RelativeLayout rl_map_food;
    private RelativeLayout rl_map_traffic;


	private GridView gv_calendar;
	private HouseCalendarAdapter houseCalendarAdapter;
	private TextView tv_previous;
	private TextView tv_date;
	private TextView tv_next;

    private DbManager.DaoConfig daoConfig;
	private DbManager dbManager;
	private UserInfo personal;


    /**
     * Base of the web map page. setValue appends lat, lng and zoom=14 as query parameters for
     * listings whose is_guowai is not "0".
     */
    private String googleMapUrl = "http://203.0.113.10:3000/map?";

	private String uid;
	private String token;
    /**
     * Parallel to listNameLimit: a limit id equal to listIdLimit[j] is shown as listNameLimit[j].
     * For example, id "5" at index 3 takes the fourth label, and an id with no entry, such as "4",
     * shows nothing.
     */
    private String[] listIdLimit = {"1","2","3","5","6"};
    private String[] listNameLimit = {"允许吸烟","允许打牌","允许喝酒","允许带小孩","允许带宠物"};

	/**
	 * Scratch list that initCalendarData refills for each month before adding it to ls_calendar.
	 */
	private ArrayList<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();
	/**
	 * Six month pages, with index 0 as the current month. Each page holds leading placeholder
	 * cells followed by one cell per day.
	 */
	private ArrayList<ArrayList<CalendarInfo>> ls_calendar = new ArrayList<ArrayList<CalendarInfo>>();
	/**
	 * Index of the calendar page on screen. The previous and next handlers keep it within 0..5,
	 * matching the six pages.
	 */
	private int pos = 0;

    /**
     * Starts empty and is replaced by the parsed detail response. Clicks that arrive before the
     * response read from this empty instance.
     */
    private SearchHouseDetail houseModel = new SearchHouseDetail();
    // 同一份房源详情，按预订页读取的字段解析
    private HouseModel houseInfo;

	/**
	 * Built in setValue from the sex and is_foreign codes and joined into the guest-rules line.
	 */
	String sexLimit = "";
	String isWelcome = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_house_details);

        // Falls back to "0" when no login is stored; it is sent with the detail and collection
        // requests.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");
		token= TangoApplication.preferences.getString("Member_Login_Token", "");
        // The map is created first so it receives savedInstanceState. The calendar pages must
        // exist before setValue reads them, and the views must be bound before the request, whose
        // callback writes to them.
        initMap(savedInstanceState);
        getIntentData();
		initCalendarData();
        setTitle();
        initView();
        getUserInfo();

		// Sent last, because its success callback uses the calendar pages and views prepared
		// above.
		RequestGetHouseDetails(houseId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // The map view gets each lifecycle call forwarded, as the map SDK requires, so it can save
        // and restore its own state.
        mapView.onSaveInstanceState(outState);
	}

    @Override
    public void onResume() {
        super.onResume();

        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //在activity执行onDestroy时执行mapView
        mapView.onDestroy();

    }

	/**
	 * Reads the first UserInfo row from the local xUtils database. personal stays null when the
	 * table is empty or the query throws; the contact button later reads its account.
	 */
	private void getUserInfo(){
		daoConfig = DBUtils.getDaoConfig();
		dbManager = x.getDb(daoConfig);
		try {
			personal = dbManager.findFirst(UserInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void getIntentData() {
		// Expects the launching intent to carry extras. The two flags default to true, as when a
		// recommended listing opens this screen with only houseId.
		houseId = getIntent().getExtras().getString("houseId");
		isShowBtn = getIntent().getBooleanExtra("isShowBtn", true);
		isChat = getIntent().getBooleanExtra("isChat", true);
	}

    /**
     * Builds six month grids, starting with the current month. Month values are stored 1-based
     * (currMonth + 1), and the last constructor argument is true for placeholder cells and for
     * days before today. After each month the year and month advance, and December (11) rolls over
     * to January (0) of the next year.
     */
    private void initCalendarData() {
        Calendar cal = Calendar.getInstance();

        int currYear = cal.get(Calendar.YEAR);
        int currMonth = cal.get(Calendar.MONTH);
        int currDay = cal.get(Calendar.DAY_OF_MONTH);

        cal.get(Calendar.DAY_OF_WEEK);

        boolean currMon = true;

        for(int i=0;i<6;i++){

            int days = 0;
            int week = 0;

            cal.set(Calendar.YEAR, currYear);
            cal.set(Calendar.MONTH, currMonth);
            cal.set(Calendar.DAY_OF_MONTH, 1);

            // Number of days in the month, for example 29 for a leap-year February.
            days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Weekday of the 1st, used to count the leading placeholders. Calendar numbers the
            // days 1 (Sunday) to 7 (Saturday).
            week = cal.get(Calendar.DAY_OF_WEEK);

            // Calendar中 星期几的表示,（1——7分别对应周日 mon Tue wes Thu fri Sat）

            if(currMon){
                calendarInfos = new ArrayList<CalendarInfo>();
                // 将1号的位置避开
                for (int j = 0; j < week-1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
                }

                // Only in the current month: if today is the 10th, days 1–9 are flagged as past
                // here and days 10 through month end are added as open below.
                for (int j = 0; j < currDay-1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, true));
                }

                for (int j = currDay-1; j < days; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, false));
                }

                ls_calendar.add(calendarInfos);

            }else{
                calendarInfos = new ArrayList<CalendarInfo>();

                // 将1号的位置避开
                for (int j = 0; j < week-1; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, -1, 0, true));
                }

                // Later months have no past days, so every real day is added as open.
                for (int j = 0; j < days; j++) {
                    calendarInfos.add(new CalendarInfo(currYear, currMonth + 1, j + 1, 0, false));
                }

                ls_calendar.add(calendarInfos);
            }

            // Only the first pass takes the current-month branch.
            currMon = false;

            if (currMonth == 11) {
                currYear++;
                currMonth = 0;
            } else {
                currMonth++;
            }
        }
    }

    private ArrayList<String> disableDates = new ArrayList<String>();
    private ArrayList<String> specialPriceVoDates = new ArrayList<String>();
    private ArrayList<String> specialPriceVos = new ArrayList<String>();

	/**
	 * Prices every calendar cell in three passes. Each cell first gets the base price, rounded
	 * half-up to two places (for example "199.125" becomes 199.13). Cells that match a disabled
	 * date are then marked not for sale. Cells that match a special date get that price, parsed
	 * but not rounded. It must run after setValue has created houseCalendarAdapter. A price that
	 * cannot be parsed throws, and the caller's catch stops the update.
	 */
	private void dealCalendarData(DatePrice datePrice,String price) {

        Log.e("niu", "price = " + price);


		for(int i=0;i<ls_calendar.size();i++){
			for(int j=0;j<ls_calendar.get(i).size();j++){
				ls_calendar.get(i).get(j).setPrice(new BigDecimal(Double.parseDouble(price)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
		}

		// Server dates are second timestamps as strings, while cells hold milliseconds. A date S
		// matches the cell whose timestamp prints as S followed by "000". The break stops after
		// the first matching cell in each month.
		if(datePrice != null && datePrice.getDisable() != null ){
			for(int i=0;i<ls_calendar.size();i++){
				for(int j=0;j<datePrice.getDisable().size();j++){
					for(int k=0;k<ls_calendar.get(i).size();k++){
						if((datePrice.getDisable().get(j)+"000").equals(ls_calendar.get(i).get(k).getTimestamp()+"")){
							ls_calendar.get(i).get(k).setIsSell(false);
							break;
						}
					}
				}
			}
		}

		if(datePrice != null && datePrice.getSpecial() != null ){
			for(int i=0;i<ls_calendar.size();i++){
				for(int j=0;j<datePrice.getSpecial().size();j++){
					for(int k=0;k<ls_calendar.get(i).size();k++){
						// Same seconds-to-milliseconds match as above. A special price replaces
						// the rounded base price for that day only.
						if((datePrice.getSpecial().get(j).getDate_time()+"000").equals(ls_calendar.get(i).get(k).getTimestamp()+"")){
							ls_calendar.get(i).get(k).setPrice(Double.parseDouble(datePrice.getSpecial().get(j).getPrice()));
							break;
						}
					}
				}
			}
		}

		// Only the page on screen is pushed to the adapter; paging later hands over the other
		// pages, which were updated in place.
		houseCalendarAdapter.setData(ls_calendar.get(pos));
	}

    private void setTitle() {

		// Registers this activity as the click listener of the title bar's left button; onClick
		// handles that button as bt_left.
		showLeftButtonWithBackGround(R.mipmap.img_back,this);
		showTitleLine();

	}
    private AMap aMap;
    private MapView mapView;

    private Marker geoMarker;
	private SlowGallery gallery;
    private WebView googleMapView;


	/**
	 *	初始化地图
	 */
    private void initMap(Bundle savedInstanceState) {
        // Creates the map once. The marker gets a centred anchor (0.5, 0.5) and the default red
        // icon, but no position; setValue places it when coordinates arrive. Zoom buttons are
        // turned off.
        mapView = (MapView) findViewById(R.id.mapView);
        //在activity执行onCreate时执行mapView
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
                    BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
    }

	private void initView() {
        sv_layout = (ScrollView) findViewById(R.id.sv_layout);

        // The web map is used for listings outside the native map's coverage. JavaScript, wide
        // viewport and zoom are enabled so the page can render and be pinch-zoomed.
        googleMapView = (WebView) findViewById(R.id.googleMapView);
        WebSettings webSettings = googleMapView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

		rl_bottom_btn = (LinearLayout) findViewById(R.id.rl_bottom_btn);
		btn_contact_landlord = (Button) findViewById(R.id.btn_contact_landlord);
		btn_now_reserve = (Button) findViewById(R.id.btn_now_reserve);
		// The collection toggle is the view with id bt_share, while the share button below is
		// bt_right. onClick's cases follow these ids, not the field names.
		btn_collection = (Button) findViewById(R.id.bt_share);
		btn_collection.setBackgroundResource(R.mipmap.img_house_uncollect);
		btn_collection.setVisibility(View.VISIBLE);

		gallery = (SlowGallery) findViewById(R.id.vp_pic_package);

		tv_picindex_count = (TextView) findViewById(R.id.tv_picindex_count);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);

		img_instant = (ImageView) findViewById(R.id.img_instant);

		tv_roommode = (TextView) findViewById(R.id.tv_roommode);
		tv_roommode_detail = (TextView) findViewById(R.id.tv_roommode_detail);
		tv_house_type = (TextView) findViewById(R.id.tv_house_type);
		tv_house_type_detail = (TextView) findViewById(R.id.tv_house_type_detail);
		tv_maxnum = (TextView) findViewById(R.id.tv_maxnum);
		tv_maxnum_detail = (TextView) findViewById(R.id.tv_maxnum_detail);

		tv_bed = (TextView) findViewById(R.id.tv_bed);
        lin_bed_detail = (LinearLayout) findViewById(R.id.lin_bed_detail);
		lin_bed = (LinearLayout) findViewById(R.id.lin_bed);
		tv_vagueAddr = (TextView) findViewById(R.id.tv_vagueAddr);
		img_map_btn = (ImageView) findViewById(R.id.img_map_btn);

        rl_map_spot = (RelativeLayout) findViewById(R.id.rl_map_spot);
        rl_map_food = (RelativeLayout) findViewById(R.id.rl_map_food);
        rl_map_traffic = (RelativeLayout) findViewById(R.id.rl_map_traffic);

		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_introduce_more = (TextView) findViewById(R.id.tv_introduce_more);
		lin_img_group = (LinearLayout) findViewById(R.id.lin_img_group);

		tv_previous = (TextView) findViewById(R.id.tv_previous);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_next = (TextView) findViewById(R.id.tv_next);
		// The previous and next labels page through ls_calendar via pos in onClick.
		tv_previous.setOnClickListener(this);
		tv_next.setOnClickListener(this);

		gv_calendar = (GridView) findViewById(R.id.gv_calendar);
		gv_calendar.setFocusable(false);

		tv_deposit = (TextView) findViewById(R.id.tv_deposit);
		tv_maxguest = (TextView) findViewById(R.id.tv_maxguest);
		tv_intime = (TextView) findViewById(R.id.tv_intime);
		tv_outtime = (TextView) findViewById(R.id.tv_outtime);
		tv_need = (TextView) findViewById(R.id.tv_need);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_other_more = (TextView) findViewById(R.id.tv_other_more);

		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		lin_comment_layout = (LinearLayout) findViewById(R.id.lin_comment_layout);
		tv_comment_more = (TextView) findViewById(R.id.tv_comment_more);

		img_landlord = (ImageView) findViewById(R.id.img_landlord);
		tv_landlord_name = (TextView) findViewById(R.id.tv_landlord_name);
		tv_landlord_sex = (TextView) findViewById(R.id.tv_landlord_sex);

		recommend_house = (RecyclerView) findViewById(R.id.recommend_house);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recommend_house.setLayoutManager(linearLayoutManager);

		bt_share = (Button) findViewById(R.id.bt_right);
		bt_share.setBackgroundResource(R.mipmap.img_share);
		bt_share.setVisibility(View.VISIBLE);
        rl_white = (RelativeLayout) findViewById(R.id.rl_white);

		bt_share.setOnClickListener(this);
		btn_contact_landlord.setOnClickListener(this);
        btn_now_reserve.setOnClickListener(this);
        btn_collection.setOnClickListener(this);
        img_map_btn.setOnClickListener(this);
		rl_map_spot.setOnClickListener(this);
        rl_map_food.setOnClickListener(this);
        rl_map_traffic.setOnClickListener(this);
		tv_introduce_more.setOnClickListener(this);
		tv_other_more.setOnClickListener(this);
		tv_comment_more.setOnClickListener(this);

		// Hiding the bar removes both the contact and reserve buttons.
		if(!isShowBtn) {
            rl_bottom_btn.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Fills every section from houseModel after a successful load. It expects is_instant, mode,
	 * sex, is_foreign, is_guowai, isDeposit and isCollection to be non-null, because each is
	 * compared with equals. Views such as the bed rows, facility icons and comment preview are
	 * appended, not replaced, so it is meant to run once per screen.
	 */
	private void setValue() {
        gallery.setAdapter(new ImageAdapter(houseModel.getPicture()));

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows a 1-based position over the total, for example "3/8" when the third of
                // eight photos is selected.
                tv_picindex_count.setText((position+1)+"/"+houseModel.getPicture().size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


		tv_price.setText("¥"+houseModel.getPrice()+"起/晚");
		tv_title_name.setText(houseModel.getTitle());
        if(houseModel.getIs_instant().equals("1")){
			img_instant.setVisibility(View.VISIBLE);
		}else{
			img_instant.setVisibility(View.GONE);
		}
		String modeDetail = "";
		// Mode "1" is a whole home, "2" is shared and "3" is a bed. Any other value leaves the
		// mode label unset and its detail text empty.
		if(houseModel.getMode().equals("1")){
			tv_roommode.setText("整租");
			modeDetail = "独享整套房屋";
		}else if(houseModel.getMode().equals("2")){
			tv_roommode.setText("合租");
			modeDetail = "可能与其他房客或房东共享整套房";
		}else if(houseModel.getMode().equals("3")){
			tv_roommode.setText("床位");
			modeDetail = "可能与其他人同住一间房";
		}
		
		// Combines area, bedrooms and living rooms into one line, for example "80平米，2室1厅".
		tv_roommode_detail.setText(houseModel.getRoom_size()+"平米，"+houseModel.getApartments_shi()+"室"+houseModel.getApartments_ting()+"厅");
		tv_house_type.setText(houseModel.getType());
		tv_house_type_detail.setText(modeDetail);
		tv_maxnum.setText("宜住"+houseModel.getMax_num()+"人");

		if (houseModel.getSex().equals("0")){
			sexLimit = "男女不限";
		}else if (houseModel.getSex().equals("1")){
			sexLimit = "限男";
		}else if (houseModel.getSex().equals("2")){
			sexLimit = "限女";
		}
		if (houseModel.getIs_foreign().equals("1")){
            isWelcome = "接待外宾";
		}else {
            isWelcome = "不接待外宾";
		}

        tv_maxnum_detail.setText(sexLimit+"，"+isWelcome+"，"+houseModel.getMin_day()+"晚起住");

		// With at least one bed entry, shows the bed count and adds one grey 12sp line per entry.
		// With none, the whole bed section is hidden.
		if (houseModel.getBed_id() != null && houseModel.getBed_id().size()>0){
			tv_bed.setText(houseModel.getBed_count()+"张床");
			String bedStr = "";
			for(int i=0;i<houseModel.getBed_id().size();i++){
				TextView textView = new TextView(this);
				textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				BedId bedId = houseModel.getBed_id().get(i);
				if (bedId.getBed_type().equals("1")){
					bedStr = "双人床";
				}else if (bedId.getBed_type().equals("2")){
					bedStr = "单人床";
				}else if (bedId.getBed_type().equals("3")){
					bedStr = "大床";
				}else if (bedId.getBed_type().equals("4")){
					bedStr = "圆床";
				}

				// For bed type "2" with length 1.2, width 2 and count 1 this gives
				// "单人床1.2米*2米，1张".
				textView.setText(bedStr+bedId.getBed_long()+"米*"+bedId.getBed_wide()+"米，"+bedId.getBed_count()+"张");
				textView.setTextColor(0xFF999999);
				textView.setTextSize(12);
				lin_bed_detail.addView(textView);
			}
		} else {
			lin_bed.setVisibility(View.GONE);
		}
		
		// Shows the vague address when present, otherwise the full address.
		if (!StringUtils.isEmpty(houseModel.getVagueAddr())){
			tv_vagueAddr.setText(houseModel.getVagueAddr());
		}else {
			tv_vagueAddr.setText(houseModel.getFull_address());
		}

		// Both map areas are hidden when either coordinate is empty or the two strings are equal,
		// as when both are "0". The click handlers in onClick use the same guard.
		if (StringUtils.isEmpty(houseModel.getLongitude()) || StringUtils.isEmpty(houseModel.getLatitude())
			|| houseModel.getLongitude().equals(houseModel.getLatitude())){
            findViewById(R.id.rl_map).setVisibility(View.GONE);
            findViewById(R.id.lin_map_btn).setVisibility(View.GONE);
		}else {
			// is_guowai "0" uses the native map, zoomed to 14 with the marker moved to the house.
			// Any other value shows only the web map with the same zoom and hides the map shortcut
			// buttons. LatLonPoint takes latitude first, then CommonUtils converts it for the map.
			if(houseModel.getIs_guowai().equals("0")){
                findViewById(R.id.rl_map).setVisibility(View.VISIBLE);
                findViewById(R.id.mapView).setVisibility(View.VISIBLE);
                findViewById(R.id.img_map_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.lin_map_btn).setVisibility(View.VISIBLE);
                googleMapView.setVisibility(View.GONE);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CommonUtils.convertToLatLng(new LatLonPoint(Double.parseDouble(houseModel.getLatitude()),
                        Double.parseDouble(houseModel.getLongitude()))), 14));

                geoMarker.setPosition(CommonUtils.convertToLatLng(new LatLonPoint(Double.parseDouble(houseModel.getLatitude()),
                        Double.parseDouble(houseModel.getLongitude()))));
			}else{
                findViewById(R.id.rl_map).setVisibility(View.VISIBLE);
                findViewById(R.id.mapView).setVisibility(View.GONE);
                findViewById(R.id.img_map_btn).setVisibility(View.GONE);
                findViewById(R.id.lin_map_btn).setVisibility(View.GONE);
                googleMapView.setVisibility(View.VISIBLE);
                googleMapView.loadUrl(googleMapUrl + "lat=" + houseModel.getLatitude() + "&lng=" + houseModel.getLongitude() + "&zoom=14");
			}

		}

        tv_introduce.setText(houseModel.getIntroduce());
        if (!StringUtils.isEmpty(houseModel.getIntroduce())) {
            tv_introduce_more.setVisibility(View.VISIBLE);
        }else {
            tv_introduce_more.setVisibility(View.GONE);
        }

		// Each facility entry is an image address bound into its own icon, placed in one row.
		if (houseModel.getRoom_facilities() != null && houseModel.getRoom_facilities().size()>0){
			for (int i=0;i<houseModel.getRoom_facilities().size();i++){
                ImageView imageView = new ImageView(this);
                int size = ImageUtils.dip2px(this,INDOOR_WIDTH);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(size,size));
                imageView.setPadding(ImageUtils.dip2px(this,24),0,ImageUtils.dip2px(this,24),0);
                x.image().bind(imageView, houseModel.getRoom_facilities().get(i));
                lin_img_group.addView(imageView);
			}
		}


        //填充日历数据
		houseCalendarAdapter = new HouseCalendarAdapter(this, ls_calendar.get(pos));
		// The adapter is created here on the current page; dealCalendarData later fills in its
		// prices.
		gv_calendar.setAdapter(houseCalendarAdapter);

        // The header text comes from the page's first cell, which may be a placeholder but still
        // carries that page's year and month.
        tv_date.setText(ls_calendar.get(pos).get(0).getDate());



        // isDeposit "0" means no deposit; any other value shows the deposit amount as collected
        // offline.
        if(houseModel.getIsDeposit().equals("0")){
            tv_deposit.setText("不收取押金");
        }else{
            tv_deposit.setText("线下收取"+houseModel.getDeposit()+"元押金");
        }
        tv_maxguest.setText(houseModel.getMax_num()+"人");
        // Check-in and check-out times are fixed text, not taken from the listing.
        tv_intime.setText("14:00以后");
        tv_outtime.setText("12:00以前");

		// Matching labels are appended straight onto the view's current text, with no separator.
		// For example, limits ["1","6"] give the smoking and pet labels run together. A non-empty
		// list with no known ids leaves the layout's own text.
		if (houseModel.getLimits() != null && houseModel.getLimits().size()>0){
			for (int i = 0; i<houseModel.getLimits().size(); i++){
				for (int j = 0; j < listIdLimit.length; j++) {
					if (houseModel.getLimits().get(i).equals(listIdLimit[j])){
						tv_need.setText(tv_need.getText()+listNameLimit[j]);
					}
				}
			}
		}else {
            tv_need.setText("暂无");
		}
        if (!StringUtils.isEmpty(houseModel.getNotice())) {
            tv_other.setText(houseModel.getNotice());
        }else {
            tv_other.setText("暂无");
        }

        // The "more" link appears only when there is a notice to expand into the popup.
        if (!StringUtils.isEmpty(houseModel.getNotice())) {
			tv_other_more.setVisibility(View.VISIBLE);
		}else {
			tv_other_more.setVisibility(View.GONE);
		}


        tv_comment_count.setText("共"+houseModel.getCommit_num()+"条");


		// At most one comment is previewed: 5 comments give 1, 1 gives 1, and none or null give 0.
		// The full list is on the comment screen.
		int length = 0;
		if (houseModel.getCommit() == null){
            length = 0;
        } else if (houseModel.getCommit().size()>1) {
            length = 1;
        }else{
            length = houseModel.getCommit().size();
        }
		for (int i = 0; i < length; i++) {
			commentViewHolder holder = new commentViewHolder();
			
			View view = LayoutInflater.from(this).inflate(R.layout.item_subject_comment, null);

			holder.comment_user = (TextView) view.findViewById(R.id.comment_user);
			holder.comment_time = (TextView) view.findViewById(R.id.comment_time);
			holder.comment_content = (TextView) view.findViewById(R.id.comment_content);
			holder.comment_icon = (ImageView) view.findViewById(R.id.comment_icon);

			holder.comment_user.setText(houseModel.getCommit().get(i).getNickname());
			// ctime must be a numeric string, as it is parsed to a long before formatting.
			holder.comment_time.setText(DateUtils.getDateString(Long.parseLong(houseModel.getCommit().get(i).getCtime())));
			holder.comment_content.setText(houseModel.getCommit().get(i).getContent());
			
			xUtilsImageLoader.disPlayCircular(holder.comment_icon, houseModel.getCommit().get(i).getFace());
			lin_comment_layout.addView(view);
		}
		// The link to all comments is shown only when a preview was added, even if commit_num is
		// higher.
		if (length <= 0) {
			tv_comment_more.setVisibility(View.GONE);
		} else {
			tv_comment_more.setVisibility(View.VISIBLE);
		}

		xUtilsImageLoader.disPlayCircular(img_landlord, houseModel.getFace());
		tv_landlord_name.setText(houseModel.getNickname());
		if (houseModel.getUser_sex()!=null){
			// Landlord sex "0" shows male and "1" female; other values leave the label as laid
			// out.
			if (houseModel.getUser_sex().equals("0")){
				tv_landlord_sex.setText("男");
			}else if (houseModel.getUser_sex().equals("1")){
				tv_landlord_sex.setText("女");
			}
		}

        if (houseModel.getRecommend() != null && houseModel.getRecommend().size()>0){

			mAdapter = new SearchHouseRecommendAdapter(this,houseModel.getRecommend());
			recommend_house.setAdapter(mAdapter);
			mAdapter.setOnItemClickLitener(new SearchHouseRecommendAdapter.OnItemClickLitener() {
				@Override
				public void onItemClick(View view, int position) {
					// Opens another copy of this screen with only houseId, so isShowBtn and isChat
					// take their default true.
					Intent intent = new Intent(SearchHouseDetailsActivity.this,SearchHouseDetailsActivity.class);
					intent.putExtra("houseId",houseModel.getRecommend().get(position).getHouse_id());
					startActivity(intent);
				}
			});
		}

        // Records the loaded state in isCollect. Back navigation compares it with the model's
        // flag, which collection requests change.
        if (houseModel.getIsCollection().equals("0")) {
            btn_collection.setBackgroundResource(R.mipmap.img_house_uncollect);
            isCollect = false;
        } else if (houseModel.getIsCollection().equals("1")) {
            btn_collection.setBackgroundResource(R.mipmap.img_house_collect);
            isCollect = true;
        }

        // Scrolls back to the top after the views above have added content.
        sv_layout.smoothScrollTo(0,0);
	}

    /**
     * Dispatches every registered click by view id. Many cases need a login (hasLoginAuth) and
     * send the user to LoginActivity otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.btn_contact_landlord:
				// When isChat is false the button only closes this screen, using the same
				// slide-out animation as back.
				if (isChat) {	//跳转去聊天
					if (TangoApplication.hasLoginAuth()) {
						if (houseModel != null) {
							// Blocks a chat with one's own listing by comparing the cached user's
							// account with the house phone. It expects personal to be loaded
							// whenever a login exists.
							if (personal.getAccount().equals(houseModel.getTel())) {	//不能与自己对话
								Toast.makeText(SearchHouseDetailsActivity.this, "自己无法与自己对话！", Toast.LENGTH_LONG).show();
							} else {
								Intent intentChat = new Intent(SearchHouseDetailsActivity.this, MessageChatActivity.class);
								intentChat.putExtra("name", houseModel.getTel());
								startActivity(intentChat);
							}
						}
					} else {
						Intent intent = new Intent(this, LoginActivity.class);
						startActivity(intent);
					}
				}else {
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}
				break;
			// Booking receives houseInfo, the second parse of the detail JSON, which stays null
			// until a detail response has parsed.
			case R.id.btn_now_reserve:
				if (TangoApplication.hasLoginAuth()) {
					Intent intent = new Intent(this, OrderInfoOkActivity.class);
					Bundle mbundle = new Bundle();
					// The house goes to the booking screen as a Serializable extra.
					mbundle.putSerializable("houseModel", houseInfo);
					// no stay chosen yet: the booking screen's calendar picks it
					mbundle.putSerializable("calendarInfosReturn", new ArrayList<CalendarInfo>());
					intent.putExtras(mbundle);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
            // Opens the full map with the address and position only when the coordinates pass the
            // same check as setValue.
            case R.id.img_map_btn:
			    if (!StringUtils.isEmpty(houseModel.getLongitude()) && !StringUtils.isEmpty(houseModel.getLatitude())
                        && !houseModel.getLongitude().equals(houseModel.getLatitude())){
                    Intent intent = new Intent(this, HouseSearchMapActivity.class);
                    intent.putExtra("HOUSE_ADDRESS",houseModel.getFull_address());
                    intent.putExtra("HOUSE_LONLAT",new LatLonPoint(Double.parseDouble(houseModel.getLatitude()),Double.parseDouble(houseModel.getLongitude())));
                    startActivity(intent);
                }
                break;
            // The three map shortcuts open the same map screen with a different SEARCH_TYPE
            // keyword: sights, food, or the pipe-joined metro and bus-stop pair.
            case R.id.rl_map_spot:
                if (!StringUtils.isEmpty(houseModel.getLongitude()) && !StringUtils.isEmpty(houseModel.getLatitude())
                        && !houseModel.getLongitude().equals(houseModel.getLatitude())) {
                    Intent intent = new Intent(this, HouseSearchMapActivity.class);
                    intent.putExtra("HOUSE_LONLAT", new LatLonPoint(Double.parseDouble(houseModel.getLatitude()),
                                Double.parseDouble(houseModel.getLongitude())));
                    intent.putExtra("SEARCH_TYPE", "景点");
                    startActivity(intent);
                }
                break;
            case R.id.rl_map_food:
                if (!StringUtils.isEmpty(houseModel.getLongitude()) && !StringUtils.isEmpty(houseModel.getLatitude())
                        && !houseModel.getLongitude().equals(houseModel.getLatitude())) {
                    Intent intent = new Intent(this, HouseSearchMapActivity.class);
                    intent.putExtra("HOUSE_LONLAT", new LatLonPoint(Double.parseDouble(houseModel.getLatitude()),
                                Double.parseDouble(houseModel.getLongitude())));
                    intent.putExtra("SEARCH_TYPE", "美食");
                    startActivity(intent);
                }
                break;
            case R.id.rl_map_traffic:
                if (!StringUtils.isEmpty(houseModel.getLongitude()) && !StringUtils.isEmpty(houseModel.getLatitude())
                        && !houseModel.getLongitude().equals(houseModel.getLatitude())) {
                    Intent intent = new Intent(this, HouseSearchMapActivity.class);
                    intent.putExtra("HOUSE_LONLAT", new LatLonPoint(Double.parseDouble(houseModel.getLatitude()),
                                Double.parseDouble(houseModel.getLongitude())));
                    intent.putExtra("SEARCH_TYPE", "地铁|公交站");
                    startActivity(intent);
                }
                break;
            case R.id.tv_introduce_more:
                getPopupHouseDetail("房屋介绍", tv_introduce.getText().toString());
                break;

			// Both directions stay within 0..5, move the adapter to the new page and refresh the
			// month header.
			case R.id.tv_previous:
				if (pos>0) {
                    Log.e("niu", "" + pos);
					pos-- ;
					houseCalendarAdapter.setData(ls_calendar.get(pos));
					tv_date.setText(ls_calendar.get(pos).get(0).getDate());
				}
				break;
			case R.id.tv_next:
				if (pos<5) {
                    Log.e("niu", "" + pos);
					pos++ ;
					houseCalendarAdapter.setData(ls_calendar.get(pos));
					tv_date.setText(ls_calendar.get(pos).get(0).getDate());
				}
				break;

            case R.id.tv_other_more:
                getPopupHouseDetail("其他要求", tv_other.getText().toString());
                break;

            case R.id.tv_comment_more:

                Intent commentIntent = new Intent(this, HouseSearchCommentActivity.class);
				commentIntent.putExtra("houseId",houseId);
                startActivity(commentIntent);
                break;

			// Same exit path as the hardware back key: result 30006 with House_id when the
			// collection state changed, then close with the slide-back animation.
			case R.id.bt_left:
				if (houseModel != null
						&&houseModel.getIsCollection()!= null
						&&((houseModel.getIsCollection().equals("1")&&!isCollect)||(houseModel.getIsCollection().equals("0")&&isCollect))) {
                    Intent intent = new Intent();
                    intent.putExtra("House_id", houseId);
                    setResult(30006, intent);
                }
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			case R.id.bt_right:
				// The share link is built from the listing's house_id, and the preview image from
				// title_pic.
				String shareUrl = "http://api.travelhouse.example/hfive/hfive/houseDetail?house_id=" + houseModel.getHouse_id();
				sharedUtil = new SharedUtil(this,houseModel.getTitle(),houseModel.getIntroduce(),shareUrl, "http://img.travelhouse.example/"+ houseModel.getTitle_pic());
				sharedUtil.share(bt_share);
				break;
			// Flips the icon at once, then sends the request that matches the model's current
			// flag. Each request's onFinished sets the icon from the model again, so the icon
			// reverts if the server did not record the change.
			case R.id.bt_share:
				if (TangoApplication.hasLoginAuth()) {
					if (houseModel.getIsCollection().equals("1")) {
						btn_collection.setBackgroundResource(R.mipmap.img_house_uncollect);
						RequestUnCollection();
					} else {
						btn_collection.setBackgroundResource(R.mipmap.img_house_collect);
						RequestCollection();
					}
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
				}

				break;

			default:
				break;
		}
	}
    
    /**
     * 	弹出房屋详情
     */
    public void getPopupHouseDetail(String title, String text) {
    	// Shows a title and text in a focusable popup the size of the screen and dims the window
    	// behind it to 0.2. Both the close icon and any other dismissal restore full opacity.
    	final PopupWindow pop = new PopupWindow(this);

    	pop.setFocusable(true);
    	pop.setOnDismissListener(new poponDismissListener());
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_house_detail, null);
        TextView tv_title = (TextView) contentview.findViewById(R.id.tv_title);
        ImageView imgClose = (ImageView) contentview.findViewById(R.id.img_close);
        TextView tv_details = (TextView) contentview.findViewById(R.id.tv_details);

        imgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Dismissing also fires poponDismissListener, so the alpha is reset twice, with
				// the same value.
				if(pop!= null&&pop.isShowing()){
					pop.dismiss();
					backgroundAlpha(1f);
				}
			}
		});

        tv_title.setText(title);
        tv_details.setText(text);
        pop.setContentView(contentview);
        pop.setWidth(ImageUtils.getScreenWidth(this));
        pop.setHeight(ImageUtils.getScreenHeight(this));
        backgroundAlpha(0.2f);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		pop.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque), to dim it
     * behind a popup.
     */
    public void backgroundAlpha(float bgAplha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAplha;
		getWindow().setAttributes(lp);
	}
	/**
	 * Restores full window opacity however the popup is closed, such as by back or an outside
	 * touch.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {

			backgroundAlpha(1f);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The flag differs from isCollect only when a collection request succeeded during this
			// visit. The caller then gets result 30006 with the house id.
			if (houseModel != null
					&&houseModel.getIsCollection()!= null
					&&((houseModel.getIsCollection().equals("1")&&!isCollect)||(houseModel.getIsCollection().equals("0")&&isCollect))) {
				Intent intent = new Intent();
				intent.putExtra("House_id", houseId);
				setResult(30006, intent);
			}

            finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        // Back is handled here; every other key goes on to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    
    /**
     * Loads the listing for houseid, passing uid, behind a loading dialog that is closed on
     * success or error. A reply is used only when it parses as JSON with error.returnCode 0 and
     * non-empty data. Any exception, including one thrown by setValue or dealCalendarData, is
     * caught and printed, so the screen stays in its current state.
     */
    private void RequestGetHouseDetails(String houseid) {
		UIUtils.dialogLoad(this, "数据加载中…");
		TangoApi.getDetail(houseid, uid, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				UIUtils.closeDialog();
				Toast.makeText(SearchHouseDetailsActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(String arg0) {
				UIUtils.closeDialog();
				Log.i("jz", arg0);
				boolean isNull = StringUtils.isEmpty(arg0);

				try {
					if(!isNull){
						JSONObject obj = new JSONObject(arg0);
						int returnCode = obj.getJSONObject("error")
								.getInt("returnCode");
						JSONObject error = obj.getJSONObject("error");
	            		error.getString("returnUserMessage");
						if(returnCode == 0){
							if(!StringUtils.isEmpty(obj.getString("data"))){
								// rl_white is hidden only once usable data has arrived; on any
								// other reply it stays visible.
								rl_white.setVisibility(View.GONE);
								Gson gson = new Gson();
								try {
									Log.i("jz", obj.getString("data"));
									// The same data is parsed into both models. If parsing throws,
									// houseModel keeps its earlier value and setValue still runs
									// on it.
									houseModel = gson.fromJson(obj.getString("data"), SearchHouseDetail.class);
									houseInfo = gson.fromJson(obj.getString("data"), HouseModel.class);
								} catch (Exception e) {
									Log.i("jz", e.getMessage());
								}

								setValue();
	                            // Runs after setValue because it needs the calendar adapter that
	                            // setValue creates.
	                            dealCalendarData(houseModel.getDate_price(), houseModel.getPrice());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

	}
    
    /**
     * Asks the server to add this house to the user's collection. Only returnCode 0 sets the
     * model's flag to "1". The server's message is shown when the reply is non-empty, and stays
     * empty if the reply can't be parsed.
     */
    private void RequestCollection() {

  		TangoApi.RequestCollection("1", houseId, uid, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Toast.makeText(SearchHouseDetailsActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				// onFinished follows both success and error, so the icon always ends up matching
				// the model's flag.
				UIUtils.closeDialog();
				// The icon follows the model, which changes only when the server stored the change.
				btn_collection.setBackgroundResource("1".equals(houseModel.getIsCollection()) ? R.mipmap.img_house_collect : R.mipmap.img_house_uncollect);
			}

			@Override
			public void onSuccess(String arg0) {
				Log.i("jz", arg0);
				boolean isNull = StringUtils.isEmpty(arg0);
				String message = "";
				if (!isNull) {

					try {
						JSONObject obj = new JSONObject(arg0);
						int returnCode = obj.getJSONObject("error").getInt(
	                            "returnCode");
						JSONObject error = obj.getJSONObject("error");
	            		message = error
	            				.getString("returnUserMessage");

						if (returnCode == 0) {
                            houseModel.setIsCollection("1");
						}

					} catch (Exception e) {
						Log.e("taggg", "数据异常");
					}
					Toast.makeText(SearchHouseDetailsActivity.this, message , Toast.LENGTH_SHORT).show();
				}
				
			}

		});
  	}

	/**
	 * Mirror of RequestCollection for removal: returnCode 0 sets the flag to "0", and a failure
	 * shows its own error toast.
	 */
	private void RequestUnCollection() {
		
		TangoApi.RequestUnCollection("1", houseId, uid,  new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Toast.makeText(SearchHouseDetailsActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				UIUtils.closeDialog();
				// The icon follows the model, which changes only when the server stored the change.
				btn_collection.setBackgroundResource("1".equals(houseModel.getIsCollection()) ? R.mipmap.img_house_collect : R.mipmap.img_house_uncollect);
			}

			@Override
			public void onSuccess(String arg0) {
				Log.i("jz", arg0);
				boolean isNull = StringUtils.isEmpty(arg0);
				String message = "";
				if (!isNull) {

					try {
						JSONObject obj = new JSONObject(arg0);
						int returnCode = obj.getJSONObject("error").getInt(
	                            "returnCode");
						JSONObject error = obj.getJSONObject("error");
	            		message = error
	            				.getString("returnUserMessage");
						if (returnCode == 0) {
                            houseModel.setIsCollection("0");
						}

					} catch (Exception e) {
						Log.e("taggg", "数据异常");
					}
					Toast.makeText(SearchHouseDetailsActivity.this, message , Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		
	}

	/**
	 * Holds the four views of the inflated comment item while setValue fills it.
	 */
	class commentViewHolder {
		ImageView comment_icon;
		TextView comment_user;
		TextView comment_time;
		TextView comment_content;
	}

    /**
     * Supplies the photo gallery from the listing's image addresses. The list must be non-null,
     * since getCount reads its size.
     */
    class ImageAdapter extends BaseAdapter {
	    private List<String> mImageIds;

		public ImageAdapter(List<String> mImageIds) {
			this.mImageIds = mImageIds;
		}

		@Override
	    public int getCount() {
	        return mImageIds.size();
	    }
		@Override
	    public Object getItem(int position) {
	        return null;
		}
		@Override
	    public long getItemId(int position) {
	        return 0;
		}
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	     // A new stretched full-size ImageView is made on every call, with no view reuse. Its id
	     // is set to its position.
	     ImageView iv = new ImageView(SearchHouseDetailsActivity.this);
	     iv.setId(position);
	     iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,Gallery.LayoutParams.MATCH_PARENT));
	     iv.setScaleType(ImageView.ScaleType.FIT_XY);
	     xUtilsImageLoader.disPlay(iv,mImageIds.get(position),true);

	     return iv;
		}
    }
	
}
