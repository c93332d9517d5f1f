/*
 * Sets or clears two static fields of the billing classes: a payment result string and the public
 * key that checks it. answerPaid makes a fresh 1024-bit RSA pair, signs the JSON {"result":0} with
 * SHA1withRSA, and stores the Base64 public key together with a URL-encoded transdata and sign
 * string. answerUnpaid sets both fields back to null.
 */
package com.iapppay.sdk.main;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/** Test-only: makes the billing stand-in answer paid with a result signed by a fresh test key, and back. */
public final class PaidBilling {

	private PaidBilling() {
	}

	public static void answerPaid() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		String data = "{\"result\":0}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		String sign = Base64.getEncoder().encodeToString(signer.sign());
		IAppPayOrderUtils.publicKeyForTests = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		IAppPay.paidResultForTests = "transdata=" + URLEncoder.encode(data, "UTF-8") + "&sign=" + URLEncoder.encode(sign, "UTF-8");
	}

	public static void answerUnpaid() {
		IAppPayOrderUtils.publicKeyForTests = null;
		IAppPay.paidResultForTests = null;
	}
}
