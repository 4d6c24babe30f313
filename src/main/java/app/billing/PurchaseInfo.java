/*
 * Parses one purchase JSON string from the billing service into fields, keeping the raw JSON and
 * its signature.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseInfo {
  String orderId;
  String packageName;
  String productId;
  long purchaseTime;
  int purchaseState;
  String developerPayload;
  String token;
  String json;
  String signature;

  public PurchaseInfo(String purchaseData, String signature) throws JSONException{
    json=purchaseData;
    // Throws JSONException if the text is not a JSON object; missing keys become empty strings or
    // zero instead.
    JSONObject o = new JSONObject(json);
    orderId = o.optString("orderId");
    packageName = o.optString("packageName");
    productId = o.optString("productId");
    purchaseTime = o.optLong("purchaseTime");
    purchaseState = o.optInt("purchaseState");
    developerPayload = o.optString("developerPayload");
    // Uses the token key when present, else purchaseToken, else an empty string.
    token = o.optString("token", o.optString("purchaseToken"));
    this.signature=signature;
  }
  
  @Override
  public String toString(){
	  return "PurchaseInfo:"+json;
  }
}
