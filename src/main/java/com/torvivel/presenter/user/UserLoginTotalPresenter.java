/*
 * Asks the server whether coupons are enabled. Only a reply with code 0 and data 0 posts
 * successCode, which the Handler turns into loginView.login(true). A network failure posts
 * failureCode, which the Handler does not handle. Parse errors are only printed. In these cases
 * and for any other code or data value the view is not called. onDestroy clears queued messages
 * and nulls the view and context.
 */
package com.torvivel.presenter.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivel.api.TangApis;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.user.IUserLoginView;
import com.torvivel.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginTotalPresenter extends BasePresenter implements IUserLoginTotalPresenter {
     private final int successCode=10001;
     private final int failureCode=10002;
     private IUserLoginView loginView;
     private Context context;
     private Handler handler=new Handler(){
         @Override
         public void handleMessage(Message msg) {
             super.handleMessage(msg);
             switch (msg.what){
                  // Only successCode is acted on; failureCode messages pass through the switch
                  // with no effect.
                  case successCode:
                      loginView.login(true);
                      break;
             }
         }
     };
    public  UserLoginTotalPresenter(IUserLoginView loginView,Context context){
        this.loginView=loginView;
        this.context=context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        context=null;
        loginView=null;
    }

    @Override
    public void checkcoupon(){
        TangApis.checkCoupon(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handler.obtainMessage(failureCode);
                handler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The raw reply is logged before parsing so it can be inspected even when parsing
                // fails.
                String str= response.body().string();
                LogUtils.e("===检测优惠券是否开启"+str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int code=jsonObject.getInt("code");
                    if(code==0){
                        // data 0 is the only value that triggers login(true). For example, code 0
                        // with data 1, or any non-zero code, leaves the view untouched.
                        if(jsonObject.getInt("data")==0){
                            Message message = handler.obtainMessage(successCode);
                            handler.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }
        });
    }
}
