/*
 * Robolectric tests that drive the account screens end to end against the backend replacement set
 * up by AppRun. They cover registering, then the automatic login on the next start, and refusals
 * of a wrong SMS code and a wrong password. They also cover a password reset by SMS, phone and
 * password changes and sign-out in the settings, and the version check on the main screen. Each
 * test runs the main looper until the backend's answers arrive. Several tests end by requiring
 * that the backend recorded nothing sent in clear.
 */
package com.example.yantubao;

import static com.example.yantubao.AppRun.backend;
import static com.example.yantubao.AppRun.click;
import static com.example.yantubao.AppRun.clickOnClick;
import static com.example.yantubao.AppRun.next;
import static com.example.yantubao.AppRun.type;
import static com.example.yantubao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.callevel.yantubao.activity.ActFindBackPwd;
import com.callevel.yantubao.activity.ActSetting;
import com.callevel.yantubao.activity.ChangePhoneNumber;
import com.callevel.yantubao.activity.ChangePwdAct;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.easemob.chatuidemo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppRun {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login_user", 0);
	}

	private static Activity startFromLauncher() {
		return Robolectric.buildActivity(LoginActivity.class, AppRun.launcherIntent()).setup().get();
	}

	@Test
	public void registerLogsInAndIsRememberedForTheNextStart() {
		String phone = AppRun.newPhone();
		Activity main = AppRun.signUp(phone, "secret", true);
		assertTrue(main instanceof MainActivity);
		DemoApplication app = DemoApplication.getInstance();
		assertFalse(app.SID.isEmpty());
		assertEquals(phone, app.userInfo.sPhone);
		assertEquals("senior", app.userInfo.StudentTypeID);
		assertEquals("secret", prefs().getString("login_pwd", ""));
		// Fails if the application info allows backups.
		assertEquals("the remembered password goes into no backup", 0, app.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_ALLOW_BACKUP);

		// Clearing SID lets the second start prove that a new login happened: the automatic login
		// with the saved password must set it again.
		app.SID = "";
		Activity again = startFromLauncher();
		// LoginActivity finishes only after the login answer has opened MainActivity.
		waitFor(again::isFinishing);
		assertTrue(next(again) instanceof MainActivity);
		assertFalse(app.SID.isEmpty());
		assertTrue("sent in clear: " + backend.cleartext, backend.cleartext.isEmpty());
	}

	@Test
	public void aWrongSmsCodeOrPasswordIsRefusedWithTheServersMessage() {
		// Skips the guide; with user_new at its default, the login screen would close and open the
		// guide instead.
		prefs().edit().putBoolean("user_new", false).commit();
		String phone = AppRun.newPhone();
		Activity login = startFromLauncher();
		type(login, R.id.phone, phone);
		clickOnClick(login, "getCode");
		waitFor(() -> backend.smsCode(phone) != null);
		type(login, R.id.pwd, "pw");
		// A code with an extra leading character can never match the one sent, so registration
		// must fail with the server's message.
		type(login, R.id.code, "x" + backend.smsCode(phone));
		clickOnClick(login, "register");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		// The backend is new for this test and numbers from newPhone start with 139, so this one
		// is unknown; with "pw" still in the field, login must be refused.
		type(login, R.id.phone, "13800000000");
		clickOnClick(login, "login");
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		String phone = AppRun.newPhone();
		AppRun.signUp(phone, "old", false);
		// Clears the saved password so the next start stays on the login screen instead of logging
		// in by itself.
		prefs().edit().putString("login_pwd", "").commit();
		Activity login = startFromLauncher();
		clickOnClick(login, "forgetPwd");
		ActFindBackPwd find = next(login);
		// Seven digits: the reset screen must refuse before any SMS is sent, so the backend holds
		// no code for it.
		type(find, R.id.phone, "1380000");
		clickOnClick(find, "getCode");
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		assertNull(backend.smsCode("1380000"));

		type(find, R.id.phone, phone);
		clickOnClick(find, "getCode");
		waitFor(() -> backend.smsCode(phone) != null);
		type(find, R.id.code, backend.smsCode(phone));
		type(find, R.id.new_pwd, "new");
		type(find, R.id.confirm_pwd, "new");
		clickOnClick(find, "save");
		waitFor(find::isFinishing);

		type(login, R.id.phone, phone);
		type(login, R.id.pwd, "new");
		clickOnClick(login, "login");
		waitFor(login::isFinishing);
		assertEquals("new", prefs().getString("login_pwd", ""));
		assertTrue("sent in clear: " + backend.cleartext, backend.cleartext.isEmpty());
	}

	/** Opens the settings from the Me tab of the main activity. */
	private static ActSetting openSettings(Activity main) {
		main.findViewById(R.id.tab_me).performClick();
		// An always-true condition idles the main looper once, which runs the tab's fragment
		// transaction.
		waitFor(() -> true);
		click(main, R.id.shezhi);
		return next(main);
	}

	@Test
	public void settingsChangeThePhoneAndThePasswordAndSignOut() {
		String phone = AppRun.newPhone();
		Activity main = AppRun.signUp(phone, "pw", false);
		ActSetting setting = openSettings(main);
		assertEquals(phone, ((TextView) setting.findViewById(R.id.phone)).getText().toString());

		clickOnClick(setting, "changePhone");
		ChangePhoneNumber change = next(setting);
		String newPhone = AppRun.newPhone();
		type(change, R.id.phone, newPhone);
		clickOnClick(change, "getVerify");
		waitFor(() -> backend.smsCode(newPhone) != null);
		type(change, R.id.verify, backend.smsCode(newPhone));
		clickOnClick(change, "save");
		waitFor(change::isFinishing);
		// The change screen's result is handed back explicitly; only then does settings show the
		// new number.
		AppRun.deliverResult(setting, change);
		assertEquals(newPhone, ((TextView) setting.findViewById(R.id.phone)).getText().toString());
		assertEquals(newPhone, prefs().getString("login_name", ""));

		clickOnClick(setting, "changePwd");
		ChangePwdAct pwd = next(setting);
		type(pwd, R.id.old_pwd, "wrong");
		type(pwd, R.id.new_pwd, "pw2");
		type(pwd, R.id.confirm_pwd, "pw2");
		clickOnClick(pwd, "save");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(pwd, R.id.old_pwd, "pw");
		clickOnClick(pwd, "save");
		waitFor(pwd::isFinishing);

		clickOnClick(setting, "signOut");
		assertTrue(next(setting) instanceof LoginActivity);
		// Sign-out empties the saved password instead of removing it; a removed key would return
		// the null default.
		assertEquals("", prefs().getString("login_pwd", null));
		AppRun.deliverResult(main, setting);
		assertTrue(main.isFinishing());
		assertTrue("sent in clear: " + backend.cleartext, backend.cleartext.isEmpty());
	}

	@Test
	public void onlyAHigherVersionOffersItsDownloadLink() {
		AppRun.signUp(AppRun.newPhone(), "pw", false);
		android.content.pm.PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// Changes the installed versionName in place, so the next MainActivity's version callback
		// reads it.
		installed.versionName = "1.1";
		Robolectric.buildActivity(MainActivity.class).setup();
		// No dialog is expected, so there is no condition to wait on; the looper runs for half a
		// second to let the answer arrive.
		long answered = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > answered);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		installed.versionName = "0.9";
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		// The positive button starts a view intent whose data is the download link from the
		// server's answer.
		assertEquals("http://mobile.app.example/download/yantubao.apk", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
