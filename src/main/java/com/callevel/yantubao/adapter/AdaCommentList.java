/*
 * Binds each CommentInfo to a recycled row: listeners are set once at inflate, while tags and
 * texts are set on every call. The listener tells the three views apart by id; it reads a member
 * id from the from and to tags and an Integer position from the delete tag.
 */
package com.callevel.yantubao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quatato.app.adapter.base.AdapterBase;

import com.callevel.yantubao.info.CommentInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

/**
 * The replies to a dynamic. To the listener: "from" with the commenter's MemberID as tag, "to" with the ToMemberID,
 * and "delete" (own replies only) with the position.
 */
public class AdaCommentList extends AdapterBase<CommentInfo> {
	View.OnClickListener listener;

	public AdaCommentList(Context context, View.OnClickListener l) {
		super(context);
		listener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.list_item_comment, null);
			getView(convertView, R.id.from).setOnClickListener(listener);
			getView(convertView, R.id.to).setOnClickListener(listener);
			getView(convertView, R.id.delete).setOnClickListener(listener);
		}
		CommentInfo info = get(position);
		TextView from = getView(convertView, R.id.from);
		TextView to = getView(convertView, R.id.to);
		View delete = getView(convertView, R.id.delete);
		from.setText(info.from);
		from.setTag(info.MemberID);
		// With no reply target the to view shows empty text; with a target of X it shows "回复 X".
		to.setText(TextUtils.isEmpty(info.to) ? "" : "回复 " + info.to);
		to.setTag(info.ToMemberID);
		delete.setTag(position);
		// Compares the commenter with the signed-in member's ID from DemoApplication; visibility
		// is set on every call, so a recycled row does not keep a delete button.
		delete.setVisibility(DemoApplication.getInstance().ID.equals(info.MemberID) ? View.VISIBLE : View.GONE);
		((TextView) getView(convertView, R.id.content)).setText(info.sContent);
		((TextView) getView(convertView, R.id.time)).setText(info.dReply);
		return convertView;
	}
}
