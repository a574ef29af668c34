/*
 * Lists the topics of one column and opens a topic's detail screen when one is tapped. The column
 * id, title, picture and description arrive as Intent extras. They drive both the data request and
 * the share link. The fetched topics go into subjectBaseInfos, which the adapter displays. The
 * item click reads the same list by position and forwards the chosen topic's fields under the keys
 * the detail screen reads.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.entity.SubjectBaseInfo;
import com.torvivel.ui.adapter.DiscoverSubjectListAdapter;
import com.torvivel.utils.SharedUtil;
import com.torvivel.utils.UIUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 专题列表页
 */
public class DiscoverSubiectListlActivity extends BaseActivity {
    private ListView subjListView;
    /**
     * Shared by the ListView adapter and the item click handler, so list positions index this list
     * directly.
     */
    private ArrayList<SubjectBaseInfo> subjectBaseInfos=new ArrayList<>();
    /**
     * All six values come from the Intent. city_name becomes the screen title, and column_id is
     * what the request and the share link send.
     */
    private String city_id,city_name,column_id,column_title,column_pic,column_des;
    private Button share;
    private SharedUtil sharedUtil;//分享类
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_listl);
        getIntentData();
        // Must follow getIntentData because the title and the share link use the extras.
        setTitle();
        initView();
        getData();
    }
     private void getIntentData(){
         try {
         city_id=getIntent().getStringExtra("city_id");
         city_name=getIntent().getStringExtra("city_name");
         column_id=getIntent().getStringExtra("column_id");
             column_title=getIntent().getStringExtra("column_title");
             column_pic=getIntent().getStringExtra("column_pic");
             column_des=getIntent().getStringExtra("column_des");

         }catch (Exception e){
             Log.e("taggg","传递数据出错");
         }

     }
   private void setTitle(){
       setTitleStr(city_name);
       // This button is passed to SharedUtil as the view that share is called with.
       share=(Button)findViewById(R.id.bt_share);
       showLeftButtonWithBackGround(R.mipmap.img_back, new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
      showRightButtonWithBackGround(R.mipmap.img_share, new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                   // The column id is sent under the city_id query key, matching the key the list
                   // request uses.
                   String mUrl = "http://api.app-backend.example/hfive/hfive/specialList?city_id="+column_id;
               sharedUtil = new SharedUtil(DiscoverSubiectListlActivity.this,column_title,column_des,mUrl,column_pic);
               sharedUtil.share(share);
           }
       });

   }
    private void initView() {
        subjListView=(ListView)findViewById(R.id.lv_subject);
        subjListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(DiscoverSubiectListlActivity.this, DiscoverSubiectDetailActivity.class);
                // The five extra keys here must match those that the detail screen's getIntentData
                // reads, or that screen gets null fields.
                intent.putExtra("Special_id",subjectBaseInfos.get(position).getSpecial_id());
                intent.putExtra("Title",subjectBaseInfos.get(position).getTitle());
                intent.putExtra("Title_pic",subjectBaseInfos.get(position).getTitle_pic());
                intent.putExtra("Subject_info",subjectBaseInfos.get(position).getInfo());
                intent.putExtra("Subject_ctime",subjectBaseInfos.get(position).getCtime());
                startActivity(intent);
            }
        });
    }
    /**
     * Opens the loading dialog here; subjectCityList's onFinished closes it.
     */
    private void getData() {
        UIUtils.dialogLoad(this, "数据加载中…");
         // Empty page and num are sent as-is.
         subjectCityList("","",column_id);

    }


    private void subjectCityList(String page,String num,String column_id) {
        RequestParams subjectListParams=new RequestParams("http://api.app-backend.example/special/special/list");
        // The column id is posted in the city_id field.
        subjectListParams.addBodyParameter("city_id", column_id);
        subjectListParams.addBodyParameter("page", page);
        subjectListParams.addBodyParameter("num", num);
        x.http().post(subjectListParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("taggg", "数据 - onSuccess");
                Log.e("taggg", "数据 - " + result);
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsObjerror = jsonObject.getJSONObject("error");
                    int returnCode = jsObjerror.getInt("returnCode");
                    if(returnCode==0){

                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        Gson gson=new Gson();
                        // Each element of the "data" array is read back as a string and mapped by
                        // Gson into a SubjectBaseInfo, then appended. Items are added to the
                        // existing list without clearing it first.
                        for (int i=0;i<jsonArray.length();i++){
                            SubjectBaseInfo subjectInfo=new SubjectBaseInfo();
                            subjectInfo=gson.fromJson(jsonArray.getString(i),SubjectBaseInfo.class);
                            subjectBaseInfos.add(subjectInfo);

                        }
                       // A new adapter is set once all items are appended, so the list shows
                       // everything at once.
                       subjListView.setAdapter(new DiscoverSubjectListAdapter(DiscoverSubiectListlActivity.this,subjectBaseInfos));
                        }

                } catch (Exception e) {
                     // Any parsing failure, including a missing error or data field, ends here
                     // with a "数据异常" toast.
                     Log.e("taggg", "数据异常");
                     Toast.makeText(DiscoverSubiectListlActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("taggg", "数据 - onError");
                Toast.makeText(DiscoverSubiectListlActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.e("taggg", "数据 - onCancelled");
            }

            // Called at the end of every request outcome; it closes the dialog opened in getData.
            @Override
            public void onFinished() {
                Log.e("taggg", "数据 - onFinished");
                UIUtils.closeDialog();
            }
        });

    }

}
