/*
 * Callback for a confirm click, given an object, an integer tag and the chosen string.
 */
package cn.quatato.app.base;

public interface onSureBtnClickListener {
	void onSureBtnClick(Object object, int tag, String seleted);
}
