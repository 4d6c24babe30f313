package play_billing.purchase;

public class Purchase$PurchaseData
{
  public String label;
  public String messages [];
  public String productId;
  public int status;
}
