/*
 * Shows the details of one rental listing. onCreate reads the house id and stay dates from the
 * Intent, binds the views and asks HouseSearchDetailsPresenter for the listing. The listing comes
 * back through setValue, which fills the gallery, map, house rules, landlord block and the two
 * related-listing rows. Calendar paging, sharing, chat, reserving, collecting and leaving are
 * handed to that presenter, which answers through the view methods here. The comment popup is fed
 * by HouseSearchCommentPresenter, but the popup creates the list views those callbacks use, so it
 * must be opened before the callbacks have anything to fill. Both popups dim the activity window
 * while open and restore full opacity when dismissed.
 */
package com.torvivel.ui.activity.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseBed;
import com.torvivel.entity.HouseInside;
import com.torvivel.entity.HouseModel;
import com.torvivel.presenter.house.HouseSearchCommentPresenter;
import com.torvivel.presenter.house.HouseSearchDetailsPresenter;
import com.torvivel.presenter.house.IHouseSearchCommentView;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.adapter.HouseCalendarAdapter;
import com.torvivel.ui.adapter.HouseDetailCommentAdapter;
import com.torvivel.ui.adapter.HouseDetailRecommendAdapter;
import com.torvivel.ui.adapter.HouseGalleryAdapter;
import com.torvivel.ui.mInterface.ScrollViewListener;
import com.torvivel.ui.view.ObservableScrollView;
import com.torvivel.ui.view.SlowGallery;
import com.torvivel.ui.view.TagGridView;
import com.torvivel.ui.view.XListView;
import com.torvivel.utils.CommonUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.SharedUtil;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;

import java.util.List;

/**
 * Serves as the view for both presenters. Every view registered with this as its click listener is
 * handled by the single onClick switch below.
 */
public class HouseSearchDetailsActivity extends BaseActivity implements IHouseSearchDetailsView, IHouseSearchCommentView, View.OnClickListener{

	/**
	 * Built anew on each share call from that call's listing.
	 */
	private SharedUtil sharedUtil;
	private HouseSearchDetailsPresenter houseSearchDetailsPresenter;
	private HouseSearchCommentPresenter houseSearchCommentPresenter;
	/**
	 * Image loader for the landlord avatar and the facility icons, created when the activity
	 * object is created, with the activity as its context.
	 */
	private PicassoUtils picassoUtils=new PicassoUtils(this);
	
	private TextView tv_vagueAddr,tv_comment_count;//外部地址和评价人数
	private RatingBar house_ratingBar;//评价
	private MapView mapView;//地图
	private RelativeLayout rl_map_spot,rl_map_food,rl_map_traffic; //景点，美食，交通
	private ImageView img_map_btn;//地图大图按钮
	private ImageView img_introduce_more;//展开或收起介绍
	private TagGridView grid_insides;//设施GridView
	private ImageView img_bed_detail;//卧室和床
	private GridView gv_calendar;//房态日历；
	private RelativeLayout rl_previous,rl_next;//上一月,下一月
	private TextView tv_deposit;//押金
	private LinearLayout lin_clear;
	private TextView tv_clear;//打扫费用
	private TextView tv_maxguest;//最多入住人
	private TextView tv_minday,tv_inouttime,tv_no,tv_other,tv_before_day;//最少入住天数,入住时间,禁止行为,其他,提前预定
	private ImageView img_other_more;//展开或收起其他说明
	private LinearLayout lin_other;//其他说明
	private ImageView img_refund;//退款策略图片
	private ImageView img_landlord;//房东头像
	private TextView tv_landlord_name,tv_landlord_sex,tv_landlord_area,tv_landlord_introduce;//房东名字,性别年龄,地区,介绍
	private LinearLayout lin_other_house,lin_recommend_house;//同一房东其他房源布局,推荐房源布局
	private RecyclerView other_house,recommend_house;//同一房东其他房源,推荐房源
	private LinearLayout rl_bottom_btn;//按钮布局
	private LinearLayout btn_contact_landlord;//联系房东
	private Button btn_now_reserve;//立即预定
	/**
	 * Assigned only when the comment popup is inflated and reassigned on each opening. The comment
	 * presenter callbacks below work on whichever list was assigned last.
	 */
	private XListView list_comment;//评论列表

	private RelativeLayout rl_layout;//轮播图布局
	private SlowGallery gallery;//轮播图
	private TextView tv_picindex_count,house_price,tv_title_name,tv_house_type,tv_meter,tv_previous,tv_date,tv_next,tv_minnum_detail,tv_maxnum_detail,
					tv_bed_detail,tv_introduce;//轮播图下面的TextView
	private TextView tv_back,tv_title,tv_share,tv_collection;//标题栏
	private ImageView img_instant;//秒约图标
	
	/**
	 * Adapters for the same-landlord row and the recommended row. Each setValue call that has
	 * items replaces them.
	 */
	private HouseDetailRecommendAdapter otherAdapter,mAdapter;
	private RelativeLayout layout_failure,rl_white;//无数据布局,空白布局
	/**
	 * Set inside getPopupComment together with tv_nocomment, so both follow the most recently
	 * opened comment popup.
	 */
	private View view_failure;//无数据布局
	private TextView tv_nocomment;//无数据文字
	
	private RelativeLayout Title;//头部布局
	private ObservableScrollView sv_layout;//房源信息布局Scollview
	
	/**
	 * Screen width in pixels, taken in initView. initData uses it to size the gallery.
	 */
	private int width;//屏幕宽,轮播图高宽比3:4
	
	private String houseId;//房源ID
	private String uid;//会员登录Uid
	/**
	 * Epoch milliseconds stored as a decimal string. getIntentData overwrites it with the extra,
	 * or with the current time again when the extra is empty.
	 */
	private String startData="" +System.currentTimeMillis();//跳转传入日期
	/**
	 * One day after the start: 24*60*60*1000 = 86,400,000 ms added to the current time.
	 */
	private String endData="" +(System.currentTimeMillis()+24*60*60*1000);//跳转传入日期
	/**
	 * Night count passed to reservation along with the two dates. It is 1 when the extra is
	 * absent.
	 */
	private int days=1;//跳转传入天数
	/**
	 * False hides the bottom buttons and both related-listing rows. setValue keeps those rows
	 * hidden even when it has data for them.
	 */
	private boolean isShowBtn=true;//是否显示底部按钮
	/**
	 * Passed unchanged to the presenter's chat call.
	 */
	private boolean isChat=true;//是否联系房东
	
