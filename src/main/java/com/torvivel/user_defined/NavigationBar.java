/*
 * Vertical index strip that draws a list of labels in equal-height slots and reports which label
 * the finger is over. onDraw and onTouchEvent both divide the measured height by the label count,
 * so drawing and hit testing use the same slots. Labels come from setValues, and touches are
 * reported through the listener set by SetOnAlphabetTouchClickListener, which has to be registered
 * before the strip is touched.
 */
package com.torvivel.user_defined;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torvivel.TangoApplication;

import java.util.ArrayList;

public class NavigationBar extends View
{ 
  private int type = 1;
  private int paintColor = 0xff858c94;//设置字体的初始化颜色
  private TextView mDialogText;
  
  private SectionIndexer sectionIndexter;
  private ListView listView;
  /**
   * Starts with one empty label from init, so before setValues the whole strip is a single slot.
   */
  private ArrayList<String> indexs = new ArrayList<String>();
  
  private OnAlphabetTouchClickListener alphabetTouchClickListener;
  
  public NavigationBar(Context context)
  {
    super(context);
    init();
  }

  public NavigationBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  public NavigationBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  private void init(){
    indexs.add("");
  }
  
  /**
   * 可变的索引字母内容
   * @param _list
   */
  public void setValues(ArrayList<String> _list)
  {
    // The list is stored by reference, so later changes to the caller's list show up on the next
    // draw or touch.
    indexs = _list;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    super.onTouchEvent(event);
    if (indexs.isEmpty())
    {
      return true;
    }
    final int y = (int)event.getY();
    // Integer slot arithmetic: with height 500 and 26 labels each slot is 19 px, so y = 499 gives
    // 26, clamped to 25, and dragging to y = -20 gives -1, clamped to 0.
    int idx = y / (getMeasuredHeight() / indexs.size());
    if (idx >= indexs.size())
    {
      idx = indexs.size() - 1;
    } 
    else if (idx < 0)
    {
      idx = 0;
    }
    // 根据当前触碰的位置计算出position
    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
    {
      alphabetTouchClickListener.OnAlphabetTouch(String.valueOf(indexs.get(idx)));
    }
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      // Lifting the finger clears the background and tells the listener the touch ended.
      setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      alphabetTouchClickListener.NoTouch();
    }
    return true;
  } 
  @Override
  protected void onDraw(Canvas canvas)
  {
    Paint paint = new Paint(); 
    paint.setColor(paintColor); 
    paint.setStyle(Paint.Style.FILL); 
    paint.setTextAlign(Paint.Align.CENTER);
    // Text size scales with TangoApplication.screenWidthScale, independent of the strip's height.
    final float indexBarTextSize = TangoApplication.screenWidthScale * 20;
    final float widthCenter = getMeasuredWidth() / 2;
    if(indexs.size() > 0){
      final float height = getMeasuredHeight() / indexs.size();
      for (int i = 0; i < indexs.size(); i++){
        String indexText = String.valueOf(indexs.get(i));
        paint.setTextSize(indexBarTextSize);
        // The baseline sits at the bottom of each slot: slot i spans i*height to (i+1)*height, and
        // Paint.Align.CENTER centres the label horizontally on widthCenter.
        canvas.drawText(indexText, widthCenter, (i+1) * height , paint);
       }
    }
    super.onDraw(canvas);
  }
  /**
   * 监听导航栏中的触摸事件字母变化
   *
   */
  public static interface OnAlphabetTouchClickListener
  {
    /**
     * 监听导航栏中的字母触摸变化
     * @param touch_name
     */
    public void OnAlphabetTouch(String touch_name);
    /**
     * 触摸抬起的接口
     */
    public void NoTouch();
  }
  
  public void SetOnAlphabetTouchClickListener(OnAlphabetTouchClickListener alphabetTouchClickListener)
  {
    this.alphabetTouchClickListener = alphabetTouchClickListener;
  }
}
