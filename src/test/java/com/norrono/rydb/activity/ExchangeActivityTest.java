/*
 * Opens ExchangeActivity directly; an empty code gets a toast and keeps the screen open, and a
 * typed code is sent and closes it.
 */
package com.norrono.rydb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.rensatec.rydb.R;
import rydb.AppTest;

/** Entering an exchange code (the screen is opened directly: RedPacketActivity hides its link). */
public class ExchangeActivityTest extends AppTest {

	@Test
	public void anEmptyCodeIsRefusedAndATypedOneIsSentAndCloses() {
		Activity exchange = host.open(new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class));
		exchange.findViewById(R.id.sure).performClick();
		// Runs a full second before checking, so a delayed close would already have happened.
		host.run(Duration.ofSeconds(1));
		assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
		assertFalse(exchange.isFinishing());
		((EditText) exchange.findViewById(R.id.inputCode)).setText("RY2016");
		exchange.findViewById(R.id.sure).performClick();
		host.runUntil(exchange::isFinishing);
	}
}
