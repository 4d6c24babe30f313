package play_billing.purchase;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * {@link ResponseHandler} forwards billing responses to the registered {@link PurchaseObserver}.
 */
public class ResponseHandler 
{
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
		new Thread(new ResponseHandler$1(context, orderId, productId, purchaseState, purchaseTime, developerPayload)).start();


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
}
