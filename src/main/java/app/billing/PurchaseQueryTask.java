/*
 * Runs on a background thread from queryPurchasesAsync, clearing manager.ownedSkus and refilling
 * it with the product IDs of verified owned purchases.
 */
package app.billing;

import java.util.ArrayList;

class PurchaseQueryTask implements Runnable {
	final BillingHelper manager;

	PurchaseQueryTask(BillingHelper manager)
  { this.manager = manager; }

  @Override
  public void run()
  {
	  manager.ownedSkus.clear();

	  ArrayList purchases = manager.queryPurchases();

		// queryPurchases returns null when no service is bound, which leaves ownedSkus empty.
		if(purchases!=null){
	  for (int j = 0; j < purchases.size(); j++) {
		  PurchaseInfo info = (PurchaseInfo)purchases.get(j);
	    if(info != null) {
        manager.ownedSkus.add(info.productId);
	    }
	  }
		}
	}
}
