/*
 * Loads a house's comments page by page and feeds the growing list to an adapter given to the
 * view. getCommentList with flag 0 resets the list, page counter and adapter before asking; other
 * flags fetch the next page. onSuccess parses each reply into HouseComment objects, appends them,
 * creates or updates the adapter and moves page forward. Parse errors, an empty list and failed
 * requests all go through OnErrorInfo, which shows existing comments again or shows the
 * empty-state view. onDestroy clears the view and context references.
 */
package com.torvivel.presenter.house;

import android.content.Context;
import android.view.View;

import com.torvivel.api.TangApis;
import com.torvivel.entity.HouseComment;
import com.torvivel.presenter.BasePresenter;
import com.torvivel.ui.activity.house.IHouseSearchDetailsView;
import com.torvivel.ui.adapter.HouseDetailCommentAdapter;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseSearchCommentPresenter extends BasePresenter implements IHouseSearchCommentPresenter {
    private Context context;
    private IHouseSearchCommentView iHouseSearchCommentView;
    /**
     * Action code sent with each comment request; each callback ignores other actions.
     */
    private final int CommentAction = 10001;
    private List<HouseComment> allComments = new ArrayList<>();
    private HouseDetailCommentAdapter commentAdapter;
    /**
     * Next page to request, starting at 1; it moves forward only after a reply is fully parsed.
     */
    private int page = 1;
    /**
     * Page size; a reply with fewer comments than this is taken as the last page.
     */
    private int num = 10;

    public HouseSearchCommentPresenter(IHouseSearchCommentView iHouseSearchCommentView, Context context) {
        this.iHouseSearchCommentView = iHouseSearchCommentView;
        this.context = context;
    }

    @Override
    public void onSuccess(int action, JSONObject value) {
        super.onSuccess(action, value);
        JSONArray jsonArray;
        switch (action) {
            case CommentAction:
                try {
                    // A missing "pageInfo" or "list" key throws and ends in the catch below, the
                    // same as an empty list.
                    if (!StringUtils.isEmpty(value.getJSONObject("pageInfo").getString("list"))) {
                        jsonArray = value.getJSONObject("pageInfo").getJSONArray("list");
                        ArrayList<HouseComment> comments = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject cJsonObject = jsonArray.getJSONObject(i);
                            HouseComment comment = new HouseComment();
                            // getString throws on any missing field, which drops the whole page
                            // through the catch, so no comment from it is added and page stays the
                            // same.
                            comment.setContent(cJsonObject.getString("content"));
                            comment.setAvatar(cJsonObject.getString("avatar"));
                            comment.setNickname(cJsonObject.getString("nickname"));
                            comment.setCreateTime(cJsonObject.getString("createTime"));
                            comments.add(comment);
                        }

                        // Example: with num 10, a reply of 7 comments calls stopLoad, while 10
                        // comments call pullLoad so another page can be fetched.
                        if (comments != null && comments.size() < num) {
                            iHouseSearchCommentView.stopLoad();
                        } else {
                            iHouseSearchCommentView.pullLoad();
                        }
                        allComments.addAll(comments);
                        // The adapter is created once per reset and holds allComments; later pages
                        // pass that same list to setData.
                        if (commentAdapter == null) {
                            commentAdapter = new HouseDetailCommentAdapter(allComments, context);
                            iHouseSearchCommentView.setCommentAdapter(commentAdapter);
                        } else {
                            commentAdapter.setData(allComments);
                        }
                        page++;
                    } else {
                        OnErrorInfo();
                    }
                } catch (Exception e) {
                    // After onDestroy the view is null, so a late reply that fails to parse skips
                    // the error display here.
                    if (iHouseSearchCommentView != null) {
                        OnErrorInfo();
                    }
                }
                break;
        }
    }

    @Override
    public void onFaile(int action, String msg) {
        super.onFaile(action, msg);
        switch (action) {
            case CommentAction:
                OnErrorInfo();
                break;
        }
    }

    @Override
    public void onLinkedFailed(int action) {
        super.onLinkedFailed(action);
        switch (action) {
            case CommentAction:
                OnErrorInfo();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping these references after destroy keeps the presenter from holding the view and
        // context.
        iHouseSearchCommentView = null;
        context = null;
    }

    @Override
    public void getCommentList(int flag, String houseId) {

        // Flag 0 is a fresh load: clearing commentAdapter makes the next success create a new
        // adapter and hand it to the view. The request then asks for page number page with num
        // comments per page.
        if (flag == 0) {
            allComments.clear();
            page = 1;
            commentAdapter = null;
        }
        //获取列表

        TangApis.getCommentList(houseId, null, 0, page, num, CommentAction, this);
    }

    private void OnErrorInfo() {
        {
            // allComments is non-empty only after a success that also created commentAdapter, so
            // the adapter exists on this branch; either way pullLoad is called afterwards.
            if (allComments != null && allComments.size() > 0) {
                commentAdapter.setData(allComments);
            } else {
                iHouseSearchCommentView.setNoCommentVisibilty(View.VISIBLE);
            }
            iHouseSearchCommentView.pullLoad();
        }
    }
}
