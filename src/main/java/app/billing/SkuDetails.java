/*
 * Parses one product-details JSON string returned by getSkuDetails; fetchSkuDetails matches on
 * productId and uses price as the display label.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

class SkuDetails {
   String productId;
   String type;
   String price;

   String title;
   String description;
  String json;

  public SkuDetails(String skuDetails) throws JSONException{
    json=skuDetails;
    // Missing keys become empty strings; invalid JSON throws, which ends the whole price fetch.
    JSONObject o = new JSONObject(json);
    productId = o.optString("productId");
    type = o.optString("type");
    price = o.optString("price");
    
    title = o.optString("title");
    description = o.optString("description");
  }
  
  @Override
  public String toString(){
	  return "SkuDetails:"+json;
  }
}
