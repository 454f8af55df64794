/*
 * Drives profile editing and the senior application from the me tab. Both cases sign up a fresh
 * member, open the editor or the application form, and fill it through its dialogs and pickers.
 * After the form finishes, its result is handed back to the screen that opened it, and that
 * screen, the signed-in user data and the stored login name or backend requests are checked. One
 * part rebuilds the photo picker while the camera is in front, to check that the picker does not
 * ask again and still passes on the camera's photo.
 */
package com.example.yantubao;

import static com.example.yantubao.AppRun.click;
import static com.example.yantubao.AppRun.clickOnClick;
import static com.example.yantubao.AppRun.clickRow;
import static com.example.yantubao.AppRun.next;
import static com.example.yantubao.AppRun.shownDialog;
import static com.example.yantubao.AppRun.type;
import static com.example.yantubao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevel.yantubao.activity.ActApplyForSenior;
import com.callevel.yantubao.activity.ActEditMyInfo;
import com.callevel.yantubao.activity.ActPersonalHomePage;
import com.callevel.yantubao.activity.AtyPhotoSelect;
import com.callevel.yantubao.dialog.DiaBeGoodAt;
import com.callevel.yantubao.dialog.SchoolListDialog;
import com.easemob.chatuidemo.DemoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppRun {

	/**
	 * Signs up a fresh member and opens the me tab; waitFor is called with a condition that
	 * already holds.
	 */
	private static Activity meTab() {
		Activity main = AppRun.signUp(AppRun.newPhone(), "pw", false);
		click(main, R.id.tab_me);
		waitFor(() -> true);
		return main;
	}

	@Test
	public void editedProfileIsSavedAndShownOnTheMeTab() {
		Activity main = meTab();
		click(main, R.id.edit);
		ActEditMyInfo edit = next(main);
		type(edit, R.id.name, "小王");
		String phone = AppRun.newPhone();
		type(edit, R.id.phone, phone);
		click(edit, R.id.sex);
		// The female choice is stored as "female" and the graduate-student choice as "senior", as
		// the user data checks below show.
		ShadowDialog.getLatestDialog().findViewById(R.id.sex_nv).performClick();
		click(edit, R.id.shenfen);
		ShadowDialog.getLatestDialog().findViewById(R.id.sf_yanjiusheng).performClick();
		click(edit, R.id.ben_ke);
		// The undergraduate pick shows only a school name, while the graduate pick shows school
		// and major on two lines; the me tab shows that pair on one line, split by two spaces.
		AppRun.pickSchool(1, 0);
		assertEquals("复旦大学", text(edit, R.id.ben_ke));
		click(edit, R.id.yan_jiu_sheng);
		AppRun.pickSchool(0, 0, 0, 1);
		assertEquals("北京大学\n软件工程", text(edit, R.id.yan_jiu_sheng));
		click(edit, R.id.xue_ke);
		DiaBeGoodAt goodAt = shownDialog(DiaBeGoodAt.class);
		// Tapping the first row of the dialog's first list gives a comma-joined field that holds
		// that subject and the major picked above.
		clickRow((ListView) ((android.view.ViewGroup) goodAt.findViewById(R.id.content_view)).getChildAt(0), 0);
		goodAt.findViewById(R.id.sure).performClick();
		assertEquals("英语,软件工程", text(edit, R.id.xue_ke));
		clickOnClick(edit, "changHead");
		AppRun.pickPhoto(edit);
		clickOnClick(edit, "save");
		waitFor(edit::isFinishing);
		AppRun.deliverResult(main, edit);

		assertEquals("小王", text(main, R.id.name));
		assertEquals("北京大学  软件工程", text(main, R.id.xuexiao));
		DemoApplication app = DemoApplication.getInstance();
		assertEquals("female", app.userInfo.SexID);
		// Once saved, the picked head photo is uploaded and the avatar becomes an http address.
		assertTrue(app.userInfo.sAvatar.startsWith("http://"));
		assertEquals("senior", app.userInfo.StudentTypeID);
		// The new phone number replaces the login name stored in the "login_user" preferences.
		assertEquals(phone, edit.getSharedPreferences("login_user", 0).getString("login_name", ""));

		// edited from my own home page, the page shows the new name when it comes back
		ActPersonalHomePage mine = Robolectric.buildActivity(ActPersonalHomePage.class, new Intent().putExtra("id", app.ID)).setup().get();
		// Opened for the member's own ID, the home page shows the edit button; after the editor's
		// result is delivered, the page shows the new name with no reload.
		waitFor(() -> "小王".equals(text(mine, R.id.name)));
		click(mine, R.id.edit);
		ActEditMyInfo again = next(mine);
		type(again, R.id.name, "老王");
		clickOnClick(again, "save");
		waitFor(again::isFinishing);
		AppRun.deliverResult(mine, again);
		assertEquals("老王", text(mine, R.id.name));
	}

	@Test
	public void seniorApplicationUploadsBothPhotosAndShowsUnderReview() {
		Activity main = meTab();
		click(main, R.id.shenqing_layout);
		ActApplyForSenior apply = next(main);
		// Submitting before the dates are filled stays on the first part of the form, with the
		// photo section hidden.
		clickOnClick(apply, "submit");
		assertFalse(apply.findViewById(R.id.scrollView1).isShown());
		click(apply, R.id.csny);
		DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date picker's month is zero-based, so month 4 is shown as 5, which gives "1995-5-6".
		birth.updateDate(1995, 4, 6);
		birth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		click(apply, R.id.kssj);
		DatePickerDialog admission = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The admission date is accepted at its default value, since only the birth date is
		// checked.
		admission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals("1995-5-6", text(apply, R.id.csny));
		clickOnClick(apply, "submit");
		// With both dates set, submit shows the photo section instead of sending the form.
		assertEquals(View.VISIBLE, apply.findViewById(R.id.scrollView1).getVisibility());

		// the picker, recreated while the camera is in front, asks nothing again and hands back the camera's photo
		clickOnClick(apply, "photoSFZ");
		ActivityController<AtyPhotoSelect> picker = Robolectric.buildActivity(AtyPhotoSelect.class, shadowOf(apply).getNextStartedActivity()).setup();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The first chooser item starts the camera; its intent is kept so it can be answered after
		// the picker is recreated.
		shadowOf(chooser).clickOnItem(0);
		Intent camera = shadowOf(picker.get()).getNextStartedActivity();
		AtyPhotoSelect again = picker.recreate().get();
		// The recreated picker shows no new chooser and starts no new activity, so the camera
		// request in flight is not repeated.
		assertEquals(chooser, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(null, shadowOf(again).getNextStartedActivity());
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera's output URI, set in the camera intent's extras, is handed back as the data
		// of the picker's result.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(again).getResultIntent().getData());

		clickOnClick(apply, "photoSFZ");
		AppRun.pickPhoto(apply);
		// Each photo pick is waited on until the latest dialog closes, before the next step goes
		// on.
		waitFor(() -> !(ShadowDialog.getLatestDialog().isShowing()));
		clickOnClick(apply, "photoXSZ");
		AppRun.pickPhoto(apply);
		waitFor(() -> !(ShadowDialog.getLatestDialog().isShowing()));
		clickOnClick(apply, "submit");
		waitFor(apply::isFinishing);
		// The backend replacement holds exactly one senior request after the form is sent, and the
		// me tab then shows the under-review status.
		assertEquals(1, AppRun.backend.seniorRequests.size());
		AppRun.deliverResult(main, apply);
		assertEquals("审核中", text(main, R.id.shenqing));
	}
}
