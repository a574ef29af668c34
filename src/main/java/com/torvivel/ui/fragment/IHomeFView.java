/*
 * Home screen view callbacks: toggle the loading indicator and receive banner items.
 */
package com.torvivel.ui.fragment;

import com.torvivel.entity.HomeTitle;

import java.util.List;

public interface IHomeFView  {

	void showLoadAnim();
	
	void disLoadAnim();

	void bannerInfos(List<HomeTitle> homeTitleList);
	
}
