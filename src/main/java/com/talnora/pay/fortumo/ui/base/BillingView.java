/*
 * Builds the Fortumo selection panel in code: a title bar with a centered logo and a close button,
 * then a scrolling list with one PayItemView per label. All sizes are fractions of mHeight and
 * mWidth read from the base layout. Each call to init adds a new set of children. Closing is
 * reported through CloseListener, while pay clicks are handled inside each row.
 */
package com.talnora.pay.fortumo.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.view.base.BaseLinearLayout;

public class BillingView extends BaseLinearLayout{

	/**
	 * This stays null until setCloseListener is called, and the close button ignores clicks while
	 * it is null.
	 */
	public CloseListener closeListener;
	
	
	public BillingView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "fortumo_billing_bg"));
	}
	
	public BillingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context,"fortumo_billing_bg"));
	}

	public void init(Context context,String[] items){
		
		DisplayMetrics dm = this.getResources().getDisplayMetrics();  
		Log.d("efun","dm.density:"+dm.density);
		// testsize is only logged; for example, density 2.0 gives 30.
		int testsize = (int) (15f*dm.density);
		Log.d("efun","testsize:"+testsize);
		
		// With mHeight 1000, padding is 14, the bottom padding is 28 and the title bar is 85 px
		// tall.
		int padding = (int)(0.0143 * mHeight);
		
		setPadding(0, 0, 0, padding*2);
		
		int titleViewHeight = (int)(0.0859 * mHeight);
		LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleViewHeight);
		RelativeLayout titleView = new RelativeLayout(context);
		titleView.setLayoutParams(titleViewParams);
		
			RelativeLayout.LayoutParams mTitleImgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mTitleImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView mTitleImg = new ImageView(context);
			mTitleImg.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "fortumo_title_img"));
			mTitleImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mTitleImg.setLayoutParams(mTitleImgParams);
			
			int closeHeight = (int)(0.0807 * mHeight);
			// The close button keeps a 1.148 width-to-height ratio; for example, height 80 gives
			// width 91 after truncation.
			RelativeLayout.LayoutParams mClosedImgParams = new RelativeLayout.LayoutParams((int)(closeHeight*1.148),closeHeight);
			mClosedImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ImageView mClosedImg = new ImageView(context);
			mClosedImg.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "fortumo_close_btn_selector"));
			mClosedImg.setLayoutParams(mClosedImgParams);
			mClosedImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(closeListener!=null){
						closeListener.closed();
					}
				}
			});
			
		titleView.addView(mTitleImg);
		titleView.addView(mClosedImg);
		
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The scroll area is inset by padding on every side and padded again inside at the top and
		// bottom.
		scrollParams.setMargins(padding,padding, padding, padding);
		ScrollView mScrollView = new ScrollView(context);
		mScrollView.setPadding(0, padding, 0, padding);
		mScrollView.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "fortumo_content_bg"));	
		mScrollView.setLayoutParams(scrollParams);
		
			FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LinearLayout contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setLayoutParams(contentParams);
			contentLayout.setGravity(Gravity.CENTER);
			
			int payIcon = EfunResourceUtil.findDrawableIdByName(context, "fortumo_pay_btn_selector");
			
			
			// Rows span 0.8923 of the width, so a width of 720 gives 642, and rows sit padding/2
			// apart.
			int itemWidth = (int)(0.8923*mWidth);
			int itemHeight = (int)(0.1224*mHeight);
			
			String gameCurrency = EfunResourceUtil.findStringByName(context, "e_fortumo_gamecurrency");
			// Row i uses icon fortumo_gold_(i+1) and receives index i, which later becomes its
			// button tag, so the drawables must be numbered from 1 up to the item count.
			for(int i=0;i<items.length;i++){
				LinearLayout.LayoutParams payItemViewParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);
				payItemViewParams.topMargin = padding/2;
				PayItemView payItemView = new PayItemView(context);
				payItemView.setLayoutParams(payItemViewParams);
				
				payItemView.init(context, 
								EfunResourceUtil.findDrawableIdByName(context, "fortumo_gold_"+(i+1)), 
								i, items[i], 
								gameCurrency, payIcon,itemWidth,itemHeight);
				contentLayout.addView(payItemView);
			}
			
		mScrollView.addView(contentLayout);
		
		this.addView(titleView);
		this.addView(mScrollView);
	}
	
	/**
	 * Returns the base layout's mHeight, not a measured screen size.
	 */
	public int getScreenHeight(){
		return mHeight;
	}
	
	public void setCloseListener(CloseListener closeListener){
		this.closeListener = closeListener;
	}
	
	public interface CloseListener{
		public void closed();
	}
}
