/*
 * Edits a set of price rules (price, deposit, people, days, free-text notes and, unless
 * SEND_ISHAIWAI is "0", cleaning and excess fees) and returns them to the launching activity as
 * string extras. onCreate builds the title bar, looks up the views and attaches watchers, then
 * prefills the fields from the launch intent. Every later text change sets the shared isModify
 * flag, which both the left title button and the hardware back key check before leaving. The right
 * button validates four numeric fields through isEditNum and sets RESULT_OK with the RETURN_*
 * extras only when all of them pass.
 */
package com.torvivel.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.ui.view.ObservableScrollView;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.StringUtils;

public class LandlordHousePriceRuleActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText edit_other, edit_price, edit_deposit,
			edit_people, edit_day, edit_clean, edit_excess;
	private TextView tv_num;
	/**
	 * Set by either watcher on any text change and cleared at the end of getIntentData; when true,
	 * leaving asks for confirmation first.
	 */
	private boolean isModify = false;
	private ObservableScrollView scroll_layout;
	private LinearLayout parent;
	private LinearLayout ll_clean, ll_excess;

	/**
	 * Keys of the result intent; every value is put as a String, so the caller must parse numbers
	 * itself.
	 */
	public static final String RETURN_PRICE = "RETURN_PRICE";
	public static final String RETURN_DEPOSIT = "RETURN_DEPOSIT";
	public static final String RETURN_PEOPLE = "RETURN_PEOPLE";
	public static final String RETURN_DAY = "RETURN_DAY";
	public static final String RETURN_INTIME = "RETURN_INTIME";
	public static final String RETURN_OUTTIME = "RETURN_OUTTIME";
	public static final String RETURN_OTHER = "RETURN_OTHER";
	public static final String RETURN_CLEAN_PRICE = "RETURN_CLEAN_PRICE";
	public static final String RETURN_EXCESS = "RETURN_EXCESS";// 清洗费、超出额外费用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlord_pricerule);
		setTitle();
		initView();
		// Runs after initView because it writes into the EditTexts that initView looks up.
		getIntentData();
	}

	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_back, this);
		showTitleLine();
		setTitleStr("价格规则");
		showRightButtonWithText("完成", this);
	}

	private void initView() {
		edit_other = (EditText) findViewById(R.id.edit_other);
		edit_price = (EditText) findViewById(R.id.edit_price);
		edit_deposit = (EditText) findViewById(R.id.edit_deposit);
		edit_people = (EditText) findViewById(R.id.edit_people);
		edit_day = (EditText) findViewById(R.id.edit_day);
		edit_clean = (EditText) findViewById(R.id.edit_clean);
		edit_excess = (EditText) findViewById(R.id.edit_excess);
		tv_num = (TextView) findViewById(R.id.tv_num);
		scroll_layout = (ObservableScrollView) findViewById(R.id.scroll_layout);
		parent = (LinearLayout) findViewById(R.id.parent);
		ll_clean = (LinearLayout) findViewById(R.id.ll_clean);
		ll_excess = (LinearLayout) findViewById(R.id.ll_excess);
		edit_price.addTextChangedListener(modifyWatcher);
		edit_deposit.addTextChangedListener(modifyWatcher);
		edit_people.addTextChangedListener(modifyWatcher);
		edit_day.addTextChangedListener(modifyWatcher);
		edit_clean.addTextChangedListener(modifyWatcher);
		edit_excess.addTextChangedListener(modifyWatcher);
		edit_other.addTextChangedListener(otherWatcher);
		// Moving focus to the parent on any touch takes focus away from the EditTexts while
		// scrolling; returning false lets the scroll view still handle the touch.
		scroll_layout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				parent.requestFocus();
				return false;
			}
		});
	}

	private void getIntentData() {
		Intent intent = getIntent();
		String strPrice = intent.getStringExtra("SEND_PRICE");
		String strDeposit = intent.getStringExtra("SEND_DEPOSIT");
		String strOther = intent.getStringExtra("SEND_OTHER");
		String strPeople = intent.getStringExtra("SEND_PEOPLE");
		String strDay = intent.getStringExtra("SEND_DAY");
		intent.getStringExtra("SEND_INTIME");
		intent.getStringExtra("SEND_OUTTIME");
		String strIsHaiwai = intent.getStringExtra("SEND_ISHAIWAI");
		String strClean = intent.getStringExtra("SEND_CLEAN_PRICE");
		String strExcess = intent.getStringExtra("SEND_EXCESS");

		// The text watchers are attached in initView before this runs, so any prefilled value here
		// also sets isModify; it is cleared again once the prefill is done.
		if (!StringUtils.isEmpty(strPrice)) {
			edit_price.setText(strPrice);
		}
		if (!StringUtils.isEmpty(strDeposit)) {
			edit_deposit.setText(strDeposit);
		}
		if (!StringUtils.isEmpty(strOther)) {
			edit_other.setText(strOther);
		}
		if (!StringUtils.isEmpty(strPeople)) {
			edit_people.setText(strPeople);
		}
		if (!StringUtils.isEmpty(strDay)) {
			edit_day.setText(strDay);
		}

		// When the flag is "0" the fee rows are hidden and zero is written, so the result still
		// carries "0" for both fees; any other value shows the rows and keeps the passed fees.
		if (strIsHaiwai.equals("0")) {
			ll_clean.setVisibility(View.GONE);
			ll_excess.setVisibility(View.GONE);
			edit_clean.setText("0");
			edit_excess.setText("0");
		} else {// 海外
			if (!StringUtils.isEmpty(strClean)) {
				edit_clean.setText(strClean);
			}
			if (!StringUtils.isEmpty(strExcess)) {
				edit_excess.setText(strExcess);
			}
			ll_clean.setVisibility(View.VISIBLE);
			ll_excess.setVisibility(View.VISIBLE);
		}
		isModify = false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			if (!isModify) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								overridePendingTransition(R.anim.in_from_left,
										R.anim.out_to_right);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		case R.id.bt_right:
			// All four checks run before their results are summed, so every failing field shows
			// its own toast rather than only the first. Each check returns 0 or 1; for example
			// people "60" gives 1, the sum is at least 1 and the screen stays open.
			int intPrice = isEditNum(edit_price.getText().toString().trim(), 0);
			int intDeposit = isEditNum(edit_deposit.getText().toString().trim(),
					1);
			int intPeople = isEditNum(edit_people.getText().toString().trim(),
					2);
			int intDay = isEditNum(edit_day.getText().toString().trim(), 3);
			if (intPrice + intDeposit + intPeople + intDay == 0) {
				Intent intent = new Intent();
				intent.putExtra(RETURN_PRICE, edit_price.getText().toString()
						.trim());
				// An empty deposit passes isEditNum and is returned as "0" instead of an empty
				// string.
				if (!StringUtils.isEmpty(edit_deposit.getText().toString()
						.trim())) {
					intent.putExtra(RETURN_DEPOSIT, edit_deposit.getText()
							.toString().trim());
				} else {
					intent.putExtra(RETURN_DEPOSIT, "0");
				}

				intent.putExtra(RETURN_PEOPLE, edit_people.getText().toString()
						.trim());
				intent.putExtra(RETURN_DAY,
						edit_day.getText().toString().trim());
				// These two values are fixed strings, not taken from any field or from the launch
				// intent.
				intent.putExtra(RETURN_INTIME, "14");
				intent.putExtra(RETURN_OUTTIME, "12");
				// Notes and both fees are returned untrimmed and are not checked by isEditNum.
				intent.putExtra(RETURN_OTHER, edit_other.getText().toString());
				intent.putExtra(RETURN_CLEAN_PRICE, edit_clean.getText()
						.toString());
				intent.putExtra(RETURN_EXCESS, edit_excess.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by the six numeric fields; it only marks the form as changed.
	 */
	TextWatcher modifyWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			isModify = true;
		}
	};

	/**
	 * Besides marking the form changed, keeps the tv_num counter in step with the notes field.
	 */
	TextWatcher otherWatcher = new TextWatcher() {
		private CharSequence temp;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Kept so that afterTextChanged, which the framework calls after this method, can read
			// the new text's length.
			temp = s;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			isModify = true;
			// Only displays the count against 1000, e.g. 12 characters shows "12/1000"; nothing
			// here stops longer input.
			tv_num.setText(temp.length() + "/" + 1000);
		}
	};

	/**
	 * Returns 0 when the value is acceptable and 1 after showing a toast explaining the problem.
	 * flag picks the field: 0 price, 1 deposit, 2 people, 3 days. Upper limits are 1000 for
	 * deposit, 50 for people and 365 for days; the price has none.
	 */
	private int isEditNum(String StrNum, int flag) {
		int result = 0;
		if ((StrNum != null) && (StrNum.length() > 0)) {
			if (Integer.parseInt(StrNum) > 0) {
				if (flag == 2) {
					if (Integer.parseInt(StrNum) > 50) {
						Toast.makeText(this, "人数最多50人！", Toast.LENGTH_LONG)
								.show();
						result = 1;
					}
				} else if (flag == 3) {
					if (Integer.parseInt(StrNum) > 365) {
						Toast.makeText(this, "天数最多365天！", Toast.LENGTH_LONG)
								.show();
						result = 1;
					}
				} else if (flag == 1) {
					if (Integer.parseInt(StrNum) > 1000) {
						Toast.makeText(this, "押金最高额度1000！",
								Toast.LENGTH_LONG).show();
						result = 1;
					}
				}
			} else if (Integer.parseInt(StrNum) == 0) {
				if (flag == 0) {
					Toast.makeText(this, "房价格式不正确，不能为0", Toast.LENGTH_LONG)
							.show();
					result = 1;
				} else if (flag == 1) {

				} else if (flag == 2) {
					Toast.makeText(this, "人数不能小于1人", Toast.LENGTH_LONG).show();
					result = 1;
				} else if (flag == 3) {
					Toast.makeText(this, "天数不能小于1天", Toast.LENGTH_LONG).show();
					result = 1;
				}
			}
		} else {
			// An empty deposit falls through with result 0; the other three fields must be filled.
			if (flag == 0) {
				Toast.makeText(this, "房价不能为空", Toast.LENGTH_LONG).show();
				result = 1;
			} else if (flag == 2) {
				Toast.makeText(this, "人数不能为空", Toast.LENGTH_LONG).show();
				result = 1;
			} else if (flag == 3) {
				Toast.makeText(this, "天数不能为空", Toast.LENGTH_LONG).show();
				result = 1;
			}
		}
		return result;
	}

	/**
	 * Mirrors the left title button: it leaves at once when nothing changed and otherwise asks
	 * before discarding the edits.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isModify) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			} else {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("退出将无法保存，是否退出");
				builder.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								overridePendingTransition(R.anim.in_from_left,
										R.anim.out_to_right);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			// back is fully handled here; the default handling would close the activity behind the dialog
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
