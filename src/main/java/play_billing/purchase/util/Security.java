package play_billing.purchase.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks the store's signature of purchase data. */
public class Security
{
  /**
   * True only when signature (Base64) is a SHA1withRSA signature of signedData under the
   * Base64 X.509 RSA key; false on empty input or anything that does not decode.
   */
  public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
  {
    if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) return false;
    try
    {
      PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
          new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
      Signature sig = Signature.getInstance("SHA1withRSA");
      sig.initVerify(key);
      sig.update(signedData.getBytes("UTF-8"));
      return sig.verify(Base64.decode(signature, Base64.DEFAULT));
    }
    catch (Exception e)
    {
      return false;
    }
  }
}
