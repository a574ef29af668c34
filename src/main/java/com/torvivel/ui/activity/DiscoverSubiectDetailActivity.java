/*
 * Shows one topic's detail screen. The header image, title, description and publish time come from
 * the launching Intent's extras. The recommended houses and the comments arrive later from a POST
 * request and are filled in by setValue. onCreate must read the extras before setTitle and
 * initView use them, and initView must bind the views before the request's success callback
 * reaches setValue. Scrolling past a threshold makes the title bar opaque, and the share button
 * builds a link from the topic id.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseBaseInfo;
import com.torvivel.entity.SubjectDetailInfo;
import com.torvivel.ui.adapter.DiscoverSubjectHouseAdapter;
import com.torvivel.ui.mInterface.ScrollViewListener;
import com.torvivel.ui.view.ObservableScrollView;
import com.torvivel.utils.DateUtils;
import com.torvivel.util.DisplayMetricsUtil;
import com.torvivel.utils.SharedUtil;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 专题详细页
 */
public class DiscoverSubiectDetailActivity extends BaseActivity {
    private ImageView subject_img;
    private TextView subject_title;
    private TextView subject_des;
    private TextView subject_time;
    private LinearLayout subject_comment;
    private RecyclerView recommend_house;
    /**
     * Created anew in setValue from the fetched house list; it stays null until a successful
     * response.
     */
    private DiscoverSubjectHouseAdapter mAdapter;
    private TextView comment_count;
    private ObservableScrollView scrollview;
    private XUtilsImageLoader xUtilsImageLoader=new XUtilsImageLoader();
    private String uid;
    /**
     * Topic id taken from the extras; it is sent with the detail request and appended to the share
     * link.
     */
    private String Special_id;
    private String Title;
    private String Title_pic;
    private String Subject_info;
    /**
     * Creation time as a string of milliseconds; initView parses it with Long.parseLong before
     * formatting it.
     */
    private String Subject_ctime;
    private Button bt_share;
    /**
     * Replaced on every share click, so each share uses the current title, description, link and
     * picture.
     */
    private SharedUtil sharedUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail);
        getIntentData();
        setTitle();
        initView();
        // Runs last because its callback fills views that initView has just bound.
        subjectDetailInfo(Special_id);
    }

    private void getIntentData() {
        try {
            // The keys must match the ones the list screen puts in its Intent; a key that is
            // absent leaves its field null.
            Special_id = getIntent().getStringExtra("Special_id");
            Title = getIntent().getStringExtra("Title");
            Title_pic = getIntent().getStringExtra("Title_pic");
            Subject_info = getIntent().getStringExtra("Subject_info");
            Subject_ctime = getIntent().getStringExtra("Subject_ctime");
        }catch (Exception e){
            Log.e("taggg","数据传递出错");
        }
        // The value falls back to "0" when no login uid is stored.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "0");
    }

   private void setTitle(){
       // The alpha byte is zero, so the title bar starts fully transparent over the header image;
       // the scroll listener later switches it to white.
       findViewById(R.id.Title).setBackgroundColor(0x00ff00ff);
       // The title text stays hidden until the user scrolls down; the scroll listener shows it.
       findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
       setTitleStr(Title);
       showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
   }
    private void initView() {
          subject_img=(ImageView) findViewById(R.id.subject_img);
        // Loads the header picture from the URL passed in the extras, without waiting for the
        // network request.
        xUtilsImageLoader.disPlay(subject_img,Title_pic);
        subject_title=(TextView)findViewById(R.id.subject_title);
        subject_title.setText(Title);
        subject_des=(TextView)findViewById(R.id.subject_des);
        subject_des.setText(Subject_info);
        subject_time=(TextView)findViewById(R.id.subject_time);
        // Appends "发布" (published) to the formatted date, giving for example "<date>发布".
        subject_time.setText(DateUtils.getDateString(Long.parseLong(Subject_ctime))+"发布");
        subject_comment=(LinearLayout)findViewById(R.id.subject_comment);
        comment_count=(TextView)findViewById(R.id.comment_count);
        /*--------ScrollView监听-----------*/
        scrollview=(ObservableScrollView)findViewById(R.id.scrollview);
        scrollview.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Each scroll event compares the previous vertical offset, run through px2dip,
                // with 150. Above 150 the bar turns opaque white and the divider and title appear.
                // At 150 or below all three revert to transparent or hidden, so scrolling back up
                // restores the header look.
                if(DisplayMetricsUtil.px2dip(oldy)>150){
                    findViewById(R.id.Title).setBackgroundColor(Color.WHITE);
                    findViewById(R.id.line).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.Title).setBackgroundColor(0x00ffffff);
                    findViewById(R.id.line).setVisibility(View.INVISIBLE);
                    findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
                }
            }
        });
       /*---------RecyclerView--------------*/
        recommend_house=(RecyclerView)findViewById(R.id.recommend_house);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        // Horizontal orientation makes the recommended houses scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommend_house.setLayoutManager(linearLayoutManager);

        // The share button is the base layout's right-hand title button, which is made visible and
        // given the share icon here.
        bt_share = (Button)findViewById(R.id.bt_right);
            bt_share.setVisibility(View.VISIBLE);
        bt_share.setBackgroundResource(R.mipmap.img_share);

        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared link carries only the topic id, for example special_id=42 when the
                // topic id is "42".
                String mUrl = "http://api.app-backend.example/hfive/hfive/specialDetail?special_id="+Special_id;
                sharedUtil = new SharedUtil(DiscoverSubiectDetailActivity.this,Title,Subject_info,mUrl,Title_pic);
                sharedUtil.share(bt_share);
            }
        });
    }

    /**
     * Called only from a successful response. It binds the house row and then appends up to three
     * comment rows to subject_comment. Calling it again would add further rows, because the
     * existing children are never removed.
     */
    private void setValue(SubjectDetailInfo subjectDetailInfo){

         // Kept final so the click listener can look up the tapped house by adapter position in
         // the same list the adapter shows.
         final   ArrayList<HouseBaseInfo> house=subjectDetailInfo.getHouse();
        mAdapter=new DiscoverSubjectHouseAdapter(this,subjectDetailInfo.getHouse());
        recommend_house.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new DiscoverSubjectHouseAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(DiscoverSubiectDetailActivity.this, SearchHouseDetailsActivity.class);
                // The house id goes to the house detail screen under the "houseId" key.
                intent.putExtra("houseId", house.get(position).getHouse_id());
                startActivity(intent);
            }
        });

        comment_count.setVisibility(View.VISIBLE);
        // The count text shows the full number of comments even though at most three rows are
        // drawn; with 5 comments it reads "(共5条)".
        comment_count.setText("(共"+subjectDetailInfo.getComment().size()+"条)");
        // Caps the rows at three: 5 comments leave i at 3, 2 comments set i to 2, and 0 comments
        // draw nothing.
        int i=3;
        if(subjectDetailInfo.getComment().size()>3){
        }else {
           i= subjectDetailInfo.getComment().size();
        }

        for(int j=0;j<i;j++){
            ViewHolder viewHolder=new ViewHolder();
            // Each row is inflated with no parent and then attached by addView, so it takes the
            // container's default layout params.
            View view = LayoutInflater.from(this).inflate(R.layout.item_subject_comment, null);
            viewHolder.comment_user=(TextView)view.findViewById(R.id.comment_user);
            viewHolder.comment_time=(TextView)view.findViewById(R.id.comment_time);
            viewHolder.comment_content=(TextView)view.findViewById(R.id.comment_content);
            viewHolder.comment_icon=(ImageView) view.findViewById(R.id.comment_icon);
            viewHolder.comment_user.setText(subjectDetailInfo.getComment().get(j).getNickname());
            // Each comment's ctime is parsed as milliseconds the same way as the topic time; a
            // value that is not numeric throws, and onSuccess turns that into its "数据异常" toast.
            viewHolder.comment_time.setText(DateUtils.getDateString(Long.parseLong(subjectDetailInfo.getComment().get(j).getCtime())));
            viewHolder.comment_content.setText(subjectDetailInfo.getComment().get(j).getContent());
            // Avatars are loaded through the circular variant of the image loader.
            xUtilsImageLoader.disPlayCircular(viewHolder.comment_icon, subjectDetailInfo.getComment().get(j).getFace());
            subject_comment.addView(view);
        }



    }

    /**
     * Opens the loading dialog, posts the topic id as the "special" body field, and hands the
     * parsed result to setValue.
     */
    private void subjectDetailInfo(String special) {
        UIUtils.dialogLoad(this, "数据加载中");
        RequestParams subjectListParams=new RequestParams("http://api.app-backend.example/special/special/detail");
        subjectListParams.addBodyParameter("special",special);

        x.http().post(subjectListParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("taggg", "数据 - " + result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsObjerror = jsonObject.getJSONObject("error");
                    // The response nests its status under error.returnCode. Any value other than 0
                    // makes the callback do nothing further and show no message.
                    int returnCode = jsObjerror.getInt("returnCode");
                    if(returnCode==0){
                        JSONObject subjectJsonObject=jsonObject.getJSONObject("data");

                        SubjectDetailInfo subjectDetailInfo=new SubjectDetailInfo();
                        Gson gson=new Gson();
                       // Gson maps the "data" object onto SubjectDetailInfo, replacing the empty
                       // instance made just above.
                       subjectDetailInfo=gson.fromJson(subjectJsonObject.toString(),SubjectDetailInfo.class);
                        setValue(subjectDetailInfo);

                    }

                } catch (Exception e) {
                    Log.e("taggg", "数据异常");
                    Toast.makeText(DiscoverSubiectDetailActivity.this, "数据异常", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("taggg", "数据 - onError");
                Toast.makeText(DiscoverSubiectDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.e("taggg", "数据 - onCancelled");
            }

            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                UIUtils.closeDialog();
            }
        });
    }

   /**
    * Holds the four views of one inflated comment row while the row is filled in; it is used only
    * locally inside the loop in setValue.
    */
   class ViewHolder{
       TextView comment_user;//评论者
       TextView comment_time;//评论时间
       ImageView comment_icon;//头像
       TextView comment_content;//评论内容

   }
}
