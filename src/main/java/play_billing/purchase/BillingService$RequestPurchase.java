package play_billing.purchase;

/** A purchase request sent to the store. */
public class BillingService$RequestPurchase
{
  public final String productId;
  public final String developerPayload;

  public BillingService$RequestPurchase(String productId, String developerPayload)
  {
    this.productId = productId;
    this.developerPayload = developerPayload;
  }
}
