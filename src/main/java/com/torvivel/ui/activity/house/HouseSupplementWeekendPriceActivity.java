/*
 * Weekend price screen with a price field and a summary of the chosen days. The activity builds
 * its views, then creates HouseSupplementWeekendPricePresenter with itself as the view and passes
 * clicks on the settings row to it. The presenter calls back through the view interface to show or
 * hide loading and to push the selected day indices. refreshView turns those indices into entries
 * of R.array.week, joined by a separator.
 */
package com.torvivel.ui.activity.house;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.presenter.house.HouseSupplementWeekendPricePresenter;
import com.torvivel.ui.activity.BaseActivity;

import java.util.List;

public class HouseSupplementWeekendPriceActivity extends BaseActivity implements IHouseSupplementWeekendPriceView, View.OnClickListener {
    private EditText et_weekend_price;
    private TextView tv_weekend_setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_weekend_price);
        initTitle();
        initView();
    }

    private HouseSupplementWeekendPricePresenter houseSupplementWeekendPricePresenter;

    private void initView() {
        tv_weekend_setting = (TextView) findViewById(R.id.tv_weekend_setting);
        et_weekend_price = (EditText) findViewById(R.id.et_weekend_price);
        RelativeLayout rl_weekend_price = (RelativeLayout) findViewById(R.id.rl_weekend_price);
        rl_weekend_price.setOnClickListener(this);
        // The presenter is built only after the views are found, because it receives this activity
        // as its view and may call back into those views.
        houseSupplementWeekendPricePresenter = new HouseSupplementWeekendPricePresenter(this, this);
    }

    private void initTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand title text is found by id in the shared title bar and given the default
        // colour, so it shows as an action label.
        setTitleStr("周末价格");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {

        disLoading();
    }

    @Override
    public void refreshView(List<String> list) {
        // Each element of list must parse to an integer that is a valid index into R.array.week. A
        // non-numeric element throws NumberFormatException, and an out-of-range element throws
        // ArrayIndexOutOfBoundsException.
        String str="";
        String[] strings = getResources().getStringArray(R.array.week);
        for (int i = 0; i < list.size(); i++) {
            // For example, list ["0","2"] builds strings[0]+"、"+strings[2]+"、", and the line below
            // then drops the trailing separator.
            str+=strings[Integer.parseInt(list.get(i))]+"、";
        }
        // An empty list leaves str empty, and the isEmpty check prevents substring(0,-1) from
        // throwing.
        tv_weekend_setting.setText(str.isEmpty() ? str : str.substring(0,str.length()-1));
    }

    @Override
    public void onClick(View v) {
        // Only rl_weekend_price registers this listener, so every click that reaches here comes
        // from that row.
        houseSupplementWeekendPricePresenter.onClick(v);
    }

}
