/*
 * Edits a house's normal price and deposit settings on the LandlordHouseInfo in the "houseInfo"
 * extra, and returns the edited object as the activity result on save. initView fills the fields
 * from houseInfo and sets isDeposit; the two option buttons then toggle isDeposit. On save,
 * updaterHouseInfo copies price, deposit choice and deposit amount into houseInfo, and then the
 * values are validated. The price must be non-zero, and a non-zero deposit amount is required only
 * while the deposit option is on. The calendar link passes the current price on to
 * HouseSupplementCalendarActivity without waiting for a result.
 */
package com.torvivel.ui.activity.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.LandlordHouseInfo;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.StringUtils;

/**
 * 房源补充-价格
 */
public class HouseSupplementPriceActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Starts null and is set only from the intent extra. The title bar and initView read it
	 * directly.
	 */
	private LandlordHouseInfo houseInfo;

	private TextView tv_starttime;
	private TextView tv_endtime;

	private EditText et_normalprice;

	private RelativeLayout rl_deposit;
	private TextView tv_offline;
	private TextView tv_no;
	private EditText et_depositamount;

	private String price;
	private String cleanFee;
	private String overFee;
	/**
	 * Holds "1" when the deposit option is selected and "0" otherwise. initView sets it from the
	 * house, the option buttons change it, and updaterHouseInfo writes it back.
	 */
	private String isDeposit;
	private String deposit;
	
	private TextView tv_calendar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housesupplementprice);
		getIntentData();
		setTitle();
		initView();
	}

	private void getIntentData() {
		try {
			houseInfo = (LandlordHouseInfo) this.getIntent().getSerializableExtra("houseInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTitle() {
		setTitleStr(getResources().getString(R.string.housesupplement_price_title));
		showLeftButtonWithBackGround(R.mipmap.img_back,
				new OnClickListener() {
					public void onClick(View view) {
						CustomDialog.Builder builder = new CustomDialog.Builder(HouseSupplementPriceActivity.this);
						builder.setMessage(HouseSupplementPriceActivity.this.getResources().getString(R.string.house_add_step_prompt));
						builder.setPositiveButton(HouseSupplementPriceActivity.this.getResources().getString(R.string.register_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										finish();
									}
								});
						builder.setNegativeButton(HouseSupplementPriceActivity.this.getResources().getString(R.string.register_cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});	
		
		// Only statuses -1 and 1 to 4 get the save button, and the status must parse as an
		// integer.
		switch (Integer.parseInt(houseInfo.getStatus())) {
		case -1:
		case 1:
		case 2:
		case 3:
		case 4:
			showRightButtonWithText("保存", new OnClickListener() {
				public void onClick(View view) {
					// This screen has no cleaning or extra-guest fee fields: the house's own
					// cleanFee and overFee are kept, and the checks below store "0" in place of
					// empty values.
					updaterHouseInfo();
					// parseAmount treats text that is not a number as zero, so "0", "0.00" and "."
					// are all rejected here just like an empty price.
					if (StringUtils.isEmpty(houseInfo.getPrice())
							|| parseAmount(houseInfo.getPrice()) == 0) {
						// 普通价格不能为空
						Toast.makeText(HouseSupplementPriceActivity.this,
								getString(R.string.housesupplement_price_normal_hint),
								Toast.LENGTH_SHORT).show();
					} else {
						// These defaults are applied only after the price passes, so a rejected
						// save can leave them empty.
						if (StringUtils.isEmpty(houseInfo.getCleanFee())) {
							houseInfo.setCleanFee("0");
						}
						if (StringUtils.isEmpty(houseInfo.getOverFee())) {
							houseInfo.setOverFee("0");
						}
						// A deposit amount that parses to non-zero is returned as entered. Empty
						// or zero amounts fall through to the next branch, which depends on the
						// option.
						if (!StringUtils.isEmpty(houseInfo.getDeposit())
								&& Double.parseDouble(houseInfo.getDeposit()) != 0) {
							// 押金不为空
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("houseInfo", houseInfo);
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							// 押金为空
							if (TextUtils.equals(isDeposit, "1")) {
								// 押金不能为空
								Toast.makeText(HouseSupplementPriceActivity.this,
										getString(R.string.housesupplement_price_deposit_hint),
										Toast.LENGTH_SHORT).show();
							} else {
								// With the deposit option off, an empty or zero amount is set to
								// "0" before the house is returned.
								houseInfo.setDeposit("0");
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("houseInfo", houseInfo);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}
				}
			});
			break;
		}
	}

	private void initView() {
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);

		et_normalprice = (EditText) findViewById(R.id.et_normalprice);
		et_normalprice.setText(houseInfo.getPrice());
		if (!TextUtils.isEmpty(houseInfo.getPrice()) && Double.parseDouble(houseInfo.getPrice()) == 0) {//卖家之前填的是0，不去显示为0，直接显示为空
			et_normalprice.setText("");
		}
		
		tv_calendar = (TextView) findViewById(R.id.tv_calendar);
		tv_calendar.setOnClickListener(this);

		
		rl_deposit = (RelativeLayout) findViewById(R.id.rl_deposit);
		tv_offline = (TextView) findViewById(R.id.tv_offline);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_offline.setOnClickListener(this);
		tv_no.setOnClickListener(this);
		// The selected option gets the bg_btn_unselect background with the ff13AE67 color, and the
		// other gets bg_btn_select with ff505050. onClick repeats the same styling using literal
		// colors.
		if (TextUtils.equals(houseInfo.isDeposit(), "1")) {
			isDeposit = "1";
			rl_deposit.setVisibility(View.VISIBLE);
			tv_offline.setBackgroundResource(R.drawable.bg_btn_unselect);
			tv_offline.setTextColor(getResources().getColor(R.color.color_ff13AE67));
			tv_no.setBackgroundResource(R.drawable.bg_btn_select);
			tv_no.setTextColor(getResources().getColor(R.color.color_ff505050));
		} else {
			isDeposit = "0";
			rl_deposit.setVisibility(View.GONE);
			// The deposit is set to "0" before the amount field is filled, so that field ends up
			// empty through the zero check below.
			houseInfo.setDeposit("0");
			tv_no.setBackgroundResource(R.drawable.bg_btn_unselect);
			tv_no.setTextColor(getResources().getColor(R.color.color_ff13AE67));
			tv_offline.setBackgroundResource(R.drawable.bg_btn_select);
			tv_offline.setTextColor(getResources().getColor(R.color.color_ff505050));
		}
		et_depositamount = (EditText) findViewById(R.id.et_depositamount);
		et_depositamount.setText(houseInfo.getDeposit());
		if (!TextUtils.isEmpty(houseInfo.getDeposit()) && Double.parseDouble(houseInfo.getDeposit()) == 0) {//卖家之前填的是0，不去显示为0，直接显示为空
			et_depositamount.setText("");
		}
		// 限制输入内容
		et_depositamount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 删除“.”后面超过2位后的数据
				if (s.length() == 1 && s.toString().equals(".")) {
					// A lone dot is cleared outright.
					et_depositamount.setText("");
				}
				// When a second dot follows the first, the last character is removed and the
				// cursor is moved to the end. For example, typing "1.2." at the end gives "1.2".
				if(s.length() > 1 && et_depositamount.getText().toString().indexOf(".") >=0 && et_depositamount.getText().toString().indexOf(".", et_depositamount.getText().toString().indexOf(".")+1) > 0){
					et_depositamount.setText(et_depositamount.getText().toString().substring(0,et_depositamount.getText().toString().length()-1));//截取输入内容从开始到长度减一位
					et_depositamount.setSelection(et_depositamount.getText().toString().length());
				}
				String temp = s.toString();
				int posDot = temp.indexOf(".");
				// Stops when there is no dot, or when the dot is at index 0, as in ".5".
				if (posDot <= 0)
					return;
				// Removes a third decimal digit. For "12.345" the dot is at index 2, and 6 - 2 - 1
				// = 3 > 2, so index 5 is deleted, leaving "12.34".
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_calendar:
			// The calendar needs a non-zero price, so the price is trimmed, checked with
			// parseAmount and written into houseInfo before the house is passed on. The calendar
			// is started without asking for a result.
			String normalPrice = et_normalprice.getText().toString().trim();
			if (!TextUtils.isEmpty(normalPrice) && parseAmount(normalPrice) != 0) {
				houseInfo.setPrice(normalPrice);
				Intent intent = new Intent(this, HouseSupplementCalendarActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("houseInfo", houseInfo);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				Toast.makeText(this, "日常价格必须大于0", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.tv_no:
			// Only hides the amount row. Any typed amount stays in the field and updaterHouseInfo
			// still copies it on save.
			isDeposit = "0";
			rl_deposit.setVisibility(View.GONE);
			tv_no.setBackgroundResource(R.drawable.bg_btn_unselect);
			tv_no.setTextColor(0xff13ae67);
			tv_offline.setBackgroundResource(R.drawable.bg_btn_select);
			tv_offline.setTextColor(0xff505050);
			break;

		case R.id.tv_offline:
			// Shows the amount row. Save then requires a non-zero amount.
			isDeposit = "1";
			rl_deposit.setVisibility(View.VISIBLE);
			tv_offline.setBackgroundResource(R.drawable.bg_btn_unselect);
			tv_offline.setTextColor(0xff13ae67);
			tv_no.setBackgroundResource(R.drawable.bg_btn_select);
			tv_no.setTextColor(0xff505050);
			break;

		}

	}

	// Text that is not a number, such as ".", counts as zero.
	private static double parseAmount(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	//缓存数据
	private void updaterHouseInfo(){
		// Price and deposit are written even when empty. The save handler afterwards rejects them
		// or fills in defaults.
		price = et_normalprice.getText().toString().trim();
		deposit = et_depositamount.getText().toString().trim();
		houseInfo.setPrice(price);
		houseInfo.setIsDeposit(isDeposit);
		houseInfo.setDeposit(deposit);
	}
}
