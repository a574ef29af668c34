/*
 * Drives a travel theme screen that shows one of four fragments and a stored city name. initData
 * reads the selected index from the launching intent's "id" extra and titles the screen from
 * R.array.theme. It then swaps the matching fragment into the container view and reads the city
 * from application preferences, opening TravelCityActivity for a result when no name is stored.
 * titleEvent opens a list popup of the same theme strings; a pick retitles the screen and swaps
 * the fragment. initData must run before titleEvent, because it is what loads the theme array.
 */
package com.torvivel.presenter.travel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.ui.activity.travel.ITravelThemeScreenView;
import com.torvivel.ui.activity.travel.TravelCityActivity;
import com.torvivel.ui.fragment.travel.TravelImpressionFragment;
import com.torvivel.ui.fragment.travel.TravelLocalActivityFragment;
import com.torvivel.ui.fragment.travel.TravelNotesFragment;
import com.torvivel.ui.fragment.travel.TravelSubjectLineFragment;
import com.torvivel.ui.view.popupwindows.PopupWindow_ListView;

public class TravelThemeScreenPresenter implements ITravelThemeScreenPresenter {
    private Context context;
    private String[] theme;
    private ITravelThemeScreenView iThemeScreenView;
    private Intent intent;
    private Resources res;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private TravelSubjectLineFragment subjectLineFragment;
    private TravelLocalActivityFragment localActivityFragment;
    private TravelNotesFragment travelNotesFragment;
    private TravelImpressionFragment travelimpressionFragment;
    private View view;
    private String citycodeLocation, citynameLocation;
    /**
     * Index of the shown theme; -1 until initData reads the intent, and it doubles as an index
     * into theme and a case in showFragment.
     */
    private int item = -1;
    private PopupWindow_ListView popupWindow_listView;
    private Activity activity;


    public TravelThemeScreenPresenter(Activity activity, ITravelThemeScreenView iThemeScreenView, Intent intent, Resources res,
                                      FragmentManager fragmentManager, View view) {
        this.context = activity;
        this.activity=activity;
        this.iThemeScreenView = iThemeScreenView;
        this.intent = intent;
        this.res = res;
        this.fragmentManager = fragmentManager;
        this.view = view;
    }

    @Override
    public void initData() {
        // A missing "id" extra yields -1.
        item = intent.getIntExtra("id", -1);
        theme = res.getStringArray(R.array.theme);
        iThemeScreenView.setTitle(theme[item]);
        iThemeScreenView.setTitleDrawables(getDown());
        iThemeScreenView.setRightDrawables(getDown());
        // The index runs through the same 0–3 cases that the popup uses.
        showFragment(item);
        // Must come before the equals check below, since citynameLocation is null until getCity
        // fills it.
        getCity();
        // A missing "city" key reads back as "" (the default in getCity), so a first visit opens
        // the city picker with request code 0.
        if(citynameLocation.equals("")){
            Intent intent=new Intent(context,TravelCityActivity.class);
            activity.startActivityForResult(intent,0);
        }
        // Runs even when the picker was just opened, so the right label shows the empty name until
        // a result arrives.
        iThemeScreenView.setRight(citynameLocation);

    }


    @Override
    public void titleEvent(View view) {
        // Up arrow while the popup is open; ondismiss puts the down arrow back.
        iThemeScreenView.setTitleDrawables(getUp());
        popupWindow_listView = new PopupWindow_ListView(context, theme, view);
        popupWindow_listView.addOnClickListener(new PopupWindow_ListView.BindOnClickListener() {
            @Override
            public void show(int position) {
                iThemeScreenView.setTitle(theme[position]);
                showFragment(position);
            }

            @Override
            public void ondismiss(boolean no) {
                iThemeScreenView.setTitleDrawables(getDown());

            }
        });
        popupWindow_listView.addViewCheckListener(new ITravelThemeLineListener() {

            @Override
            public void setTitle(int temp, String title) {
            }
        });
    }

    /**
     * The bounds are set to the image's minimum size so the view receiving it can draw it without
     * sizing it itself.
     */
    public Drawable getUp() {
        Drawable nav_up = context.getResources().getDrawable(
                R.mipmap.img_up);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        return nav_up;
    }

    public Drawable getDown() {
        Drawable nav_dn = context.getResources().getDrawable(
                R.mipmap.img_down);
        nav_dn.setBounds(0, 0, nav_dn.getMinimumWidth(), nav_dn.getMinimumHeight());
        return nav_dn;
    }

    /**
     * A new transaction is begun on every call, because a committed FragmentTransaction cannot be
     * reused.
     */
    public void showFragment(int item) {
        transaction = fragmentManager.beginTransaction();
        switch (item) {
            case 0://主题路线
                // Each fragment is created once and kept in its field, so reselecting a theme
                // reattaches the same instance.
                if (subjectLineFragment == null) {
                    subjectLineFragment = new TravelSubjectLineFragment();
                }
                // replace drops whatever fragment the container (the view passed to the
                // constructor) holds.
                transaction.replace(view.getId(), subjectLineFragment);
                break;
            case 1://当地活动
                if (localActivityFragment == null) {
                    localActivityFragment = new TravelLocalActivityFragment();
                }
                transaction.replace(view.getId(), localActivityFragment);
                break;

            case 2://旅行笔记
                if (travelNotesFragment == null) {
                    travelNotesFragment = new TravelNotesFragment();
                }
                transaction.replace(view.getId(), travelNotesFragment);
                break;

            case 3://旅行印象
                if (travelimpressionFragment == null) {
                    travelimpressionFragment = new TravelImpressionFragment();
                }
                transaction.replace(view.getId(), travelimpressionFragment);
                break;
        }
        // An index outside 0–3 matches no case and commits an empty transaction, leaving the
        // current fragment in place.
        transaction.commit();
    }

    public void getCity() {
        citycodeLocation = TangoApplication.preferences.getString("citycode", "");
        citynameLocation = TangoApplication.preferences.getString("city", "");

    }

}
