/*
 * Dialog offering six subject choices as text views from dialog_answer_specialty. The views are
 * looked up once in the constructor, and setOnClickListener hands one listener to all six, which
 * then tells them apart by view id.
 */
package com.callevel.yantubao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.yantubao.R;

//回答  专业课 程
public class DiaAnswerSpecialty extends Dialog {
	
	TextView mShuxueTv ;
	TextView mZhengzhiTv;
	TextView mYingyuTv;
	TextView mZhuanyeTv;
	TextView mChangshiTv;
	TextView mQuanbuTv;


	public DiaAnswerSpecialty(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.dialog_answer_specialty);

		mShuxueTv = findViewById(R.id.shuxue);
		mZhengzhiTv = findViewById(R.id.zhengzhi);
		mYingyuTv = findViewById(R.id.yingyu);
		mZhuanyeTv = findViewById(R.id.zhuanyeke);
		mChangshiTv = findViewById(R.id.changshi);
		mQuanbuTv = findViewById(R.id.quanbu);
	}
	/**
	 * Replaces any listener each option had; calling it again swaps all six at once.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		mShuxueTv.setOnClickListener(listener);
		mZhengzhiTv.setOnClickListener(listener);
		mYingyuTv.setOnClickListener(listener);
		mZhuanyeTv.setOnClickListener(listener);
		mChangshiTv.setOnClickListener(listener);
		mQuanbuTv.setOnClickListener(listener);
	}
}
