package play_billing.purchase;

/** The state of one order. */
public enum PurchaseState
{
  PURCHASED,
  CANCELED,
  REFUNDED
}
