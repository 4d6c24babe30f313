package play_billing.purchase;

/** A purchase request sent to the store. */
public class PurchaseRequest
{
  public final String productId;
  public final String developerPayload;

  public PurchaseRequest(String productId, String developerPayload)
  {
    this.productId = productId;
    this.developerPayload = developerPayload;
  }
}
