/*
 * Listeners are set once when a row is inflated, but the tags are set again on every getView,
 * because a recycled row can move to another position. Visibility is also worked out for every
 * row, so a recycled view never keeps another answer's buttons. setCurrentInfo must be given the
 * question before the list is shown, since every row reads its bAnswered.
 */
package com.callevel.yantubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quatato.app.adapter.base.AdapterBase;

import com.callevel.yantubao.info.AskInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

/**
 * The answers to a question. Mode 1 is the asker's view: 追问, 感谢 and 采纳 (while nothing is adopted) on each answer;
 * mode 0 shows only which answer was adopted. name, head, zhuiwen, ganxie and caina go to the listener with the position.
 */
public class AdaAnswerDetails extends AdapterBase<AskInfo> {
	/**
	 * Views whose clicks go to the listener; each is tagged with the row position.
	 */
	private static final int[] CLICKABLE = { R.id.name, R.id.head, R.id.zhuiwen, R.id.ganxie, R.id.caina };
	View.OnClickListener listener;
	int mMode;
	AskInfo mCurrentInfo;

	public AdaAnswerDetails(Context context, int mode, View.OnClickListener l) {
		super(context);
		mMode = mode;
		listener = l;
	}

	public void setCurrentInfo(AskInfo info) {
		mCurrentInfo = info;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_answer_details, null);
			for (int id : CLICKABLE) {
				getView(convertView, id).setOnClickListener(listener);
			}
		}
		for (int id : CLICKABLE) {
			getView(convertView, id).setTag(position);
		}
		AskInfo info = get(position);
		DemoApplication.getInstance().bitmapUtils.display(getView(convertView, R.id.head), info.sAvatar);
		((TextView) getView(convertView, R.id.name)).setText(info.sName);
		((TextView) getView(convertView, R.id.time)).setText(info.dNewDate);
		((TextView) getView(convertView, R.id.content)).setText(info.sDescription);
		AdaAnswerList.showFirstPicture(getView(convertView, R.id.imageView1), info);
		boolean adopted = "1".equals(info.bAdopt);
		boolean asker = mMode == 1;
		TextView caina = getView(convertView, R.id.caina);
		caina.setText(adopted ? "已采纳" : "采纳");
		// Example: in mode 0 an answer not yet adopted hides 采纳; in mode 1 it shows only while the
		// question's bAnswered is not "1"; an adopted answer always shows 已采纳.
		caina.setVisibility(adopted || (asker && !"1".equals(mCurrentInfo.bAnswered)) ? View.VISIBLE : View.GONE);
		TextView ganxie = getView(convertView, R.id.ganxie);
		// The label follows bThanks, but the button is shown only to the asker.
		ganxie.setText("1".equals(info.bThanks) ? "已感谢" : "感谢");
		ganxie.setVisibility(asker ? View.VISIBLE : View.GONE);
		getView(convertView, R.id.zhuiwen).setVisibility(asker ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
