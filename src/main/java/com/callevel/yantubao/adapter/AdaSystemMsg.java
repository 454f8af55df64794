/*
 * Shows system messages as rows whose title and icon are picked from the message type, with the
 * message content and date below. Rows are recycled through a ViewHolder stored as the view's tag,
 * so each branch sets both the title and the icon.
 */
package com.callevel.yantubao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quatato.app.adapter.base.AdapterBase;

import com.callevel.yantubao.info.GetSystemMsgListInfo.SystemMsgInfo;
import com.example.yantubao.R;

public class AdaSystemMsg extends AdapterBase<SystemMsgInfo>{

	public AdaSystemMsg(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView == null) {
			holder  = new ViewHolder() ;
			convertView = View.inflate(mContext, R.layout.list_item_system_msg, null) ;
			holder.ico = getView(convertView, R.id.imageView1) ;
			holder.title = getView(convertView, R.id.textView1) ;
			holder.content = getView(convertView, R.id.textView2) ;
			holder.time = getView(convertView, R.id.time) ;
			convertView.setTag(holder) ;
		} else {
			holder = (ViewHolder) convertView.getTag() ;
		}
		SystemMsgInfo info = get(position) ;
		// Each recognised type string sets a fixed title and a matching icon. Matching is exact
		// and case-sensitive, and the seven known types are answer, adopt, thanks, zask, uplevel,
		// task and wealth.
		if ("answer".equals(info.sMessageType)) {
			holder.title.setText("回答") ;
			holder.ico.setImageResource(R.drawable.ico_huida);
		} else if ("adopt".equals(info.sMessageType)) {
			holder.title.setText("采纳") ;
			holder.ico.setImageResource(R.drawable.ico_caina);
		} else if ("thanks".equals(info.sMessageType)) {
			holder.title.setText("感谢") ;
			holder.ico.setImageResource(R.drawable.ico_ganxie);
		} else if ("zask".equals(info.sMessageType)) {
			holder.title.setText("追问") ;
			holder.ico.setImageResource(R.drawable.ico_zhui);
		} else if ("uplevel".equals(info.sMessageType)) {
			holder.title.setText("升级") ;
			holder.ico.setImageResource(R.drawable.ico_shengji);
		} else if ("task".equals(info.sMessageType)) {
			holder.title.setText("任务") ;
			holder.ico.setImageResource(R.drawable.ico_renwu);
		} else if ("wealth".equals(info.sMessageType)) {
			holder.title.setText("财富值") ;
			holder.ico.setImageResource(R.drawable.ico_caifu);
		} else {
			// An unknown or null type clears both the title and the icon, so a recycled row does
			// not keep the previous message's label.
			holder.title.setText("") ;
			// Resource id 0 leaves the ImageView with no drawable.
			holder.ico.setImageResource(0);
		}
		// The date string is shown exactly as received, without parsing.
		holder.time.setText(info.dNewDate); 
		holder.content.setText(info.sContent);
		return convertView;
	}

	
	class ViewHolder {
		ImageView ico ;
		TextView title ;
		TextView content ;
		TextView time ;
	}
}
