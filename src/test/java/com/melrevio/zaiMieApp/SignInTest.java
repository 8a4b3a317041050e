/*
 * Signs in through RegisterActivity with a phone number and a code issued by the server, reaching
 * the screen from a post's reply button. It checks the session, id and phone kept in AppContent,
 * then the nickname step that follows. It also checks that empty fields send nothing and that a
 * wrong code does not sign in. setUp signs no one in, and opening RegisterActivity from the reply
 * button relies on that.
 */
package com.melrevio.zaiMieApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melrevio.zaiMieApp.activity.NewsWebActivity;
import com.melrevio.zaiMieApp.activity.RegisterActivity;
import com.melrevio.zaiMieApp.activity.SetNickNameActivity;
import com.melrevio.zaiMieApp.common.AppContent;
import com.melrevio.zaiMieApp.standin.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private ApiStandIn server;
	private AppContent content;

	@Before
	public void setUp() {
		server = TestSupport.server();
		TestSupport.device();
		content = ZaiMieApplication.getInstance().mAppContent;
	}

	private RegisterActivity openFromReplyButton() {
		// Opens post 1 with no postType; pressing reply while signed out must start
		// RegisterActivity.
		NewsWebActivity post = TestSupport.start(NewsWebActivity.class, new Intent().putExtra("postId", 1L));
		post.findViewById(R.id.threaddetail_reply_btn).performClick();
		Intent next = shadowOf(post).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		return TestSupport.start(next);
	}

	private void signIn(RegisterActivity screen, String phone, String code) {
		((EditText) screen.findViewById(R.id.register_code)).setText(code);
		screen.findViewById(R.id.register_confirm).performClick();
	}

	@Test
	public void newUserSignsInWithTheCodeAndGivesANickname() {
		String phone = "13900000" + (System.nanoTime() % 1000);
		RegisterActivity screen = openFromReplyButton();
		((EditText) screen.findViewById(R.id.register_phone)).setText(phone);
		screen.findViewById(R.id.register_get_code).performClick();
		// pendingCode stays null until the request for a code reaches the server.
		TestSupport.waitFor(() -> server.pendingCode(phone) != null);

		signIn(screen, phone, server.pendingCode(phone));
		// Waits until the session is no longer empty, then checks that id and session match the
		// server's record. A fresh AppContent must read the same phone, so it is kept past this
		// instance.
		TestSupport.waitFor(() -> !"".equals(content.getLoginSession()));
		JsonObject user = server.user(phone);
		assertEquals(user.get("Id").getAsLong(), content.getId());
		assertEquals(user.get("LoginSession").getAsString(), content.getLoginSession());
		assertEquals(phone, content.getPhoneNum());
		assertEquals("kept for the next start", phone, new AppContent(ZaiMieApplication.getInstance()).getPhoneNum());

		// After sign-in, SetNickNameActivity must open, and confirming a nickname must store it on
		// the server user and in AppContent.
		Intent nick = shadowOf(screen).getNextStartedActivity();
		assertEquals(SetNickNameActivity.class.getName(), nick.getComponent().getClassName());
		Activity nickScreen = TestSupport.start(nick);
		((EditText) nickScreen.findViewById(R.id.nickname_edittext)).setText("新朋友");
		nickScreen.findViewById(R.id.nickname_confirm_btn).performClick();
		TestSupport.waitFor(nickScreen::isFinishing);
		assertEquals("新朋友", user.get("NickName").getAsString());
		assertEquals("新朋友", content.getNickName());

		// Returning RESULT_OK from the nickname screen must finish the sign-in screen with
		// RESULT_OK.
		shadowOf(screen).receiveResult(nick, Activity.RESULT_OK, null);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void emptyFieldsSendNothingAndAWrongCodeDoesNotSignIn() {
		String phone = "13700000" + (System.nanoTime() % 1000);
		RegisterActivity screen = TestSupport.start(RegisterActivity.class, new Intent());
		// With no phone, asking for a code shows a toast; with no code, confirming shows another,
		// and no code is ever issued for the phone.
		screen.findViewById(R.id.register_get_code).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.register_phone)).setText(phone);
		screen.findViewById(R.id.register_confirm).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> true);
		assertNull(server.pendingCode(phone));
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));

		screen.findViewById(R.id.register_get_code).performClick();
		TestSupport.waitFor(() -> server.pendingCode(phone) != null);
		// Picks a code that cannot be the pending one: "000000", or "000001" when "000000" is the
		// pending code.
		String wrong = server.pendingCode(phone).equals("000000") ? "000001" : "000000";
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
		signIn(screen, phone, wrong);
		// A wrong code must show the failure toast, leave the session empty and keep the screen
		// open.
		TestSupport.waitFor(() -> "登录失败，请检查验证码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", content.getLoginSession());
		assertFalse(screen.isFinishing());
	}
}
