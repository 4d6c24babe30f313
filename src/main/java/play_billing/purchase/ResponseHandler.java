/*
 * Static switchboard that passes v2 billing callbacks to at most one PurchaseObserver. setObserver
 * and unregister replace or clear it under the class lock, while the dispatch methods read it
 * unlocked and drop responses while none is set. Purchase state changes go to a new thread that
 * first records the order in PurchaseDatabase and then forwards it under the same lock, so the
 * observer may have changed by the time the record is written.
 */
package play_billing.purchase;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * {@link ResponseHandler} forwards billing responses to the registered {@link PurchaseObserver}.
 */
public class ResponseHandler 
{
	/**
	 * Holds a single observer; each setObserver call replaces the previous one.
	 */
	public static PurchaseObserver observer;

	public static void onPurchaseResponse (Context context, PurchaseRequest req, ResponseCode resCode)
	{
		if (observer != null)
		{
			observer.onRequestPurchaseResponse(req, resCode);

		}
	}

	public static void onRestoreResponse (Context context, RestoreRequest req, ResponseCode resCode)
	{
		if (observer != null)
        {
			observer.onRestoreTransactionsResponse(req, resCode);
        }

	}

	public static void onPurchaseStateChanged(final Context context, final PurchaseState purchaseState, final String productId, final String orderId, final long purchaseTime, final String developerPayload) 
	{
		// Returns at once, so the database write and the observer callback happen after this call.
		new Thread(new PurchaseStateUpdate(context, orderId, productId, purchaseState, purchaseTime, developerPayload)).start();


	}

	public static synchronized void setObserver (PurchaseObserver publicObserver)
	{
		observer = publicObserver;
	}

	public static void dispatchIntent(PendingIntent pendingIntent, Intent intent)
	{
		if (observer != null)
		{
			observer.onBuyPageIntent(pendingIntent, intent);
		}
	}

	public static void dispatchBillingSupported(boolean support, String type) {
		if (observer != null) {
			observer.onBillingSupported(support, type);
		}
	}

	public static synchronized void unregister()
	{
		observer = null;
	}

	/** Records an order's new state, then passes it on to the observer. */
	static class PurchaseStateUpdate
	implements Runnable
	{
	  private final Context context;
	  private final String orderId;
	  private final String productId;
	  private final PurchaseState state;
	  private final long purchaseTime;
	  private final String developerPayload;

	  PurchaseStateUpdate(Context context, String orderId, String productId, PurchaseState state,
	                    long purchaseTime,String developerPayload)
	  {
	    this.context = context;
	    this.orderId = orderId;
	    this.productId = productId;
	    this.state = state;
	    this.purchaseTime = purchaseTime;

	    this.developerPayload = developerPayload;
	  }

	  @Override
	  public void run()
	  {
	    PurchaseDatabase database = new PurchaseDatabase (this.context);
	    // The value returned by updatePurchase is passed to the observer as its count argument.
	    int result = database.updatePurchase (this.orderId, this.productId, this.state, this.purchaseTime, this.developerPayload);
	    database.close();

	    // Uses the same lock as setObserver and unregister, so the observer cannot be cleared
	    // between the null check and the call.
	    synchronized (ResponseHandler.class)
	    {
	      if (ResponseHandler.observer != null)
	        ResponseHandler.observer.postPurchaseStateChange (this.state, this.productId, result, this.purchaseTime, this.developerPayload);
	    }
	  }

	}
}
