/*
 * Guide dialog in Guide_style showing dialog_guide_two. setCancelable(false) blocks back-key
 * dismissal, so closing depends on the listener the caller attaches to its button image.
 */
package com.callevel.yantubao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.yantubao.R;

/**
 * 引导页面
 * 
 */
public class DiaGuideTwo extends Dialog {

	private ImageView mButtonView;

	public DiaGuideTwo(Context context) {
		super(context, R.style.Guide_style);
		View view = View.inflate(context, R.layout.dialog_guide_two, null);

		mButtonView = view.findViewById(R.id.btn_guide_two);
		setContentView(view);
		setCancelable(false);
		
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mButtonView.setOnClickListener(listener);
	}

}
