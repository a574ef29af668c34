/*
 * Lets the user pick listing search filters (a price range, a guest count, one space type, one
 * house type, any number of property-type tags and amenity icons) and hands them back to the
 * screen that started it. onCreate reads the previous filters from the launching Intent, builds
 * the views, then pushes the filters through setValue, which the reset button also calls with
 * empty strings. Selections live in fields: the two bar listeners write the price and guest
 * strings, the click handler sets space_type and house_type, and the tag adapter and icon
 * listeners edit comma-wrapped code strings. Saving copies these fields into a result Intent and
 * closes the screen.
 */
package com.torvivel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torvivel.R;
import com.torvivel.ui.view.TagGridView;
import com.torvivel.ui.view.SeekBar.RangeBar;
import com.torvivel.ui.view.SeekBar.RangeBar2;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One screen whose fields are both the chosen filter state and the values returned on save; the
 * same click handler serves the save button and the seven type buttons.
 */
public class SearchConditionActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollview;
    private TextView tv_save;
    private TextView space_type01, space_type02, space_type03;
    private TextView house_type01, house_type02, house_type03, house_type04;
    private RangeBar2 sb_num;//这个是选择的客数的seekbar
    private RangeBar sb_price;//这个是选择的价格的seekbar

    private TextView tv_num, tv_price;
    private TagGridView typeGridView;
    private LinearLayout lin_img_group;

    /**
     * typeTags and typeCode are parallel arrays of 14 entries: the label shown at grid position i
     * is sent to the caller as typeCode[i], so the two must be edited together and kept in the
     * same order.
     */
    private String[] typeTags = {"精品公寓", "独立屋", "loft", "小木屋", "独栋别墅", "青年宿舍", "蒙古包", "普通民居", "家庭宾馆", "乡间村舍", "精品酒店", "农家院", "度假村", "海景房"};
    private String[] typeCode = {"67", "72", "77", "78", "79", "81", "88", "91", "93", "94", "95", "97", "98", "99"};

    /**
     * Parallel to the 23 icons built in initData: icon i stands for conveniencesCode[i], so adding
     * an icon without a code here, or the reverse, shifts every later mapping.
     */
    private String[] conveniencesCode = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "16", "24", "25", "26", "27", "28", "29", "31", "32"};
    /**
     * Written only by the bar listeners in initView; an empty string in minPrice and maxPrice
     * means no price limit.
     */
    private String minPrice, maxPrice, max_num;
    /**
     * -1 means no space type chosen; 0, 1 and 2 select space_type01, space_type02 and
     * space_type03.
     */
    private int space_type = -1;
    /**
     * -1 means no house type chosen; unlike space_type this is one-based, so 1 to 4 select
     * house_type01 to house_type04.
     */
    private int house_type = -1;
    /**
     * Chosen type codes wrapped in commas on both sides, e.g. ",67,79,", so a code is found by
     * searching for ",67," and a code such as 7 can never match inside 77; a lone "," means
     * nothing is chosen.
     */
    private String typeString = ",";
    /**
     * Same comma-wrapped layout as typeString, holding the chosen amenity codes.
     */
    private String conveniencesString = ",";

    private ArrayList<String> typeTag_list;
    private ArrayList<Integer> conveniencesDatas;


    /**
     * Filters passed in by the caller; getIntentData overwrites these defaults, and getStringExtra
     * gives null for any key the caller left out.
     */
    private String intent_minPrice = "";
    private String intent_maxPrice = "";
    private String intent_max_num = "";
    private String intent_space_type = "";
    private String intent_house_type = "";
    private String intent_typeString = "";
    private String intent_conveniencesString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_condition);
        getIntentData();//read the previous conditions into fields
        // The order matters: initData fills the lists and initView binds the views before setValue
        // reads both.
        setTitle();
        initData();
        initView();
        setValue(intent_minPrice, intent_maxPrice, intent_max_num, intent_space_type, intent_house_type, intent_typeString, intent_conveniencesString);//apply the previous conditions to the views
    }

    /**
     * Extra keys here match the keys onClick writes on save, so the previous result can be passed
     * straight back in on the next visit.
     */
    private void getIntentData() {
        try {
            intent_minPrice = getIntent().getStringExtra("minPrice");
            intent_maxPrice = getIntent().getStringExtra("maxPrice");
            intent_max_num = getIntent().getStringExtra("max_num");
            intent_space_type = getIntent().getStringExtra("space_type");
            intent_house_type = getIntent().getStringExtra("house_type");
            intent_typeString = getIntent().getStringExtra("typeString");
            intent_conveniencesString = getIntent().getStringExtra("conveniencesString");
        } catch (Exception e) {

        }

    }

    /**
     * The left button leaves without setting a result; the right button resets every filter in
     * place without closing.
     */
    private void setTitle() {
        showLeftButtonWithBackGround(R.mipmap.img_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButtonWithText("重置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty strings take the "nothing chosen" branch of every check in setValue, which
                // also rebuilds the tag grid and icon row from scratch.
                setValue("", "", "", "", "", "", "");

            }
        });
    }

    private void initData() {
        typeTag_list = new ArrayList<>(Arrays.asList(typeTags));
        // Icons are listed in the same order as conveniencesCode, and setValue uses each list
        // index both to pick the icon and to look up its code.
        conveniencesDatas = new ArrayList<>(Arrays.asList(new Integer[]{R.mipmap.icon_house_maojin, R.mipmap.icon_house_youxian, R.mipmap.icon_house_weibolu, R.mipmap.icon_house_shafa, R.mipmap.icon_house_yugang, R.mipmap.icon_house_youyongchi, R.mipmap.icon_house_yanwubaojing, R.mipmap.icon_house_zhuozi, R.mipmap.icon_house_bingxiang, R.mipmap.icon_house_reshuilinyu, R.mipmap.icon_house_kongtiao, R.mipmap.icon_house_yigui, R.mipmap.icon_house_xiyiji, R.mipmap.icon_house_wuxian, R.mipmap.icon_house_diannao, R.mipmap.icon_house_reshuihu, R.mipmap.icon_house_yashua, R.mipmap.icon_house_tuoxie, R.mipmap.icon_house_meiqizao, R.mipmap.icon_house_xishuyongpin, R.mipmap.icon_house_nuanqi, R.mipmap.icon_house_dianhua, R.mipmap.icon_house_menjin}));
    }

    /**
     * Binds views and installs the bar listeners; it sets no selection state, which is left to
     * setValue.
     */
    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        space_type01 = (TextView) findViewById(R.id.space_type01);
        space_type02 = (TextView) findViewById(R.id.space_type02);
        space_type03 = (TextView) findViewById(R.id.space_type03);
        house_type01 = (TextView) findViewById(R.id.house_type01);
        house_type02 = (TextView) findViewById(R.id.house_type02);
        house_type03 = (TextView) findViewById(R.id.house_type03);
        house_type04 = (TextView) findViewById(R.id.house_type04);
        space_type01.setOnClickListener(this);
        space_type02.setOnClickListener(this);
        space_type03.setOnClickListener(this);
        house_type01.setOnClickListener(this);
        house_type02.setOnClickListener(this);
        house_type03.setOnClickListener(this);
        house_type04.setOnClickListener(this);

        sb_num = (RangeBar2) findViewById(R.id.sb_num);
        sb_price = (RangeBar) findViewById(R.id.sb_price);

        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        sb_num.setBarColor(0xFF505050);
        sb_num.setConnectingLineColor(0x018B3D);
        sb_num.setThumbColorNormal(0xFF018B3D);
        sb_num.setThumbColorPressed(0xFF018B3D);
        sb_num.setOnRangeBarChangeListener(new RangeBar2.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(com.torvivel.ui.view.SeekBar.RangeBar2 rangeBar, int leftThumbIndex) {

                // The bar index is zero-based, so index 0 means 1 guest and index 4 sends "5";
                // setValue undoes this by subtracting 1.
                max_num = String.valueOf(leftThumbIndex + 1);
                // Past index 9 the label no longer names a number, e.g. index 10 shows the "10 or
                // more" text while max_num still holds "11".
                if (leftThumbIndex + 1 > 10) {
                    tv_num.setText("10人以上");
                } else {
                    tv_num.setText((leftThumbIndex + 1) + "人");
                }

            }
        });
        sb_price.setBarColor(0xFF505050);
        sb_price.setConnectingLineColor(0xFF018B3D);
        sb_price.setThumbColorNormal(0xFF018B3D);
        sb_price.setThumbColorPressed(0xFF018B3D);
        sb_price.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Each bar step is 10 in price: left 5 and right 30 give minPrice "50", maxPrice
                // "300" and the label "￥50 - ￥300"; a negative left index is treated as 0.
                minPrice = String.valueOf(Math.max(leftThumbIndex, 0) * 10);
                maxPrice = String.valueOf(rightThumbIndex * 10);
                // Clamps a thumb dragged below the start so the label below never shows a negative
                // price.
                if (leftThumbIndex < 0) {
                    leftThumbIndex = 0;
                    sb_price.setLeft(0);
                }

                // the last positions of the bar mean "no price limit"
                if (rightThumbIndex < 101) {
                    tv_price.setText("￥" + leftThumbIndex * 10 + "  - ￥" + rightThumbIndex * 10);
                } else {
                    // From index 101 on, both prices are cleared so the caller receives empty
                    // strings, the same value setValue reads as "no limit".
                    tv_price.setText("价格不限");
                    minPrice = "";
                    maxPrice = "";
                }


            }
        });
        typeGridView = (TagGridView) findViewById(R.id.typeGridView);


        lin_img_group = (LinearLayout) findViewById(R.id.lin_img_group);
    }

    /**
     * Moves every control to the given filter values and rewrites the matching fields; empty or
     * null arguments select nothing. Price and guest values must be decimal integers because they
     * are passed to Integer.parseInt.
     */
    private void setValue(String intent_minPrice, String intent_maxPrice, String intent_max_num, String intent_space_type, String intent_house_type, String intent_typeString, String intent_conveniencesString) {
        //set minPrice and maxPrice
        if (StringUtils.isEmpty(intent_minPrice) || StringUtils.isEmpty(intent_maxPrice)) {
            // Puts the right thumb at 104, inside the range the price listener treats as no limit.
            sb_price.setThumbIndices(0, 104);
        } else {
            // Turns prices back into thumb indices by dividing by 10, e.g. "250" and "800" give
            // indices 25 and 80; the integer division drops any remainder.
            sb_price.setThumbIndices(Integer.parseInt(intent_minPrice) / 10, Integer.parseInt(intent_maxPrice) / 10);
        }
        //set max_num
        if (StringUtils.isEmpty(intent_max_num)) {
            // Index 0 is the one-guest position.
            sb_num.setThumbIndices(0);
        } else {
            sb_num.setThumbIndices(Integer.parseInt(intent_max_num) - 1);
        }
        //set space_type
        if (StringUtils.isEmpty(intent_space_type) || intent_space_type.equals("-1")) {
            // "-1" is accepted as well as empty, since it is the field's own "nothing chosen"
            // value.
            space_type = -1;
            space_type01.setTextColor(0xFF505050);
            space_type02.setTextColor(0xFF505050);
            space_type03.setTextColor(0xFF505050);

            space_type01.setBackgroundColor(0xFFF0F0F0);
            space_type02.setBackgroundColor(0xFFF0F0F0);
            space_type03.setBackgroundColor(0xFFF0F0F0);
        } else {
            // Only "0", "1" and "2" are matched; any other value leaves the field and button
            // colours as they were.
            if (intent_space_type.equals("0")) {
                space_type = 0;
                space_type01.setTextColor(0xFFffffff);
                space_type01.setBackgroundColor(0xFF018B3D);

                space_type02.setTextColor(0xFF505050);
                space_type03.setTextColor(0xFF505050);
                space_type02.setBackgroundColor(0xFFF0F0F0);
                space_type03.setBackgroundColor(0xFFF0F0F0);
            } else if (intent_space_type.equals("1")) {
                space_type = 1;
                space_type02.setTextColor(0xFFffffff);
                space_type02.setBackgroundColor(0xFF018B3D);

                space_type01.setTextColor(0xFF505050);
                space_type03.setTextColor(0xFF505050);
                space_type01.setBackgroundColor(0xFFF0F0F0);
                space_type03.setBackgroundColor(0xFFF0F0F0);
            } else if (intent_space_type.equals("2")) {
                space_type = 2;
                space_type03.setTextColor(0xFFffffff);
                space_type03.setBackgroundColor(0xFF018B3D);

                space_type01.setTextColor(0xFF505050);
                space_type02.setTextColor(0xFF505050);
                space_type01.setBackgroundColor(0xFFF0F0F0);
                space_type02.setBackgroundColor(0xFFF0F0F0);

            }
        }
        //set house_type

        if (StringUtils.isEmpty(intent_house_type) || intent_house_type.equals("-1")) {
            house_type = -1;
            house_type01.setTextColor(0xFF505050);
            house_type02.setTextColor(0xFF505050);
            house_type03.setTextColor(0xFF505050);
            house_type04.setTextColor(0xFF505050);
            house_type01.setBackgroundColor(0xFFF0F0F0);
            house_type02.setBackgroundColor(0xFFF0F0F0);
            house_type03.setBackgroundColor(0xFFF0F0F0);
            house_type04.setBackgroundColor(0xFFF0F0F0);
        } else {
            // Only "1" to "4" are matched; any other value leaves the field and colours unchanged.
            if (intent_house_type.equals("1")) {
                house_type = 1;
                house_type01.setTextColor(0xFFffffff);
                house_type01.setBackgroundColor(0xFF018B3D);

                house_type02.setTextColor(0xFF505050);
                house_type03.setTextColor(0xFF505050);
                house_type04.setTextColor(0xFF505050);
                house_type02.setBackgroundColor(0xFFF0F0F0);
                house_type03.setBackgroundColor(0xFFF0F0F0);
                house_type04.setBackgroundColor(0xFFF0F0F0);
            } else if (intent_house_type.equals("2")) {
                house_type = 2;
                house_type02.setTextColor(0xFFffffff);
                house_type02.setBackgroundColor(0xFF018B3D);

                house_type01.setTextColor(0xFF505050);
                house_type03.setTextColor(0xFF505050);
                house_type04.setTextColor(0xFF505050);
                house_type01.setBackgroundColor(0xFFF0F0F0);
                house_type03.setBackgroundColor(0xFFF0F0F0);
                house_type04.setBackgroundColor(0xFFF0F0F0);

            } else if (intent_house_type.equals("3")) {
                house_type = 3;
                house_type03.setTextColor(0xFFffffff);
                house_type03.setBackgroundColor(0xFF018B3D);

                house_type01.setTextColor(0xFF505050);
                house_type02.setTextColor(0xFF505050);
                house_type04.setTextColor(0xFF505050);
                house_type01.setBackgroundColor(0xFFF0F0F0);
                house_type02.setBackgroundColor(0xFFF0F0F0);
                house_type04.setBackgroundColor(0xFFF0F0F0);

            } else if (intent_house_type.equals("4")) {
                house_type = 4;
                house_type04.setTextColor(0xFFffffff);
                house_type04.setBackgroundColor(0xFF018B3D);

                house_type01.setTextColor(0xFF505050);
                house_type02.setTextColor(0xFF505050);
                house_type03.setTextColor(0xFF505050);
                house_type01.setBackgroundColor(0xFFF0F0F0);
                house_type02.setBackgroundColor(0xFFF0F0F0);
                house_type03.setBackgroundColor(0xFFF0F0F0);
            }
        }
        //set typeString
        if (!StringUtils.isEmpty(intent_typeString)) {
            // Re-adds the outer commas that save strips, e.g. "67,79" becomes ",67,79," so the
            // adapter's ",code," searches work.
            typeString = "," + intent_typeString + ",";
        } else {
            typeString = ",";
        }
        // A fresh adapter makes the grid rebuild every cell, so each toggle re-reads its state
        // from the new typeString; a reset depends on this.
        typeGridView.setAdapter(new TagAdapter());
        // Brings the form back to the top, which matters when reset is pressed after scrolling
        // down.
        scrollview.smoothScrollTo(0, 0);
        //set conveniencesString
        lin_img_group.removeAllViews();
        // The old icons were removed just above, so repeated calls such as reset do not stack a
        // second row of icons.
        if (!StringUtils.isEmpty(intent_conveniencesString)) {
            conveniencesString = "," + intent_conveniencesString + ",";
            // Builds one icon per entry; icon i is highlighted when ",code," of
            // conveniencesCode[i] occurs in the restored string.
            for (int i = 0; i < conveniencesDatas.size(); i++) {
                final int pos = i;
                ImageView imageView = new ImageView(this);
                // The ids are the list positions 0 to 22; these icons have their own listeners and
                // never reach the activity's onClick.
                imageView.setId(pos);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(conveniencesDatas.get(i));
                if (conveniencesString.indexOf("," + conveniencesCode[pos] + ",") != -1)
                    imageView.setBackgroundColor(0xFFF0F0F0);
                else {
                    imageView.setBackgroundColor(0x00F0F0F0);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tap toggles membership: a missing code is appended, e.g. ",3," plus
                        // code 7 gives ",3,7,"; a present one is replaced by a single comma, e.g.
                        // ",3,7," drops 3 to ",7,". The background follows, grey when chosen and
                        // transparent when not.
                        if (conveniencesString.indexOf("," + conveniencesCode[pos] + ",") == -1) {
                            v.setBackgroundColor(0xFFF0F0F0);
                            conveniencesString = conveniencesString + conveniencesCode[pos] + ",";
                        } else {
                            v.setBackgroundColor(0x00D3D3D3);
                            conveniencesString = conveniencesString.replace("," + conveniencesCode[pos] + ",", ",");
                        }
                    }
                });
                lin_img_group.addView(imageView);
            }
        } else {
            // With no amenities passed in, every icon starts unhighlighted and the string starts
            // as a lone comma; the click handling matches the branch above.
            conveniencesString = ",";
            for (int i = 0; i < conveniencesDatas.size(); i++) {
                final int pos = i;
                ImageView imageView = new ImageView(this);
                imageView.setId(pos);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(10, 10, 10, 10);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(conveniencesDatas.get(i));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (conveniencesString.indexOf("," + conveniencesCode[pos] + ",") == -1) {
                            v.setBackgroundColor(0xFFF0F0F0);
                            conveniencesString = conveniencesString + conveniencesCode[pos] + ",";
                        } else {
                            v.setBackgroundColor(0x00D3D3D3);
                            conveniencesString = conveniencesString.replace("," + conveniencesCode[pos] + ",", ",");
                        }
                    }
                });
                lin_img_group.addView(imageView);
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Save returns every field; each type button makes its choice the only highlighted one in
        // its group, and a second tap on the chosen button clears the group to -1.
        switch (v.getId()) {
            case R.id.tv_save:
                Intent intent = new Intent();
                intent.putExtra("minPrice", minPrice);
                intent.putExtra("maxPrice", maxPrice);
                intent.putExtra("max_num", max_num);
                // -1 is sent as an empty string, which setValue also reads as nothing chosen, so a
                // returned result can be fed back in unchanged.
                intent.putExtra("space_type", space_type == -1 ? "" : space_type + "");
                intent.putExtra("house_type", house_type == -1 ? "" : house_type + "");
                // Strips the wrapping commas, e.g. ",67,79," is sent as "67,79"; a string of
                // length 2 or less holds no code and is sent as "".
                if (typeString.length() > 2)
                    intent.putExtra("typeString", typeString.substring(1, typeString.length() - 1));
                else
                    intent.putExtra("typeString", "");
                if (conveniencesString.length() > 2)
                    intent.putExtra("conveniencesString", conveniencesString.substring(1, conveniencesString.length() - 1));
                else
                    intent.putExtra("conveniencesString", "");
                // The caller gets result code 30004 with the extras above.
                setResult(30004, intent);
                finish();
                break;
            case R.id.space_type01:
                // A tap on the already chosen button turns it off; any other tap turns it on, and
                // the lines after the if grey out the other two buttons in either case.
                if (space_type == 0) {
                    space_type01.setTextColor(0xFF505050);
                    space_type01.setBackgroundColor(0xFFF0F0F0);
                    space_type = -1;

                } else {
                    space_type01.setTextColor(0xFFffffff);
                    space_type01.setBackgroundColor(0xFF018B3D);
                    space_type = 0;


                }
                space_type02.setTextColor(0xFF505050);
                space_type03.setTextColor(0xFF505050);
                space_type02.setBackgroundColor(0xFFF0F0F0);
                space_type03.setBackgroundColor(0xFFF0F0F0);
                break;
            case R.id.space_type03:
                if (space_type == 2) {
                    space_type03.setTextColor(0xFF505050);
                    space_type03.setBackgroundColor(0xFFF0F0F0);
                    space_type = -1;
                } else {
                    space_type03.setTextColor(0xFFffffff);
                    space_type03.setBackgroundColor(0xFF018B3D);
                    space_type = 2;

                }
                space_type01.setTextColor(0xFF505050);
                space_type02.setTextColor(0xFF505050);
                space_type01.setBackgroundColor(0xFFF0F0F0);
                space_type02.setBackgroundColor(0xFFF0F0F0);
                break;
            case R.id.space_type02:
                if (space_type == 1) {
                    space_type02.setTextColor(0xFF505050);
                    space_type02.setBackgroundColor(0xFFF0F0F0);
                    space_type = -1;
                } else {
                    space_type02.setTextColor(0xFFffffff);
                    space_type02.setBackgroundColor(0xFF018B3D);
                    space_type = 1;

                }
                space_type01.setTextColor(0xFF505050);
                space_type03.setTextColor(0xFF505050);
                space_type01.setBackgroundColor(0xFFF0F0F0);
                space_type03.setBackgroundColor(0xFFF0F0F0);
                break;
            case R.id.house_type01:
                // House types are stored one-based, so this first button sets house_type to 1,
                // matching the "1" branch in setValue.
                if (house_type == 1) {
                    house_type01.setTextColor(0xFF505050);
                    house_type01.setBackgroundColor(0xFFF0F0F0);
                    house_type = -1;
                } else {
                    house_type01.setTextColor(0xFFffffff);
                    house_type01.setBackgroundColor(0xFF018B3D);
                    house_type = 1;
                }
                house_type02.setTextColor(0xFF505050);
                house_type03.setTextColor(0xFF505050);
                house_type04.setTextColor(0xFF505050);

                house_type02.setBackgroundColor(0xFFF0F0F0);
                house_type03.setBackgroundColor(0xFFF0F0F0);
                house_type04.setBackgroundColor(0xFFF0F0F0);
                break;
            case R.id.house_type02:

                if (house_type == 2) {
                    house_type02.setTextColor(0xFF505050);
                    house_type02.setBackgroundColor(0xFFF0F0F0);
                    house_type = -1;
                } else {
                    house_type02.setTextColor(0xFFffffff);
                    house_type02.setBackgroundColor(0xFF018B3D);
                    house_type = 2;
                }


                house_type01.setTextColor(0xFF505050);

                house_type03.setTextColor(0xFF505050);
                house_type04.setTextColor(0xFF505050);

                house_type01.setBackgroundColor(0xFFF0F0F0);
                house_type03.setBackgroundColor(0xFFF0F0F0);
                house_type04.setBackgroundColor(0xFFF0F0F0);
                break;
            case R.id.house_type03:
                if (house_type == 3) {
                    house_type03.setTextColor(0xFF505050);
                    house_type03.setBackgroundColor(0xFFF0F0F0);
                    house_type = -1;
                } else {
                    house_type03.setTextColor(0xFFffffff);
                    house_type03.setBackgroundColor(0xFF018B3D);
                    house_type = 3;

                }
                house_type01.setTextColor(0xFF505050);
                house_type02.setTextColor(0xFF505050);
                house_type04.setTextColor(0xFF505050);
                house_type01.setBackgroundColor(0xFFF0F0F0);
                house_type02.setBackgroundColor(0xFFF0F0F0);
                house_type04.setBackgroundColor(0xFFF0F0F0);
                break;
            case R.id.house_type04:
                if (house_type == 4) {
                    house_type04.setTextColor(0xFF505050);
                    house_type04.setBackgroundColor(0xFFF0F0F0);
                    house_type = -1;

                } else {
                    house_type04.setTextColor(0xFFffffff);
                    house_type04.setBackgroundColor(0xFF018B3D);
                    house_type = 4;

                }
                house_type01.setTextColor(0xFF505050);
                house_type02.setTextColor(0xFF505050);
                house_type03.setTextColor(0xFF505050);
                house_type01.setBackgroundColor(0xFFF0F0F0);
                house_type02.setBackgroundColor(0xFFF0F0F0);
                house_type03.setBackgroundColor(0xFFF0F0F0);
                break;
            default:
                break;
        }
    }


    /**
     * Fills the type grid from typeTag_list; each cell is a toggle whose checked state and click
     * both work on the shared typeString.
     */
    class TagAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Follows typeTag_list, which holds exactly the typeTags entries, so every position
            // has a code in typeCode.
            return typeTag_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Nothing reads items or ids from this adapter; the cell content comes from
            // typeTag_list by position inside getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final int pos = position;
            // Inflates a new cell on every call and ignores convertView, so no listener from an
            // earlier position can be carried over into a reused view.
            View view = LayoutInflater.from(SearchConditionActivity.this).inflate(R.layout.item_tag_gridview, null);
            final ToggleButton tag_name = (ToggleButton) view.findViewById(R.id.tag_name);
            tag_name.setText(typeTag_list.get(position));
            tag_name.setTextOff(typeTag_list.get(position));
            tag_name.setTextOn(typeTag_list.get(position));
            // The initial checked state is set before the listener is attached, so restoring it
            // does not edit typeString.
            if (typeString.indexOf("," + typeCode[pos] + ",") != -1)
                tag_name.setChecked(true);
            else
                tag_name.setChecked(false);
            tag_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new state is taken from typeString rather than isChecked: a missing code
                    // is appended, a present one is replaced by a single comma, as with the
                    // amenity icons.
                    if (typeString.indexOf("," + typeCode[pos] + ",") == -1) {
                        typeString = typeString + typeCode[pos] + ",";
                    } else {
                        typeString = typeString.replace("," + typeCode[pos] + ",", ",");

                    }
                }
            });
            return view;
        }

    }

}
