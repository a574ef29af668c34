/*
 * Full-screen image viewer. The caller picks the source with the BIGFLAG extra, which selects
 * either an image URL or an encoded image byte array. A tap anywhere on the parent layout closes
 * the screen.
 */
package com.torvivel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvivel.R;
import com.torvivel.util.XUtilsImageLoader;

public class BigImageActivity extends Activity {

	private ImageView img_big;
	private RelativeLayout parent;
	/**
	 * Intent extra keys: BIGFLAG holds "0" or "1", BIGURL holds the image URL used with "0", and
	 * BIGBITMAP holds the encoded bytes used with "1".
	 */
	public static final String BIGURL="BIGURL";
	public static final String BIGFLAG="BIGFLAG";
	public static final String BIGBITMAP="BIGBITMAP";
	private String imgUrl;
	private byte[] bis;
	private String strFlag;
	private XUtilsImageLoader x=new XUtilsImageLoader();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_image);
		initView();
		initData();
	}

	private void initView() {
		img_big=(ImageView)findViewById(R.id.img_big);
		parent=(RelativeLayout)findViewById(R.id.parent);
		parent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void initData() {
		Intent intent=getIntent();
		strFlag=intent.getStringExtra(BIGFLAG);
		// Any flag other than "0" or "1" leaves the image view empty.
		if(strFlag.equals("0")){
			imgUrl=intent.getStringExtra(BIGURL);
			x.disPlay(img_big, imgUrl,true);
		}else if(strFlag.equals("1")){
			bis=intent.getByteArrayExtra(BIGBITMAP);
			// decodeByteArray expects compressed image data such as PNG or JPEG bytes. It returns
			// null when it cannot decode them, and setImageBitmap then shows no image.
			Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
			img_big.setImageBitmap(bitmap);
		}
	}

}
