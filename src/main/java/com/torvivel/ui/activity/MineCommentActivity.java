/*
 * Lets the user score a house from 1 to 5 and write a comment about it, with the order read from
 * the launching intent. onCreate finds the views, sets up the title bar, attaches click listeners
 * and fills an order summary. Tapping star n fills the first n stars and stores n in total.
 * Submitting a non-blank comment shows a loading dialog and posts uid, house_id, the text and
 * total to the comment endpoint. The activity finishes when the server returns code 0 and shows
 * the server's message in a toast.
 */
package com.torvivel.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.TenantOrder;
import com.torvivel.util.LogUtil;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论
 */
public class MineCommentActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button bt;
	private String uid;
	private String house_id;
	private ImageView iv;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private ImageView iv5;

	private TextView tv_title;
	private TextView tv_size;
	private TextView tv_price;
	private TextView tv_time;
	private TextView tv_money;
	private TextView tv_num;
	private EditText comment;
	/**
	 * Score sent as level. It starts at 5, so submitting without tapping a star sends 5.
	 */
	private int total = 5;
	/**
	 * Order summary passed in by the caller under the key "tenantOrder"; it also supplies
	 * house_id.
	 */
	private TenantOrder.TenanatOrderArr tenantOrder;
	private ImageView iv_icon;
	private XUtilsImageLoader imagerLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tenant_comment);
		setView();
		setTitle();
		// setView must run first, because the steps after it use the views it finds.
		setLisetener();
		setData();
	}

	private void setTitle() {
		showLeftButtonWithBackGround(R.mipmap.img_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MineCommentActivity.this.finish();
					}
				});
		showTitleLine();
		setTitleStr("评论");
	}

	private void setView() {
		bt = (Button) findViewById(R.id.bt_comment);
		comment = (EditText) findViewById(R.id.et_comment);
		iv = (ImageView) findViewById(R.id.iv_rating);
		iv2 = (ImageView) findViewById(R.id.iv_rating2);
		iv3 = (ImageView) findViewById(R.id.iv_rating3);
		iv4 = (ImageView) findViewById(R.id.iv_rating4);
		iv5 = (ImageView) findViewById(R.id.iv_rating5);
		iv_icon = (ImageView) findViewById(R.id.iv_comment_details_icon);
		tv_title = (TextView) findViewById(R.id.tv_comment_details_title);
		tv_size = (TextView) findViewById(R.id.tv_comment_details_size);
		tv_title = (TextView) findViewById(R.id.tv_comment_details_title);
		tv_money = (TextView) findViewById(R.id.tv_comment_details_totalMoney);
		tv_size = (TextView) findViewById(R.id.tv_comment_details_size);
		tv_price = (TextView) findViewById(R.id.tv_comment_details_price);
		tv_time = (TextView) findViewById(R.id.tv_comment_details_time);
		tv_num = (TextView) findViewById(R.id.tv_comment_details_num);
	}

	private void setData() {
		// Falls back to an empty uid when no login uid is stored, and that empty value is still
		// sent with the comment.
		uid = TangoApplication.preferences.getString("Member_Login_Uid", "");
		try {
			// If the extra is missing, calling getHouse_id throws, and the empty catch leaves
			// house_id null and the summary blank.
			tenantOrder = (TenantOrder.TenanatOrderArr) getIntent().getSerializableExtra(
					"tenantOrder");
			house_id = tenantOrder.getHouse_id();
			LogUtil.logE("=====house_id=====" + tenantOrder.toString());
			imagerLoader = new XUtilsImageLoader();
			if (tenantOrder != null) {
				imagerLoader.defaultSquare(iv_icon,
						tenantOrder.getHouse_title_pic());
				tv_title.setText(tenantOrder.getHouse_title());
				// Each summary field is filled only when its value is non-empty; the check-in line
				// needs both times.
				if (!TextUtils.isEmpty(tenantOrder.getTotal())) {
					tv_money.setText("总额：¥" + tenantOrder.getTotal());
				}
				if (!TextUtils.isEmpty(tenantOrder.getHouse_apartments())) {
					tv_size.setText(tenantOrder.getHouse_apartments());
				}
				if (!TextUtils.isEmpty(tenantOrder.getIn_time())
						&& !TextUtils.isEmpty(tenantOrder.getOut_time())) {
					tv_time.setText("入住时间：" + tenantOrder.getIn_time()
							+ "  离店时间：" + tenantOrder.getOut_time());
				}
				tv_num.setText("共" + tenantOrder.getDay() + "间夜");
			}
		} catch (Exception e) {
		}
	}

	private void setLisetener() {
		bt.setOnClickListener(this);
		iv.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		iv5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each star n colours stars 0 to n-1 with rating_bar_er and the rest with rating_bar_yi,
		// then sets total to n.
		case R.id.iv_rating:
			for (int i = 0; i < 5; i++) {
				if (i < 1) {
					Fen(i).setImageResource(R.mipmap.rating_bar_er);
				} else {
					Fen(i).setImageResource(R.mipmap.rating_bar_yi);
				}
			}
			total = 1;
			break;
		case R.id.iv_rating2:
			for (int i = 0; i < 5; i++) {
				if (i < 2) {
					Fen(i).setImageResource(R.mipmap.rating_bar_er);
				} else {
					Fen(i).setImageResource(R.mipmap.rating_bar_yi);
				}
			}
			total = 2;
			break;
		// Example: tapping the third star gives i 0, 1 and 2 rating_bar_er, gives i 3 and 4
		// rating_bar_yi, and sets total to 3.
		case R.id.iv_rating3:
			for (int i = 0; i < 5; i++) {
				if (i < 3) {
					Fen(i).setImageResource(R.mipmap.rating_bar_er);
				} else {
					Fen(i).setImageResource(R.mipmap.rating_bar_yi);
				}
			}
			total = 3;
			break;
		case R.id.iv_rating4:
			for (int i = 0; i < 5; i++) {
				if (i < 4) {
					Fen(i).setImageResource(R.mipmap.rating_bar_er);
				} else {
					Fen(i).setImageResource(R.mipmap.rating_bar_yi);
				}
			}
			total = 4;
			break;
		case R.id.iv_rating5:
			for (int i = 0; i < 5; i++) {
				Fen(i).setImageResource(R.mipmap.rating_bar_er);
			}
			total = 5;
			break;
		case R.id.bt_comment:
			// Text that is empty or only whitespace is rejected with a toast. Accepted text is
			// sent untrimmed.
			if (!TextUtils.isEmpty(comment.getText().toString().trim())) {
				// onFinished closes this dialog whether the post succeeds, fails or is cancelled.
				UIUtils.dialogLoad(MineCommentActivity.this, "正在提交");
				commit();
			} else {
				Toast.makeText(MineCommentActivity.this, "请填写您的感受",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void commit() {
		RequestParams params = new RequestParams(
				"http://api.host.example/house/house/AddComment");
		params.addParameter("uid", uid);
		params.addParameter("house_id", house_id);
		params.addParameter("content", comment.getText().toString());
		// level is the current star score as a string, from "1" to "5".
		params.addParameter("level", String.valueOf(total));
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("taggg", result);
				String msg = "";
				try {
					// The server reply carries error.returnCode and error.returnUserMessage; only
					// returnCode 0 closes the page.
					JSONObject jsonObject = new JSONObject(result);
					int returnCode = jsonObject.getJSONObject("error").getInt(
							"returnCode");
					msg = jsonObject.getJSONObject("error").getString(
							"returnUserMessage");
					if (returnCode == 0) {
						MineCommentActivity.this.finish();
					}
				} catch (Exception e) {
					Log.e("taggg", "数据异常");
				}
				// The toast appears in every success callback. It is empty when parsing failed
				// before msg was read.
				Toast.makeText(MineCommentActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				// Closes the loading dialog whatever the outcome; onError shows a toast and
				// onCancelled does nothing else.
				UIUtils.closeDialog();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.e("taggg", "提交失败", arg0);
				Toast.makeText(MineCommentActivity.this, "提交失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}
		});
	}

	/**
	 * Maps a 0-based index to one of the five star views; an index outside 0 to 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private ImageView Fen(int postion) {
		ImageView[] fen = { iv, iv2, iv3, iv4, iv5 };
		return fen[postion];
	}
}
