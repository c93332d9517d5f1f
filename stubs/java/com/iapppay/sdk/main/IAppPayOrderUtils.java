package com.iapppay.sdk.main;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Stand-in for the iapppay result verifier. A signed result reads
 * "transdata=<data>&sign=<Base64 SHA1withRSA signature of data>" (values URL-encoded); it passes
 * only when the signature verifies with the given Base64 X.509 RSA public key. Anything unsigned,
 * malformed or wrongly signed is refused.
 * TEST-ONLY HOOK: the package-private field publicKeyForTests may be set only by test code (in this
 * package, under src/test) to the public key of a test key pair, used in place of the given key
 * so that a test can sign a paid result. Nothing in src/main sets it.
 */
public class IAppPayOrderUtils {
    static String publicKeyForTests;

    public static boolean checkPayResult(String signvalue, String publicKey) {
        if (publicKeyForTests != null) {
            publicKey = publicKeyForTests;
        }
        if (signvalue == null || publicKey == null) {
            return false;
        }
        try {
            String data = null, sign = null;
            for (String part : signvalue.split("&")) {
                int eq = part.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String value = URLDecoder.decode(part.substring(eq + 1), "UTF-8");
                if (part.startsWith("transdata=")) {
                    data = value;
                } else if (part.startsWith("sign=")) {
                    sign = value;
                }
            }
            if (data == null || sign == null) {
                return false;
            }
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
