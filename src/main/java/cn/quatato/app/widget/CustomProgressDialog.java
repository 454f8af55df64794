package cn.quatato.app.widget;

import android.app.Dialog;
import android.content.Context;

import com.example.tanbaseframe.R;

public class CustomProgressDialog extends Dialog{

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.layout_progress_dialog);
	}

}
