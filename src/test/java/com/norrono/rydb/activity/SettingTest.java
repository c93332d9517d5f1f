/*
 * Tests the profile screen reached from the me tab and its sub-screens. openSettings signs up and
 * waits for the user id to be shown; content reads the value side of a SetItemView, pref reads a
 * stored string, and pick with started catch the intents the avatar dialog sends out of the app,
 * whose results are fed back through Robolectric's shadow. Saved changes are checked in the
 * UserInfoDao row, in the JSON AwardDao holds and, for the avatar, in the file the test server
 * stored. The last two tests log in through social platforms to bind a phone and enter another
 * user's invite code.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.norrono.rydb.dao.AwardDao;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.SetItemView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.AppTest;

/** Editing the own profile from the "me" tab (nickname, gender, age, avatar), binding a phone, entering an invite code. */
public class SettingTest extends AppTest {

	@Test
	public void nicknameGenderAndAgeAreSavedAndShown() {
		Activity setting = openSettings();
		setting.findViewById(R.id.nickName).performClick();
		// The nickname dialog is the latest one shown; its field is set and confirmed, and the
		// dialog's closing is awaited before the screen is read.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.alter_nickName)).setText("Lucky");
		dialog.findViewById(R.id.sure).performClick();
		host.runUntil(() -> !dialog.isShowing());
		assertEquals("Lucky", content(setting, R.id.nickName));
		// The new nickname also reaches the stored user row.
		assertEquals("Lucky", UserInfoDao.getInstance().getAllUserInfo().get(0).get("nickname"));

		setting.findViewById(R.id.sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.girl).performClick();
		// Choosing girl is saved as gender 2, awaited in AwardDao's JSON before the screen is
		// read.
		host.runUntil(() -> AwardDao.getInstance().getAwardJson().contains("\"gender\":\"2\""));
		assertEquals(setting.getString(R.string.girl), content(setting, R.id.sex));

		setting.findViewById(R.id.age).performClick();
		Dialog ages = ShadowDialog.getLatestDialog();
		// Time for the age dialog's list to be laid out before a row is selected.
		host.run(Duration.ofMillis(100));
		((ListView) ages.findViewById(R.id.id_monthListView)).setSelection(29);
		// Selection index 29 is read back as age 30.
		host.run(Duration.ofMillis(100));
		ages.findViewById(R.id.sure).performClick();
		// The screen shows the age at once; the saved JSON follows, and it still holds the
		// nickname from the first step.
		assertEquals("30", content(setting, R.id.age));
		host.runUntil(() -> AwardDao.getInstance().getAwardJson().contains("\"age\":\"30\""));
		assertTrue(AwardDao.getInstance().getAwardJson().contains("\"nickname\":\"Lucky\""));
	}

	@Test
	public void anAvatarFromCameraOrGalleryIsCroppedUploadedAndShown() throws IOException {
		Activity setting = openSettings();
		// The camera row sends an image-capture intent.
		Intent camera = pick(setting, R.id.boy);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A camera result with no data intent leads to a crop of the uri given as EXTRA_OUTPUT.
		shadowOf(setting).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = started();
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

		// The gallery row's result uri is passed on to the crop intent.
		Intent gallery = pick(setting, R.id.girl);
		Uri picked = Uri.parse("content://media/external/images/1");
		shadowOf(setting).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		crop = started();
		assertEquals(picked, crop.getData());
		// The crop result carries a 250 by 250 red bitmap under data, which is what gets uploaded.
		Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Waits until the saved JSON names an avatar file.
		host.runUntil(() -> AwardDao.getInstance().getAwardJson().contains("avatar-"));
		String img = (String) UserInfoDao.getInstance().getAllUserInfo().get(0).get("img_url");
		assertTrue(img.startsWith("/upload/avatar-"));
		// The stored path is fetched from the server root, found by putting it in place of /rest
		// in the API url.
		byte[] stored = new URL(server.apiUrl().replace("/rest", img)).openStream().readAllBytes();
		// After the first signature byte of a PNG file, bytes 1 to 3 spell PNG, so the upload was
		// stored as PNG.
		assertEquals("PNG", new String(stored, 1, 3, StandardCharsets.US_ASCII));
	}

