/*
 * Wraps an inflated custom_btn view that shows an icon and a label for one menu entry. setItem
 * fills it from an Item, using a cached bitmap or loading the image from its URL, and a loaded
 * image is handed to MenuList at the given position. The three click setters each install a
 * listener on the container. One reports the latest Item; the other two pass a fixed title to
 * setMenu and report null.
 */
package com.cyroza.videolibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CustomButton {
	protected View view;
	protected ImageView imgRow;
	protected TextView contentText;
	protected int color = 0;
	private final LinearLayout conteinerView;
	public CustomButton(Context context) {
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = vi.inflate(R.layout.custom_btn,null);
		
		contentText = (TextView)view.findViewById(R.id.textView);
		conteinerView = (LinearLayout)view.findViewById(R.id.conteinerBtn);
		imgRow = (ImageView)view.findViewById(R.id.imageViewRow);
		
		// The root view takes no clicks; the listeners go on the container.
		view.setClickable(false);
	}
	
	
	
	
	public void setText(String text){
		if(contentText != null)
		contentText.setText(text);
	}
	
	public void setID(String id){
		if(conteinerView != null)
			conteinerView.setTag(id);
	
	}
	
	public View getView(){
		return view;
	}
	
	/**
	 * Loads fullurl into imgRow with power-of-two downsampling, ARGB_8888 bitmaps and a fade-in
	 * displayer. The Handler is created on the calling thread.
	 */
	public void setImg(String fullurl, final int position){
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
    	.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
    	.bitmapConfig(Bitmap.Config.ARGB_8888)
    	.displayer(new MyFadeInBitmapDisplayer(100))
    	.handler(new Handler())
    	.build();
		
		ImageLoader.getInstance().displayImage(fullurl, imgRow,options,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Log.d("ds", "sd");
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Makes the icon visible and hands the bitmap to MenuList for the entry at
				// position.
				imgRow.setVisibility(View.VISIBLE);
				MenuList.getInstated().setBitmap(loadedImage, position);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		
	}
	
	private Item currentItem;

	/**
	 * A non-null dr is shown directly with no network load; otherwise the image is fetched from
	 * url. json must not be null.
	 */
	public void setItem(Item json, int position) {
		if(json.dr == null)
			setImg(json.url, position);
		else
			setImg(json.dr);
		this.currentItem = json;
		setText(json.name);
		setID(json.id);
	}

	private void setImg(Bitmap dr) {
		imgRow.setImageBitmap(dr);
	}

	/**
	 * currentItem is read at click time, so the click reports the item from the latest setItem
	 * call, or null if there was none.
	 */
	public void setOnClickListener(final onSomeEventListener eventListener) {
		conteinerView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				eventListener.onClickMenu(CustomButton.this.currentItem);
			}
			
		});
	}




	/**
	 * Replaces any listener set before, since a view keeps only one click listener. The favor
	 * string passed to setMenu is the same one ContentFragment compares with the action bar title
	 * when it has no item.
	 */
	public void setVaforites(final onSomeEventListener eventListener) {
		imgRow.setImageResource(R.drawable.favor);
		setText(Application.getInstance().getResources().getString(R.string.favor));
		conteinerView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				eventListener.setMenu(Application.getInstance().getResources().getString(R.string.favor));
				eventListener.onClickMenu(null);
			}
			
		});
		
	}
	
/**
 * Same pattern as setVaforites, using the btnlistvisiblevideo string and the glaz icon.
 */
public void setVisible(final onSomeEventListener eventListener) {
		imgRow.setImageResource(R.drawable.glaz);
		setText(Application.getInstance().getResources().getString(R.string.btnlistvisiblevideo));
		conteinerView.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				eventListener.setMenu(Application.getInstance().getResources().getString(R.string.btnlistvisiblevideo));
				eventListener.onClickMenu(null);
				
			}
			
		});
		
	}
	

}
