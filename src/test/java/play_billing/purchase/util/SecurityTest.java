/*
 * Checks Security.verifyPurchase against an RSA key pair made in the test. The key is the Base64
 * X.509 encoding of the public key, and the signature is SHA1withRSA over the UTF-8 data, also in
 * Base64 without line breaks. Only the matching data, key and signature pass; changed data,
 * another key, text that is not a signature, or an empty key all fail.
 */
package play_billing.purchase.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	@Test
	public void acceptsOnlyTheKeysSignatureOfTheData() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		String data = "{\"productId\":\"sku.gem\",\"orderId\":\"order-1\"}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

		assertTrue(Security.verifyPurchase(key, data, signature));
		// One changed letter in the data is enough to fail.
		assertFalse(Security.verifyPurchase(key, data.replace("gem", "gen"), signature));
		String other = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
		assertFalse(Security.verifyPurchase(other, data, signature));
		assertFalse(Security.verifyPurchase(key, data, "not a signature"));
		assertFalse(Security.verifyPurchase("", data, signature));
	}
}
