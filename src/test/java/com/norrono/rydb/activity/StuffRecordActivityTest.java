/*
 * Follows share posts from a goods page and from the me tab. row builds a post's view straight
 * from the adapter that the list's header and footer adapter wraps, so rows can be read whether or
 * not they were laid out, and text reads a TextView in it. The first test checks the goods item's
 * one post, its page link and the poster's posts on their member page; the second signs in a buyer
 * with no posts and checks the empty message.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.rydb.adapter.FragmentAdapter;
import com.norrono.rydb.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.rensatec.rydb.R;
import rydb.AppTest;
import rydb.Buyer;

/** Share posts: a goods item's, a member's and my own, each post opening its page. */
public class StuffRecordActivityTest extends AppTest {

	private static View row(ListView list, int i) {
		// Index i counts posts only, because the wrapped adapter holds no header or footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void aGoodsPostsOpenTheirPageAndTheirPostersPosts() {
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "good_first_key");
		Activity goods = host.open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "1003"));
		// Waits for the title, which fills once the details have loaded.
		host.runUntil(() -> ((TextView) goods.findViewById(R.id.goodTitle)).getText().length() > 0);
		goods.findViewById(R.id.showShare).performClick();
		// The wrapping adapter's count includes two extra views, so more than 2 means posts
		// arrived; 3 means one post.
		host.runUntil(() -> host.current() instanceof StuffShareActivity
				&& ((ListView) host.current().findViewById(R.id.listview)).getAdapter().getCount() > 2);
		Activity posts = host.current();
		ListView list = (ListView) posts.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		View post = row(list, 0);
		assertEquals("iPhone 到手了", text(post, R.id.stuffTitle));
		assertEquals("一元中了手机，物流很快，包装完好", text(post, R.id.tvDesc));
		// The post shows two award info rows.
		assertEquals(2, ((ViewGroup) post.findViewById(R.id.awardInfo)).getChildCount());
		String poster = text(post, R.id.tvDuobao);

		post.performClick();
		// Peeking leaves the started intent in the queue for the host to start.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		host.runUntil(() -> host.current() instanceof HtmlActivity);
		// The page url carries a numeric order id.
		assertTrue(page.getStringExtra("url").matches("http://www\\.shop\\.example/order-show-\\d+\\.html"));
		host.current().finish();
		// Finishing the web page returns to the same posts screen.
		host.runUntil(() -> host.current() == posts);

		post.findViewById(R.id.stuffIcon).performClick();
		host.runUntil(() -> host.current() instanceof PersonInfoActivity);
		Activity person = host.current();
		assertEquals(poster, ((TextView) person.findViewById(R.id.tv_username)).getText().toString());
		ViewPager pager = (ViewPager) person.findViewById(R.id.dbViewPager);
		// Waits until the third page's fragment has a view whose list holds posts.
		host.runUntil(() -> ((FragmentAdapter) pager.getAdapter()).getItem(2).getView() != null
				&& ((ListView) ((FragmentAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.listview)).getAdapter().getCount() > 2);
		ListView theirs = (ListView) ((FragmentAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.listview);
		// The seed draws pick their winners by the clock: the poster may have won, and posted, more.
		List<String> titles = new ArrayList<String>();
		// The last two adapter entries are not posts.
		for (int i = 0; i < theirs.getAdapter().getCount() - 2; i++) {
			titles.add(text(row(theirs, i), R.id.stuffTitle));
		}
		assertTrue(titles.toString(), titles.contains("iPhone 到手了"));
		// On a member's own page the poster icon is hidden.
		assertEquals(View.GONE, row(theirs, 0).findViewById(R.id.stuffIcon).getVisibility());
	}

	@Test
	public void myPostsSayThatIHaveNoneYet() throws Exception {
		// A buyer named nopost, signed in before launch, has no posts.
		new Buyer("nopost").signIn();
		SpUtil.putBoolean2(RuntimeEnvironment.getApplication(), true, "FIRST_KEY");
		host.launch();
		host.runUntil(() -> host.current() instanceof MainActivity);
		host.current().findViewById(R.id.tv_me).performClick();
		host.current().findViewById(R.id.stuffRecord).performClick();
		host.runUntil(() -> host.current() instanceof StuffRecordActivity
				&& host.current().findViewById(R.id.layoutNoData).getVisibility() == View.VISIBLE);
		Activity mine = host.current();
		// The empty text is looked up from the window's decor view.
		assertEquals(mine.getString(R.string.youUntilNoShaidan), text(mine.getWindow().getDecorView(), R.id.tvNoRecord));
	}
}
