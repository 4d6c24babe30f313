package play_billing.purchase;

/** The state of one order. */
public enum Consts$PurchaseState
{
  PURCHASED,
  CANCELED,
  REFUNDED
}
