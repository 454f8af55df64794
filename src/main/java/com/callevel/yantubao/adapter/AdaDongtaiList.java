/*
 * Binds DynamicInfo items to recycled rows: avatar, name, university and speciality, time, text,
 * like count and up to three thumbnails. Listeners are set once at inflate; tags, delete
 * visibility and thumbnails are reset on every call, so a recycled row carries nothing over.
 * setMySelf(true) treats the whole list as the user's own and shows delete on every row.
 */
package com.callevel.yantubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quatato.app.adapter.base.AdapterBase;

import com.callevel.yantubao.info.DynamicInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

/** A list of dynamics; delete (own ones only), zan and fenxiang go to the listener with the position as tag. */
public class AdaDongtaiList extends AdapterBase<DynamicInfo> {
	/**
	 * Thumbnail slots; pictures after the third are not shown.
	 */
	private static final int[] IMAGES = { R.id.imageView1, R.id.imageView2, R.id.imageView3 };
	View.OnClickListener listener;
	boolean mMySelf;

	public AdaDongtaiList(Context context, View.OnClickListener l) {
		super(context);
		listener = l;
	}

	public void setMySelf(boolean mySelf) {
		mMySelf = mySelf;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_dongtai, null);
			getView(convertView, R.id.delete).setOnClickListener(listener);
			getView(convertView, R.id.zan).setOnClickListener(listener);
			getView(convertView, R.id.fenxiang).setOnClickListener(listener);
		}
		DynamicInfo info = get(position);
		getView(convertView, R.id.delete).setTag(position);
		getView(convertView, R.id.zan).setTag(position);
		getView(convertView, R.id.fenxiang).setTag(position);
		// When mMySelf is set it short-circuits, and info.MemberID is not read.
		boolean mine = mMySelf || info.MemberID.equals(DemoApplication.getInstance().ID);
		getView(convertView, R.id.delete).setVisibility(mine ? View.VISIBLE : View.GONE);
		DemoApplication.getInstance().bitmapUtils.display(getView(convertView, R.id.head), info.sAvatar);
		((TextView) getView(convertView, R.id.name)).setText(info.sName);
		((TextView) getView(convertView, R.id.xuexiao)).setText(info.sUniversity + "  " + info.sSpeciality);
		((TextView) getView(convertView, R.id.time)).setText(info.dNewDate);
		((TextView) getView(convertView, R.id.content)).setText(info.sContent);
		((TextView) getView(convertView, R.id.zan)).setText(info.lZan);
		for (int i = 0; i < IMAGES.length; i++) {
			ImageView image = getView(convertView, IMAGES[i]);
			// Slots past the picture count are hidden, and all three are hidden when images is
			// null; e.g. two pictures show the first two slots and hide the third.
			if (info.images != null && i < info.images.size()) {
				image.setVisibility(View.VISIBLE);
				DemoApplication.getInstance().bitmapUtils.display(image, info.images.get(i).sThumb);
			} else {
				image.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
