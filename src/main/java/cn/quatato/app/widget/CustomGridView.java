/*
 * A GridView with no visible selection highlight that measures itself at the full height of its
 * content, so every row is laid out and none scroll inside it.
 */
package cn.quatato.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 继承GridView，设置setSelector(new ColorDrawable(Color.TRANSPARENT));//设置选择器为透明色
 * 重写onMeasure，按内容的全部高度测量，显示所有行。
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		  setSelector(new ColorDrawable(Color.TRANSPARENT));//设置选择器为透明色
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	    setSelector(new ColorDrawable(Color.TRANSPARENT));//设置选择器为透明色
	}

	public CustomGridView(Context context) {
		super(context);
		  setSelector(new ColorDrawable(Color.TRANSPARENT));//设置选择器为透明色
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size clear of the MeasureSpec mode bits; AT_MOST with
        // this huge bound lets the grid take its whole content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
