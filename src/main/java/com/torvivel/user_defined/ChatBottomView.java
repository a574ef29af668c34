/*
 * Chat input bar that switches among the soft keyboard, an emoji pager and a grid of photo
 * actions, and hands typed text to a listener. The constructors inflate the layout and wire every
 * child through init, so the host context must be a FragmentActivity. Clicks, touches and focus on
 * the text box all feed the same visibility toggles, while more_num tracks whether the action grid
 * is open. Sending, from either the button or the keyboard's send action, goes through the static
 * sendMessagerListener with the stored toUserName. Emoji insertions and deletes arrive from
 * EmoFragment through the two callbacks registered at the end of init, and grid taps start camera
 * or gallery activities whose results return to the hosting Activity.
 */
package com.torvivel.user_defined;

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
import com.torvivel.ui.fragment.EmoFragment;
import com.torvivel.ui.fragment.FaceFragment;
import com.torvivel.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatBottomView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener,
    EmoFragment.SetOnSpannableStringListener, EmoFragment.OnDeleteListener, AdapterView.OnItemClickListener
{

  /**
   * Root returned by inflating chat_bottom into this layout; every child lookup in init goes
   * through it.
   */
  private View view;
  
  private Context context;  //上下文
  
  private GridView more;  //底部窗口
  
  private LinearLayout face_lay;  //装有ViewPager的布局
  
  private ViewPager face;   //底部窗口
  
  private ImageView face_face;  //表情标志
  
  private Button btn_more;  //更多标志
  
  private Button btn_send;  //发送按钮
  
  private ImageView iv_face_checked;   //切换键盘的图
  
  private ImageView iv_face_normal;   //切换表情的图
  
  private RelativeLayout edittext_layout;   //输入框布局
  
  /**
   * Static, so it is shared by every instance: the most recently initialised bar owns it, and the
   * emoji callbacks and both send paths read this one field.
   */
  public static EditText et_sendmessage;  //编辑框
  
  private Fragment faceFragment;
  
  /**
   * Parallel to img_more: index 0 is the camera action and index 1 the gallery action, matching
   * the cases in onItemClick.
   */
  private String[] name_more = { "拍照", "图片"};
  private int[] img_more = new int[] { R.mipmap.ic_camera, R.mipmap.ic_pic};
  /**
   * Parity counter for the action grid, where 1 means closed: each btn_more press adds one and an
   * even value shows the grid, so 1 to 2 opens it and 2 to 3 closes it. The other actions reset it
   * to 1, so the next press opens the grid again.
   */
  private int more_num = 1;
  
  /**
   * Backing list for MyPagerAdapter; init puts a single FaceFragment in it, so the pager has one
   * page.
   */
  List<Fragment> viewContainter = new ArrayList<Fragment>();
  
  private String toUserName;  //接收消息方
  
  /**
   * Static receiver for outgoing messages, set through SendMessagerListener; it needs to be
   * registered before any non-empty message is sent, because both send paths call it directly.
   */
  public static ChatBottomView.SendMessager sendMessagerListener;
  
  public ChatBottomView(Context context)
  {
    super(context);
    this.context = context;
    // The cast means this view can only be created inside a FragmentActivity; init needs its
    // support FragmentManager for the emoji pager.
    init((FragmentActivity)context);
  }

  public ChatBottomView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    init((FragmentActivity)context);
  }
  
  public ChatBottomView(Context context, AttributeSet attrs)
  {
    // Delegating with defStyle 0 already stores the context and runs init, so the assignment below
    // only repeats it.
    this(context, attrs , 0);
    this.context = context;
  }

  private void init(FragmentActivity context)
  {
    // Passing this as the parent attaches the inflated children directly to the bar.
    view = LayoutInflater.from(context).inflate(R.layout.chat_bottom, this);  

    more = (GridView) view.findViewById(R.id.more);
    more.setVisibility(View.GONE);  //默认时不显示更多里面的内容
    more.setAdapter(new ChatBottomView.MyMoreAdapter(context));
    
    face_lay = (LinearLayout) view.findViewById(R.id.face_lay);
    face_lay.setVisibility(View.GONE);  //默认不显示表情的view
    
    face = (ViewPager) view.findViewById(R.id.face);
    
    face_face = (ImageView) view.findViewById(R.id.face_face);
    face_face.setOnClickListener(this);
    
    btn_more = (Button) view.findViewById(R.id.btn_more);
    btn_more.setOnClickListener(this);
    
    btn_send = (Button) view.findViewById(R.id.btn_send);
    btn_send.setOnClickListener(this);
    
    iv_face_checked = (ImageView) view.findViewById(R.id.iv_face_checked);
    iv_face_checked.setOnClickListener(this);
    iv_face_normal = (ImageView) view.findViewById(R.id.iv_face_normal);
    iv_face_normal.setOnClickListener(this);
    edittext_layout = (RelativeLayout) view.findViewById(R.id.edittext_layout);
    
    et_sendmessage = (EditText) view.findViewById(R.id.et_sendmessage);
    et_sendmessage.setFocusable(true);                //设置EditText可调用editText.requestFocus()来获得焦点
    et_sendmessage.setFocusableInTouchMode(true);        //设置EditText可通过点击和触摸的方式获得焦点
    et_sendmessage.requestFocus();
    // The watcher's callbacks are all empty, so text changes trigger nothing here.
    et_sendmessage.addTextChangedListener(new TextWatcher()
    {
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }
      
      public void beforeTextChanged(CharSequence s, int start, int count,int after)
      {
      }
      
      public void afterTextChanged(Editable s)
      {
      }
    });
    
    
    // Gaining focus returns the bar to plain typing: both panels close, the emoji toggle shows its
    // normal icon and the grid counter resets.
    et_sendmessage.setOnFocusChangeListener(new OnFocusChangeListener()
    {
      public void onFocusChange(View v, boolean hasFocus)
      {
        if (hasFocus)
        {
          more_num = 1;
          iv_face_normal.setVisibility(View.VISIBLE);
          iv_face_checked.setVisibility(View.GONE);
          more.setVisibility(View.GONE);
          face_lay.setVisibility(View.GONE);
          face.setCurrentItem(0);
        }
      }
    });
    
    //输入框点击监听
    et_sendmessage.setOnTouchListener(new OnTouchListener()
    {
      // Performs the same reset as gaining focus, on every touch event; returning false lets the
      // EditText still process the touch for cursor placement and focus.
      public boolean onTouch(View v, MotionEvent event)
      {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true); 
        
        more_num = 1;
        iv_face_normal.setVisibility(View.VISIBLE);
        iv_face_checked.setVisibility(View.GONE);
        more.setVisibility(View.GONE);
        face_lay.setVisibility(View.GONE);
        face.setCurrentItem(0);
        
        return false;
      }
    });
    
    et_sendmessage.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        // The keyboard's send action mirrors the btn_send branch of onClick, with the soft
        // keyboard toggled first.
        if (actionId == EditorInfo.IME_ACTION_SEND)
        {
          ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
          String areaStr = et_sendmessage.getText().toString().trim();
          // Emptiness is tested on the trimmed text but the untrimmed text is sent, so "  hi "
          // goes out with its spaces while "   " is not sent at all.
          if (!StringUtils.isEmpty(areaStr)) //如果编辑框中的内容不为空
          {
            more_num = 1;
            iv_face_normal.setVisibility(View.VISIBLE);
            iv_face_checked.setVisibility(View.GONE);
            sendMessagerListener .sendMessage(et_sendmessage.getText().toString(), toUserName);
            et_sendmessage.setText("");
          }
        }
        // Returning false leaves the editor action to the default handling as well.
        return false;
      }

    });

    more.setOnItemClickListener(this);
        
    faceFragment = new FaceFragment();
        
    viewContainter.add(faceFragment);
        
    // The pager uses the activity's support FragmentManager, so its fragments are managed by the
    // host activity.
    face.setAdapter(new ChatBottomView.MyPagerAdapter(context.getSupportFragmentManager()));
    face.setOnPageChangeListener(this);
    
    face.setCurrentItem(0);
    
    // Registers this bar with EmoFragment so emoji picks and delete presses are routed to
    // setSpannableStringListener and setDelete.
    EmoFragment.OnSpannableStringListener(this);
    EmoFragment.SetOnDeleteListener(this);
    
    
  }

  @Override
  public void onClick(View v)
  {
    // Every click first closes both panels and rewinds the pager, so each case below only reopens
    // what it needs.
    more.setVisibility(View.GONE);
    face_lay.setVisibility(View.GONE);
    face.setCurrentItem(0);
    switch (v.getId())
    {
    // Emoji icon: opens the emoji panel, swaps to the keyboard icon and hides the soft keyboard so
    // the panel takes its place.
    case R.id.iv_face_normal:
      more_num = 1;
      iv_face_normal.setVisibility(View.GONE);
      iv_face_checked.setVisibility(View.VISIBLE);
      face_lay.setVisibility(View.VISIBLE);
      edittext_layout.setVisibility(View.VISIBLE);
      hideSoftKeyboard(context, iv_face_normal);
      break;
    // Keyboard icon: closes the emoji panel, refocuses the text box and explicitly shows the soft
    // keyboard.
    case R.id.iv_face_checked:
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
      // The only place the counter grows; an even result means the grid is open.
      more_num ++;
      if(more_num % 2 == 0)
        more.setVisibility(View.VISIBLE);
      else
        more.setVisibility(View.GONE);
      break;
    // Opens the emoji panel like the emoji icon does, but without forcing the input layout
    // visible.
    case R.id.face_face:
      hideSoftKeyboard(context, face_face);
      face_lay.setVisibility(View.VISIBLE);
      iv_face_normal.setVisibility(View.GONE);
      iv_face_checked.setVisibility(View.VISIBLE);
      more_num = 1;
      face.setCurrentItem(0);
      break;
    case R.id.btn_send:
      // Same check and send as the keyboard send action; the box is cleared only after the
      // listener has been called.
      String areaStr = et_sendmessage.getText().toString().trim();
      if (!StringUtils.isEmpty(areaStr)) //如果编辑框中的内容不为空
      {
        more_num = 1;
        iv_face_normal.setVisibility(View.VISIBLE);
        iv_face_checked.setVisibility(View.GONE);
        sendMessagerListener .sendMessage(et_sendmessage.getText().toString(), toUserName);
        et_sendmessage.setText("");
      }
      break;
    }
  }
  
  /** 
   * 隐藏小键盘 
   *  
   * @param view 
   */
  public void hideSoftKeyboard(Context context, View view)
  {
    // Any view in the same window works here, because only its window token is used.
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  
  /**
   * 设置接收消息方
   * @param toUserName
   */
  public void ToUserName(String toUserName)
  {
    // Stored target passed as the second argument of each sendMessage call from this bar.
    this.toUserName = toUserName;
  }
  
  public static void SendMessagerListener(SendMessager sendMessager)
  {
    // Sets the static field, so one registration serves every ChatBottomView instance.
    sendMessagerListener = sendMessager;
  }
  
  /**
   * Fragment的适配器
   *
   */
  class MyPagerAdapter extends FragmentPagerAdapter
  {

    public MyPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
      return viewContainter.get(position);
    }
    
    @Override
    public int getCount()
    {
      return viewContainter.size();
    }
    
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {

  }

  @Override
  public void onPageSelected(int position)
  {

  }

  @Override
  public void onPageScrollStateChanged(int state)
  {

  }

  public static interface SendMessager
  {
    public void sendMessage(String content, String targetUsername);
  }
  
  @Override
  public void setSpannableStringListener(SpannableString spannableString)
  {
    
    // append adds the emoji span at the end of the text, not at the cursor position.
    et_sendmessage.append(spannableString);
  }

  @Override
  public void setDelete(KeyEvent event)
  {    
    // Replays the delete key on the text box so it removes text as a hardware backspace would.
    et_sendmessage.onKeyDown(KeyEvent.KEYCODE_DEL,event) ; 
  }
  
  class MyMoreAdapter extends BaseAdapter
  {

    private Context context;
    
    public MyMoreAdapter(Context context)
    {
      this.context = context;
    }

    @Override
    public int getCount()
    {
      // The item count follows name_more, so img_more needs at least as many entries for getView
      // to index it.
      return name_more.length;
    }
    
    class ViewHolder
    {
      ImageView img;
      TextView txt;
    }

    /**
     * Rows are identified only by position; getItem and getItemId carry no data.
     */
    @Override
    public Object getItem(int position)
    {
      return null;
    }

    @Override
    public long getItemId(int position)
    {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ChatBottomView.MyMoreAdapter.ViewHolder viewHolder = null;
     
      // Holder reuse: a recycled row keeps its lookups in its tag, so findViewById runs once per
      // inflated row.
      if (convertView == null) 
      {       // 加载布局
        convertView = LayoutInflater.from(context).inflate(R.layout.chat_bottom_more_item, null);      
        // 实例化ViewHolder
        viewHolder = new ChatBottomView.MyMoreAdapter.ViewHolder();       // 实例化所需要的布局，此时布局包括了组件
        viewHolder.txt = (TextView) convertView.findViewById(R.id.text);     //取出组件
        viewHolder.img = (ImageView) convertView.findViewById(R.id.image);     //取出组件
        convertView.setTag(viewHolder);     
      } else 
      {//取出之前已经实例化的组件
        viewHolder = (ChatBottomView.MyMoreAdapter.ViewHolder) convertView.getTag();
      }
      viewHolder.txt.setText(name_more[position]);
      viewHolder.img.setImageResource(img_more[position]);
      
      return convertView;
    }
    
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Position follows name_more: 0 starts the camera and 1 the gallery; any other position does
    // nothing.
    switch (position)
    {
    case 0:
      // The context is cast to Activity because the results must come back through
      // startActivityForResult.
      doTakePhoto((Activity) context);
      break;
    case 1:
      doPickPhotoFromGallery((Activity) context);
      break;

    default:
      break;
    }
  }
  
  // 调用相机拍照
  private void doTakePhoto(Activity context)   
  {   
      // The action string is the standard image-capture action; EXTRA_OUTPUT asks the camera app
      // to write the full picture to image.jpg at the root of external storage.
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");     
      //下面这句指定调用相机拍照后的照片存储的路径
      Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
      intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      // Request code 0 lets the host Activity's onActivityResult tell camera results apart from
      // gallery results, which use 1.
      context.startActivityForResult(intent, 0);
  } 
  
  private void doPickPhotoFromGallery(Activity context)   
  {   
     Intent intent = new Intent();  
     /* 开启Pictures画面Type设定为image */  
     intent.setType("image/*");  
     /* 使用Intent.ACTION_PICK这个Action */  
     intent.setAction(Intent.ACTION_PICK);  
     /* 取得相片后返回本画面 */  
     intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
     // Request code 1; the picked image comes back in the result intent delivered to the host
     // Activity.
     context.startActivityForResult(intent, 1);  
  } 
}
