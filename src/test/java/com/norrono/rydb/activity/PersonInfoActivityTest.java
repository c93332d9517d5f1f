/*
 * A Robolectric test reaching PersonInfoActivity from phase 1001's detail screen: first through a
 * participant in the log, then through the winner line. The detail helper waits until the log has
 * more than five rows, so that both names are on screen. Each profile is checked by its user name
 * and by the text shown in its window.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.rydb.bean.UserInfos;
import com.norrono.rydb.util.SpUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import rydb.AppTest;
import rydb.Views;

/** A member's profile, from a phase's winner or participant: their records, wins and share posts. */
public class PersonInfoActivityTest extends AppTest {

	private GoodsDetailActivity detail(String id) {
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "good_first_key");
		GoodsDetailActivity detail = (GoodsDetailActivity) host.open(
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", id));
		// The row count includes the header views, so more than 5 means some log records are
		// present.
		host.runUntil(() -> ((ListView) detail.findViewById(R.id.goodsDetailListView)).getCount() > 5);
		return detail;
	}

	private String name(Activity profile) {
		return ((TextView) profile.findViewById(R.id.tv_username)).getText().toString();
	}

	@Test
	public void theWinnersAndAParticipantsProfilesShowTheirRecordsWinsAndPosts() {
		GoodsDetailActivity detail = detail("1001");
		// The winner's name is the prize line with its "获奖者：" prefix removed.
		String winner = ((TextView) detail.findViewById(R.id.tvPrizeUser)).getText().toString().replace("获奖者：", "");
		ListView log = (ListView) detail.findViewById(R.id.goodsDetailListView);
		// The first row after the headers is the first participant. Its tvPrizeUser view holds
		// their name, and tapping it opens their profile.
		TextView participant = (TextView) log.getAdapter().getView(log.getHeaderViewsCount(), null, log).findViewById(R.id.tvPrizeUser);
		participant.performClick();
		host.runUntil(() -> host.current() instanceof PersonInfoActivity);
		assertEquals(participant.getText().toString(), name(host.current()));
		// The participation records load after the profile opens, so their label is waited for.
		host.runUntil(() -> Views.text(host.current().getWindow().getDecorView()).contains("参与期号"));
		host.current().finish();
		// The pause lets the detail screen come back to the front before the winner line is
		// tapped.
		host.run(Duration.ofMillis(300));

		detail.findViewById(R.id.tvPrizeUser).performClick();
		host.runUntil(() -> host.current() instanceof PersonInfoActivity);
		Activity profile = host.current();
		assertEquals(winner, name(profile));
		// The winner's profile shows records, a prize status and the share post, all read from the
		// window's text.
		host.runUntil(() -> {
			String shown = Views.text(profile.getWindow().getDecorView());
			return shown.contains("参与期号") && shown.contains("奖品状态：")
					&& shown.contains("iPhone 到手了\n一元中了手机，物流很快，包装完好");
		});
	}
}
