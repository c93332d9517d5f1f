package com.norrono.library.interfaces;

/**
 * Hands an edited address back to the screen that asked for it: type 1 the delivery address
 * (receiver, phone, full address), type 2 the recharge accounts (phone, QQ, Alipay).
 */
public interface GetAddress {
	void getAddressString(int type, String first, String second, String third);
}