	@Test
	public void aQqUserBindsAPhoneAndThenLogsInWithIt() {
		Accounts.logInWith(host, SHARE_MEDIA.QQ);
		// The social account's member id, compared after logging in by phone.
		String mid = pref("mid");
		Activity setting = host.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		// Without a phone the row shows the bind prompt.
		assertEquals(setting.getString(R.string.bindPhone), content(setting, R.id.phoneNum));
		setting.findViewById(R.id.phoneNum).performClick();
		Activity bind = host.run(Duration.ofMillis(200));
		Accounts.type(bind, R.id.telNum, "13655556666");
		Accounts.type(bind, R.id.psw, "bind123");
		// Waits until the server's latest SMS code is no longer the one recorded before the
		// resend.
		String before = server.lastSmsCode();
		bind.findViewById(R.id.sendCodeAgain).performClick();
		host.runUntil(() -> server.lastSmsCode() != before);
		Accounts.type(bind, R.id.verificationCode, server.lastSmsCode());
		bind.findViewById(R.id.sure).performClick();
		// A successful bind finishes the bind screen and toasts success.
		host.runUntil(bind::isFinishing);
		assertEquals(bind.getString(R.string.bindingSuccess), ShadowToast.getTextOfLatestToast());
		host.run(Duration.ofMillis(200));
		// Back on settings the phone is shown and the row can no longer be clicked.
		assertEquals("13655556666", content(setting, R.id.phoneNum));
		assertFalse(setting.findViewById(R.id.phoneNum).isEnabled());

		Accounts.logIn(host, "13655556666", "bind123");
		// Logging in by phone reaches the same member id, so the phone was bound to the social
		// account.
		assertEquals(mid, pref("mid"));
	}

	@Test
	public void anInviteCodeMustBeAnotherUsersCode() {
		Accounts.logInWith(host, SHARE_MEDIA.QQ);
		// The first user's code, then a second user logged in through another platform.
		String code = pref("recommend_code");
		Accounts.logInWith(host, SHARE_MEDIA.WEIXIN);
		Activity setting = host.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		setting.findViewById(R.id.inviteCode).performClick();
		Activity invite = host.run(Duration.ofMillis(200));
		invite.findViewById(R.id.save).performClick();
		// Saving an empty field is refused at once with a toast.
		assertEquals(invite.getString(R.string.enter_code), ShadowToast.getTextOfLatestToast());
		EditText input = invite.findViewById(R.id.inputCode);
		// The user's own code is refused by the server as invalid.
		input.setText(pref("recommend_code"));
		invite.findViewById(R.id.save).performClick();
		host.runUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
		input.setText(code);
		invite.findViewById(R.id.save).performClick();
		host.runUntil(invite::isFinishing);
		// Another user's code is accepted, stored as invite_code and then shown in settings.
		assertEquals(code, pref("invite_code"));
		host.run(Duration.ofMillis(200));
		assertEquals(code, content(setting, R.id.inviteCode));
	}

	private Activity openSettings() {
		Accounts.signUp(host);
		host.current().findViewById(R.id.tv_me).performClick();
		host.current().findViewById(R.id.iv_user).performClick();
		Activity setting = host.run(Duration.ofMillis(200));
		assertEquals(SettingActivity.class, setting.getClass());
		// Waits for the user id, which fills once the profile has loaded.
		host.runUntil(() -> content(setting, R.id.useId).length() > 0);
		return setting;
	}

	/** Taps the avatar, then the dialog's camera (boy) or gallery (girl) row; returns the intent sent out. */
	private Intent pick(Activity setting, int row) {
		setting.findViewById(R.id.userIcon).performClick();
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		return started();
	}

	private Intent started() {
		host.run(Duration.ofMillis(100));
		// The latest of the intents the host recorded as leaving the app.
		return host.elsewhere.get(host.elsewhere.size() - 1);
	}

	private static String pref(String name) {
		return SpUtil.getString2(RuntimeEnvironment.getApplication(), name, name);
	}

	private static String content(Activity activity, int id) {
		return ((SetItemView) activity.findViewById(id)).getContent().getText().toString();
	}
}
