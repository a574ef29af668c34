/*
 * Loads house comments one page at a time and feeds the growing list to the view. getCommentList
 * shows the loading animation and starts the request. The OkHttp callback runs off the main
 * thread, so it only parses the JSON and posts a Message. The handler then updates the view on the
 * thread whose looper it captured at construction. commentList is shared state: getCommentList
 * clears it when page "0" is requested, and the handler appends each page to it.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseComment;
import com.torvivel.ui.activity.house.IHouseCommentView;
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

public class HouseCommentPresenter implements IHouseCommentPresenter {

    private Context context;
    private IHouseCommentView iHouseCommentView;
    /**
     * Created lazily by the handler on the first successful page. The same instance is handed to
     * refreshCommentList every time.
     */
    private List<HouseComment> commentList;

    /**
     * Message.what codes that carry a parsed page, a server-side error message, or a connection
     * failure from the callback to the handler.
     */
    private static final int CODE_COMMENT_LIST = 1001;
    private static final int CODE_REQUST_FAILL = 1002;
    private static final int CODE_LINK_FAILL   = 1003;

    public HouseCommentPresenter(Context context, IHouseCommentView iHouseCommentView) {
        this.context = context;
        this.iHouseCommentView = iHouseCommentView;
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs the presenter. View calls are made there rather than on the OkHttp thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_COMMENT_LIST:
                    iHouseCommentView.hideLoadingAnim();
                    List<HouseComment> temp = (List<HouseComment>) msg.obj;
                    if (commentList == null) {
                        commentList = new ArrayList<>();
                    }
                    // A page with fewer than 10 items, for example 7, means there is nothing more
                    // to fetch, so loading more is switched off. A page of 10 or more keeps it on.
                    if (temp.size() < 10) {
                        //列表刷完了
                        iHouseCommentView.setLoadComment(false);
                    } else {
                        iHouseCommentView.setLoadComment(true);
                    }
                    // Pages accumulate: page 0 gives items 0–9, then page 1 appends items 10–19,
                    // and the view always receives the whole list.
                    commentList.addAll(temp);
                    iHouseCommentView.refreshCommentList(commentList);
                    break;
                case CODE_REQUST_FAILL:
                    iHouseCommentView.hideLoadingAnim();
                    ToastUtils.showShort(context, (String) msg.obj);
                    iHouseCommentView.stopLoadComment();
                    break;
                case CODE_LINK_FAILL:
                    iHouseCommentView.hideLoadingAnim();
                    ToastUtils.showShort(context, "网络连接失败，请检查网络后重试");
                    iHouseCommentView.stopLoadComment();
                    break;
            }
        }
    };

    /**
     * 获取评论列表
     *
     * @param houseId     房源ID
     * @param commentType 评论类型
     * @param pageNum     页数：从0开始
     * @param pageSize    每页记录数
     */
    @Override
    public void getCommentList(String houseId, String commentType, String pageNum, String pageSize) {
        // Requesting page "0" is a refresh, so earlier pages are dropped before the new result is
        // appended. Any other page number keeps them.
        if (commentList != null && TextUtils.equals(pageNum, "0")) {
            commentList.clear();
        }
        iHouseCommentView.showLoadingAnim();
        TangApis.getHouseCommentList(houseId, commentType, pageNum, pageSize,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = Message.obtain(handler, CODE_LINK_FAILL);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // The body can be read only once, so it is captured as a string before
                            // parsing.
                            String value = response.body().string();
                            JSONObject jsonObject = new JSONObject(value);
                            // optString turns a numeric 0 into "0", so a code sent either as a
                            // number or as a string counts as success.
                            if (TextUtils.equals(jsonObject.optString("code"), "0")) {
                                // getJSONObject and getJSONArray throw when pageInfo or list is
                                // missing, which lands in the catch below.
                                JSONArray jsonArray = jsonObject.getJSONObject("pageInfo").getJSONArray("list");
                                List<HouseComment> list = new Gson().fromJson(
                                        jsonArray.toString(), new TypeToken<List<HouseComment>>(){}.getType());
                                Message msg = Message.obtain(handler, CODE_COMMENT_LIST);
                                msg.obj = list;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = Message.obtain(handler, CODE_REQUST_FAILL);
                                msg.obj = jsonObject.optString("msg");
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike the server-error branch, no text is attached to this message.
                            Message msg = Message.obtain(handler, CODE_REQUST_FAILL);
                            handler.sendMessage(msg);
                        }
                    }
                }
        );
    }
}
