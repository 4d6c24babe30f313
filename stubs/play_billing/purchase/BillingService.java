/*
 * Stand-in for the Market (in-app billing v2) client service, which needs the store app on the
 * device. It answers unpaid: billing is unsupported, and restores and purchase requests end as
 * "billing unavailable", through ResponseHandler as the real service's answers would.
 */
package play_billing.purchase;

import android.content.Context;

import jp.obdeTia.GameController;

public class BillingService
{
  private Context context;

  public BillingService(GameController game)
  {
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  public boolean checkBillingSupported()
  {
    ResponseHandler.dispatchBillingSupported(false, "inapp");
    return true;
  }

  public boolean requestPurchase(String productId, String developerPayload)
  {
    ResponseHandler.onPurchaseResponse(context, new PurchaseRequest(productId, developerPayload),
        ResponseCode.RESULT_BILLING_UNAVAILABLE);
    return false;
  }

  public boolean restoreTransactions()
  {
    ResponseHandler.onRestoreResponse(context, new RestoreRequest(),
        ResponseCode.RESULT_BILLING_UNAVAILABLE);
    return false;
  }

  public void unbind()
  {
  }
}
