/*
 * Robolectric test of the first launch: the login activity starts the guide, the guide's three
 * pages end in an ok button that leads back to login, and a second launch of login starts nothing.
 */
package com.example.yantubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.callevel.yantubao.activity.ActGuide;
import com.easemob.chatuidemo.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppRun {

	@Test
	public void firstRunShowsTheGuideAndItsOkLeadsToLogin() {
		// This first launch must start the guide rather than show the login screen.
		Activity launcher = Robolectric.buildActivity(LoginActivity.class, AppRun.launcherIntent()).setup().get();
		Intent guideIntent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActGuide.class.getName(), guideIntent.getComponent().getClassName());

		ActGuide guide = Robolectric.buildActivity(ActGuide.class, guideIntent).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager1);
		assertEquals(3, pager.getAdapter().getCount());
		// The ok button stays hidden on the first page and is clicked only after the pager is
		// moved to its last page, index 2.
		assertFalse(guide.findViewById(R.id.ok).isShown());
		pager.setCurrentItem(2);
		guide.findViewById(R.id.ok).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		Activity login = Robolectric.buildActivity(LoginActivity.class, AppRun.launcherIntent()).setup().get();
		// This second launch neither finishes nor starts another activity, so the guide is shown
		// only once.
		assertFalse(login.isFinishing());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
