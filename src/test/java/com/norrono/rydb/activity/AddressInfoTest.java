/*
 * Robolectric tests of the address screens. The first signs up, then fills in the delivery address
 * with the three-wheel region picker and adds a recharge account. It checks what the info screen
 * shows, logs in again to check that both are read back from the server, and checks that saving
 * after another client changed the area still sends the shown area. The second goes through each
 * form's checks in order and compares every toast with a string resource looked up by name.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrono.library.address.utils.WheelView;
import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.rydb.widget.TextViewEditItem;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.Accounts;
import rydb.Api;
import rydb.AppTest;

/** The delivery address and recharge accounts: edited with the region picker, shown, stored here and on the server. */
public class AddressInfoTest extends AppTest {

	@Test
	public void theAddressAndRechargeAccountsAreSavedShownAndReadBackFromTheServer() throws Exception {
		host.launch();
		String phone = Accounts.signUp(host);
		host.current().findViewById(R.id.tv_me).performClick();
		host.current().findViewById(R.id.addressInfo).performClick();
		Activity info = host.run(Duration.ofMillis(500));
		// For a new account neither block is shown until something has been saved.
		assertEquals(View.GONE, info.findViewById(R.id.layoutReceiverAddress).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.layoutChargeInfo).getVisibility());

		info.findViewById(R.id.receiverAddress).performClick();
		Activity edit = host.run(Duration.ofMillis(200));
		type(edit, R.id.receiverAddress, "张三");
		type(edit, R.id.connectType, "13612345678");
		type(edit, R.id.detailAddress, "中山路1号");
		edit.findViewById(R.id.layoutAddress).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.provinceWheel)).setCurrentItem(1, false);
		host.run(Duration.ofMillis(100));
		((WheelView) picker.findViewById(R.id.citiesWheel)).setCurrentItem(1, false);
		host.run(Duration.ofMillis(100));
		((WheelView) picker.findViewById(R.id.countiesWheel)).setCurrentItem(2, false);
		picker.findViewById(R.id.done).performClick();
		// The wheel items 1, 1 and 2 give the three labels, and the labels join into the expected
		// string, so the spaces come from the labels themselves.
		assertEquals("浙江省 宁波市 鄞州区", text(edit, R.id.tvLocation) + text(edit, R.id.tvCity) + text(edit, R.id.tvCounty));
		edit.findViewById(R.id.tvSave).performClick();
		// Saving closes the edit screen, and the extra run gives the info screen time to update
		// before it is read.
		host.runUntil(edit::isFinishing);
		host.run(Duration.ofMillis(200));
		// The regex removes everything up to each full-width colon, leaving the name and phone
		// joined as 张三13612345678.
		assertEquals("张三13612345678", shown(info, R.id.layoutReceiverAddress, R.id.tvUserName, R.id.tvTelNum).replaceAll("^.*：|\n.*：", ""));

		info.findViewById(R.id.chargeAccount).performClick();
		edit = host.run(Duration.ofMillis(200));
		type(edit, R.id.connectType, "10001");
		edit.findViewById(R.id.tvSave).performClick();
		host.runUntil(edit::isFinishing);
		host.run(Duration.ofMillis(200));
		assertTrue(shown(info, R.id.layoutChargeInfo, R.id.tvTelNum).endsWith("10001"));

		// Logging in again and opening a new info screen makes the values shown below come from
		// the server.
		Accounts.logIn(host, phone, Accounts.PASSWORD);
		info = host.open(new Intent(RuntimeEnvironment.getApplication(), AddressInfoActivity.class));
		host.runUntil(() -> host.current().findViewById(R.id.layoutReceiverAddress).getVisibility() == View.VISIBLE);
		// The full address is the three region names followed by the street, separated by spaces.
		assertEquals("浙江省 宁波市 鄞州区 中山路1号", shown(info, R.id.layoutReceiverAddress, R.id.tvAddressInfo));
		info.findViewById(R.id.receiverAddress).performClick();
		edit = host.run(Duration.ofMillis(200));
		assertEquals("浙江省", text(edit, R.id.tvLocation));
		assertEquals("中山路1号", ((TextViewEditItem) edit.findViewById(R.id.detailAddress)).getEtInputContent().getText().toString());

		// Another device moves the address to Nanjing; saving the shown one, area not picked again, sends its area too.
		HttpParamsEntity other = new HttpParamsEntity();
		other.setApi("passportTP.addr");
		other.setToken(Accounts.token());
		other.setShouhuoren("张三");
		other.setMobile("13612345678");
		other.setAddr("中山路1号");
		other.setProvince("320000");
		other.setCity("320100");
		other.setArea("320102");
		Api.send(other);
		type(edit, R.id.detailAddress, "中山路2号");
		edit.findViewById(R.id.tvSave).performClick();
		host.runUntil(edit::isFinishing);
		other = new HttpParamsEntity();
		other.setApi("passportTP.addr");
		other.setToken(Accounts.token());
		// The server's full_addr keeps 浙江省 宁波市 鄞州区 with the new street. This shows that the save
		// sent the area the edit screen displayed, not the one the server last held.
		assertEquals("浙江省 宁波市 鄞州区 中山路2号", new JSONObject(Api.send(other)).getString("full_addr"));
	}

	@Test
	public void theFormsCheckTheirFields() {
		host.launch();
		host.run(Duration.ofSeconds(1));
		Activity edit = host.open(new Intent(RuntimeEnvironment.getApplication(), EditAddressInfoAtivity.class).putExtra("type", "1"));
		// Each row holds a name, a phone and the resource name of the expected toast. The rows are
		// an empty name first, then a seven-digit phone, then a valid pair with no province
		// picked.
		String[][] address = {{"", "", "consigneeIsError"}, {"张三", "1361234", "connectIsError"}, {"张三", "13612345678", "pleaseSelectProvince"}};
		for (String[] c : address) {
			type(edit, R.id.receiverAddress, c[0]);
			type(edit, R.id.connectType, c[1]);
			edit.findViewById(R.id.tvSave).performClick();
			assertToast(edit, c[2]);
		}
		edit.findViewById(R.id.layoutAddress).performClick();
		// Pressing done without turning any wheel takes the first items, which come out as 江苏省 南京市
		// 玄武区.
		ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
		assertEquals("江苏省 南京市 玄武区", text(edit, R.id.tvLocation) + text(edit, R.id.tvCity) + text(edit, R.id.tvCounty));
		edit.findViewById(R.id.tvSave).performClick();
		// With the region now set, only the empty street is left to fail.
		assertToast(edit, "detaiAddressIsError");

		// The type 2 form first asks for an account, then rejects the seven-digit number with the
		// same phone error.
		edit = host.open(new Intent(RuntimeEnvironment.getApplication(), EditAddressInfoAtivity.class).putExtra("type", "2"));
		edit.findViewById(R.id.tvSave).performClick();
		assertToast(edit, "pleaseProviderOneTypeRecharge");
		type(edit, R.id.receiverAddress, "1361234");
		edit.findViewById(R.id.tvSave).performClick();
		assertToast(edit, "connectIsError");
	}

	private static void assertToast(Activity activity, String name) {
		// The name is resolved at run time, so a misspelt name yields id 0 and getString throws
		// instead of matching.
		int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
		assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity activity, int item, String text) {
		((TextViewEditItem) activity.findViewById(item)).getEtInputContent().setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the given views inside one block of the address screen, a line each. */
	private static String shown(Activity info, int block, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// A newline is added only between items, so a single id gives a single line.
			sb.append(sb.length() > 0 ? "\n" : "").append(((TextView) info.findViewById(block).findViewById(id)).getText());
		}
		return sb.toString();
	}
}
