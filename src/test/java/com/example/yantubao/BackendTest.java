/*
 * Checks the request models directly against the backend replacement, with no screen involved.
 * Each request gets a Recorder callback, and the test polls until that callback's end hook has
 * fired the expected number of times before it reads the recorded answers. The first case shows
 * that a success lands in onSuccess, while a refusal records nothing and shows its message as a
 * toast. The second case posts eleven dynamics and reads them back ten at a time by cursor,
 * deleting the cursor's dynamic between pages.
 */
package com.example.yantubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetDynamicListInfo;
import com.callevel.yantubao.info.GetFindSeniorInfo;
import com.callevel.yantubao.info.GetLoginInfo;
import com.callevel.yantubao.model.GetDynamicListModel;
import com.callevel.yantubao.model.GetProvinceListModel;
import com.callevel.yantubao.model.LoginModel;
import com.callevel.yantubao.model.UploadMyDynamicModel;
import com.easemob.chatuidemo.DemoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A model's request goes through the proxy setting to the backend replacement and its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest extends AppRun {

	/**
	 * Keeps every successful answer in order and counts end() calls, so callers can wait on the
	 * count and then inspect what arrived; a refused request raises the count but adds no answer.
	 */
	static class Recorder<T> extends MyRequestCallback<T> {
		final List<T> answers = new ArrayList<T>();
		int ends;

		Recorder() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void onSuccess(T info) {
			answers.add(info);
			// The base onSuccess still runs after the answer is stored, so recording does not
			// replace the callback's normal success handling.
			super.onSuccess(info);
		}

		@Override
		public void end() {
			ends++;
		}
	}

	@Test
	public void successReachesOnSuccessAndARefusalToastsItsMessage() {
		Recorder<GetFindSeniorInfo> provinces = new Recorder<GetFindSeniorInfo>();
		new GetProvinceListModel(provinces).doNet();
		// Waiting on ends rather than on answers lets the same wait serve a refused request, which
		// never reaches onSuccess.
		AppRun.waitFor(() -> provinces.ends == 1);
		assertEquals("北京", provinces.answers.get(0).info.arrProvince.get(0).sName);

		Recorder<GetLoginInfo> login = new Recorder<GetLoginInfo>();
		new LoginModel(login).doNet("13900000000", "wrong");
		AppRun.waitFor(() -> login.ends == 1);
		// The wrong password ends the request without an answer; the refusal's message is expected
		// as the latest toast instead.
		assertTrue(login.answers.isEmpty());
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pagingGoesOnPastADeletedCursorThenReturnsAnEmptyList() {
		AppRun.signUp(AppRun.newPhone(), "pw", false);
		Recorder<BaseInfo> post = new Recorder<BaseInfo>();
		for (int i = 0; i < 11; i++) {
			new UploadMyDynamicModel(post).doNet("", "动态" + i);
			// A fresh final copy is needed for the lambda, and each upload is awaited before the
			// next so the eleven posts are stored in order 0 to 10.
			final int posted = i + 1;
			AppRun.waitFor(() -> post.answers.size() == posted);
		}
		String me = DemoApplication.getInstance().ID;
		Recorder<GetDynamicListInfo> pages = new Recorder<GetDynamicListInfo>();
		GetDynamicListModel model = new GetDynamicListModel(pages);
		model.doNet(me, "");
		AppRun.waitFor(() -> pages.ends == 1);
		// Ten of the eleven posts fill the first page, newest first, so post 10 is at the top and
		// only post 0 is left for a later page.
		assertEquals(10, pages.answers.get(0).getInfo.lists.size());
		assertEquals("动态10", pages.answers.get(0).getInfo.lists.get(0).sContent);
		// Deletes the dynamic named by the first page's cursor, so the next request pages from an
		// ID that no longer exists.
		AppRun.<BaseInfo>answer(cb -> new com.callevel.yantubao.model.DeleteDynamicModel(cb).doNet(pages.answers.get(0).getInfo.PaginationID));
		model.doNet(me, pages.answers.get(0).getInfo.PaginationID);
		AppRun.waitFor(() -> pages.ends == 2);
		// Even though the cursor's dynamic is gone, the second page still starts with post 0, the
		// single post left after the first ten.
		assertEquals("动态0", pages.answers.get(1).getInfo.lists.get(0).sContent);
		model.doNet(me, pages.answers.get(1).getInfo.PaginationID);
		AppRun.waitFor(() -> pages.ends == 3);
		// Paging past the last post gives an empty list rather than a failure.
		assertEquals(0, pages.answers.get(2).getInfo.lists.size());
	}
}
