/*
 * View side of the comment list: it receives the adapter, starts or stops pull loading, and takes
 * an int visibility for the empty state.
 */
package com.torvivel.presenter.house;

import com.torvivel.ui.adapter.HouseDetailCommentAdapter;

public interface IHouseSearchCommentView {

    void setCommentAdapter(HouseDetailCommentAdapter adapter);

    void pullLoad();

    void stopLoad();

    void setNoCommentVisibilty(int isVisibility);
}
