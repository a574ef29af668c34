/*
 * Composite input field showing an image beside an EditText, both configured from the PayType
 * styleable attributes given in layout XML.
 */
package com.torvivel.user_defined;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvivel.R;

/**   
 * 图片加输入框的自定义组合控件，属性取自 PayType
 */
public class ImageWithEditView extends RelativeLayout
{
  
  private View view;
  private TypedArray typedArray;
  private ImageView imageView;
  private EditText editText;
  private LinearLayout linearLayout;
  
  public ImageWithEditView(Context context)
  {
    super(context);
  }

  /**
   * Only this constructor builds the content; the one-argument constructor leaves the view empty.
   */
  public ImageWithEditView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Inflated without a parent and attached at the end with addView, so the inflated layout
    // becomes this view's only child.
    view = LayoutInflater.from(context).inflate(R.layout.defined_imagewitheditview, null);// 加载视图
    typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayType);// 获取资源文件
    imageView = (ImageView) view.findViewById(R.id.imageView);// 获取ImageView
    // payImage defaults to 0 when absent, and a background resource of 0 leaves the image view
    // without a background.
    int resId = typedArray.getResourceId(R.styleable.PayType_payImage, 0);// 动态获取图片
    imageView.setBackgroundResource(resId);// 设置图片，这里设置背景图片
    editText = (EditText) view.findViewById(R.id.edittext);// 获取EditText
    // payText is null when absent, which leaves the field without a hint.
    String text = typedArray.getString(R.styleable.PayType_payText);// 动态获取提示语
    // Recycling happens only after both attribute values have been copied out; the TypedArray must
    // not be read after this line.
    typedArray.recycle();
    editText.setHint(text);// 设置提示语
    linearLayout = (LinearLayout) view.findViewById(R.id.lineLayout);   // 底部线条
    addView(view);// 添加控件
  }

}
