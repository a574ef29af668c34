/*
 * Edits one text field of a house listing (title, introduction, traffic notes or nearby notes),
 * chosen by the "houseDesc" int extra and prefilled from the serialized "houseInfo" extra.
 * onCreate reads the extras first because initView uses tag and mHouseInfo to pick the length
 * limit, screen title and starting text. The back path (onBack) and the finish button (toNext)
 * both trim the text and finish at once if it equals the stored value. Otherwise they send a fresh
 * HouseInfo holding only the house id and that one field to the presenter; the back path asks in a
 * save dialog first. When the presenter calls setHouseInfoDetail, activityFinish copies the text
 * into mHouseInfo and returns it as the RESULT_OK result.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.entity.HouseInfo;
import com.torvivel.presenter.house.HouseSupplementEditPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.ToastUtil;
import com.torvivel.utils.UIUtils;

public class HouseSupplementDescDetailActivity extends BaseActivity implements IHouseSupplementEditView {

    /**
     * Values of the "houseDesc" extra. Any other value, including the default 0, gets the tall
     * editor with no screen title or prefill, and onBack and toNext then do nothing.
     */
    public static final int TAG_TITLE = 101;
    public static final int TAG_DESC = 102;
    public static final int TAG_TRAFFIC = 103;
    public static final int TAG_NEARLY = 104;
    private EditText et_house_desc;
    private TextView tv_desc_tip;
    private TextView tv_desc_num;
    private TextView tv_house_total_num;
    private int tag;
    private HouseInfo mHouseInfo;
    private HouseSupplementEditPresenter mPresenter;
    /**
     * Trimmed text captured by onBack or toNext just before a save. activityFinish writes it into
     * mHouseInfo later, so it must still hold the submitted text when the presenter's callback
     * arrives.
     */
    private String value;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_supplement_desc_detail);
        // Must run before initView, which reads tag and mHouseInfo.
        initIntentData();
        setTitle();
        initView();
    }

    private void initView() {
        View title = findViewById(R.id.HouseSupplementDescDetailTitle);
        tv_right = (TextView) title.findViewById(R.id.tv_right);
        tv_right.setTextColor(getResources().getColor(R.color.color_default));

        et_house_desc = (EditText) findViewById(R.id.et_house_desc);
        tv_desc_tip = (TextView) findViewById(R.id.tv_house_desc_tip);
        tv_desc_num = (TextView) findViewById(R.id.tv_house_desc_num);
        tv_house_total_num = (TextView) findViewById(R.id.tv_house_total_num);
        // The activity passes itself as the view; its setHouseInfoDetail, startLoading and
        // stopLoading overrides are the callbacks this presenter can reach.
        mPresenter = new HouseSupplementEditPresenter(this);

        // The title is short. The cap is 22 characters when the address's national value equals
        // the string "10001", otherwise 50, and the label beside the live counter shows the cap,
        // e.g. " / 22".
        if (tag == TAG_TITLE) {
            if (TextUtils.equals(mHouseInfo.getHouseResourceAddr().getNational(), "10001")) {
                et_house_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
                tv_house_total_num.setText(" / 22");
            } else {
                et_house_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                tv_house_total_num.setText(" / 50");
            }
            setTitleStr(getString(R.string.house_desc_title));
            if ((mHouseInfo != null) && (mHouseInfo.getHouseResourceInfo().getTitle() != null)) {
                et_house_desc.setText(mHouseInfo.getHouseResourceInfo().getTitle());
                // Seeds the counter with the stored length, e.g. a 12-character title shows 12;
                // the watcher below updates it afterwards. The hint is set only when a stored
                // title exists.
                tv_desc_num.setText(mHouseInfo.getHouseResourceInfo().getTitle().length() + "");
                et_house_desc.setHint(getResources().getString(R.string.house_desc_title_hint));
            }
        } else {
            // The three long-text fields get a taller box: 260 dp converted to pixels, full width.
            // The cast needs the editor's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) et_house_desc.getLayoutParams();
            params.height = UIUtils.dip2px(260);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            et_house_desc.setLayoutParams(params);
            // Long-text caps are 1000 characters for the "10001" national value and 2000
            // otherwise.
            if (TextUtils.equals(mHouseInfo.getHouseResourceAddr().getNational(), "10001")) {
                et_house_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                tv_house_total_num.setText(" / 1000");
            } else {
                et_house_desc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
                tv_house_total_num.setText(" / 2000");
            }
            tv_desc_tip.setVisibility(View.GONE);
            if (tag == TAG_DESC) {
                setTitleStr(getString(R.string.house_desc_introduce));
                if ((mHouseInfo != null) && (mHouseInfo.getHouseResourceInfo().getIntroduce() != null)) {
                    et_house_desc.setText(mHouseInfo.getHouseResourceInfo().getIntroduce());
                    tv_desc_num.setText(mHouseInfo.getHouseResourceInfo().getIntroduce().length() + "");
                    et_house_desc.setHint(getResources().getString(R.string.house_desc_introduce_hint));
                }
            } else if (tag == TAG_TRAFFIC) {
                setTitleStr(getString(R.string.house_desc_traffic_title));
                if ((mHouseInfo != null) && (mHouseInfo.getHouseResourceInfo().getTrafficIntro() != null)) {
                    et_house_desc.setText(mHouseInfo.getHouseResourceInfo().getTrafficIntro());
                    tv_desc_num.setText(mHouseInfo.getHouseResourceInfo().getTrafficIntro().length() + "");
                    et_house_desc.setHint(getResources().getString(R.string.house_desc_traffic_title_hint));
                }
            } else if (tag == TAG_NEARLY) {
                setTitleStr(getString(R.string.house_desc_nearly_title));
                if ((mHouseInfo != null) && (mHouseInfo.getHouseResourceInfo().getNearbyIntro() != null)) {
                    et_house_desc.setText(mHouseInfo.getHouseResourceInfo().getNearbyIntro());
                    tv_desc_num.setText(mHouseInfo.getHouseResourceInfo().getNearbyIntro().length() + "");
                    et_house_desc.setHint(getResources().getString(R.string.house_desc_nearly_title_hint));
                }
            }
        }

        // Keeps the counter in step with every edit. The LengthFilter runs first, so the count
        // never goes above the cap set above.
        et_house_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_desc_num.setText(s.length() + "");
            }
        });
    }

    private void initIntentData() {
        // Falls back to 0 when the extra is absent, which matches none of the TAG_ constants.
        tag = getIntent().getIntExtra("houseDesc", 0);
        mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
        LogUtils.e(mHouseInfo.getHouseResourceInfo().getTitle());
    }

    private void setTitle() {
        // The back arrow and the hardware back key both end up in onBack; the right-hand text runs
        // toNext.
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        showRightWithText(getString(R.string.house_img_finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNext();
            }
        });
    }

    /**
     * super is not called, so back only closes the screen through the finish() calls inside
     * onBack.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Validates and decides whether to leave. Title: empty or shorter than 5 characters shows a
     * toast and stays; unchanged finishes; changed opens the save dialog. Introduction: empty
     * shows a toast. Traffic and nearby have no empty check, so they can be cleared. Choosing save
     * does not finish here; the screen closes only when the presenter calls setHouseInfoDetail.
     * Choosing no discards the edit and finishes.
     */
    private void onBack() {
        // Trimming means whitespace-only input counts as empty, and "ab   " is 2 characters, so it
        // fails the title's 5-character rule.
        value = et_house_desc.getText().toString().trim();
        if (tag == TAG_TITLE) {
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showToast(getString(R.string.house_desc_input_title_hint));
            } else if (value.length() < 5) {
                ToastUtil.showToast("房源标题不能少于5个字");
            } else if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getTitle())) {
                finish();
            } else {
                showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Only the house id and the edited field are filled in. This relies on
                        // getHouseResourceInfo() returning a usable object on a newly constructed
                        // HouseInfo.
                        HouseInfo newInfo = new HouseInfo();


                        newInfo.getHouseResourceInfo().setTitle(value);
                        newInfo.setHouseId(mHouseInfo.getHouseId());


                        mPresenter.updataHouseSupplement(newInfo, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, R.color.color_default);

            }
        } else if (tag == TAG_DESC) {
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showToast(getString(R.string.house_desc_input_introduce_hint));
            } else if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getIntroduce())) {
                finish();
            } else {
                showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HouseInfo newInfo = new HouseInfo();


                        newInfo.getHouseResourceInfo().setIntroduce(value);
                        newInfo.setHouseId(mHouseInfo.getHouseId());

                        mPresenter.updataHouseSupplement(newInfo, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, R.color.color_default);
            }
        } else if (tag == TAG_TRAFFIC) {
            // No empty check here, so clearing the traffic notes is submitted as an empty string.
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getTrafficIntro())) {
                finish();
            } else {
                showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HouseInfo newInfo = new HouseInfo();

                        newInfo.getHouseResourceInfo().setTrafficIntro(value);

                        newInfo.setHouseId(mHouseInfo.getHouseId());

                        mPresenter.updataHouseSupplement(newInfo, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, R.color.color_default);
            }
        } else if (tag == TAG_NEARLY) {
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getNearbyIntro())) {
                finish();
            } else if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getNearbyIntro())) {
                finish();
            } else {
                showDialog(R.string.dialog_is_save, R.string.dialog_save, R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HouseInfo newInfo = new HouseInfo();
                        newInfo.getHouseResourceInfo().setNearbyIntro(value);
                        newInfo.setHouseId(mHouseInfo.getHouseId());
                        mPresenter.updataHouseSupplement(newInfo, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, R.color.color_default);
            }
        }
    }

    /**
     * Applies the same rules as onBack but submits a changed value without asking. Unchanged input
     * still just finishes, with no result set.
     */
    private void toNext() {
        value = et_house_desc.getText().toString().trim();
        if (tag == TAG_TITLE) {
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showToast(getString(R.string.house_desc_input_title_hint));
            } else if (value.length() < 5) {
                ToastUtil.showToast("房源标题不能少于5个字");
            } else if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getTitle())) {
                finish();
            } else {
                HouseInfo newInfo = new HouseInfo();


                newInfo.getHouseResourceInfo().setTitle(value);
                newInfo.setHouseId(mHouseInfo.getHouseId());


                mPresenter.updataHouseSupplement(newInfo, false);
            }
        } else if (tag == TAG_DESC) {
            if (TextUtils.isEmpty(value)) {
                ToastUtil.showToast(getString(R.string.house_desc_input_introduce_hint));
            } else if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getIntroduce())) {
                finish();
            } else {
                HouseInfo newInfo = new HouseInfo();


                newInfo.getHouseResourceInfo().setIntroduce(value);
                newInfo.setHouseId(mHouseInfo.getHouseId());

                mPresenter.updataHouseSupplement(newInfo, false);
            }
        } else if (tag == TAG_TRAFFIC) {
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getTrafficIntro())) {
                finish();
            } else {
                HouseInfo newInfo = new HouseInfo();

                newInfo.getHouseResourceInfo().setTrafficIntro(value);

                newInfo.setHouseId(mHouseInfo.getHouseId());
                mPresenter.updataHouseSupplement(newInfo, false);
            }
        } else if (tag == TAG_NEARLY) {
            if (TextUtils.equals(value, mHouseInfo.getHouseResourceInfo().getNearbyIntro())) {
                finish();
            } else {
                HouseInfo newInfo = new HouseInfo();
                newInfo.getHouseResourceInfo().setNearbyIntro(value);
                newInfo.setHouseId(mHouseInfo.getHouseId());
                mPresenter.updataHouseSupplement(newInfo, false);
            }
        }
    }

    /**
     * Runs only after a successful save. It writes value into the field of mHouseInfo that matches
     * tag and returns the whole object under "houseInfo" with RESULT_OK. The result goes to
     * whichever activity started this one for a result; the class named in the Intent does not
     * route it.
     */
    private void activityFinish() {
        if (tag == TAG_TITLE) {
            mHouseInfo.getHouseResourceInfo().setTitle(value);
        } else if (tag == TAG_DESC) {
            mHouseInfo.getHouseResourceInfo().setIntroduce(value);
        } else if (tag == TAG_TRAFFIC) {
            mHouseInfo.getHouseResourceInfo().setTrafficIntro(value);
        } else if (tag == TAG_NEARLY) {
            mHouseInfo.getHouseResourceInfo().setNearbyIntro(value);
        }
        Intent intent = new Intent(HouseSupplementDescDetailActivity.this, HouseSupplementDescActivity.class);
        intent.putExtra("houseInfo", mHouseInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Ignores the houseInfo argument; the returned data comes from the local mHouseInfo updated
     * with value.
     */
    @Override
    public void setHouseInfoDetail(HouseInfo houseInfo) {
        activityFinish();
    }

    /**
     * Show and hide the loading indicator around the presenter's request.
     */
    @Override
    public void startLoading() {
        showLoading();
    }

    @Override
    public void stopLoading() {
        disLoading();
    }

}
