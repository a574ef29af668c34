/*
 * Binds a phone number to a third-party account with an asynchronous network request, then treats
 * a successful reply as a login. On success it replaces the locally stored user record, saves uid
 * and token to shared preferences and collects any coupons listed in the reply. Results reach the
 * screen only through a Handler, which calls the view on success and shows a toast on failure.
 * onDestroy clears queued messages and nulls the view and context, after which the Handler and
 * login both return early and drop the reply.
 */
package com.torvivel.presenter.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.api.TangApis;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserCoupon;
import com.torvivel.entity.UserInfo;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.fragment.user.IUserBindPhoneFView;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBindPhonePresenter extends BasePresenter implements IUserBindPhonePresenter {
    /**
     * Handler message codes; they only need to differ from one another within this class.
     */
    private final int CODE_SAVE_SECCESS = 10001;
    private final int CODE_SAVE_FAILED = 10002;
    private final int CODE_LINK_FAILE = 10003;
    private IUserBindPhoneFView iUserBindPhoneFView;
    private Context context;
    /**
     * coupons and couponUrl are written by login before CODE_SAVE_SECCESS is posted and read by
     * the Handler; a reply with no coupons leaves them unchanged, so they stay null until a reply
     * lists coupons.
     */
    private ArrayList<UserCoupon> coupons;
    private String couponUrl;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
             // A message that arrives after onDestroy finds the view or context nulled and is
             // dropped instead of touching a destroyed screen.
             if (iUserBindPhoneFView == null || context == null) {
                 return;
             }
             switch (msg.what) {
                 case CODE_SAVE_SECCESS:
                     iUserBindPhoneFView.onSuccess(coupons, couponUrl);
                     break;
                 case CODE_SAVE_FAILED:
                     // obj carries the server's msg text, which login attaches for every non-zero
                     // code.
                     String message = (String) msg.obj;
                     ToastUtils.showShort(context, message);
                     break;
                 case CODE_LINK_FAILE:
                     ToastUtils.showShort(context, context.getResources().getString(R.string.onfailure_msg));
                     break;
             }
        }
    };

   //构造函数
    public UserBindPhonePresenter(Context context, IUserBindPhoneFView iUserBindPhoneFView) {
        this.context = context;
        this.iUserBindPhoneFView = iUserBindPhoneFView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages stops a reply posted before destruction from being delivered;
        // the null check in handleMessage covers replies that are posted later.
        handler.removeCallbacksAndMessages(null);
        context=null;
        iUserBindPhoneFView=null;
    }

    @Override
    public void bindPhone(String telphone, String thirdUsid, String thirdType, String verifyCode, String inviteCode){
        TangApis.registerthird(telphone,thirdUsid,thirdType,verifyCode,inviteCode, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                Message message = handler.obtainMessage(CODE_LINK_FAILE);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as text and parsed in login, which reports back only by
                // posting to the handler.
                String res = response.body().string();
                // login ignores its type argument here and always posts CODE_SAVE_SECCESS on
                // success.
                login(res, CODE_SAVE_SECCESS);
            }
        });
    }

    /**
     * 处理绑定手机号返回的登录结果
     */
    private void login(String res, int type) {
        LogUtils.e("===login");
        // After onDestroy the context is null, so the reply is discarded before any database work.
        if (context == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(res);
            // Both "code" and "msg" must be present or a JSONException ends in the generic failure
            // toast; code 0 means success and any other code shows msg as a toast.
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
             if (code == 0) {
                 Gson gson = new Gson();
                 UserInfo userInfo = gson.fromJson(jsonObject.getJSONObject("data").toString(), UserInfo.class);
                 UserInfoDB userInfoDB = new UserInfoDB(context);
                 List<UserInfo> list = userInfoDB.getUserList();
                 // The new user is inserted on both branches; delete() is called first only when
                 // any stored row exists.
                 if (list.size() > 0) {
                     userInfoDB.delete();
                     userInfoDB.insert(userInfo);
                 } else {
                     userInfoDB.insert(userInfo);
                 }
                 List<UserInfo> list1 = userInfoDB.getUserList();
                 // The read-back serves only this log line; get(0) relies on the insert having
                 // produced a row.
                 LogUtils.d("new ===" + list1.get(0).toString());
                 SharedPreferences.Editor edit = TangoApplication.preferences.edit();
                 edit.putString("Member_Login_Uid", userInfo.getUid());
                 edit.putString("Member_Login_Token", userInfo.getToken());
                 // commit writes synchronously, so the uid and token are stored before the success
                 // message is posted.
                 edit.commit();
                 // data.couponGetList must exist, though it may be empty; if it is missing the
                 // user record and preferences are already saved but the catch posts the failure
                 // toast.
                 JSONArray couponArray = jsonObject.getJSONObject("data").getJSONArray("couponGetList");
                 if (couponArray.length() > 0) {
                     couponUrl = userInfo.getCouponUrl();
                     coupons = new ArrayList<UserCoupon>();
                     for (int i = 0; i < couponArray.length(); i++) {
                         UserCoupon coupon = new UserCoupon();
                         // Each array element is turned back into JSON text and parsed by Gson
                         // into a UserCoupon.
                         coupon = gson.fromJson(couponArray.get(i).toString(), UserCoupon.class);
                         coupons.add(coupon);
                     }
                 }
                 // The view receives coupons and couponUrl from the fields, not from the message.
                 handler.sendEmptyMessage(CODE_SAVE_SECCESS);
             } else {
                 Message message = handler.obtainMessage(CODE_SAVE_FAILED);
                 message.obj = msg;
                 handler.sendMessage(message);
             }
        } catch (JSONException e) {
            // Malformed JSON or a missing key prints a trace and shows the generic failure message.
            e.printStackTrace();
            handler.sendEmptyMessage(CODE_LINK_FAILE);
        }
    }
}
