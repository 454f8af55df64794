package com.example.yantubao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.yantubao.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the tests share: the backend replacement behind the proxy setting, the app's launcher, and a signed-in member. */
public class AppRun {
	public static Backend backend;
	/**
	 * The counter is never reset, so numbers stay unique across every test in the run.
	 */
	private static int sPhone = 0;

	/** Each test starts with a new, empty backend replacement. */
	@org.junit.Before
	public void freshBackend() {
		fresh();
	}

	/**
	 * No test ends while a request that it sent is unanswered: the xUtils stand-ins' request and image threads finish,
	 * and their answers run on this test's main looper, not in the next test's start.
	 */
	@org.junit.After
	public void answersIn() throws Exception {
		// Answers may send new requests, so draining and idling repeat until the looper is idle
		// right after a drain.
		while (true) {
			for (Class<?> sender : new Class<?>[] { com.lidroid.xutils.HttpUtils.class, com.lidroid.xutils.BitmapUtils.class }) {
				java.lang.reflect.Field field = sender.getDeclaredField("sExecutor");
				field.setAccessible(true);
				java.util.concurrent.ThreadPoolExecutor threads = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
				// a task on each thread, each held until all of them run: then every task sent before them has ended
				java.util.concurrent.CountDownLatch all = new java.util.concurrent.CountDownLatch(threads.getMaximumPoolSize());
				threads.invokeAll(java.util.Collections.<java.util.concurrent.Callable<Object>>nCopies(threads.getMaximumPoolSize(), () -> {
					all.countDown();
					all.await();
					return null;
				}));
			}
			// This is checked after the drain: queued answers are run by idle, and the loop goes
			// round again.
			if (shadowOf(Looper.getMainLooper()).isIdle()) return;
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A new, empty backend replacement, and the proxy settings pointed at it. */
	public static void fresh() {
		try {
			// The old backend is stopped before a new one starts.
			if (backend != null) backend.stop();
			backend = new Backend();
			backend.start();
		} catch (IOException e) {
			// This makes the IOException unchecked, so the @Before needs no throws clause.
			throw new IllegalStateException(e);
		}
	}

	public static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// This resolves the activity that the manifest marks as launcher. It throws if none
		// matches, because info is then null.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	/** Starts the activity that the given one started last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		// This takes the newest started intent off Robolectric's list, so each call needs its own
		// start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing was started", intent != null);
		try {
			// Building with the started intent passes its extras. setup runs create, start and
			// resume.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds: the answers of the backend come in on it. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 10 s. The looper is idled before every check, so waitFor(() -> true) is
		// used simply to idle it once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// Sleeping lets the backend and request threads answer between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Hands the finished child's result back to the activity that started it. */
	public static void deliverResult(Activity parent, Activity child) {
		// The child's own intent stands as the request, with the code and data it set as its
		// result.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the photo picker that the activity opened with a picture, as the host's gallery would (chosen over the camera where offered). */
	public static void pickPhoto(Activity requester) {
		Activity picker = next(requester);
		// A "path" extra means the picker first offers a choice. Item 1 is taken as the gallery,
		// as the method's comment says.
		if (picker.getIntent().hasExtra("path")) {
			shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		}
		Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
		// A 60×40 bitmap returned as "data" stands in for the picked picture.
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		deliverResult(requester, picker);
	}

	/** The dialogs on screen of that type, newest last. */
	public static <T extends android.app.Dialog> T shownDialog(Class<T> type) {
		T found = null;
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// The last showing match in shown order wins, so the newest dialog of that type is
			// returned.
			if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
		}
		assertTrue("no " + type.getSimpleName() + " shown", found != null);
		return found;
	}

	/** Picks the given rows, level after level, in the school dialog that is on screen, then its sure. */
	public static void pickSchool(int... rows) {
		com.callevel.yantubao.dialog.SchoolListDialog dialog = shownDialog(com.callevel.yantubao.dialog.SchoolListDialog.class);
		android.widget.ListView list = dialog.findViewById(R.id.list);
		for (int row : rows) {
			// Each pick loads the next level behind a progress dialog, so the click waits until
			// none is showing.
			waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing() || !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
			clickRow(list, row);
		}
		waitFor(() -> !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		dialog.findViewById(R.id.sure).performClick();
	}

	/** Clicks row position of the list, once the list has that row. */
	public static void clickRow(android.widget.AdapterView<?> list, int position) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// A null view is passed, with the position used as the id.
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Sends one request through a real model and returns its answer (null when refused). */
	@SuppressWarnings("unchecked")
	public static <T> T answer(java.util.function.Consumer<cn.quatato.app.https.MyRequestCallback<T>> request) {
		// These are arrays so the callback can write to them.
		Object[] got = { null };
		boolean[] done = { false };
		request.accept(new cn.quatato.app.https.MyRequestCallback<T>(null) {
			@Override
			public void onSuccess(T info) {
				got[0] = info;
				super.onSuccess(info);
			}

			@Override
			public void end() {
				// super is not called. done is set on every answer, but got stays null when
				// onSuccess never runs.
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
		return (T) got[0];
	}

	/** Sets the signed-in member's name and schools through the real profile model, as ActEditMyInfo does. */
	public static void profile(String name, String nowUniversityId, String universityId, String specialityId) {
		com.easemob.chatuidemo.DemoApplication app = com.easemob.chatuidemo.DemoApplication.getInstance();
		AppRun.<com.callevel.yantubao.info.UpdataEditProfileInfo>answer(cb -> new com.callevel.yantubao.model.UpdataEditProfileModel(cb).doNet("", name, "male", app.userInfo.sPhone,
				nowUniversityId, universityId, specialityId, "", app.userInfo.StudentTypeID));
		// The model's answer is not read back, so the local member is updated by hand to match
		// what was sent.
		app.userInfo.sName = name;
		app.userInfo.NowUniversityID = nowUniversityId;
		app.userInfo.UniversityID = universityId;
		app.userInfo.SpecialityID = specialityId;
	}

	/** Pulls the list down (or up) as a finger would: its refresh listener runs. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase list, boolean down) {
		try {
			java.lang.reflect.Field one = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
			java.lang.reflect.Field two = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			one.setAccessible(true);
			two.setAccessible(true);
			// A one-way listener wins, and then down is ignored.
			if (one.get(list) != null) {
				((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener) one.get(list)).onRefresh(list);
			} else if (down) {
				((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) two.get(list)).onPullDownToRefresh(list);
			} else {
				((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) two.get(list)).onPullUpToRefresh(list);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The view with that id on a screen: an activity, or the view of a tab. */
	@SuppressWarnings("unchecked")
	public static <V extends View> V view(Object screen, int id) {
		// screen must be an Activity or a View; anything else throws ClassCastException.
		return (V) (screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id));
	}

	/** Opens a tab of the main activity and returns its view. */
	public static View tab(Activity main, int tabId, Class<?> fragment) {
		click(main, tabId);
		// Idling commits the tab's fragment transaction so its view exists.
		waitFor(() -> true);
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) return f.getView();
		}
		throw new AssertionError("no " + fragment.getSimpleName());
	}

	/** The rows of a pull-to-refresh list, its header and footer left out. */
	public static int rows(Object screen, int id) {
		android.widget.ListAdapter adapter = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(screen, id)).getRefreshableView().getAdapter();
		// The adapter is assumed to be wrapped for the list's headers. No adapter yet counts as 0
		// rows.
		return adapter == null ? 0 : ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	/** Whether the list inside the pull-to-refresh view is on screen. */
	public static boolean listShown(Object screen, int id) {
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(screen, id)).getRefreshableView().isShown();
	}

	/** Taps row index (headers left out) of a pull-to-refresh list as a finger would, on a part of the row that is not a button of its own. */
	public static void tapRow(Object screen, int id, int index) {
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(screen, id)).getRefreshableView();
		waitFor(() -> rows(screen, id) > index);
		// Scrolling to the row makes sure it is laid out as a child.
		list.setSelection(index + list.getHeaderViewsCount());
		waitFor(() -> list.getChildCount() > index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		// The child index is the position minus the first visible one, e.g. index 2 with 1 header
		// and first visible 3 gives child 0.
		View row = list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition()), plain = row;
		// The walk runs from the last child down, so the lowest-index child that is visible and
		// not clickable wins. If there is none, the row itself is tapped.
		for (int i = ((android.view.ViewGroup) row).getChildCount() - 1; i >= 0; i--) {
			View part = ((android.view.ViewGroup) row).getChildAt(i);
			if (!part.isClickable() && part.getGlobalVisibleRect(new android.graphics.Rect())) plain = part;
		}
		touch(plain);
	}

	/** A tap at the middle of the part of the view on screen, sent to its window as a finger's would be. */
	public static void touch(View view) {
		android.graphics.Rect seen = new android.graphics.Rect();
		assertTrue("not on screen", view.isShown() && view.getGlobalVisibleRect(seen));
		// The same y is used for down and up, which makes a tap.
		swipe(view.getRootView(), seen.exactCenterX(), seen.exactCenterY(), seen.exactCenterY());
	}

	/** A finger put down on the window at (x, fromY) and lifted at (x, toY). */
	public static void swipe(View window, float x, float fromY, float toY) {
		long time = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, fromY, 0));
		// The whole gesture is 50 ms. MainActivity compares only the down and up y, with 100 px as
		// its threshold.
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 25, android.view.MotionEvent.ACTION_MOVE, x, toY, 0));
		window.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, toY, 0));
		// Letting 1 s pass lets delayed clicks and animations run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** The view the list's adapter makes for row index (headers left out), wired as the screen wires it. */
	public static View rowView(Object screen, int id, int index) {
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(screen, id)).getRefreshableView();
		// A null convertView makes a fresh row view.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/** The item at index of a pull-to-refresh list. */
	@SuppressWarnings("unchecked")
	public static <T> T row(Object screen, int id, int index) {
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(screen, id)).getRefreshableView();
		return (T) list.getItemAtPosition(index + list.getHeaderViewsCount());
	}

	/** Registers a member through the real models, without screens, and signs the app in as it: returns {ID, SID}. */
	public static String[] register(String phone, boolean senior) {
		// The SMS is requested first so the backend has a code for the phone.
		AppRun.<cn.quatato.app.https.BaseInfo>answer(cb -> new com.callevel.yantubao.model.SendRegSmsModel(cb).doNet(phone));
		com.callevel.yantubao.info.GetRegisterInfo info = answer(cb -> new com.callevel.yantubao.model.RegisterModel(cb)
				.doNet(phone, "pw", backend.smsCode(phone), senior ? "senior" : "examinee"));
		// The order is ID, then SID, which is how signInAs reads it.
		String[] member = { info.info.ID, info.info.SID };
		signInAs(member);
		// These are set by hand because signInAs builds a SeniorInfo with only the ids.
		com.easemob.chatuidemo.DemoApplication.getInstance().userInfo.sPhone = phone;
		com.easemob.chatuidemo.DemoApplication.getInstance().userInfo.StudentTypeID = senior ? "senior" : "examinee";
		return member;
	}

	public static void signInAs(String[] member) {
		com.easemob.chatuidemo.DemoApplication app = com.easemob.chatuidemo.DemoApplication.getInstance();
		app.ID = member[0];
		app.SID = member[1];
		app.userInfo = new com.callevel.yantubao.info.SeniorInfo();
		app.userInfo.ID = member[0];
		app.userInfo.SID = member[1];
	}

	public static String text(Object screen, int id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	/** Presses the positive button of the alert dialog on screen. */
	public static void confirm() {
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void click(Object screen, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = view(screen, id);
		// Unlike performClick alone, this refuses views that are hidden or not laid out.
		assertTrue("not shown: " + view.getResources().getResourceEntryName(id), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
		assertTrue(view.performClick());
	}

	public static String newPhone() {
		// Always 11 digits, e.g. the first call gives 13900000001.
		return String.format("139%08d", ++sPhone);
	}

	/** Past the guide, registers a new member from the login screen and returns the main activity it opens. */
	public static Activity signUp(String phone, String password, boolean senior) {
		// Clearing user_new skips the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("login_user", 0).edit().putBoolean("user_new", false).commit();
		Activity login = Robolectric.buildActivity(com.easemob.chatuidemo.activity.LoginActivity.class, launcherIntent()).setup().get();
		type(login, R.id.phone, phone);
		((android.widget.CheckBox) login.findViewById(R.id.senior)).setChecked(senior);
		clickOnClick(login, "getCode");
		waitFor(() -> backend.smsCode(phone) != null);
		type(login, R.id.pwd, password);
		type(login, R.id.code, backend.smsCode(phone));
		clickOnClick(login, "register");
		waitFor(login::isFinishing);
		return next(login);
	}

	/** Clicks the view whose android:onClick names that method. */
	public static void clickOnClick(Activity activity, String method) {
		// The search is depth-first, and the first match in child order wins.
		View view = find(activity.getWindow().getDecorView(), method);
		assertTrue("no view calls " + method, view != null);
		view.performClick();
	}

	private static View find(View view, String method) {
		// Views wired by android:onClick carry a listener that holds mMethodName.
		if (view.hasOnClickListeners() && method.equals(onClickName(view))) return view;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), method);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String onClickName(View view) {
		try {
			// Any missing field gives null, so a view with another kind of listener is skipped.
			java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
			info.setAccessible(true);
			Object listenerInfo = info.get(view);
			java.lang.reflect.Field l = listenerInfo.getClass().getDeclaredField("mOnClickListener");
			l.setAccessible(true);
			Object listener = l.get(listenerInfo);
			java.lang.reflect.Field name = listener.getClass().getDeclaredField("mMethodName");
			name.setAccessible(true);
			return (String) name.get(listener);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
