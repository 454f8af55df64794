/*
 * Fills each row of a list of the user's own answers from an AskInfo: the asker's avatar and name,
 * speciality, date, prize, question text and first picture, plus the user's answer text with its
 * date and time split apart. Rows are inflated once and their views cached in a ViewHolder stored
 * as the view's tag. Because rows are recycled, every branch below resets its view for the row
 * being shown.
 */
package com.callevel.yantubao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quatato.app.adapter.base.AdapterBase;

import com.callevel.yantubao.info.AskInfo;
import com.callevel.yantubao.view.RoundImageView;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

public class AdaMyAnswerList extends AdapterBase<AskInfo>{

	/**
	 * Shared click handler supplied by the owner. It is attached to the avatar and the name once
	 * per inflated row, and it can read the row position from their tags.
	 */
	View.OnClickListener listener ;
	public AdaMyAnswerList(Context context,View.OnClickListener l ) {
		super(context);
		 listener = l ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView== null) {
			holder = new ViewHolder() ;
			convertView = View.inflate(mContext, R.layout.list_item_myanswer, null) ;
			holder.zhuanye = getView(convertView, R.id.zhuanye) ;
			holder.time = getView(convertView, R.id.time) ;
			holder.xuanshang = getView(convertView, R.id.qian) ;
			holder.content = getView(convertView, R.id.content) ;
			holder.name = getView(convertView, R.id.name) ;
			holder.imageview = getView(convertView, R.id.imageView1) ;
			holder.head = getView(convertView, R.id.head) ;
			holder.myAnswer = getView(convertView, R.id.textView2);
			holder.myAnswerTime = getView(convertView, R.id.textView3);
			holder.myAnswerDate = getView(convertView, R.id.textView4);
			holder.caina = getView(convertView, R.id.imageView2);
			
			holder.head.setOnClickListener(listener);
			holder.name.setOnClickListener(listener);
			convertView.setTag(holder) ;
		} else {
			holder = (ViewHolder) convertView.getTag() ;
		}
		AskInfo info = get(position) ;
		DemoApplication.getInstance().bitmapUtils.display(holder.head, info.sAvatar);
		// Only the first picture's thumbnail is shown; an empty picture list removes the image
		// from the layout.
		if (info.arrAskPic.size() > 0) {        //有图片
		    holder.imageview.setVisibility(View.VISIBLE);
		    DemoApplication.getInstance().bitmapUtils.display(holder.imageview, info.arrAskPic.get(0).sThumb);
		} else {
		    holder.imageview.setVisibility(View.GONE);
		}
		holder.zhuanye.setText(info.sSpeciality);
		holder.time.setText(info.dAskNewDate);
		if (!TextUtils.isEmpty(info.lPrize)) {
		    holder.xuanshang.setText(info.lPrize);
		    holder.xuanshang.setVisibility(View.VISIBLE);
		} else {
		    // INVISIBLE rather than GONE keeps the prize slot's space, so rows line up whether or
		    // not a prize is set.
		    holder.xuanshang.setVisibility(View.INVISIBLE);
		}
		holder.content.setText(info.sAskDescription);
		holder.name.setText(info.sName);
		// Tags are rewritten on every call because a recycled view may have belonged to another
		// position.
		holder.head.setTag(position);
		holder.name.setTag(position);
		//判断是否采纳显示采纳图片
		if ("0".equals(info.bAdopt) && "0".equals(info.bSysAdopt)) {
		    // Hidden only when both flags equal "0"; for example, bAdopt "1" with bSysAdopt "0"
		    // shows the adopted icon.
		    holder.caina.setVisibility(View.INVISIBLE);
		} else {
		    holder.caina.setVisibility(View.VISIBLE);
		}
		
		//回答内容和时间
		holder.myAnswer.setText(info.sDescription);
		if(!TextUtils.isEmpty(info.dNewDate)){
          // Expects the date and time separated by a space: "2015-01-01 12:20" gives date[0]
          // "2015-01-01" and date[1] "12:20".
          String[] date = info.dNewDate.split(" ");
          holder.myAnswerTime.setText(date[1]);
		  holder.myAnswerDate.setText(date[0]);
		}else{
		  holder.myAnswerTime.setText("");
		  holder.myAnswerDate.setText("");
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView zhuanye ;
		TextView time ;
		TextView xuanshang ;
		TextView content ;
		TextView name ;
		ImageView imageview ;
		RoundImageView head ;
		TextView myAnswer ;//我的回答内容
		TextView myAnswerTime ;//回复时间 12:20
		TextView myAnswerDate ;//回复时间 2015-01-01
		ImageView caina;
	}

}
