/*
 * Publishes a share post on a received prize against a live server. poster() makes a new account
 * win phase 10001, exchanges the win through the API so the detail waits for a post, and returns
 * the win's lucky_one_id. The first test moves from that detail to EditStuffActivity, adds three
 * photos through pick(), deletes one, publishes, and checks both post lists and the size of the
 * uploaded image. The second test opens the editor directly and checks only the checks made on
 * screen before anything is sent.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.FileUtils;
import com.norrono.library.util.HttpValue;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.UserItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Api;
import rydb.AppTest;
import rydb.Await;
import rydb.Buyer;

/** Writing a share post on a received prize: title, text and one to three photos from the camera or the gallery. */
public class EditStuffActivityTest extends AppTest {

	/** Signs in an account whose win of #10 was exchanged for coins, so that it waits for its post; the win's id. */
	private static int poster(Buyer poster) throws Exception {
		poster.buy("10001", 5);
		HttpParamsEntity list = new HttpParamsEntity();
		list.setApi("duobao.luckylist");
		list.setMid(poster.mid);
		// Polls the win list until a win appears. Because the account is new, entry 0 is that win.
		Await.until(() -> Api.send(list).contains("lucky_one_id"));
		JSONObject win = new JSONObject(Api.send(list)).getJSONArray("list").getJSONObject(0);
		HttpParamsEntity exchange = new HttpParamsEntity();
		exchange.setApi("duobao.exchange");
		exchange.setToken(poster.token);
		exchange.setLucky_one_id(win.getString("recordid"));
		Api.send(exchange);
		// Signing in only after the API exchange makes the app's session this account's.
		poster.signIn();
		return win.getInt("lucky_one_id");
	}

	/** Hands the screen a picture as the camera (request 1) or the gallery (request 2) would. */
	private void pick(Activity edit, int request, String name) throws Exception {
		edit.findViewById(R.id.ivAdd).performClick();
		// ivAdd opens a chooser whose boy button leads to the camera and girl button to the
		// gallery.
		ShadowDialog.getLatestDialog().findViewById(request == 1 ? R.id.boy : R.id.girl).performClick();
		// The camera result carries no data and is read from the fixed file stuff_temp_photo.jpg,
		// so the test writes the image there. A gallery result instead names the file by Uri.
		File file = request == 1 ? new File(FileUtils.getStuffPhotoPath(), "stuff_temp_photo.jpg") : new File(edit.getCacheDir(), name);
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
		Intent data = request == 1 ? null : new Intent().setData(Uri.fromFile(file));
		int before = photos(edit);
		// Answers the activity the screen just started with RESULT_OK, then waits for a new child
		// in the photo strip.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, data);
		host.runUntil(() -> photos(edit) > before);
	}

	/**
	 * Counts layoutAddPhoto's children, which the test treats as the photos added.
	 */
	private static int photos(Activity edit) {
		return ((ViewGroup) edit.findViewById(R.id.layoutAddPhoto)).getChildCount();
	}

	/** Under native graphics, as the start command runs the app, so that the photos are decoded for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPostWithTwoPhotosIsPublishedAndShownInThePostLists() throws Exception {
		Buyer me = new Buyer("poster");
		int luckyId = poster(me);
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		host.launch();
		host.runUntil(() -> host.current() instanceof MainActivity);
		Activity detail = host.open(new Intent(RuntimeEnvironment.getApplication(), AwardDetailActivity.class).putExtra("luckyId", luckyId));
		TextView share = ((UserItem) detail.findViewById(R.id.stuffShare)).getTime();
		host.runUntil(() -> share.getText().toString().equals(detail.getString(R.string.unSunStuff)));
		share.performClick();
		host.runUntil(() -> host.current() instanceof EditStuffActivity);
		Activity edit = host.current();
		((EditText) edit.findViewById(R.id.etTitle)).setText("话费到账");
		((EditText) edit.findViewById(R.id.etContent)).setText("秒到，很方便");
		pick(edit, 1, null);
		pick(edit, 2, "a.jpg");
		pick(edit, 2, "b.jpg");
		// Three photos leave room for 0. Long-clicking the first and confirming with tvOk leaves
		// 2, with room for 1.
		assertEquals("还可以添加0张照片", ((TextView) edit.findViewById(R.id.tvPhoto)).getText().toString());
		((ViewGroup) edit.findViewById(R.id.layoutAddPhoto)).getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
		assertEquals(2, photos(edit));
		assertEquals("还可以添加1张照片", ((TextView) edit.findViewById(R.id.tvPhoto)).getText().toString());
		edit.findViewById(R.id.btRightAnnounce).performClick();
		host.runUntil(() -> host.current() == detail && share.getText().toString().equals(detail.getString(R.string.sunStuff)));

		// Checks the member's own post list by mid and the post list for act_temp_id "10". In
		// each, the newest row must carry the title and exactly 2 photos.
		for (Intent posts : new Intent[] {new Intent(detail, StuffRecordActivity.class).putExtra("mid", me.mid),
				new Intent(detail, StuffShareActivity.class).putExtra("act_temp_id", "10")}) {
			Activity shown = host.open(posts);
			// The wait is on the raw adapter, which also counts headers and footers, so it uses >
			// 2 rather than > 0.
			host.runUntil(() -> ((ListView) shown.findViewById(R.id.listview)).getAdapter().getCount() > 2);
			ListView rows = (ListView) shown.findViewById(R.id.listview);
			View row = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows);
			assertEquals("话费到账", ((TextView) row.findViewById(R.id.stuffTitle)).getText().toString());
			assertEquals(2, ((ViewGroup) row.findViewById(R.id.awardInfo)).getChildCount());
		}
		HttpParamsEntity posts = new HttpParamsEntity();
		posts.setApi("duobao.flaunt");
		posts.setMid(me.mid);
		String photo = new JSONObject(Api.send(posts)).getJSONArray("list").getJSONObject(0).getJSONArray("sd_photolist_url").getString(1);
		// The upload written at 800x600 comes back as 400x300, halved in each dimension.
		BufferedImage sent = ImageIO.read(new URL(HttpValue.build(photo)));
		assertEquals(400, sent.getWidth());
		assertEquals(300, sent.getHeight());
	}

	@Test
	public void aPostIsRefusedWithoutATitleATextOrAPhoto() {
		// Opened directly without signing in. Each press stops at the first missing field, in this
		// order: title, text, photo.
		Activity edit = host.open(new Intent(RuntimeEnvironment.getApplication(), EditStuffActivity.class).putExtra("id", "10001"));
		edit.findViewById(R.id.btRightAnnounce).performClick();
		assertEquals(edit.getString(R.string.stuffTitleNoNull), ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.etTitle)).setText("标题");
		edit.findViewById(R.id.btRightAnnounce).performClick();
		assertEquals(edit.getString(R.string.stuffDescNoNull), ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.etContent)).setText("内容");
		edit.findViewById(R.id.btRightAnnounce).performClick();
		assertEquals(edit.getString(R.string.pleaseAddPic), ShadowToast.getTextOfLatestToast());
		// host.run returns the current activity, which is still the editor, so nothing was
		// published.
		assertEquals(edit, host.run(Duration.ofMillis(500)));
	}
}
