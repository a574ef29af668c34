/*
 * Drives an expandable list of listings with three fixed groups titled from itemNames, whose
 * children come from the matching inner list of childItemNames. Each child row shows the house
 * picture, title, review status and publish date, and wires three actions: opening the comment
 * screen for status 1 houses, fetching date lists from GetHouseNotTime before opening the calendar
 * screen, and deletion. Deletion runs as a chain: a confirm dialog, then Checkhouse, whose
 * returnCode decides whether Dodel is called at once, after a second choice, or not at all. A
 * successful Dodel removes the house from its group by id and refreshes the list.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivel.R;
import com.torvivel.entity.UploadHouseManage.Datatt.HouseStyle;
import com.torvivel.ui.activity.LandlordHouseCalenderActivity;
import com.torvivel.ui.activity.LandlordHouseViewCommentActivity;
import com.torvivel.ui.activity.LandlordOrderTwoActivity;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.UIUtils;
import com.torvivel.util.XUtilsImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LandlordHouseManageAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Its length fixes the group count at three, so the list passed in needs at least three inner
	 * lists or getChildrenCount and getGroupView throw IndexOutOfBoundsException.
	 */
	private String[] itemNames = { "整租", "单间", "床位" };
	/**
	 * The outer index is the group position; a successful delete edits the inner lists in place.
	 */
	private List<List<HouseStyle>> childItemNames = new ArrayList<List<HouseStyle>>();
	private XUtilsImageLoader xImageLoader = new XUtilsImageLoader();

	public LandlordHouseManageAdapter(Context mContext,
			List<List<HouseStyle>> houseStyle) {
		super();
		this.mContext = mContext;
		this.childItemNames = houseStyle;
	}

	public void setChildItemNames(List<List<HouseStyle>> houseStyle) {
		this.childItemNames = houseStyle;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return itemNames.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childItemNames.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return itemNames[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childItemNames.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Row holder;
		if (convertView == null) {
			holder = new Row();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.expendlistview_row_item, parent, false);

			holder.img_arrow = (ImageView) convertView
					.findViewById(R.id.img_arrow);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (Row) convertView.getTag();
		}
		String item = itemNames[groupPosition];

		// Rotation is set in both branches because a recycled group view may carry the other
		// state; expanded shows the arrow turned 90 degrees.
		if (isExpanded) {
			holder.img_arrow.setRotation(90);
		} else {
			holder.img_arrow.setRotation(0);
		}

		holder.tv_title.setText(item);
		// Concatenating with an empty string turns the child count into text; setText with a bare
		// int would be taken as a resource id.
		holder.tv_num.setText(childItemNames.get(groupPosition).size() + "");

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		RowChild holder;
		if (convertView == null) {
			holder = new RowChild();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_landlord_house_manager, null);

			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			holder.tv_house_name = (TextView) convertView
					.findViewById(R.id.tv_house_name);
			holder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);
			holder.tv_comment = (TextView) convertView
					.findViewById(R.id.tv_comment);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_edit_time = (ImageView) convertView
					.findViewById(R.id.img_edit_time);
			holder.img_delete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			convertView.setTag(holder);
		} else {
			holder = (RowChild) convertView.getTag();
		}

		// Each bind reads the child again from childItemNames, so after a delete and
		// notifyDataSetChanged the rows show the edited list.
		xImageLoader.defaultSquare(holder.img_pic,
				childItemNames.get(groupPosition).get(childPosition)
						.getTitle_pic());
		holder.tv_house_name.setText(childItemNames.get(groupPosition)
				.get(childPosition).getTitle());

		// Every branch sets tv_comment visibility because a recycled row may still show the link
		// from an earlier status 1 house; only status 1 makes it visible, statuses 0 and 3 get
		// their own label, and any other value clears the label.
		if (childItemNames.get(groupPosition).get(childPosition).getStatus() == 0) {
			holder.tv_see.setText("审核中");
			holder.tv_comment.setVisibility(View.INVISIBLE);

		} else if (childItemNames.get(groupPosition).get(childPosition)
				.getStatus() == 3) {
			holder.tv_see.setText("审核未通过");
			holder.tv_comment.setVisibility(View.INVISIBLE);
		} else if (childItemNames.get(groupPosition).get(childPosition)
				.getStatus() == 1) {
			holder.tv_see.setText("通过审核");
			holder.tv_comment.setVisibility(View.VISIBLE);
			holder.tv_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							LandlordHouseViewCommentActivity.class);
					// The house id travels under the HOUSE_ID key declared below.
					intent.putExtra(HOUSE_ID, childItemNames.get(groupPosition)
							.get(childPosition).getHouse_id());
					mContext.startActivity(intent);

				}
			});
		} else {
			holder.tv_see.setText("");
			holder.tv_comment.setVisibility(View.INVISIBLE);
		}

		holder.img_edit_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No loading dialog is opened for this request; the calendar screen opens from its
				// callback once the response arrives.
				getHouseNotTime(childItemNames.get(groupPosition)
						.get(childPosition).getHouse_id());

			}
		});

		holder.img_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
				builder.setMessage("删除该房源");
				// The positive button only dismisses; the negative one starts the server check
				// that may lead to deletion.
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								RequestXutilsCheckHouse(
										childItemNames.get(groupPosition)
												.get(childPosition)
												.getHouse_id(), groupPosition,
										childPosition);
							}
						});
				builder.create().show();

			}
		});
		holder.tv_time.setText("发布时间："
				+ DateUtils.getStrTime_ymd(childItemNames.get(groupPosition)
						.get(childPosition).getCreate_time()));

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class Row {
		TextView tv_title, tv_num;
		ImageView img_arrow;
	}

	public class RowChild {
		ImageView img_pic, img_edit_time, img_delete;
		TextView tv_house_name, tv_time, tv_see, tv_comment;
	}

	/**
	 * 为传递的hoseid
	 */
	public static final String HOUSE_ID = "HOUSE_ID";
	public static final String HOUSE_PATTERN = "HOUSE_PATTERN";

	/**
	 * Asks the server whether house_id can be deleted and branches on error.returnCode: 0 deletes
	 * at once, 2 shows a dialog offering to open the house's orders or delete anyway, 3 shows a
	 * dialog offering to call the service phone number, and any other code does nothing more. The
	 * positions are only passed on for the delete and for reading the title.
	 */
	private void RequestXutilsCheckHouse(final String house_id,
			final int groupPosition, final int childPosition) {
		// The loading dialog is closed in onSuccess, onError and onFinished.
		UIUtils.dialogLoad(mContext, "数据加载中...");
		RequestParams params = new RequestParams(
				"http://api.travel-host.example/house/house/Checkhouse");
		params.addBodyParameter("house_id", house_id);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				UIUtils.closeDialog();
				// An empty body skips all branches without any message to the user.
				boolean empty = TextUtils.isEmpty(arg0);
				try {
					if (!empty) {
						JSONObject jsonObject = new JSONObject(arg0);
						int code = jsonObject.getJSONObject("error").getInt(
								"returnCode");
						jsonObject.getJSONObject("error").getString(
								"returnUserMessage");

						if (code == 0) {
							RequestXutilsDeleteHouse(house_id,
									groupPosition, childPosition);
						} else if (code == 2) {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									mContext);
							builder.setMessage("该房源下有未处理订单，是否仍然删除？");
							builder.setPositiveButton("去看看",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													mContext,
													LandlordOrderTwoActivity.class);
											intent.putExtra(
													"house_id",
													house_id);
											// The title is read when the button is tapped, using
											// the positions captured when the check started.
											intent.putExtra(
													"house_title",
													childItemNames
															.get(groupPosition)
															.get(childPosition)
															.getTitle());
											mContext.startActivity(intent);
										}

									});

							builder.setNegativeButton("删除",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Deleting anyway calls Dodel with the same id and
											// positions, without another check.
											RequestXutilsDeleteHouse(
													house_id,
													groupPosition,
													childPosition);

										}
									});
							builder.create().show();
						} else if (code == 3) {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									mContext);
							builder.setMessage("此时房源下已有待入住或已入住订单，\n不可删除！如有疑问请拨打\n"
									+ mContext.getString(R.string.services_phone));
							builder.setPositiveButton("否",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}
									});
							builder.setNegativeButton("是",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// ACTION_CALL dials straight away and needs the
											// CALL_PHONE permission at run time.
											Intent phoneIntent = new Intent(
													"android.intent.action.CALL",
													Uri.parse("tel:"
															+ mContext
																	.getString(R.string.services_phone)));
											mContext.startActivity(phoneIntent);
										}
									});
							builder.create().show();
						}
					}
				} catch (Exception e) {
					// JSON errors, including a missing error object or returnCode, end here with a
					// short toast.
					Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFinished() {
				UIUtils.closeDialog();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				UIUtils.closeDialog();
				Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

		});
	}

	/**
	 * Posts house_id to Dodel; on returnCode 0 it removes the house locally and confirms with a
	 * dialog, while any other code only closes the loading dialog.
	 */
	private void RequestXutilsDeleteHouse(final String house_id,
			final int groupPosition, final int childPosition) {
		UIUtils.dialogLoad(mContext, "数据加载中...");

		RequestParams params = new RequestParams(
				"http://api.travel-host.example/house/house/Dodel");
		params.addBodyParameter("house_id", house_id);

		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				UIUtils.closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					int code = jsonObject.getJSONObject("error").getInt(
							"returnCode");
					jsonObject.getJSONObject("error")
							.getString("returnUserMessage");

					if (code == 0) {
						// The house is found by id rather than by childPosition, so the right
						// entry goes even if the group changed after the row was tapped; only the
						// first match is removed, and if none matches the list is still refreshed
						// and success is still shown.
						List<HouseStyle> group = childItemNames.get(groupPosition);
						for (int i = 0; i < group.size(); i++) {
							if (house_id.equals(group.get(i).getHouse_id())) {
								group.remove(i);
								break;
							}
						}
						// Refreshing lets getGroupView redraw the group count and the remaining
						// child rows move up.
						notifyDataSetChanged();
						CustomDialog.Builder builder = new CustomDialog.Builder(
								mContext);
						builder.setMessage("删除成功!");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();

									}
								});
						builder.create().show();
					}

				} catch (Exception e) {
					Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinished() {
				UIUtils.closeDialog();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				UIUtils.closeDialog();
				Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

		});
	}

	/**
	 * Loads the fangdong and order date lists and the status value for house_id, then opens
	 * LandlordHouseCalenderActivity with them as notBookArrayList, bookedArrayList and
	 * todayStatus.
	 */
	private void getHouseNotTime(final String house_id) {
		RequestParams params = new RequestParams(
				"http://api.travel-host.example/house/house/GetHouseNotTime");
		params.addBodyParameter("house_id", house_id);
		Log.e("taggg", "数据 -house_id = " + house_id);

		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String arg0) {
				Log.e("taggg", "数据 - onSuccess");
				Log.e("taggg", "数据 - arg0 = " + arg0);
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					int code = jsonObject.getJSONObject("error").getInt(
							"returnCode");
					if (code == 0) {
						// The lists start empty so the intent carries both extras even when data
						// is empty.
						ArrayList<String> notBookArrayList = new ArrayList<String>();
						ArrayList<String> bookedArrayList = new ArrayList<String>();
						int todayStatus = 0;
						// When data is empty by StringUtils.isEmpty the lists stay empty and
						// todayStatus stays 0; a missing data key throws and ends in the catch.
						if (!StringUtils.isEmpty(jsonObject.getString("data"))) {
							notBookArrayList = StringUtils
									.dealString(jsonObject.getJSONObject("data")
											.getString("fangdong"));
							bookedArrayList = StringUtils.dealString(jsonObject
									.getJSONObject("data").getString("order"));
							todayStatus = jsonObject
									.getJSONObject("data").getInt("status");
						}
						Intent intent = new Intent(mContext,
								LandlordHouseCalenderActivity.class);
						intent.putExtra("houseId", house_id);
						intent.putStringArrayListExtra("notBookArrayList",
								notBookArrayList);
						intent.putStringArrayListExtra("bookedArrayList",
								bookedArrayList);
						intent.putExtra("todayStatus", todayStatus);
						mContext.startActivity(intent);
					} else {
						// A non-zero returnCode still opens the calendar, with empty lists and
						// status 0.
						Intent intent = new Intent(mContext,
								LandlordHouseCalenderActivity.class);
						intent.putExtra("houseId", house_id);
						intent.putStringArrayListExtra("notBookArrayList",
								new ArrayList<String>());
						intent.putStringArrayListExtra("bookedArrayList",
								new ArrayList<String>());
						intent.putExtra("todayStatus", 0);
						mContext.startActivity(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("taggg", "数据异常");
					Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinished() {
				Log.e("taggg", "数据 - onFinished");
				UIUtils.closeDialog();
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// Only a toast is shown here; closing the dialog is left to onFinished.
				Log.e("taggg", "数据 - onError");
				Toast.makeText(mContext, "数据请求失败", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				Log.e("taggg", "数据 - onCancelled");
			}

		});
	}
}
