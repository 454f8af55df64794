/*
 * A Dialog built on the progress layout; the static show creates one with the app's dialog style,
 * puts the message in its text view and shows it, returning the dialog so the caller can dismiss
 * it later.
 */
package cn.quatato.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.tanbaseframe.R;

public class CustomProgressDialog extends Dialog{

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.layout_progress_dialog);
	}

	/** Shows a progress dialog with that message. */
	public static CustomProgressDialog show(Context context, String message) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.MyDialogStyle);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		dialog.show();
		return dialog;
	}

}
