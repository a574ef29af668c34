/*
 * View callbacks for a URL to load, like and collection state, and no network.
 */
package com.torvivel.ui.activity.travel;

public interface ITravelBrowseView {

    void setloadUrl(String url);

    void setisshow();

    void setFabulous(int drawableId);

    void setCollection(int collection);

    void nonetwork();

}
