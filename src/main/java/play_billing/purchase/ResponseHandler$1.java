package play_billing.purchase;

import android.content.Context;

class ResponseHandler$1
implements Runnable
{
  private final Context val$context;
  private final String signature;
  private final String productId;
  private final PurchaseState state;
  private final long purchaseTime;
  private final String developerPayload;

  ResponseHandler$1(Context context, String signature, String productId, PurchaseState state,
                    long purchaseTime,String developerPayload)
  {
    this.val$context = context;
    this.signature = signature;
    this.productId = productId;
    this.state = state;
    this.purchaseTime = purchaseTime;

    this.developerPayload = developerPayload;
  }

  @Override
  public void run()
  {
    PurchaseDatabase database = new PurchaseDatabase (this.val$context);
    int result = database.updatePurchase (this.signature, this.productId, this.state, this.purchaseTime, this.developerPayload);
    database.close();
    
    synchronized (ResponseHandler.class)
    {
      if (ResponseHandler.observer != null)
        ResponseHandler.observer.postPurchaseStateChange (this.state, this.productId, result, this.purchaseTime, this.developerPayload);
    }
  }
  
}
