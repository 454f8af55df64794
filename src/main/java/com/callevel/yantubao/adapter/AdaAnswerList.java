package com.callevel.yantubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quatato.app.adapter.base.AdapterBase;

import com.callevel.yantubao.info.AskInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

/** A list of questions; a click on the asker's head or name goes to the listener with the position as tag. */
public class AdaAnswerList extends AdapterBase<AskInfo> {
	View.OnClickListener listener;

	public AdaAnswerList(Context context, View.OnClickListener l) {
		super(context);
		listener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are set once per new row. The tags below are refreshed on every bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_answer, null);
			getView(convertView, R.id.head).setOnClickListener(listener);
			getView(convertView, R.id.name).setOnClickListener(listener);
		}
		AskInfo info = get(position);
		ImageView head = getView(convertView, R.id.head);
		TextView name = getView(convertView, R.id.name);
		// Reset on each bind, because a reused row still holds its old position.
		head.setTag(position);
		name.setTag(position);
		DemoApplication.getInstance().bitmapUtils.display(head, info.sAvatar);
		name.setText(info.sName);
		((TextView) getView(convertView, R.id.zhuanye)).setText(info.sSpeciality);
		((TextView) getView(convertView, R.id.qian)).setText(info.lPrize);
		((TextView) getView(convertView, R.id.time)).setText(info.dNewDate);
		((TextView) getView(convertView, R.id.content)).setText(info.sDescription);
		showFirstPicture(getView(convertView, R.id.imageView1), info);
		return convertView;
	}

	/** The first picture of the question or answer, or no image view when it has none. */
	static void showFirstPicture(ImageView image, AskInfo info) {
		// arrPic must be a list, though it may be empty. Visibility is set both ways because rows
		// are reused.
		if (info.arrPic.size() > 0) {
			image.setVisibility(View.VISIBLE);
			DemoApplication.getInstance().bitmapUtils.display(image, info.arrPic.get(0).sThumb);
		} else {
			image.setVisibility(View.GONE);
		}
	}
}
