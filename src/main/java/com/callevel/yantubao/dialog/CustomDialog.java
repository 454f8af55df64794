/*
 * Base dialog in MyDialogStyle whose constructor runs initBaseView and then initView, so
 * subclasses can override either one to swap the layout or wire more views. Content goes into the
 * content_view container, the cancel button dismisses, and a sure-button listener plus an int tag
 * are kept for subclasses to call back.
 */
package com.callevel.yantubao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.quatato.app.base.onSureBtnClickListener;

import com.example.yantubao.R;

public class CustomDialog extends Dialog {
	protected Context mContext;
	protected LinearLayout mContentView;
	private Button mCancelBtn;

	public onSureBtnClickListener listener;

	protected int listenerTag = 0;

	public void setSureBtnClickListener(onSureBtnClickListener l,int tag) {
		listener = l;
		listenerTag = tag;
	}

	@SuppressWarnings("deprecation")
	public CustomDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		mContext = context;

		initBaseView();
		initView();
	}

	public void initView() {
		mCancelBtn = getView(R.id.cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void initBaseView() {
		setContentView(R.layout.dialog_base_layout);
		mContentView = getView(R.id.content_view);
	}

	public void addContentView(View view) {
		mContentView.addView(view);
	}

	public <E extends View> E getView(int id) {
		E view = null;
		try {
			// The cast is unchecked, so a wrong view type fails where the caller assigns the
			// result, not inside this try.
			view = (E) findViewById(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
