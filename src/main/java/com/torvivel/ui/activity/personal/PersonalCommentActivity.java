/*
 * Lets a tenant rate and review a stay from a TenantOrder passed in the intent. The five rating
 * images set a score from 1 to 5. The submit button sends the uid, the house id, the trimmed text
 * and the score to PersonalCommentPresenter. This activity is that presenter's view: onSuccess
 * closes the screen, error shows a toast, and the presenter is released in onDestroy.
 */
package com.torvivel.ui.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TenantOrder;
import com.torvivel.presenter.personal.PersonalCommentPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.ToastUtil;

/**
 * @des:租客评论
 */
public class PersonalCommentActivity extends BaseActivity implements View.OnClickListener ,IPersonalCommentView{

    private Button bt;
    private EditText comment;
    private ImageView iv,iv2,iv3,iv4,iv5;
    private PersonalCommentPresenter personalCommentPresenter;
    private ImageView iv_icon;
    private TextView tv_title,tv_money,tv_size,tv_price,tv_time,tv_num;
    /**
     * Because it starts at 5, a comment sent without tapping any rating image carries a score of
     * 5. Each rating tap overwrites it with a value from 1 to 5.
     */
    private int total = 5;  //默认五星
    /**
     * Both are filled in setData: uid from shared preferences, and house_id from the intent's
     * order.
     */
    private String uid,house_id;
    private PicassoUtils picassoUtils;
    private TenantOrder tenantOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_comment);
        // setView must run first, because setLisetener and setData both use the view fields it
        // assigns.
        setView();
        setTitle();
        setLisetener();
        setData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in setData. After it is released here, the field is set to
        // null.
        if(personalCommentPresenter != null){
            personalCommentPresenter.onDestroy();
            personalCommentPresenter = null;
        }
    }
    private void setTitle(){
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitleLine();
        setTitleStr(getResources().getString(R.string.comment));
    }
    private void setView(){
        bt  = (Button) findViewById(R.id.bt_comment);
        comment = (EditText) findViewById(R.id.et_comment);
        iv = (ImageView) findViewById(R.id.iv_rating);
        iv2 = (ImageView) findViewById(R.id.iv_rating2);
        iv3 = (ImageView) findViewById(R.id.iv_rating3);
        iv4 = (ImageView) findViewById(R.id.iv_rating4);
        iv5 = (ImageView) findViewById(R.id.iv_rating5);
        iv_icon = (ImageView) findViewById(R.id.iv_comment_details_icon);
        tv_size = (TextView) findViewById(R.id.tv_comment_details_size);
        tv_title = (TextView) findViewById(R.id.tv_comment_details_title);
        tv_money = (TextView) findViewById(R.id.tv_comment_details_totalMoney);
        tv_size = (TextView) findViewById(R.id.tv_comment_details_size);
        tv_price = (TextView) findViewById(R.id.tv_comment_details_price);
        tv_time = (TextView) findViewById(R.id.tv_comment_details_time);
        tv_num = (TextView) findViewById(R.id.tv_comment_details_num);

    }
    private void setData(){
        picassoUtils = new PicassoUtils(this);
        // Read from TangoApplication's shared preferences under the Member_Login_Uid key.
        uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
        personalCommentPresenter = new PersonalCommentPresenter(this, this);
        // Any exception from here on, such as a non-numeric in or out time, is caught. The
        // remaining summary views are then left as the layout had them.
        try{
            tenantOrder = (TenantOrder) getIntent().getSerializableExtra("tenantOrder");
            house_id = tenantOrder.getHouseId();
            if(tenantOrder != null){
                picassoUtils.disPlay("http://img.house-photos.example/" + tenantOrder.getHouseTitlePic(), iv_icon);
                tv_title.setText(tenantOrder.getHouseTitle());
                // The total label is set only when a total is present, while tv_price below always
                // shows ¥ followed by the total.
                if(!TextUtils.isEmpty(tenantOrder.getTotal())){
                    tv_money.setText(getResources().getString(R.string.tenant_total2)+tenantOrder.getTotal());
                }
                // For example, roomnum 2 and officenum 1 give 2室1厅.
                tv_size.setText(tenantOrder.getRoomnum()+"室"+""
                        +tenantOrder.getOfficenum()+"厅" );
                tv_price.setText("¥"+tenantOrder.getTotal());
                // Both times must be non-empty. Each is parsed as a long and formatted by
                // DateUtils.getDateLine, and the label reads tenant_checkin, then in, a dash, then
                // out.
                if(!TextUtils.isEmpty(tenantOrder.getInTime()) && !TextUtils.isEmpty(tenantOrder.getOutTime())){
                    String in_time = DateUtils.getDateLine(Long.parseLong(tenantOrder.getInTime()));
                    String out_time = DateUtils.getDateLine(Long.parseLong(tenantOrder.getOutTime()));
                    tv_time.setText
                            (getResources().getString(R.string.tenant_checkin)+
                                    in_time+"-"+out_time);
                }
            }
        }catch(Exception e){
        }
    }
    private void setLisetener(){
        bt.setOnClickListener(this);
        iv.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping rating image n gives the first n images rating_bar_er and the rest
        // rating_bar_yi, then stores n in total. For example, iv_rating3 sets indexes 0 to 2 to
        // rating_bar_er, 3 and 4 to rating_bar_yi, and total to 3.
        switch (v.getId()){
            case  R.id.iv_rating:
                for (int i = 0; i < 5; i++) {
                    if (i < 1) {
                        Fen(i).setImageResource(R.mipmap.rating_bar_er);
                    } else {
                        Fen(i).setImageResource(R.mipmap.rating_bar_yi);
                    }
                }
                total = 1;
                break;
            case  R.id.iv_rating2:
                for (int i = 0; i < 5; i++) {
                    if (i < 2) {
                        Fen(i).setImageResource(R.mipmap.rating_bar_er);
                    }else {
                        Fen(i).setImageResource(R.mipmap.rating_bar_yi);
                    }
                }
                total = 2;
                break;
            case  R.id.iv_rating3:
                for (int i = 0; i < 5; i++) {
                    if (i < 3) {
                        Fen(i).setImageResource(R.mipmap.rating_bar_er);
                    }else {
                        Fen(i).setImageResource(R.mipmap.rating_bar_yi);
                    }
                }
                total = 3;
                break;
            case  R.id.iv_rating4:
                for (int i = 0; i < 5; i++) {
                    if (i < 4) {
                        Fen(i).setImageResource(R.mipmap.rating_bar_er);
                    }else {
                        Fen(i).setImageResource(R.mipmap.rating_bar_yi);
                    }
                }
                total = 4;
                break;
            case  R.id.iv_rating5:
                // No else branch is needed here, since all five images get rating_bar_er.
                for (int i = 0; i < 5; i++) {
                    Fen(i).setImageResource(R.mipmap.rating_bar_er);
                }
                total = 5;
                break;
            case  R.id.bt_comment:
                // Text that is only whitespace counts as empty and just shows the my_comment
                // toast. Otherwise the trimmed text is sent with the current score.
                if(!TextUtils.isEmpty(comment.getText().toString().trim())){
                    personalCommentPresenter.commentadd(uid, house_id, comment.getText().toString().trim(), total);
                }else{
                    ToastUtil.showToast(getResources().getString(R.string.my_comment));
                }
                break;
        }
    }
    /**
     * Maps index 0 to 4 onto iv through iv5 in order, and any other index throws
     * ArrayIndexOutOfBoundsException. The array is rebuilt on every call.
     */
    private ImageView Fen(int postion){
        ImageView[] fen = {iv,iv2,iv3,iv4,iv5};
        return fen[postion];
    }

    @Override
    public void onSuccess(boolean issuccess) {
       // Finishes whether the flag is true or false.
       finish();
    }
    @Override
    public void showLoadingAnim() {
        // Delegates to BaseActivity's showLoading, and disLoadingAnim below to disLoading.
        showLoading();
    }
    @Override
    public void disLoadingAnim() {
        disLoading();
    }
    @Override
    public void error(String errorMsg,int errorCode) {
        ToastUtil.showToast(errorMsg);
    }
}
