/*
 * Base class for billing callbacks; subclasses implement the four answers. It keeps the activity
 * that launches the store's buy page and a Handler whose thread receives purchase-state changes.
 * postPurchaseStateChange captures its arguments in a Runnable posted to that handler, so
 * onPurchaseStateChange runs on the handler's looper, in posting order, and not on the calling
 * worker thread.
 */
package play_billing.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * Receives the billing answers that {@link ResponseHandler} forwards. State changes arrive on a
 * worker thread and are posted to the handler's thread.
 */
public abstract class PurchaseObserver
{
  private final Activity activity;
  private final Handler handler;

  public PurchaseObserver(Activity activity, Handler handler)
  {
    this.activity = activity;
    this.handler = handler;
  }

  public abstract void onBillingSupported(boolean supported, String type);

  public abstract void onPurchaseStateChange(PurchaseState purchaseState, String productId, int count, long purchaseTime, String developerPayload);

  public abstract void onRequestPurchaseResponse(PurchaseRequest request, ResponseCode responseCode);

  public abstract void onRestoreTransactionsResponse(RestoreRequest request, ResponseCode responseCode);

  /** Opens the store's buy page. */
  void onBuyPageIntent(PendingIntent pendingIntent, Intent intent)
  {
    try
    {
      // The zero mask, values and extra flags leave the sender's own intent flags unchanged.
      activity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
    }
    catch (IntentSender.SendIntentException e)
    {
      // The failure is only logged; neither the caller nor the subclass hears of it.
      Log.e("billing", "buy page", e);
    }
  }

  void postPurchaseStateChange(final PurchaseState purchaseState, final String productId, final int count, final long purchaseTime, final String developerPayload)
  {
    // The arguments are final so the anonymous Runnable can read them after this method returns.
    handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        onPurchaseStateChange(purchaseState, productId, count, purchaseTime, developerPayload);
      }
    });
  }
}
