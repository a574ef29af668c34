/*
 * Shows one house's comments under a summary header (photo, title, city, room layout, rating,
 * comment count, price), all loaded by POST from the comment-list endpoint. onCreate reads the
 * house id from the intent and sends a first REFRESH request. Pull-to-refresh resets the offset to
 * 0 and replaces the list; load-more advances it by pageSize and appends. The callback branches on
 * error.returnCode: 0 fills the list and header from a Gson-mapped object, 1 fills only the header
 * from raw JSON with zero comments, and any other code shows the server message. mCurrentPage is
 * shared by the listeners and the callback, and several failure paths step it back after a
 * load-more.
 */
package com.torvivel.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.entity.UploadHouseComment;
import com.torvivel.ui.adapter.SearchCommentAdapter;
import com.torvivel.user_defined.widget.PullToRefreshListView;
import com.torvivel.utils.CommonUtils;
import com.torvivel.util.XUtilsImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LandlordHouseViewCommentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListener {
    /**
     * REFRESH and LOADMORE are passed through to the callback to choose between replacing and
     * appending the adapter contents.
     */
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private PullToRefreshListView listComment;
    private SearchCommentAdapter adapter;
    XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();
    private ImageView img_room;
    private TextView txt_title,txt_area,txt_room,tv_comment_count,txt_price;
    private RatingBar rating;
    /**
     * Sent as the "page" field but used as an item offset, not a page number. It moves in steps of
     * pageSize, so requests go out with 0, 10, 20 and so on.
     */
    private int mCurrentPage = 0;
    /**
     * Sent as "num" and also used as the step for mCurrentPage, so the page size and the offset
     * step stay equal.
     */
    private int pageSize = 10;
    private String house_id = "";
    /**
     * Backing list handed to the adapter when it is constructed.
     */
    private List<UploadHouseComment.Datatt.Comments> mList = new ArrayList<UploadHouseComment.Datatt.Comments>();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_view_comment);
        setTitle();
        initView();
        // Must run before the request, because the request body reads house_id; initView runs
        // earlier because the callback writes to the views.
        getIntentData();
        RequestXutilsHouseComment(REFRESH);
    }

    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_back, this);
        showTitleLine();
        setTitleStr("查看评论");
    }

    private void initView() {
        adapter = new SearchCommentAdapter(this,mList);
        listComment = (PullToRefreshListView) findViewById(R.id.list_comment);
        listComment.setAdapter(adapter);
        listComment.setOnRefreshListener(this);
        img_room = (ImageView)findViewById(R.id.img_room);
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_area = (TextView)findViewById(R.id.txt_area);
        txt_room = (TextView)findViewById(R.id.txt_room);
        rating = (RatingBar)findViewById(R.id.rating);
        tv_comment_count = (TextView)findViewById(R.id.tv_comment_count);
        txt_price = (TextView)findViewById(R.id.txt_price);
    }

    private void getIntentData(){
        house_id = getIntent().getStringExtra("HOUSE_ID");
        // A missing extra becomes "", so the request is still sent, with an empty house_id.
        if (house_id==null){
            house_id="";
        }
        Log.i("jz",house_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a POST carrying house_id, num and the current offset; type only matters once the
     * response arrives.
     */
    private void RequestXutilsHouseComment(final int type){

        RequestParams params = new RequestParams("http://api.homestay.example/house/house/GetCommentList");
        params.addBodyParameter("house_id", house_id);
        params.addBodyParameter("num",pageSize+"");
        params.addBodyParameter("page",""+mCurrentPage);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jz",result);
                // An empty body steps a load-more offset back and stops both indicators, but does
                // not call setResultSize.
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject jo = new JSONObject(result);
                        //error
                        int returnCode = jo.getJSONObject("error").getInt("returnCode");
                        //返回描述
                        final String returnUserMessage = jo.getJSONObject("error").getString("returnUserMessage");
                        if (returnCode == 0){
                            Gson gson=new Gson();
                            UploadHouseComment u =gson.fromJson(result,UploadHouseComment.class);
                            // REFRESH replaces the adapter list and LOADMORE appends to it; any
                            // other type leaves the list as it was.
                            if(type== REFRESH)
                            {
                                adapter.setmList(u.getData().getComment());
                            }else{
                                if(type== LOADMORE)
                                {
                                    adapter.AddList(u.getData().getComment());
                                }
                            }
                            // The header is rebuilt on every successful response, load-more pages
                            // included.
                            xUtilsImageLoader.disPlay(img_room, "http://img.homestay.example/"+u.getData().getHouse_data().getTitle_pic(), true);
                            txt_title.setText(u.getData().getHouse_data().getTitle());
                            txt_area.setText(u.getData().getHouse_data().getCity());
                            // Joins the three counts with unit characters, e.g. 2, 1, 1 gives
                            // "2室1厅1卫".
                            txt_room.setText(u.getData().getHouse_data().getApartments_shi()+"室"+u.getData().getHouse_data().getApartments_ting()+"厅"+u.getData().getHouse_data().getApartments_wei()+"卫");
                            rating.setProgress(u.getData().getHouse_level());
                            // Counts the comments loaded so far, not a server total: after two
                            // full pages of 10 it shows 20.
                            tv_comment_count.setText("共"+adapter.getmList().size()+"条评论");
                            txt_price.setText(Html.fromHtml("¥<font color=\"red\">"+u.getData().getHouse_data().getPrice()+"</font>/天"));
                            // Both completion calls are made because the callback cannot tell
                            // which indicator started the request.
                            listComment.onRefreshComplete();
                            listComment.onLoadComplete();
                            listComment.setResultSize(adapter.getmList().size());
                        }else if (returnCode == 1){
                            xUtilsImageLoader.disPlay(img_room, "http://img.homestay.example/"+jo.getJSONObject("data").getString("title_pic"), true);
                            txt_title.setText(jo.getJSONObject("data").getString("title"));
                            txt_area.setText(jo.getJSONObject("data").getString("city"));
                            txt_room.setText(jo.getJSONObject("data").getString("apartments_shi")+"室"+jo.getJSONObject("data").getString("apartments_ting")+"厅"+jo.getJSONObject("data").getString("apartments_wei")+"卫");
                            rating.setProgress(5);
                            tv_comment_count.setText("共0条评论");
                            txt_price.setText(Html.fromHtml("¥<font color=\"red\">"+jo.getJSONObject("data").getString("price")+"</font>/天"));
                            Toast.makeText(LandlordHouseViewCommentActivity.this,returnUserMessage,Toast.LENGTH_LONG).show();
                            listComment.onRefreshComplete();
                            listComment.onLoadComplete();
                            listComment.setResultSize(0);
                        }else {
                            // Undoes the step taken in onLoadMore, so a load-more that failed at
                            // offset 10 goes back to 0 and the next attempt asks for 10 again.
                            if (type == LOADMORE) mCurrentPage -= pageSize;
                            Toast.makeText(LandlordHouseViewCommentActivity.this,returnUserMessage,Toast.LENGTH_LONG).show();
                            listComment.onRefreshComplete();
                            listComment.onLoadComplete();
                            listComment.setResultSize(0);
                        }
                    } catch (Exception e) {
                        listComment.onRefreshComplete();
                        listComment.onLoadComplete();
                        listComment.setResultSize(0);
                    }
                } else {
                    if (type == LOADMORE) mCurrentPage -= pageSize;
                    listComment.onRefreshComplete();
                    listComment.onLoadComplete();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //提示
                Toast.makeText(LandlordHouseViewCommentActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                if (type == LOADMORE) mCurrentPage -= pageSize;
                listComment.onRefreshComplete();
                listComment.onLoadComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a network only the refresh indicator is stopped and the offset is unchanged.
        if (CommonUtils.isNetWorkConnected(this)) {
            mCurrentPage = 0;
            RequestXutilsHouseComment(REFRESH);
        } else {
            listComment.onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (CommonUtils.isNetWorkConnected(this)) {
            // Advanced before the request so the request carries the new offset; with no network
            // the offset is left as it was.
            mCurrentPage += pageSize;
            RequestXutilsHouseComment(LOADMORE);
        } else {
            listComment.onRefreshComplete();
            listComment.onLoadComplete();
        }
    }
}
