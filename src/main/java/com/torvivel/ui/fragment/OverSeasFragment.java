/*
 * Builds the overseas-travel home screen as a fragment: it inflates the layout, sizes the banner
 * and hot-city images from the screen width, and loads data with two xUtils POST requests. The
 * first request sends the stored login uid and returns recently viewed houses and recommended
 * cities; its callback fills the two list fields and calls setValue, which binds the horizontal
 * gallery and the city grid and then requests houses for the first city. The second request fills
 * a plain LinearLayout with one row per house, and runs again whenever a city in the grid is
 * tapped. The uid field is shared state: onHiddenChanged compares it with the stored value and
 * reloads everything when the login has changed. Taps on images, rows and gallery items only start
 * other activities with intent extras.
 */
package com.torvivel.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.City;
import com.torvivel.entity.HouseInfo;
import com.torvivel.ui.activity.ChooseCityActivity;
import com.torvivel.ui.activity.OverSeasCustomActivity;
import com.torvivel.ui.activity.SearchHouseDetailsActivity;
import com.torvivel.ui.activity.SearchMainActivity;
import com.torvivel.ui.view.SlowGallery;
import com.torvivel.ui.view.TagGridView;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OverSeasFragment extends Fragment implements View.OnClickListener {
    private String TAG = "OverseasFragment";
    private View view;
    private ScrollView scrollview;
    private ImageView iv_bg;
    private LinearLayout ll_search;
    private ImageView iv_hot_dongjing;
    private ImageView iv_hot_qingmai;
    private ImageView iv_hot_daban;
    private ImageView iv_hot_pujidao;
    private ImageView iv_overseas_customtourism;
    private TextView tv_recent;
    private SlowGallery gallery_recently_viewed;
    private TagGridView gv_overseas_city;
    private LinearLayout line_house;

    /**
     * Scratch reference reused by setSize: each view's own params object is fetched, its height
     * changed and handed back, so this field ends up holding only the last one.
     */
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Parallel to city_code: the same index pairs a name with its code, and onClick sends both for
     * hot images 0 to 3.
     */
    private String[] city_name = {"东京", "清迈", "大阪", "普吉岛"};
    private String[] city_code = {"1011", "1017", "1012", "1020"};
    private XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();
    /**
     * Filled from the soon_house array by getOverseasInfo; setValue hides the recent section when
     * it is empty. The callback replaces this reference with a new list, so an adapter keeps the
     * list it was built with.
     */
    private ArrayList<HouseInfo> recentHouses = new ArrayList<HouseInfo>();
    /**
     * Recommended cities from city_data; grid positions index into it, and its first entry drives
     * the first hot-house request.
     */
    private ArrayList<City> cities = new ArrayList<City>();
    /**
     * Login uid last sent to the server; it is empty until onCreateView reads the stored value,
     * and stays empty when no login uid is saved.
     */
    private String uid = "";
    private RecentHouseAdapter recentHouseAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_overseas, null);
        // Read before the request so getOverseasInfo posts the current login; onHiddenChanged
        // later compares the stored value against this copy.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        initView();
        // setSize reads the views that initView finds, so it must run second.
        setSize();

        // Asynchronous: the gallery and grid have no adapters until the callback calls setValue.
        getOverseasInfo();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide/show toggling does not rerun onCreateView, so a login or logout made elsewhere is
        // caught here when the fragment becomes visible again. Only a changed uid triggers a
        // reload.
        if (!hidden) {
            if (!uid.equals(TangoApplication.preferences.getString("Member_Login_Uid", ""))) {
                uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
                getOverseasInfo();
            }
        }
    }

    private void initView() {
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        iv_hot_dongjing = (ImageView) view.findViewById(R.id.iv_hot_dongjing);
        iv_hot_qingmai = (ImageView) view.findViewById(R.id.iv_hot_qingmai);
        iv_hot_daban = (ImageView) view.findViewById(R.id.iv_hot_daban);
        iv_hot_pujidao = (ImageView) view.findViewById(R.id.iv_hot_pujidao);
        iv_hot_dongjing.setOnClickListener(this);
        iv_hot_qingmai.setOnClickListener(this);
        iv_hot_daban.setOnClickListener(this);
        iv_hot_pujidao.setOnClickListener(this);
        iv_overseas_customtourism = (ImageView) view.findViewById(R.id.iv_overseas_customtourism);
        iv_overseas_customtourism.setOnClickListener(this);
        tv_recent = (TextView) view.findViewById(R.id.tv_recent);
        gallery_recently_viewed = (SlowGallery) view.findViewById(R.id.gallery_recently_viewed);
        gallery_recently_viewed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Shows a loading dialog before opening the details screen; only the house id
                // travels in the intent, looked up in recentHouses by gallery position.
                UIUtils.dialogLoad(getActivity(), "数据加载中…");
                Intent intent = new Intent(getActivity(), SearchHouseDetailsActivity.class);
                intent.putExtra("houseId", recentHouses.get(position).getHouse_id());
                startActivity(intent);
            }
        });
        gv_overseas_city = (TagGridView) view.findViewById(R.id.gv_overseas_city);
        gv_overseas_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Restyles every child so only the tapped cell looks selected, using the same
                // drawables and colors that RecommendCityAdapter gives position 0 on first bind.
                // Each child must be a LinearLayout whose first child is the label TextView.
                for (int i = 0; i < parent.getCount(); i++) {
                    LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);
                    TextView t = (TextView) linearLayout.getChildAt(0);
                    if (position == i) {
                        t.setBackgroundResource(R.drawable.bg_overseas_city_selected);
                        t.setTextColor(Color.WHITE);
                    } else {
                        t.setBackgroundResource(R.drawable.bg_overseas_city_unselected);
                        t.setTextColor(0xFF7D7D7D);
                    }
                }
                // The dialog opened here is closed by the callbacks in getHotHouse. The position
                // also indexes cities, so the grid order must match that list.
                UIUtils.dialogLoad(getActivity(), "数据加载中…");
                getHotHouse(cities.get(position).get_id());
            }
        });
        line_house = (LinearLayout) view.findViewById(R.id.line_house);
    }

    private void setSize() {
        // Heights come from the screen width so the images keep fixed aspect ratios; integer
        // arithmetic runs left to right and truncates at each division.
        int marginWidth = UIUtils.dip2px(10);
        layoutParams = iv_bg.getLayoutParams();
        // The banner is 23/30 of the screen width: a 1080px-wide screen gives 1080*23/30 = 828px.
        layoutParams.height = TangoApplication.displayMetrics.widthPixels * 23 / 30;
        iv_bg.setLayoutParams(layoutParams);
        layoutParams=iv_hot_dongjing.getLayoutParams();
        // Width minus two side margins, scaled twice. With width 1080 and dip2px(10) returning 30:
        // 1020*374/681 = 560, then 560*375/378 = 555px.
        layoutParams.height=(TangoApplication.displayMetrics.widthPixels-marginWidth*2)*374/681*375/378;
        iv_hot_dongjing.setLayoutParams(layoutParams);
        layoutParams=iv_hot_qingmai.getLayoutParams();
        // Same base as the image above with a 246/378 factor: 560*246/378 = 364px in that example.
        layoutParams.height=(TangoApplication.displayMetrics.widthPixels-marginWidth*2)*374/681*246/378;
        iv_hot_qingmai.setLayoutParams(layoutParams);
        layoutParams=iv_hot_daban.getLayoutParams();
        // Uses 307/681 of the inner width, then 316/310. With inner width 1020: 1020*307/681 =
        // 459, then 459*316/310 = 467px.
        layoutParams.height=(TangoApplication.displayMetrics.widthPixels-marginWidth*2)*307/681*316/310;
        iv_hot_daban.setLayoutParams(layoutParams);
        layoutParams=iv_hot_pujidao.getLayoutParams();
        // Same 459 base times 308/310 gives 456px in that example.
        layoutParams.height=(TangoApplication.displayMetrics.widthPixels-marginWidth*2)*307/681*308/310;
        iv_hot_pujidao.setLayoutParams(layoutParams);
        layoutParams=iv_overseas_customtourism.getLayoutParams();
        // Single ratio of the inner width: 1020*213/515 = 421px in that example.
        layoutParams.height=(TangoApplication.displayMetrics.widthPixels-marginWidth*2)*213/515;
        iv_overseas_customtourism.setLayoutParams(layoutParams);
    }

    private void setValue() {
        // An empty list hides both the heading and the gallery instead of showing an empty strip.
        if (recentHouses == null || recentHouses.size() < 1) {
            tv_recent.setVisibility(View.GONE);
            gallery_recently_viewed.setVisibility(View.GONE);
        } else {
            tv_recent.setVisibility(View.VISIBLE);
            gallery_recently_viewed.setVisibility(View.VISIBLE);
            // A new adapter per load, built over the list that the callback just filled.
            recentHouseAdapter = new RecentHouseAdapter(recentHouses);
            gallery_recently_viewed.setAdapter(recentHouseAdapter);
        }
        // The grid adapter is rebuilt on each load; its position 0 starts styled as selected,
        // matching the request made below.
        gv_overseas_city.setAdapter(new RecommendCityAdapter(cities));
        // Returns to the top after rebinding.
        scrollview.smoothScrollTo(0, 0);
        // Loads houses for the first city. With an empty cities list, get(0) throws, the catch
        // swallows it, and the house rows keep their previous contents.
        try {
            getHotHouse(cities.get(0).get_id());
        }catch (Exception e){}
    }

    private void setHotCityHouse(final ArrayList<HouseInfo> houseInfos) {
        // Rows are rebuilt from scratch each time, so rows from a previous city never remain.
        line_house.removeAllViews();
        for (int i = 0; i < houseInfos.size(); i++) {
            // Copied into a final local so each row's click listener opens the house for its own
            // row.
            final int position = i;
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_overseas_hotcity_house, null);
            ImageView iv_housepic = (ImageView) convertView.findViewById(R.id.iv_housepic);
            TextView tv_housePrice = (TextView) convertView.findViewById(R.id.tv_houseprice);
            TextView tv_houseTitle = (TextView) convertView.findViewById(R.id.tv_housetitle);
            TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            ImageView iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);

            // The collect icon is hidden, but its background still follows the flag: only the
            // exact string "0" picks the uncollected image, and any other value picks the
            // collected one.
            iv_collect.setVisibility(View.GONE);
            if (houseInfos.get(i).getIscollection().equals("0")) {
                iv_collect.setBackgroundResource(R.mipmap.img_house_uncollect);
            } else {
                iv_collect.setBackgroundResource(R.mipmap.img_house_collect);
            }
            tv_housePrice.setText("¥" + houseInfos.get(i).getPrice());
            tv_houseTitle.setText(houseInfos.get(i).getTitle());
            tv_comment.setText(houseInfos.get(i).getCommit_num() + "条评论");
            xUtilsImageLoader.disPlay(iv_housepic, houseInfos.get(i).getTitle_pic(), true);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the gallery click: show the loading dialog, then pass only
                    // the house id to the details screen.
                    UIUtils.dialogLoad(getActivity(), "数据加载中…");
                    Intent intent = new Intent(getActivity(), SearchHouseDetailsActivity.class);
                    intent.putExtra("houseId", houseInfos.get(position).getHouse_id());
                    startActivity(intent);
                }
            });
            line_house.addView(convertView);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts a separate activity; unknown ids fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_search:
                intent = new Intent(getActivity(), ChooseCityActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_hot_dongjing:
                // The four hot-city cases differ only in index, 0 to 3 into the paired arrays, and
                // all four set isHaiwai to true.
                intent = new Intent(getActivity(), SearchMainActivity.class);
                intent.putExtra("city_code", city_code[0]);
                intent.putExtra("city_name", city_name[0]);
                intent.putExtra("isHaiwai", true);
                startActivity(intent);
                break;
            case R.id.iv_hot_qingmai:
                intent = new Intent(getActivity(), SearchMainActivity.class);
                intent.putExtra("city_code", city_code[1]);
                intent.putExtra("city_name", city_name[1]);
                intent.putExtra("isHaiwai", true);
                startActivity(intent);
                break;
            case R.id.iv_hot_daban:
                intent = new Intent(getActivity(), SearchMainActivity.class);
                intent.putExtra("city_code", city_code[2]);
                intent.putExtra("city_name", city_name[2]);
                intent.putExtra("isHaiwai", true);
                startActivity(intent);
                break;
            case R.id.iv_hot_pujidao:
                intent = new Intent(getActivity(), SearchMainActivity.class);
                intent.putExtra("city_code", city_code[3]);
                intent.putExtra("city_name", city_name[3]);
                intent.putExtra("isHaiwai", true);
                startActivity(intent);
                break;
            case R.id.iv_overseas_customtourism:
                intent = new Intent(getActivity(), OverSeasCustomActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取海外推荐商品
     */
    private void getOverseasInfo() {
        // Posts only uid. The reply must carry error.returnCode and, when that is 0, a data object
        // with soon_house and city_data arrays.
        RequestParams params = new RequestParams("http://api.travel-homes.example/house/house/haiwaiIndex");
        params.addBodyParameter("uid", uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject errorObj = jsonObject.getJSONObject("error");
                            int code = errorObj.getInt("returnCode");
                            // Any non-zero code leaves the lists and views untouched.
                            if (code == 0) {
                                /**
                                 * 最近浏览过的
                                 */
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // org.json getJSONArray throws when the key is absent, so a
                                // missing array ends parsing in the catch below, before setValue
                                // runs.
                                JSONArray recentArray = dataObj.getJSONArray("soon_house");
                                if (recentArray != null) {
                                    recentHouses.clear();
                                    // A new list replaces the cleared one; an older adapter still
                                    // points at the old object, and setValue builds a fresh
                                    // adapter over this one.
                                    recentHouses = new ArrayList<HouseInfo>();
                                    for (int i = 0; i < recentArray.length(); i++) {
                                        JSONObject js = recentArray.getJSONObject(i);
                                        HouseInfo houseInfo = new HouseInfo();
                                        houseInfo.setHouse_id(js.getString("house_id"));
                                        houseInfo.setTitle(js.getString("title"));
                                        houseInfo.setTitle_pic(js.getString("title_pic"));
                                        houseInfo.setPrice(js.getString("price"));
                                        houseInfo.setCommit_num(js.getString("commit_num"));
                                        // Every field is read with getString, so a missing key in
                                        // any item aborts the whole response, not just that item.
                                        houseInfo.setIscollection(js.getString("collection"));
                                        recentHouses.add(houseInfo);
                                    }
                                }

                                /**
                                 * 推荐城市
                                 */
                                JSONArray cityArray = dataObj.getJSONArray("city_data");
                                if (cityArray != null) {
                                    cities.clear();
                                    cities = new ArrayList<City>();
                                    for (int i = 0; i < cityArray.length(); i++) {
                                        JSONObject js = cityArray.getJSONObject(i);
                                        City city = new City();
                                        city.set_id(js.getString("city_id"));
                                        city.setName(js.getString("city_name"));
                                        cities.add(city);
                                    }
                                }

                                // Runs only after both arrays have parsed; it binds the UI and
                                // starts the first hot-house request.
                                setValue();
                            }
                        } catch (Exception e) {
                            // Parse failures are logged, and the screen keeps what it showed
                            // before.
                            Log.e(TAG, "getOverseasInfo parse failed", e);
                        }
                    }

                    // Errors, cancellation and completion are ignored here; no caller in this
                    // class opens a dialog before this request.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                }
        );
    }

    /**
     * 获取海外城市热销商品
     */
    private void getHotHouse(String city) {
        // Posts the city id taken from cities plus uid; on returnCode 0 the data field is read as
        // a flat array of houses.
        RequestParams params = new RequestParams("http://api.travel-homes.example/house/house/getCityHouseData");
        params.addBodyParameter("city_code", city);
        params.addBodyParameter("uid", uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject errorObj = jsonObject.getJSONObject("error");
                            int code = errorObj.getInt("returnCode");
                            if (code == 0) {
                                JSONArray houseArray = jsonObject.getJSONArray("data");
                                ArrayList<HouseInfo> houseInfos = new ArrayList<HouseInfo>();
                                if (houseArray != null) {
                                    for (int i = 0; i < houseArray.length(); i++) {
                                        // A per-item try logs a malformed entry with its index and
                                        // skips it, so the remaining houses still appear. Example:
                                        // if item 2 of 5 lacks price, four rows are shown.
                                        try {
                                        JSONObject js = houseArray.getJSONObject(i);
                                        HouseInfo houseInfo = new HouseInfo();
                                        houseInfo.setHouse_id(js.getString("house_id"));
                                        houseInfo.setTitle(js.getString("title"));
                                        houseInfo.setTitle_pic(js.getString("title_pic"));
                                        houseInfo.setPrice(js.getString("price"));
                                        houseInfo.setCommit_num(js.getString("commit_num"));
                                        houseInfo.setIscollection(js.getString("collection"));
                                        houseInfos.add(houseInfo);
                                        } catch (Exception e) {
                                            Log.e(TAG, "getHotHouse item " + i + " parse failed", e);
                                        }
                                    }
                                }
                                // Also called for an empty array, which simply clears the row
                                // container.
                                setHotCityHouse(houseInfos);
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Every outcome closes the loading dialog that a city tap opens. onFinished
                    // runs after success as well, so the dialog is closed in all cases.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        UIUtils.closeDialog();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        UIUtils.closeDialog();
                    }

                    @Override
                    public void onFinished() {
                        UIUtils.closeDialog();
                    }
                }
        );
    }

    /**
     * 最近浏览adapter
     */
    class RecentHouseAdapter extends BaseAdapter {
        /**
         * Holds whatever list the constructor or setData supplies; getCount treats null as empty.
         */
        ArrayList<HouseInfo> houseInfos = new ArrayList<HouseInfo>();

        public RecentHouseAdapter(ArrayList<HouseInfo> houseInfos) {
            this.houseInfos = houseInfos;
        }

        /**
         * 适配器去填充数据
         *
         * @param houseInfos
         */
        public void setData(ArrayList<HouseInfo> houseInfos) {
            // Swaps the list and tells the gallery to redraw from it.
            this.houseInfos = houseInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return houseInfos != null ? houseInfos.size() : 0;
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
            ViewHolder viewHolder = null;
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_overseas_hotcity_house, null);
                viewHolder.rl_recent = (RelativeLayout) convertView.findViewById(R.id.rl_recent);
                viewHolder.iv_housepic = (ImageView) convertView.findViewById(R.id.iv_housepic);
                viewHolder.tv_housePrice = (TextView) convertView.findViewById(R.id.tv_houseprice);
                viewHolder.tv_houseTitle = (TextView) convertView.findViewById(R.id.tv_housetitle);
                viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                viewHolder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.iv_collect.setVisibility(View.GONE);
            // Each card is sized from the screen width: three margins are subtracted, and the
            // height is 8/15 of the result. With width 1080 and dip2px(15) returning 45, the card
            // is 945 by 945*8/15 = 504px, with 45px left and right margins. The cast requires
            // rl_recent's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_recent.getLayoutParams();
            int marginWidth = UIUtils.dip2px(15);
            layoutParams.width = (TangoApplication.displayMetrics.widthPixels - marginWidth * 3);
            layoutParams.height = (TangoApplication.displayMetrics.widthPixels - marginWidth * 3) * 8 / 15;
            layoutParams.setMargins(marginWidth, 0, marginWidth, 0);
            viewHolder.rl_recent.setLayoutParams(layoutParams);
            viewHolder.tv_housePrice.setText("￥" + houseInfos.get(position).getPrice());
            viewHolder.tv_houseTitle.setText(houseInfos.get(position).getTitle());
            viewHolder.tv_comment.setText(houseInfos.get(position).getCommit_num() + "条评论");
            // Same flag rule as the hot-city rows: only "0" shows the uncollected image.
            if (houseInfos.get(position).getIscollection().equals("0")) {
                viewHolder.iv_collect.setBackgroundResource(R.mipmap.img_house_uncollect);
            } else {
                viewHolder.iv_collect.setBackgroundResource(R.mipmap.img_house_collect);
            }
            xUtilsImageLoader.disPlay(viewHolder.iv_housepic, houseInfos.get(position).getTitle_pic(), true);
            return convertView;
        }
    }

    /**
     * Row holder for RecentHouseAdapter; RecommendCityAdapter declares its own inner ViewHolder,
     * which shadows this one inside that adapter.
     */
    class ViewHolder {
        RelativeLayout rl_recent;
        ImageView iv_housepic;
        TextView tv_housePrice;
        TextView tv_houseTitle;
        TextView tv_comment;
        ImageView iv_collect;
    }

    /**
     * 海外预定推荐adapter
     */
    class RecommendCityAdapter extends BaseAdapter {

        /**
         * At bind time this is the fragment's cities list. setValue always passes that field,
         * which is initialised at construction and later replaced only by new lists, so it is not
         * null here.
         */
        private ArrayList<City> cityList;

        public RecommendCityAdapter(ArrayList<City> cityList) {
            this.cityList = cityList;
        }

        @Override
        public int getCount() {
            return cityList.size();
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
            ViewHolder viewHolder;
            // A recycled view already carries its holder in the tag, so only new views are
            // inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_city_grid, null);
                viewHolder = new ViewHolder();
                viewHolder.hot_textView = (TextView) convertView.findViewById(R.id.tv_hotcity);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Position 0 is drawn as selected to match the first city whose houses setValue
            // requests. Both branches set background and color, so a recycled view never keeps
            // stale styling.
            if (position == 0) {
                viewHolder.hot_textView.setBackgroundResource(R.drawable.bg_overseas_city_selected);
                viewHolder.hot_textView.setTextColor(Color.WHITE);
            } else {
                viewHolder.hot_textView.setBackgroundResource(R.drawable.bg_overseas_city_unselected);
                viewHolder.hot_textView.setTextColor(0xFF7D7D7D);
            }
            viewHolder.hot_textView.setText(cityList.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            TextView hot_textView;
        }
    }
}