	private AMap aMap;
	/**
	 * The one map marker, added in initMap with no position and moved in setValue. Its anchor is
	 * the icon centre.
	 */
	private Marker geoMarker;
	/**
	 * Shown instead of the AMap view when the listing's national code differs from the one tested
	 * in setValue.
	 */
	private WebView googleMapView;//googleMap
	private RelativeLayout rl_map;

	/**
	 * Set from the listing in setValue and handed to setResultIntent when the screen is left by
	 * the back button or back key.
	 */
	private boolean isCollect=false;//收藏标志,返回结果
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_search_details);
		
		// The MapView must get onCreate with the saved bundle before its map is used, so map setup
		// runs first.
		initMap(savedInstanceState);
		// The extras are read before initView, because initView checks isShowBtn to hide the
		// bottom bar and related rows.
		getIntentData();//获取数据
		setTitle();
		initView();
		// initData depends on width, which initView fills.
		initData();
		
		// The presenter is created inside initView, so the detail request has to come after it.
		houseSearchDetailsPresenter.getHouseDetails(houseId, uid);//获取房源详情数据
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwards state saving to the MapView so it can restore its map when the activity is
		// recreated.
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// Read again here so that a login completed on another screen, reached from reserve or
		// collect, is returned by getUid when the user comes back.
		uid = TangoApplication.preferences.getString("Member_Login_Uid","");
	
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The MapView needs pause forwarded, paired with the resume call above.
		mapView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		
		// The WebView is removed from its parent, stopped, cleared and destroyed, then the field
		// is nulled so nothing here touches it afterwards.
		if (googleMapView != null) {
			if (rl_map != null)
				rl_map.removeView(googleMapView);
			googleMapView.removeAllViews();
			googleMapView.setVisibility(View.GONE);
			googleMapView.stopLoading();
			googleMapView.clearHistory();
			googleMapView.clearView();
			googleMapView.destroy();
			googleMapView = null;
		}
		
		// Each presenter gets onDestroy and is dropped. The null checks let this run whether or
		// not the presenters were created.
		if(houseSearchDetailsPresenter!=null){
			houseSearchDetailsPresenter.onDestroy();
			houseSearchDetailsPresenter=null;
		}
		if(houseSearchCommentPresenter!=null){
			houseSearchCommentPresenter.onDestroy();
			houseSearchCommentPresenter=null;
		}
	}
	
	/**
	 * Binds the MapView and forwards onCreate. On the first call it also takes the AMap, hides its
	 * zoom buttons and adds one red marker with no position yet. setValue later moves the camera
	 * and the marker.
	 */
	private void initMap(Bundle bundle) {
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(bundle);// 此方法必须重写
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
			geoMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		}
	}
	
	/**
	 * 获取数据
	 */
	private void getIntentData(){
		// The house id is used for the detail request, the comment requests and the share link.
		// The other extras fall back to defaults when absent.
		houseId=getIntent().getExtras().getString("houseId");//获取房源ID
		isShowBtn=getIntent().getBooleanExtra("isShowBtn", true);//获取isShowBtn 默认为true
		isChat=getIntent().getBooleanExtra("isChat", true);//获取isChat 默认为true
		startData=getIntent().getStringExtra("startData");//获取起始日期
		endData=getIntent().getStringExtra("endData");//获取结束日期
		days=getIntent().getIntExtra("days", 1);//获取天数
		
		// Empty or missing dates fall back to now and now plus one day, so reservation gets two
		// timestamps even when the caller sent none.
		if(StringUtils.isEmpty(startData)){//默认位当前日期
			startData=""+System.currentTimeMillis();
		}
		if(StringUtils.isEmpty(endData)){//默认位第二天
			endData=""+(System.currentTimeMillis()+24*60*60*1000);
		}
	
	}
	
	/**
	 * 设置标题栏
	 */
	private void setTitle(){
		// The title bar starts in its look over the gallery: white back and share icons, with the
		// title text hidden. The scroll listener set in setValue switches between this look and a
		// white bar.
		Title=(RelativeLayout) findViewById(R.id.Title);

		tv_back=(TextView) findViewById(R.id.tv_left);
		tv_back.setBackgroundResource(R.mipmap.img_back_white);
		tv_back.setVisibility(View.VISIBLE);
		tv_share=(TextView) findViewById(R.id.tv_share);
		tv_share.setBackgroundResource(R.mipmap.img_share_white);
		tv_share.setVisibility(View.VISIBLE);
		
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.house_detail));
		tv_title.setVisibility(View.GONE);
	
	
		tv_back.setOnClickListener(this);
		tv_share.setOnClickListener(this);//分享
		
		showTitleLine();
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		// Binds the views, sets up the map WebView and two horizontal RecyclerViews, and points
		// clicks at onClick. Both presenters are created last.
		rl_map=(RelativeLayout) findViewById(R.id.rl_map);
		
		width=UIUtils.getScreenWidth(this);
		// Member uid from shared preferences. It is an empty string when the key is absent.
		uid = TangoApplication.preferences.getString("Member_Login_Uid","");
		
		/**
		 * 使用google 地图
		 */
		googleMapView = (WebView) findViewById(R.id.googleMapView);
		googleMapView.setFocusable(false);
		final WebSettings webSettings = googleMapView.getSettings();
		// Wide viewport with overview mode makes the loaded page fit the width of the view. Zoom
		// support and built-in zoom controls let the user pinch the map.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

	
		
		layout_failure=(RelativeLayout) findViewById(R.id.layout_failure);//无数据布局
		
		rl_white=(RelativeLayout) findViewById(R.id.rl_white);//白色填充空布局
		
		tv_collection=(TextView) findViewById(R.id.tv_right);//收藏按钮
		// Starts as not collected. setValue switches the icon once the listing reports its
		// collection flag.
		tv_collection.setBackgroundResource(R.mipmap.img_house_uncollect);
		tv_collection.setVisibility(View.VISIBLE);
		
		rl_bottom_btn=(LinearLayout) findViewById(R.id.rl_bottom_btn);//按钮布局
		btn_contact_landlord=(LinearLayout) findViewById(R.id.btn_contact_landlord);//联系房东
		btn_now_reserve=(Button) findViewById(R.id.btn_now_reserve);//立即预定
		
		rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);//轮播图布局
		gallery=(SlowGallery) findViewById(R.id.vp_pic_package);//轮播图
		tv_picindex_count=(TextView) findViewById(R.id.tv_picindex_count);//轮播图显示第几张图片
		house_price=(TextView) findViewById(R.id.house_price);//房源价格

		sv_layout=(ObservableScrollView) findViewById(R.id.sv_layout);//房源信息布局Scollview
		sv_layout.setFocusable(true);
	
		tv_title_name=(TextView) findViewById(R.id.tv_title_name);//房源名称
		img_instant=(ImageView) findViewById(R.id.img_instant);//秒约
		tv_vagueAddr=(TextView)findViewById(R.id.tv_vagueAddr);//模糊地址
		tv_comment_count=(TextView) findViewById(R.id.tv_comment_count);//评价人数
		house_ratingBar=(RatingBar) findViewById(R.id.house_ratingBar);//评价星级
		
		tv_house_type=(TextView) findViewById(R.id.tv_house_type);//房源类型
		
		tv_meter=(TextView) findViewById(R.id.tv_meter);//房源大小 米
		tv_minnum_detail=(TextView) findViewById(R.id.tv_minnum_detail);//最少入住人数
		tv_maxnum_detail=(TextView) findViewById(R.id.tv_maxnum_detail); //最大入住人数
		tv_bed_detail=(TextView) findViewById(R.id.tv_bed_detail);//床信息 x张床
		img_bed_detail=(ImageView) findViewById(R.id.img_bed_detail);//床信息弹框
	
		tv_introduce=(TextView) findViewById(R.id.tv_introduce);//房源介绍
		img_introduce_more=(ImageView) findViewById(R.id.img_introduce_more);//展开或关闭房源介绍
		
		img_map_btn=(ImageView) findViewById(R.id.img_map_btn);//大图地址
		rl_map_spot=(RelativeLayout) findViewById(R.id.rl_map_spot);//景点
		rl_map_food=(RelativeLayout) findViewById(R.id.rl_map_food);//美食
		rl_map_traffic=(RelativeLayout) findViewById(R.id.rl_map_traffic);//交通
		
		grid_insides=(TagGridView) findViewById(R.id.grid_insides);//设施GridView

		grid_insides.setFocusable(false);
		
		rl_previous=(RelativeLayout) findViewById(R.id.rl_previous);//上一月布局
		tv_previous=(TextView) findViewById(R.id.tv_previous);//上一月
		tv_date=(TextView) findViewById(R.id.tv_date);//月份
		rl_next=(RelativeLayout) findViewById(R.id.rl_next);//下一月布局
		tv_next=(TextView) findViewById(R.id.tv_next);//下一月
		
		gv_calendar=(GridView) findViewById(R.id.gv_calendar);//日历表


		gv_calendar.setFocusable(false);

		tv_deposit=(TextView) findViewById(R.id.tv_deposit);//押金

		lin_clear=(LinearLayout) findViewById(R.id.lin_clear);//清洁费布局
		tv_clear=(TextView) findViewById(R.id.tv_clear);//清洁费
		
		tv_maxguest=(TextView) findViewById(R.id.tv_maxguest);//最多入住人
		tv_minday=(TextView) findViewById(R.id.tv_minday);//最少入住天数
		tv_inouttime=(TextView) findViewById(R.id.tv_inouttime);//入住退房时间
		tv_no=(TextView) findViewById(R.id.tv_no);//禁止行为
		tv_other=(TextView) findViewById(R.id.tv_other);//其他说明
		tv_before_day=(TextView) findViewById(R.id.tv_before_day);//提前预定
		img_other_more=(ImageView) findViewById(R.id.img_other_more);//展开或收起其他说明
		lin_other=(LinearLayout) findViewById(R.id.lin_other);//其他说明布局
		// Extra notes start collapsed. img_other_more shows and hides them in onClick.
		lin_other.setVisibility(View.GONE);
		
		img_refund=(ImageView) findViewById(R.id.img_refund);//退款策略图片

		img_landlord=(ImageView) findViewById(R.id.img_landlord);//房东头像
		tv_landlord_name=(TextView) findViewById(R.id.tv_landlord_name);//房东名字
		tv_landlord_sex=(TextView) findViewById(R.id.tv_landlord_sex);//房东性别
		tv_landlord_area=(TextView) findViewById(R.id.tv_landlord_area);//房东地区
		tv_landlord_introduce=(TextView) findViewById(R.id.tv_landlord_introduce);//房东介绍
			
	
		lin_other_house=(LinearLayout) findViewById(R.id.lin_other_house);//同一房东其他房源
		other_house=(RecyclerView) findViewById(R.id.other_house);
		other_house.setFocusable(false);
		// Each RecyclerView gets its own LinearLayoutManager, because one manager instance cannot
		// be attached to two RecyclerViews. Horizontal orientation makes each row scroll sideways.
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向
		other_house.setLayoutManager(linearLayoutManager);
	
		lin_recommend_house=(LinearLayout) findViewById(R.id.lin_recommend_house);//推荐房源
		recommend_house=(RecyclerView) findViewById(R.id.recommend_house);
		recommend_house.setFocusable(false);
		LinearLayoutManager linearLayoutManagerRecommend=new LinearLayoutManager(this);
		linearLayoutManagerRecommend.setOrientation(LinearLayoutManager.HORIZONTAL);//横向
		recommend_house.setLayoutManager(linearLayoutManagerRecommend);
		
		btn_contact_landlord.setOnClickListener(this);//联系房东
		btn_now_reserve.setOnClickListener(this);//立即预定
		
		tv_collection.setOnClickListener(this);//收藏和取消收藏
		img_map_btn.setOnClickListener(this);//展开大图地址
		rl_map_spot.setOnClickListener(this);//景点
		rl_map_food.setOnClickListener(this);//美食
		rl_map_traffic.setOnClickListener(this);//交通
		
		rl_previous.setOnClickListener(this);//上一月
		rl_next.setOnClickListener(this);//下一月
		img_introduce_more.setOnClickListener(this);//更多简介
		img_other_more.setOnClickListener(this);//展开更多说明
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped slide position goes to the presenter so it can open the large image
				// view.
				houseSearchDetailsPresenter.setBigGrallery(position);//显示轮播图大图
			}
		});
		// Without the bottom buttons, the related rows are hidden as well, and setValue repeats
		// this check before showing them.
		if(!isShowBtn){
			rl_bottom_btn.setVisibility(View.GONE);
			lin_other_house.setVisibility(View.GONE);
			lin_recommend_house.setVisibility(View.GONE);
		}
		// The presenter is built once every view is bound. Its initData runs here, while the
		// detail request waits for the end of onCreate.
		houseSearchDetailsPresenter=new HouseSearchDetailsPresenter(this, this,getResources());
	
		houseSearchDetailsPresenter.initData();
	
		
		// The comment presenter is created here, but the list it feeds exists only after
		// getPopupComment has run.
		houseSearchCommentPresenter=new HouseSearchCommentPresenter(this, this);
	}
	
	private void initData(){
		//设置轮播图
		ViewGroup.LayoutParams lp = rl_layout.getLayoutParams();
		lp.width=width;
		// The gallery is three quarters as tall as it is wide. A 1080 px screen gives 810 px.
		lp.height=width*3/4;//设置轮播图高
		rl_layout.setLayoutParams(lp);
	}
	
	@Override
	public void showLoadAnim() {
		showLoading();
		
	}
	
	@Override
	public void disLoadAnim() {
		disLoading();
	}
	
	@Override
	public void setValue(final HouseModel houseModel) {
		// A null listing leaves the page as it was. The listeners set below capture houseModel, so
		// later taps and scrolls read this listing.
		if(houseModel!=null){
			
			/**
			 * 设置轮播图
			 */
			gallery.setAdapter(new HouseGalleryAdapter(this, houseModel.getHouseImgs()));
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The counter is 1-based. Position 0 of 5 images reads "1/5".
					tv_picindex_count.setText((position+1)+"/"+houseModel.getHouseImgs().size());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

					
				}
			});
			
			// The price is followed by a smaller "起" suffix, shrunk by two nested small tags
			// through Html.fromHtml.
			house_price.setText(Html.fromHtml("¥"+houseModel.getPrice()+"<small><small> 起</small></small>"));//价格
			tv_title_name.setText(houseModel.getTitle());//设置标题
			// Realtime listings show the instant-booking badge. All others hide it.
			if(houseModel.isRealtime()){//秒约？
				img_instant.setVisibility(View.VISIBLE);
			}else{
				img_instant.setVisibility(View.GONE);
			}
			
			// City and area joined by "-", then a space and the vague address.
			tv_vagueAddr.setText(houseModel.getCityName()+"-"+houseModel.getAreaName()+" "+houseModel.getVagueAddr());//设置模糊地址
			tv_comment_count.setText(houseModel.getCommentCount()+"人评价");//评价人数
			house_ratingBar.setRating(houseModel.getAvgLevel());//评价
			// Tapping the rating count opens the comment popup, which also requests the first page
			// of comments.
			tv_comment_count.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					getPopupComment(houseModel);//评价弹框
					
				}});
			
			tv_house_type.setText(houseModel.getRoomtypeName());//整套公寓
			
			// Room size followed by the unit text from resources.
			tv_meter.setText(houseModel.getRoomsize()+getResources().getString(R.string.house_search_detail_unit));//100平米
			tv_minnum_detail.setText("宜住"+houseModel.getMinguest()+"人");//最少入住数
			tv_maxnum_detail.setText("最多"+houseModel.getMaxguest()+"人");//最多入住人
			tv_bed_detail.setText(houseModel.getBedcount()+"张床"); //X张床
			// The bed icon opens the bed popup with this listing's bed list.
			img_bed_detail.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					getPopupBed(houseModel.getHouseBeds());
				}});
			
			/**
			 * 设置地图
			 */
			if (StringUtils.isEmpty(houseModel.getLongitude())
					|| StringUtils.isEmpty(houseModel.getLatitude())
					|| houseModel.getLongitude().equals(houseModel.getLatitude())) {
				// The map is hidden when either coordinate string is empty or when both are equal,
				// for example both "0".
				findViewById(R.id.rl_map).setVisibility(View.GONE);// 隐藏地图
			} else {
				// Listings whose national code equals this constant use the AMap view and its
				// big-map button. All others hide those and show the WebView page.
				if(houseModel.getNational().equals("10001")){
					findViewById(R.id.rl_map).setVisibility(View.VISIBLE);
					findViewById(R.id.mapView).setVisibility(View.VISIBLE);
					findViewById(R.id.img_map_btn).setVisibility(View.VISIBLE);
					googleMapView.setVisibility(View.GONE);
					// Coordinates are parsed from strings, latitude first, and converted by
					// CommonUtils before both the camera move at zoom 14 and the marker move.
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CommonUtils.convertToLatLng(new LatLonPoint(
							Double.parseDouble(houseModel.getLatitude()),
							Double.parseDouble(houseModel.getLongitude()))), 14));
					geoMarker.setPosition(CommonUtils.convertToLatLng(new LatLonPoint(
							Double.parseDouble(houseModel.getLatitude()),
							Double.parseDouble(houseModel.getLongitude()))));
				}else{
					findViewById(R.id.rl_map).setVisibility(View.VISIBLE);
					findViewById(R.id.mapView).setVisibility(View.GONE);
					findViewById(R.id.img_map_btn).setVisibility(View.GONE);
					googleMapView.setVisibility(View.VISIBLE);
					// Latitude and longitude are URI-encoded into the query string with zoom 14,
					// the same zoom the AMap branch uses.
					googleMapView.loadUrl("http://203.0.113.10:3000/map?lat="+Uri.encode(houseModel.getLatitude()) + "&lng=" + Uri.encode(houseModel.getLongitude()) + "&zoom=14");
				}
			}
		
			/**
			 * 设置房源简介
			 */
			if(!StringUtils.isEmpty(houseModel.getIntroduce())){
				// The line count is only known after layout, so a one-shot global layout listener
				// checks it. More than four lines collapses the text to four and shows the expand
				// button.
				tv_introduce.setText(houseModel.getIntroduce());
				//隐藏或显示展开按钮
				ViewTreeObserver observer=tv_introduce.getViewTreeObserver();
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

					@Override
					public void onGlobalLayout() {
						ViewTreeObserver obs = tv_introduce.getViewTreeObserver();
		                // The listener removes itself first, so later layouts do not collapse the
		                // text again after the user expands it.
		                obs.removeGlobalOnLayoutListener(this);
		                    
		                if(tv_introduce.getLineCount()>4){// 获取文本行数
		                    tv_introduce.setMaxLines(4);// 设置最大显示行
		                    img_introduce_more.setVisibility(View.VISIBLE);// 显示收缩按钮
		                }else{ 
		                	img_introduce_more.setVisibility(View.GONE);
		                }
					}});
			}else{
				// With no introduction there is nothing to expand, so the button is hidden.
				img_introduce_more.setVisibility(View.GONE);
			}
			
			/**
			 * 设置各种设施
			 */
			grid_insides.setAdapter(new TagAdapter(houseModel.getHouseInsideList()));
			
			/**
			 * 设置押金，走IsDeposit
			 */
			if(!StringUtils.isEmpty(houseModel.getIsDeposit())&&Boolean.parseBoolean(houseModel.getIsDeposit())){
				// Deposit text appears only when IsDeposit parses as true, ignoring case. "true"
				// or "TRUE" qualify, while "1" or "yes" do not.
				tv_deposit.setText("线下收取"+houseModel.getDeposit()+"元押金");//押金
			}else{
				tv_deposit.setText("不收取押金");
			}
			
			//设置清洁费
			if(StringUtils.isEmpty(houseModel.getCleanFee())){
				// An empty cleaning fee hides the whole row. Otherwise a fee of 50 reads "¥50元/单".
				lin_clear.setVisibility(View.GONE);
			}else{
				tv_clear.setText("¥"+houseModel.getCleanFee()+"元/单");
			}
			
			// An empty or "0" extra-guest fee leaves out the surcharge. A fee of 30 appends
			// "超过需付¥30元/人/晚".
			if(StringUtils.isEmpty(houseModel.getOverFee())||houseModel.getOverFee().equals("0")){
				tv_maxguest.setText("最多入住"+houseModel.getMaxguest()+"人");//最多入住人
			}else{
				tv_maxguest.setText("最多入住"+houseModel.getMaxguest()+"人，超过需付¥"+houseModel.getOverFee()+"元/人/晚");//最多入住人
			}
			tv_minday.setText("最少入住"+houseModel.getMinday()+"天");//最少入住天数
			tv_inouttime.setText("入住时间："+houseModel.getIntime()+"时  退房时间："+houseModel.getOuttime()+"时");//入住退房时间
			
			// The label is set first, then each limit name is appended with a trailing space.
			// Names X and Y give "禁止行为：X Y ".
			tv_no.setText("禁止行为：");//禁止行为
			if(houseModel.getHouseLimitList()!=null&&houseModel.getHouseLimitList().size()>0){
				for(int i=0;i<houseModel.getHouseLimitList().size();i++){
					tv_no.setText(tv_no.getText()+houseModel.getHouseLimitList().get(i).getLimitName()+" ");
				}
			}else{
				tv_no.setText("禁止行为：暂无");//禁止行为
			}
			
			// An empty notice hides the text view. Otherwise the notice fills it.
			if(StringUtils.isEmpty(houseModel.getNotice())){
				tv_other.setVisibility(View.GONE);
			}else{
				tv_other.setText(houseModel.getNotice());//其它额外说明
			}
			// An empty or "0" value means no advance booking is needed. A value of "3" reads
			// "至少提前3天预订".
			if(StringUtils.isEmpty(houseModel.getBeforeday())||houseModel.getBeforeday().equals("0")){
				tv_before_day.setText("不需要提前预订");//提前预订
			}else{
				tv_before_day.setText("至少提前"+houseModel.getBeforeday()+"天预订");//提前预订
			}
		
			
			//设置退款策略图片
			if(houseModel.getRefundRule().equals("1")){
				// Refund rules "1" to "4" each pick their own policy image. Any other value leaves
				// the image background unchanged.
				img_refund.setBackgroundResource(R.mipmap.img_flexible);//灵活
			}else if(houseModel.getRefundRule().equals("2")){
				img_refund.setBackgroundResource(R.mipmap.img_secondary);//适中
			}else if(houseModel.getRefundRule().equals("3")){
				img_refund.setBackgroundResource(R.mipmap.img_strict);//严格
			}else if(houseModel.getRefundRule().equals("4")){
				img_refund.setBackgroundResource(R.mipmap.img_verystrict);//很严格
			}
		
			//设置房东信息
			if(houseModel.getUserCommon()!=null){
				if(!StringUtils.isEmpty(houseModel.getUserCommon().getAvatar())){//头像
					// The avatar is loaded as a circle only when a URL is present. Otherwise the
					// view keeps its layout default.
					picassoUtils.disPlayCircular(houseModel.getUserCommon().getAvatar(), img_landlord);//设置房东头像
				}
				tv_landlord_name.setText(houseModel.getUserCommon().getNickname());//房东名字
				// Gender "0" or "1" selects the label. The age is appended when present and not
				// "0", so gender "1" with age "30" reads "女 30岁".
				if(houseModel.getUserCommon().getGender().equals("0")){
					tv_landlord_sex.setText("男");
				}else if(houseModel.getUserCommon().getGender().equals("1")){
					tv_landlord_sex.setText("女");
				}
				if(!StringUtils.isEmpty(houseModel.getUserCommon().getAge())&&!houseModel.getUserCommon().getAge().equals("0")){//设置年龄
					tv_landlord_sex.setText(tv_landlord_sex.getText()+" "+houseModel.getUserCommon().getAge()+"岁");
				}
				
				// The area is shown only when both city and area are non-empty, joined with no
				// separator.
				if( !StringUtils.isEmpty(houseModel.getUserCommon().getCityName())&&
						!StringUtils.isEmpty(houseModel.getUserCommon().getAreaName())){//地区信息是否有值
					tv_landlord_area.setText(houseModel.getUserCommon().getCityName()+houseModel.getUserCommon().getAreaName());
				}else{
					tv_landlord_area.setVisibility(View.GONE);
				}
				
				// An empty self-introduction is replaced by a fixed "no introduction" text.
				if(!StringUtils.isEmpty(houseModel.getUserCommon().getAboutMe())){//设置简介
					tv_landlord_introduce.setText(houseModel.getUserCommon().getAboutMe());
				}else{
					tv_landlord_introduce.setText("该房东暂无介绍");
				}
			}

			//设置同一房东其他房源
			if(houseModel.getOtherList()!=null&&houseModel.getOtherList().size()>0){
				// The row is shown only when the list has items and isShowBtn is true.
				if(!isShowBtn){
					lin_other_house.setVisibility(View.GONE);
				}else{
					lin_other_house.setVisibility(View.VISIBLE);
				}
				otherAdapter=new HouseDetailRecommendAdapter(this, houseModel.getOtherList());
				other_house.setAdapter(otherAdapter);
				otherAdapter.setOnItemClickLitener(new HouseDetailRecommendAdapter.OnItemClickLitener() {
					
					@Override
					public void onItemClick(View view, int position) {
						// A tap opens another instance of this activity with only the house id.
						// That instance therefore uses the default dates, one day, and visible
						// buttons and chat.
						Intent intent = new Intent(HouseSearchDetailsActivity.this,HouseSearchDetailsActivity.class);
						intent.putExtra("houseId", houseModel.getOtherList().get(position).getHouseId());//跳转携带参数
						startActivityForResult(intent, 0);
					}
				});
			}else{
				lin_other_house.setVisibility(View.GONE);
			}
		
			//设置推荐房源
			if(houseModel.getSuggestList()!=null&&houseModel.getSuggestList().size()>0){
				// The same visibility rules as the same-landlord row.
				if(!isShowBtn){
					lin_recommend_house.setVisibility(View.GONE);
				}else{
					lin_recommend_house.setVisibility(View.VISIBLE);
				}
				mAdapter=new HouseDetailRecommendAdapter(this, houseModel.getSuggestList());
				recommend_house.setAdapter(mAdapter);
				mAdapter.setOnItemClickLitener(new HouseDetailRecommendAdapter.OnItemClickLitener() {
					
					@Override
					public void onItemClick(View view, int position) {
						Intent intent = new Intent(HouseSearchDetailsActivity.this,HouseSearchDetailsActivity.class);
						// Opens the recommended listing in a new instance of this screen, in the
						// same way as the other row.
						intent.putExtra("houseId", houseModel.getSuggestList().get(position).getHouseId());//跳转携带参数
						startActivityForResult(intent, 0);
					}
				});
			}else{
				lin_recommend_house.setVisibility(View.GONE);
			}
			
			//是否收藏
			if(!houseModel.getIsCollection()){
				tv_collection.setBackgroundResource(R.mipmap.img_house_uncollect);
				isCollect=false;
			}else{
				tv_collection.setBackgroundResource(R.mipmap.img_house_collect);
				isCollect=true;
			}
			
			// A threshold of 50 dp converted to pixels. The scroll listener compares the previous
			// vertical offset against it.
			final int sv_height = UIUtils.dip2px(50);//计算标题栏的高度
			//监听scrollview滑动事件
			sv_layout.setScrollViewListener(new ScrollViewListener(){
	            @Override
	            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
	            	// Past the threshold the bar turns white, with the title, line and dark icons
	            	// shown. At or below it, the bar goes transparent with white icons. The
	            	// collection icon is picked from the captured listing's flag, with a dark
	            	// outline variant on the white bar.
	            	if(oldy>sv_height){
	            		tv_title.setVisibility(View.VISIBLE);
	            		Title.setBackgroundResource(R.color.bg_white);
	            		showTitleLine(View.VISIBLE);
	            		tv_share.setBackgroundResource(R.mipmap.img_share);
	            		tv_back.setBackgroundResource(R.mipmap.img_back);
	       
	            		if(houseModel != null && houseModel.getIsCollection()){//已被关注
	            			tv_collection.setBackgroundResource(R.mipmap.img_house_collect);
	            		}else{
	            			tv_collection.setBackgroundResource(R.mipmap.img_house_uncollect_black);
	            		}
	            	}else{
	            		tv_title.setVisibility(View.GONE);
	            		Title.setBackgroundResource(R.color.transparent);
	            		showTitleLine(View.GONE);
	            		tv_share.setBackgroundResource(R.mipmap.img_share_white);
	            		tv_back.setBackgroundResource(R.mipmap.img_back_white);
	            		if(houseModel != null && houseModel.getIsCollection()){
	            			tv_collection.setBackgroundResource(R.mipmap.img_house_collect);
	            		}else{
	            			tv_collection.setBackgroundResource(R.mipmap.img_house_uncollect);
	            		}
	            		
	            	}
	            }
	        });
			
			//将scrollView 滑动到顶端
			sv_layout.fullScroll(ScrollView.FOCUS_UP);
		}
	}
	
	@Override
	public void setCollection(boolean boo) {
		// Swaps only the toolbar icon for the given state.
		if(boo){//收藏
			tv_collection.setBackgroundResource(R.mipmap.img_house_collect);
		}else{
			tv_collection.setBackgroundResource(R.mipmap.img_house_uncollect);
		}
	}
	@Override
	public String getHouseId() {
		// Read by the presenters to build their requests.
		return houseId;
	}

	@Override
	public String getUid() {
		// Holds the uid most recently read in initView or onResume.
		return uid;
	}

	@Override
	public void setLayoutFailure(int vis) {
		// Showing the failure layout also hides share and collect. Passing another visibility
		// later does not show them again.
		layout_failure.setVisibility(vis);
		if(vis==View.VISIBLE){
			tv_share.setVisibility(View.GONE);
			tv_collection.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void setLayoutWhite(int vis) {
		// The white filler covers the page content while its visibility is VISIBLE.
		rl_white.setVisibility(vis);	
	}

	@Override
	public void setCalendarAdapter(HouseCalendarAdapter houseCalendarAdapter) {
		// The presenter builds the month calendar and hands the adapter here. It is called again
		// on each month change.
		gv_calendar.setAdapter(houseCalendarAdapter);
	}

	@Override
	public void setTvDate(String value) {
		tv_date.setText(value);
	}
	
	@Override
	public void share(HouseModel houseModel) {
		// The share link is built from the house id, and the image link from the cover image name
		// under a fixed image host. The share UI is anchored to the share button.
		String url="http://api.travelhost.example:9090/api/house/share?houseId="+houseModel.getHouseId();
		sharedUtil=new SharedUtil(this, houseModel.getTitle(), houseModel.getIntroduce(), url,"http://img.travelhost.example/"+houseModel.getCoverImg());
		sharedUtil.share(tv_share);
	}

	@Override
	public void setCommentAdapter(HouseDetailCommentAdapter houseDetailCommentAdapter) {
		// Uses the list created by the most recently opened comment popup.
		list_comment.setAdapter(houseDetailCommentAdapter );
	}

	@Override
	public void setNoCommentVisibilty(int vis) {
		// Shows the empty-state view with the no-comment text and hides the list.
		view_failure.setVisibility(View.VISIBLE);
		list_comment.setVisibility(View.GONE);
		tv_nocomment.setText(getResources().getString(R.string.house_no_comment));
	}

	@Override
	public void stopLoad() {
		// Ends the load-more indicator and turns load-more off. pullLoad below turns it back on.
		list_comment.stopLoadMore();
		list_comment.setPullLoadEnable(false);
		
	}

	@Override
	public void pullLoad() {
		list_comment.setPullLoadEnable(true);
		
	}

	@Override
	public void setTitleTrans() {
		// Returns the title bar to its transparent look and hides its bottom line.
		Title.setBackgroundResource(R.color.transparent);
		showTitleLine(View.GONE);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id. Only views registered with this activity as listener reach here.
		switch (v.getId()) {
		case R.id.tv_share://分享
			houseSearchDetailsPresenter.share();
			break;
		case R.id.btn_contact_landlord://联系房东
			houseSearchDetailsPresenter.chat(isChat);
			break;
		case R.id.btn_now_reserve://立即预定
			// Reserve and collect need login. Without it the login screen opens, and onResume
			// reads the new uid on return.
			if(TangoApplication.hasLoginAuth()){//有权限login token
				houseSearchDetailsPresenter.setNowReserve(startData, endData, days);
			}else{//没有登得Token权限
				Intent intent=new Intent(this,UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.img_introduce_more://更多简介
			// Setting the same text again triggers a layout, so the one-shot listener can read a
			// fresh line count.
			tv_introduce.setText(tv_introduce.getText().toString());
			//隐藏或显示展开按钮
			ViewTreeObserver observer=tv_introduce.getViewTreeObserver();
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

				@Override
				public void onGlobalLayout() {
					ViewTreeObserver obs = tv_introduce.getViewTreeObserver();
	                obs.removeGlobalOnLayoutListener(this);
	                    
	                // Collapses only when the text is longer than four lines and is currently
	                // shown with a limit above four. Anything else expands it. A 7-line
	                // introduction held at 4 lines expands, and once unlimited it collapses.
	                if(tv_introduce.getLineCount()>4&&tv_introduce.getMaxLines()>4){// 获取文本行数
	                    tv_introduce.setMaxLines(4);// 设置最大显示行
	                    img_introduce_more.setBackgroundResource(R.mipmap.img_pulldown);
	                }else{ 
	                	tv_introduce.setMaxLines(Integer.MAX_VALUE);// 设置最大显示行，获取最大的行数
	                    img_introduce_more.setBackgroundResource(R.mipmap.img_pullup);
	                }
				}});
			break;
		case R.id.img_map_btn://大图地址
			houseSearchDetailsPresenter.setBigMapIntent();
			break;
		case R.id.rl_map_spot://景点
			// Each map category button passes a Chinese keyword for the presenter's nearby-place
			// search.
			houseSearchDetailsPresenter.setPoiIntent("景点");
			break;
		case R.id.rl_map_food://美食
			houseSearchDetailsPresenter.setPoiIntent("美食");
			break;
		case R.id.rl_map_traffic://交通
			// Traffic passes one keyword string that joins two categories with "|".
			houseSearchDetailsPresenter.setPoiIntent("地铁|公交站");
			break;
		case R.id.rl_previous://上一月
			// Both month labels are passed so the presenter can change them. The new calendar
			// comes back through setCalendarAdapter and setTvDate.
			houseSearchDetailsPresenter.setPriceCalPrevious(tv_previous, tv_next);
			break;
		case R.id.rl_next://下一月
			houseSearchDetailsPresenter.setPriceCalNext(tv_previous, tv_next);
			break;
			
		case R.id.img_other_more://展开更多说明
			// The extra notes toggle on their current visibility, and the arrow image changes to
			// match.
			if(lin_other.getVisibility()==View.VISIBLE){
				lin_other.setVisibility(View.GONE);
				img_other_more.setBackgroundResource(R.mipmap.img_pulldown);
			}else{
				lin_other.setVisibility(View.VISIBLE);
				img_other_more.setBackgroundResource(R.mipmap.img_pullup);
			}
			break;
		case R.id.tv_right:
			if(TangoApplication.hasLoginAuth()){//有权限login token
				// The presenter handles the collect request. Its result arrives through
				// setCollection.
				houseSearchDetailsPresenter.setCollectionClick();
			}else{//没有登得Token权限
				Intent intent=new Intent(this,UserLoginActivity.class);
				startActivity(intent);
			}
			
			
			break;
		case R.id.tv_left://返回按钮
			// Uses the same exit path as the hardware back key below.
			houseSearchDetailsPresenter.setResultIntent(isCollect,houseId);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 返回物理按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the default back handling never runs;
		// leaving goes through the presenter with the collect flag and house id. Other keys keep
		// their default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			houseSearchDetailsPresenter.setResultIntent(isCollect,houseId);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Builds a centred popup with one TextView per bed. Name "大床", length 1.8, width 2.0 and count
	 * 1 read "大床1.8*2.0米，1张". With no beds the list area is hidden. The popup is screen width
	 * minus 30 dp wide and a fixed 250 dp tall.
	 */
	private void getPopupBed(List<HouseBed> houseBeds){
		final PopupWindow pop = new PopupWindow(this);
		pop.setFocusable(true);
        // The dismiss listener restores full opacity for dismissals that do not go through the
        // close icon.
        pop.setOnDismissListener(new poponDismissListener());
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_bed, null);
        ImageView img_cancle=(ImageView) contentview.findViewById(R.id.img_cancle);//取消
        LinearLayout lin_bed=(LinearLayout) contentview.findViewById(R.id.lin_bed);//床信息布局
      
        if(houseBeds!=null&&houseBeds.size()>0){
        	for(int i=0;i<houseBeds.size();i++){
        		TextView textView=new TextView(this);
        		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        		lp.setMargins(0, UIUtils.dip2px(5), 0, UIUtils.dip2px(5));
        		textView.setLayoutParams(lp);
        		HouseBed houseBed=houseBeds.get(i);
        		textView.setText(houseBed.getBedName()+houseBed.getBedLong()+"*"+houseBed.getBedWide()+"米，"+houseBed.getBedCount()+"张");
        		textView.setTextColor(0xff999999);
        		textView.setTextSize(14);
        		lin_bed.addView(textView);
        	}
        }else{
        	lin_bed.setVisibility(View.GONE);
        }
        
       
        
        img_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					// Restores full opacity after closing with the icon.
					backgroundAlpha(1f);//隐藏后设置背景颜色为当前不透明度
				}
			}
		});
        pop.setContentView(contentview);
        pop.setWidth(UIUtils.getScreenWidth(this)-UIUtils.dip2px(30));
        pop.setHeight(UIUtils.dip2px(250)) ;
        // Window alpha drops to 0.2 while the popup shows.
        backgroundAlpha(0.2f);//设置背景颜色为暗
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown centred over the root view whose id is parent.
        pop.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Each call inflates a new popup and reassigns list_comment, view_failure and tv_nocomment to
	 * its views, so the presenter callbacks reach the latest popup. Pull-to-refresh is off. The
	 * popup is screen width minus 30 dp wide and half the screen height tall.
	 */
	private void getPopupComment(HouseModel houseModel){
		final PopupWindow pop = new PopupWindow(this);
		pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
        View contentview = LayoutInflater.from(this).inflate(R.layout.pop_comment, null);
        TextView tv_name=(TextView) contentview.findViewById(R.id.tv_name);
        ImageView img_cancle=(ImageView) contentview.findViewById(R.id.img_cancle);//取消
        
        view_failure=contentview.findViewById(R.id.view_failure);//无数据布局
        tv_nocomment=(TextView) view_failure.findViewById(R.id.tv_message_note); //无数据文字
        view_failure.setVisibility(View.GONE);
        list_comment=(XListView) contentview.findViewById(R.id.list_comment);//列表
        
        list_comment.setPullRefreshEnable(false);//关闭下啦刷新
        list_comment.setXListViewListener(new XListView.IXListViewListener() {

			public void onRefresh() {
				
			}

			public void onLoadMore() {
				// Load-more requests comments for this house with a first argument of 1. Opening
				// the popup uses 0.
				houseSearchCommentPresenter.getCommentList(1, houseId);
			}
		});
        // The header shows "评价" followed by two spaces and the listing title.
        tv_name.setText("评价  "+houseModel.getTitle());
        img_cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					backgroundAlpha(1f);//隐藏后设置背景颜色为当前不透明度
				}
			}
		});
        pop.setContentView(contentview);
        pop.setWidth(UIUtils.getScreenWidth(this)-UIUtils.dip2px(30));
        pop.setHeight(UIUtils.getScreenHeight(this)/2) ;
        backgroundAlpha(0.2f);//设置背景颜色为暗
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.showAtLocation((View) findViewById(R.id.parent), Gravity.CENTER, 0, 0);
        // Requested after the popup is shown and its list assigned, so the adapter callback has a
        // list to fill.
        houseSearchCommentPresenter.getCommentList(0, houseId);
	}
	/**
	 * 设置当前背景的颜色比例
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window: 1 is fully opaque, and 0.2 lets most of
		// what lies behind show through while a popup is open.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Undoes the dimming whenever either popup is dismissed.
			backgroundAlpha(1f);
		}
	}
	
	class ViewHolder {
		/**
		 * Caches the icon view of a grid cell so recycled cells skip findViewById.
		 */
		ImageView img_selected;
	}

	/**
	 * Facility grid adapter with one icon cell per HouseInside. The count is the list size, while
	 * getItem and getItemId return fixed null and 0.
	 */
	class TagAdapter extends BaseAdapter{
		List<HouseInside> list;
		public TagAdapter(List<HouseInside> list){
			this.list=list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder;
			// A new cell is inflated and tagged with its holder. A recycled cell reuses the holder
			// from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(HouseSearchDetailsActivity.this).inflate(R.layout.item_img, null);
				holder.img_selected = (ImageView) convertView.findViewById(R.id.img_selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Loads the facility's icon URL into the cell through the Picasso wrapper.
			picassoUtils.disPlay(list.get(position).getFacilitiesInIco(), holder.img_selected);//显示图片
			
			return convertView;
		}
		
	}
	
}
