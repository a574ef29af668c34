/*
 * Chat input bar that switches between the soft keyboard, an emoji pager and a "more" grid with
 * camera and gallery entries. Clicks, focus, touch and the IME send action each hide the panels
 * they don't need, and they reset more_num so the grid toggle stays in step. Non-blank text goes
 * to the static sendMessagerListener together with toUserName, so both must be set before sending.
 * Emoji pages feed spans and delete keys back through EmoFragment's static hooks. Grid items start
 * the camera or gallery on the host activity with request codes 0 and 1. The context must be a
 * FragmentActivity.
 */
package com.torvivel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.fragment.message.EmoFragment;
import com.torvivel.ui.fragment.message.FaceFragment;
import com.torvivel.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页底部切页菜单  包含了软键盘的管理，表情页与更多菜单的切换
 *
 */
public class ChatBottomView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener,
        EmoFragment.SetOnSpannableStringListener, EmoFragment.OnDeleteListener, AdapterView.OnItemClickListener {

	private View view;
	private ImageView face_face;
	private ViewPager face;
	private LinearLayout face_lay;
	private GridView more;
	private Button btn_more, btn_send;
	/** This view's own input box. */
	public EditText et_sendmessage;
	private RelativeLayout edittext_layout;
	private ImageView iv_face_normal, iv_face_checked;
	private String toUserName;
    private Context context;

	// 更多菜单
	private String name_more[] = { "拍照", "图片" };
	private int img_more[] = { R.mipmap.ic_camera, R.mipmap.ic_pic };

	/**
	 * Parity counter for the more grid: btn_more increments it and shows the grid only when the
	 * result is even. The other panel switches and successful sends reset it to 1, so the next
	 * btn_more press opens the grid, e.g. 1→2 shows, 2→3 hides.
	 */
	private int more_num = 1;

	/** 表情<br/><br/> */
	List<Fragment> viewContainter = new ArrayList<Fragment>();
	private Fragment faceFragment;

	public ChatBottomView(Context context) {
		super(context);
        this.context = context;
        // The cast throws ClassCastException unless the view is created inside a FragmentActivity.
        init((FragmentActivity) context);
	}

	public ChatBottomView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
        init((FragmentActivity) context);
	}

	public ChatBottomView(Context context, AttributeSet attrs) {
		// init runs in the three-argument constructor this delegates to.
		this(context, attrs, 0);
        this.context = context;
    }

	/**
	 * 初始化页面
	 * @param context
	 */
	private void init(final FragmentActivity context) {

		// Passing this as root attaches the chat_bottom views directly into this LinearLayout.
		view = LayoutInflater.from(context).inflate(R.layout.chat_bottom, this);
		more = (GridView) view.findViewById(R.id.more);
		
		more.setVisibility(View.GONE);
		more.setAdapter(new MyMoreAdapter(context));

        /** 表情*/
		face_lay = (LinearLayout) view.findViewById(R.id.face_lay);
		face_lay.setVisibility(View.GONE);
		face = (ViewPager) view.findViewById(R.id.face);
		face_face = (ImageView) view.findViewById(R.id.face_face);
		face_face.setOnClickListener(this);

		/** 更多按钮 */
		btn_more = (Button) view.findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
		/** 发送消息按钮 */
		btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);

        /** 带表情图片*/
		iv_face_checked = (ImageView) view.findViewById(R.id.iv_face_checked);
		iv_face_checked.setOnClickListener(this);
		/** 不带表情图片*/
		iv_face_normal = (ImageView) view.findViewById(R.id.iv_face_normal);
		iv_face_normal.setOnClickListener(this);
		edittext_layout = (RelativeLayout) view.findViewById(R.id.edittext_layout);
		et_sendmessage = (EditText) view.findViewById(R.id.et_sendmessage);

       /**
        *消息编辑框获取焦点
        **/
		et_sendmessage.setFocusable(true);
		et_sendmessage.setFocusableInTouchMode(true);
		et_sendmessage.requestFocus();

		// 监听文字框
		et_sendmessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 编辑框获取焦点
		et_sendmessage.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus collapses both panels, shows the plain emoji icon and returns the
				// pager to its first page.
				if (hasFocus) {
                    more_num = 1;
					iv_face_normal.setVisibility(View.VISIBLE);
					iv_face_checked.setVisibility(View.GONE);
					more.setVisibility(View.GONE);
					face_lay.setVisibility(View.GONE);
					face.setCurrentItem(0);
				}
			}
		});
		
		// 编辑框点击事件
		et_sendmessage.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
                more_num = 1;
				iv_face_normal.setVisibility(View.VISIBLE);
				iv_face_checked.setVisibility(View.GONE); 
				more.setVisibility(View.GONE);
				face_lay.setVisibility(View.GONE);
				face.setCurrentItem(0);
				// Returning false lets the EditText still handle the touch itself.
				return false;
			}
		});
		
		// 键盘发送点击事件
		et_sendmessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME send action is handled. Whitespace-only text is not sent; otherwise
				// the untrimmed text goes out and the box is cleared.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					// 切换软键盘
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					String areaStr = et_sendmessage.getText().toString().trim();
					if (!StringUtils.isEmpty(areaStr)) {
                        more_num = 1;
						iv_face_normal.setVisibility(View.VISIBLE);
						iv_face_checked.setVisibility(View.GONE);
						sendMessagerListener.sendMessage(et_sendmessage.getText().toString(), toUserName);
						et_sendmessage.setText("");
					}
				}
				// Returning false reports the editor action as unhandled.
				return false;
			} 
		});
		
		more.setOnItemClickListener(this);
		/** 添加表情页面 */
		faceFragment = new FaceFragment();
		viewContainter.add(faceFragment);

		/** 设置适配器 */
		face.setAdapter(new MyPagerAdapter(context.getSupportFragmentManager()));
		face.setOnPageChangeListener(this);
		face.setCurrentItem(0);
		// Registers this view through EmoFragment's static methods so emoji picks and delete
		// presses come back to setSpannableStringListener and setDelete.
		EmoFragment.OnSpannableStringListener(this);
        EmoFragment.SetOnDeleteListener(this);
	}

    /**
     * 监听点击事件
     */
    @Override
	public void onClick(View v) {
		// Every click first hides both panels and resets the pager; each case then reopens what it
		// needs, so btn_more's parity alone decides the grid.
		more.setVisibility(View.GONE);
		face_lay.setVisibility(View.GONE);
		face.setCurrentItem(0);
		switch (v.getId()) {
		case R.id.iv_face_normal:// 点击显示表情框
            more_num = 1;
			iv_face_normal.setVisibility(View.GONE);
			iv_face_checked.setVisibility(View.VISIBLE);
			face_lay.setVisibility(View.VISIBLE);
			edittext_layout.setVisibility(View.VISIBLE);
			// Any view in the window supplies the token hideSoftKeyboard needs.
			hideSoftKeyboard(context, iv_face_normal);
			break;
		case R.id.iv_face_checked:// 点击隐藏表情框
            more_num = 1;
			iv_face_normal.setVisibility(View.VISIBLE);
			iv_face_checked.setVisibility(View.GONE);
			face_lay.setVisibility(View.GONE);
			edittext_layout.setVisibility(View.VISIBLE);
			et_sendmessage.requestFocus();
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_sendmessage, 0);
			break;

		case R.id.btn_more:
			hideSoftKeyboard(context, btn_more);
            iv_face_normal.setVisibility(View.VISIBLE);
			iv_face_checked.setVisibility(View.GONE);
            more_num++;
			if (more_num % 2 == 0) {
				more.setVisibility(View.VISIBLE);
			} else {
				more.setVisibility(View.GONE);
			}

			break;
		case R.id.face_face:// 点击表情
			hideSoftKeyboard(context, face_face);
			face_lay.setVisibility(View.VISIBLE);
			iv_face_normal.setVisibility(View.GONE);
			iv_face_checked.setVisibility(View.VISIBLE);
            more_num = 1;
			face.setCurrentItem(0);
			break;
		case R.id.btn_send:// 点击发送
			String areaStr = et_sendmessage.getText().toString().trim();
			// Like the IME send path, blank text is ignored and the untrimmed text is sent.
			if (!StringUtils.isEmpty(areaStr)) {
                more_num = 1;
				iv_face_normal.setVisibility(View.VISIBLE);
				iv_face_checked.setVisibility(View.GONE);
				sendMessagerListener.sendMessage(et_sendmessage.getText().toString(), toUserName);
				et_sendmessage.setText("");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 关闭软键盘
	 */
	public void hideSoftKeyboard(Context mcontext,View view) {

		InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The passed view only supplies the window token; flag 0 hides the keyboard
		// unconditionally.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	/**
	 * 设置接收方的用户名
	 * @param toUserName 用户名
	 */
	public void ToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	/**
	 * 设置发送消息的监听
	 */
	public static void SendMessagerListener(SendMessager sendMessager) {
		// The listener is static, so it is shared by every ChatBottomView and the last one set
		// wins.
		sendMessagerListener = sendMessager;
	}

	public static SendMessager sendMessagerListener;

	public interface SendMessager {
		void sendMessage(final String string, final String toUserName);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	/**
	 * 设置表情到输入框
	 * @param spannableString 表情数据
	 */
	@Override
	public void setSpannableStringListener(SpannableString spannableString) {
		// append adds the emoji span at the end of the text, not at the cursor.
		et_sendmessage.append(spannableString);
	}

	/**
	 * 删除键点击回调事件
	 * @param event 删除键事件
	 */
	@Override
	public void setDelete(KeyEvent event) {
		// The EditText handles the forwarded event as a DEL key press.
		et_sendmessage.onKeyDown(KeyEvent.KEYCODE_DEL, event);
	}

	/**
	 * 创建更多菜单适配器
	 */
	class MyMoreAdapter extends BaseAdapter {

		private Context context;

		public MyMoreAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return name_more.length;
		}

		@Override
		public Object getItem(int position) {
			// The grid never asks for items or ids; getView reads the arrays by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells reuse their ViewHolder from the tag instead of repeating the view
			// lookups.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_bottom_more, null);
				holder = new ViewHolder();
				holder.txt = (TextView) convertView.findViewById(R.id.text);
				holder.img = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt.setText(name_more[position]);
			holder.img.setImageResource(img_more[position]);
			return convertView;
		}

		class ViewHolder {
			TextView txt;
			ImageView img;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches the order of name_more.
		switch (position) {
			case 0:

				doTakePhoto((Activity)context);

				break;
			case 1:
				doPickPhotoFromGallery((Activity)context);

				break;

			default:
				break;
		}

	}






	/**
	 * 拍照获取图片
	 * @param context
	 */
	private void doTakePhoto(Activity context) {

		try {

			// Launch camera to take photo
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Each capture targets the same image.jpg in the external storage root.
			Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"image.jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// Request code 0 marks a camera result in the activity's onActivityResult.
			context.startActivityForResult(intent, 0);

		} catch (final Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 从相册选取图片
	 * @param context
	 */
	private void doPickPhotoFromGallery(Activity context) {
		try {
			// "image/*"指定查询的目录和类型
			final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// setDataAndType keeps the same URI and limits the picker to image types.
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 1 marks a gallery result in the activity's onActivityResult.
			context.startActivityForResult(intent, 1);
		} catch (final Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 添加表情页
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each entry in viewContainter becomes one pager page, in list order.
			return viewContainter.get(position);
		}

		@Override
		public int getCount() {
			return viewContainter.size();
		}

	}



}
