/*
 * Builds the home screen: a banner slideshow and four entry images, all sized from the screen
 * width. The images open house search (domestic or overseas), travel, or a fixed custom-trip web
 * page. initView creates HomePresenter and hands it this fragment as its IHomeFView; those
 * callbacks toggle loading and supply banner items. Each banner tap goes to mOnclick, which routes
 * on the item's turn type and sub type, usually by parsing its JSON page data into Intent extras.
 * The slideshow cycles only between onResume and onPause, and onDestroy releases the presenter and
 * sets it to null.
 */
package com.torvivel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torvivel.R;
import com.torvivel.entity.HomeTitle;
import com.torvivel.presenter.HomePresenter;
import com.torvivel.ui.activity.MainActivity;
import com.torvivel.ui.activity.OperationalActivitiesActivity;
import com.torvivel.ui.activity.h5.H5Activity;
import com.torvivel.ui.activity.h5.KaH5Activity;
import com.torvivel.ui.activity.house.HouseSearchMainActivity;
import com.torvivel.ui.activity.travel.TravelActivity;
import com.torvivel.ui.activity.travel.TravelBrowseActivity;
import com.torvivel.ui.activity.travel.TravelDetailsActivity;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.ui.view.HomeSlideImageView;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.UIUtils;

import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements IHomeFView,View.OnClickListener,View.OnTouchListener{
	/**
	 * Entry images that share one size rule (setImageType) and one click and touch handler (this
	 * fragment).
	 */
	private ImageView img_city,img_oversea,img_travel,img_ka;

	private HomeSlideImageView mSlideImageView;
	private Context context;

	private View view;
	/**
	 * Screen size in pixels, read once in initView; width drives the banner and entry image
	 * heights.
	 */
	private int width,height;

	private PicassoUtils picassoUtils;
	private OnFragmentClickListener onButtonClickListener;

	private HomePresenter homePresenter;
	private Animation animation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_home, null);
		context=getActivity();
		initView();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mSlideImageView!=null){
			mSlideImageView.startImageCycle();
		}
		// homePresenter is created in initView during onCreateView, which runs before onResume, so
		// it is set here.
		homePresenter.initResume();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		if(mSlideImageView!=null){
			mSlideImageView.stopImageCycle();
		}
	}
	
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host activity does not implement OnFragmentClickListener, the cast fails
			// silently and the listener stays null; turn type 3 banners use it to switch tabs.
			onButtonClickListener = (OnFragmentClickListener) activity;
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(homePresenter!=null){
			homePresenter.onDestroy();
			homePresenter=null;
		}
	}

	private void initView() {
		width=UIUtils.getScreenWidth(getActivity());
		height=UIUtils.getScreenHeight(getActivity());
		
		
		
		picassoUtils=new PicassoUtils(getActivity());
		
		// The presenter receives this fragment as its view, so its results come back through
		// showLoadAnim, disLoadAnim and bannerInfos.
		homePresenter=new HomePresenter(this, getActivity(), getActivity().getResources());
		
		homePresenter.initData();
		
		mSlideImageView =(HomeSlideImageView) view.findViewById(R.id.slideshowView);
    	ViewGroup.LayoutParams lpParams=mSlideImageView.getLayoutParams();
    	lpParams.width=width;
    	// Banner keeps a 15:8 ratio to the screen width, with integer division; e.g. width 1080
    	// gives height 576.
    	lpParams.height=width*8/15;
    	
    	mSlideImageView.setLayoutParams(lpParams);

		img_city= (ImageView) view.findViewById(R.id.img_city);
		img_oversea= (ImageView) view.findViewById(R.id.img_oversea);
		img_travel= (ImageView) view.findViewById(R.id.img_travel);
		img_ka= (ImageView) view.findViewById(R.id.img_ka);



		setImageType(img_city);
		setImageType(img_oversea);
		setImageType(img_travel);
		setImageType(img_ka);
		
		img_city.setOnClickListener(this);
		img_oversea.setOnClickListener(this);
		img_travel.setOnClickListener(this);
		img_ka.setOnClickListener(this);
		
		img_city.setOnTouchListener(this);
		img_oversea.setOnTouchListener(this);
		img_travel.setOnTouchListener(this);
		img_ka.setOnTouchListener(this);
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
	public void bannerInfos(final List<HomeTitle> homeTitleList) {
		// The raw List cast lets the HomeTitle list pass as the slideshow's generic item list; the
		// page click listener casts each item back to HomeTitle.
		mSlideImageView.loadData((List) homeTitleList, new HomeSlideImageView.LoadImageCallBack() {
			@Override
			public ImageView loadAndDisplay(final Object imageInfo) {
				return null;
			}
		});
		mSlideImageView.setOnPageClickListener(new HomeSlideImageView.OnPageClickListener() {
			@Override
			public void onClick(View imageView, Object indexBannerInfo) {
				HomeTitle homeTitle = (HomeTitle) indexBannerInfo;
				mOnclick(homeTitle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the entry image's view id; any other view falls through to default and
		// does nothing.
		switch (v.getId()) {
			case R.id.img_city:
				Intent intent = new Intent(getActivity(), HouseSearchMainActivity.class);
				startActivity(intent);
				break;
			case R.id.img_oversea:
				 intent = new Intent(getActivity(), HouseSearchMainActivity.class);
				// Same screen as img_city; only the isHaiwai flag set to true differs.
				intent.putExtra("isHaiwai", true);
				startActivity(intent);
				break;
			case R.id.img_travel:
				 intent = new Intent(getActivity(), TravelActivity.class);
				startActivity(intent);
				break;
			case R.id.img_ka:
				 // Uses a fixed address and share text rather than server data, with the same
				 // extra keys as banner turn types 1 and 11.
				 intent = new Intent(getActivity(), KaH5Activity.class);
				intent.putExtra("h5url", "http://ka.travel.example");
				intent.putExtra("shareUrl", "http://ka.travel.example?type=123");
				intent.putExtra("shareTitle", "悦途定制旅行");
				intent.putExtra("shareDes", "私人企业团队定制");
				intent.putExtra("titleString", "悦途定制旅行");
				intent.putExtra("sharePic", "http://img.travel.example/ka_share.png");
				getActivity().startActivity(intent);
				break;

			default:
				break;
		}
	}


	/**
	 * Plays a scale-down animation on press and scale-up on release; ACTION_CANCEL also scales up
	 * so a gesture that leaves the image does not keep it shrunk.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				animation = AnimationUtils.loadAnimation(getActivity(),R.anim.but_scale_down);
				view.startAnimation(animation);

				break;
			case MotionEvent.ACTION_UP:
				animation = AnimationUtils.loadAnimation(getActivity(),R.anim.but_scale_up);
				view.startAnimation(animation);

				break;
			case MotionEvent.ACTION_CANCEL:
				animation = AnimationUtils.loadAnimation(getActivity(),R.anim.but_scale_up);
				view.startAnimation(animation);
				break;
			default:
		}
		//true 代表把click事件消费掉
		return false;
	}


	/**
	 * Routes a banner tap by turn type: 1 and 11 open web pages, 2 house search for a city, 3 a
	 * host tab, 4 travel details or browsing, 10 operational activities; other turn types do
	 * nothing.
	 */
	private void mOnclick(HomeTitle homeTitle){
		if (homeTitle.getTurnType() == 1) {
			try {
				Intent intent = new Intent(getActivity(), H5Activity.class);
				// A pageData that is not JSON, or that lacks any of the six keys, throws here; the
				// catch prints the stack trace and no screen opens.
				JSONObject jsonObject = new JSONObject(homeTitle.getPageData());
				String url = jsonObject.getString("url");
				String title = jsonObject.getString("title");
				String shareUrl = jsonObject.getString("shareUrl");
				String shareTitle = jsonObject.getString("shareTitle");
				String shareContent = jsonObject.getString("shareContent");
				String sharePic = jsonObject.getString("sharePic");
				
				intent.putExtra("h5url", url);
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("shareTitle", shareTitle);
				intent.putExtra("shareDes", shareContent);
				intent.putExtra("titleString", title);
				// sharePic holds only a path, which is appended to the image host to form the full
				// picture address.
				intent.putExtra("sharePic", "http://img.travel.example/"+sharePic);
				
				
				getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (homeTitle.getTurnType() == 2) {
			try {
				JSONObject jsonObject = new JSONObject(homeTitle.getPageData());
				String city_code = jsonObject.getString("cityCode");
				String city_name = jsonObject.getString("cityName");
				boolean isHaiwai ;
				// Only a national value of exactly "10001" counts as domestic; every other value
				// sets isHaiwai to true.
				if(jsonObject.getString("national").equals("10001")){
					isHaiwai = false;
				}else{
					isHaiwai = true;
				}
				
				Intent intent = new Intent(getActivity(), HouseSearchMainActivity.class);
				intent.putExtra("city_code", city_code);
				intent.putExtra("city_name", city_name);
				intent.putExtra("isHaiwai", isHaiwai);
				getActivity().startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (homeTitle.getTurnType() == 3) {
			// pageData "1" to "3" map to the host's TAB_TRIP, TAB_DISCOVER and TAB_PERSONAL. Other
			// values are ignored.
			if (homeTitle.getPageData().equals("1")) {
				onButtonClickListener.sendMessage(MainActivity.TAB_TRIP);
			} else if (homeTitle.getPageData().equals("2")) {
				onButtonClickListener.sendMessage(MainActivity.TAB_DISCOVER);
			} else if (homeTitle.getPageData().equals("3")) {
				onButtonClickListener.sendMessage(MainActivity.TAB_PERSONAL);
			}
		} else if (homeTitle.getTurnType() == 4) {
			// Sub types 1 and 2 open TravelDetailsActivity with from 1 or 2 and an empty date; 3
			// and 4 open TravelBrowseActivity; any other sub type opens nothing.
			if (homeTitle.getSubType() == 1) {
				Intent intent = new Intent(getActivity(),
						TravelDetailsActivity.class);
				intent.putExtra("Id", homeTitle.getPageData());
				intent.putExtra("from", 1);
				intent.putExtra("date", "");
				getActivity().startActivity(intent);
			} else if (homeTitle.getSubType() == 2) {
				Intent intent = new Intent(getActivity(),
						TravelDetailsActivity.class);
				intent.putExtra("Id", homeTitle.getPageData());
				intent.putExtra("from", 2);
				intent.putExtra("date", "");
				getActivity().startActivity(intent);
			} else if (homeTitle.getSubType() == 3) {
				Intent intent = new Intent(getActivity(),
						TravelBrowseActivity.class);
				intent.putExtra("Id", homeTitle.getPageData());
				// The from codes are swapped relative to the sub type: sub type 3 sends from 4 and
				// sub type 4 sends from 3.
				intent.putExtra("from", 4);
				getActivity().startActivity(intent);
			} else if (homeTitle.getSubType() == 4) {
				Intent intent = new Intent(getActivity(),
						TravelBrowseActivity.class);
				intent.putExtra("Id", homeTitle.getPageData());
				intent.putExtra("from", 3);
				getActivity().startActivity(intent);
			}
		}else
			if (homeTitle.getTurnType()==10) {
			// 跳转到运营活动

			try {
				Intent intent = new Intent(getActivity(),
						OperationalActivitiesActivity.class);
				JSONObject jsonObject = new JSONObject(homeTitle.getPageData());
				// showType is required. Without it the lookup throws, the stack trace is logged,
				// and nothing opens.
				int showType=jsonObject.getInt("showType");
				// Sub types other than 1 or 2 leave the type extra unset, but the activity still
				// starts.
				if(homeTitle.getSubType()==1){
					intent.putExtra("type", 1);
				}else if(homeTitle.getSubType()==2){
					intent.putExtra("type", 2);
				}
				// showType maps inversely: 1 sends number 2 and 2 sends number 1; any other value
				// leaves number unset.
				if(showType==1){
					intent.putExtra("number", 2);
				}else if(showType==2){
					intent.putExtra("number", 1);
				}
				getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	else 	if (homeTitle.getTurnType() == 11) {
				try {
					// Parses the same keys as turn type 1 but opens KaH5Activity instead of
					// H5Activity.
					Intent intent = new Intent(getActivity(), KaH5Activity.class);
					JSONObject jsonObject = new JSONObject(homeTitle.getPageData());
					String url = jsonObject.getString("url");
					String title = jsonObject.getString("title");
					String shareUrl = jsonObject.getString("shareUrl");
					String shareTitle = jsonObject.getString("shareTitle");
					String shareContent = jsonObject.getString("shareContent");
					String sharePic = jsonObject.getString("sharePic");

					intent.putExtra("h5url", url);
					intent.putExtra("shareUrl", shareUrl);
					intent.putExtra("shareTitle", shareTitle);
					intent.putExtra("shareDes", shareContent);
					intent.putExtra("titleString", title);
					intent.putExtra("sharePic", "http://img.travel.example/"+sharePic);


					getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} 
	}
	
	/**
	 * 设置四个标示的高和宽
	 */
	private void setImageType(ImageView img){
		// Entry image height is 4/15 of the screen width, half the banner's ratio; e.g. width 1080
		// gives 1080*4/15 = 288.
		ViewGroup.LayoutParams lpParams=img.getLayoutParams();
		lpParams.width=width;
		lpParams.height=width*4/15;
		img.setLayoutParams(lpParams);
	}

}
