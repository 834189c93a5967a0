/*
 * One selectable row of the amount list, laid out left to right as an icon, a stacked value
 * column, a currency label that fills the remaining width, and a pay button. The button carries
 * the row index as its tag. It forwards clicks to whatever CallBillingListener the ListenerManager
 * singleton holds at click time, so rows do nothing until a listener is set.
 */
package com.talnora.pay.fortumo.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.pay.fortumo.callback.ListenerManager;

public class PayItemView extends LinearLayout{


	public PayItemView(Context context) {
		this(context,null);
	}
	
	public PayItemView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	@SuppressLint("NewApi")
	public PayItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "fortumo_payitem_bg"));
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public void init(Context context,
					int iconRes,int txtIndex,String txt,String gameCurrency,int operationRes,
					int width,int heigth){
		
		// Margins scale with the row width; for example, width 642 gives a margin of 19, so the
		// icon and the value column each sit 38 px from their left neighbour.
		int margin = (int)(0.03 * width);
		
		LinearLayout.LayoutParams params1;
		params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.leftMargin = margin*2;
		ImageView mIcon = new ImageView(context);
		mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mIcon.setImageResource(iconRes);
		mIcon.setLayoutParams(params1);
		
		
		// The value column is fixed at 0.1479 of the row width, which is 94 px for a width of 642.
		int mValueWidth = (int)(width*0.1479);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(mValueWidth, LayoutParams.WRAP_CONTENT);
		params2.leftMargin = margin*2;
		LinearLayout mValueLayout = new LinearLayout(context);
		mValueLayout.setOrientation(LinearLayout.VERTICAL);
		mValueLayout.setLayoutParams(params2);
		
		int coinsColor = context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "e_fortumo_coinsvalue_color"));
		// split takes a regex, so the plus sign is escaped. "100+20" shows "100" at the default
		// size above a smaller "+20", and text without a plus yields a single line.
		String[] coins = txt.split("\\+");
		for(int i=0;i<coins.length;i++){
			TextView mTextView = new TextView(context);
			mTextView.setTextColor(coinsColor);
			if(i==0){
				mTextView.setText(coins[i]);
			}else{
				mTextView.setTextSize(10);
				mTextView.setText("+"+coins[i]);
			}
			mValueLayout.addView(mTextView);
		}
		
		int currencyColor  = context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "e_fortumo_gamecurrency_color"));
		
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the currency label absorb the leftover space, which pushes the pay button
		// to the right edge.
		params3.weight=1;
		TextView mCurrencyTv = new TextView(context);
		mCurrencyTv.setText(gameCurrency);
		mCurrencyTv.setLayoutParams(params3);
		mCurrencyTv.setTextColor(ColorStateList.valueOf(currencyColor));
		
		LinearLayout.LayoutParams params4;
		// The button height is 0.606 of the row height; for example, 122 gives 73.
		params4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(heigth*0.606));
		params4.rightMargin = margin;
		ImageView mOperationImg = new ImageView(context);
		mOperationImg.setTag(txtIndex+"");//记录当前操作的position
		mOperationImg.setImageResource(operationRes);
		mOperationImg.setLayoutParams(params4);
		mOperationImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is looked up at click time, so the one registered most recently is
				// used.
				if(ListenerManager.getInstance().getCallBillingListener()!=null){
					ListenerManager.getInstance().getCallBillingListener().callPay(v);
				}
			}
		});
		
		addView(mIcon);
		addView(mValueLayout);
		addView(mCurrencyTv);
		addView(mOperationImg);
	}
}
