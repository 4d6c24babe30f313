package app.billing;

import java.util.ArrayList;

class PurchaseQueryTask implements Runnable {
	final BillingHelper manager;

	PurchaseQueryTask(BillingHelper m)
  { manager = m; }

  @Override
  public void run()
  {
	  // Cleared first, so the list stays empty when the query returns null.
	  manager.ownedSkus.clear();

	  ArrayList xx = manager.queryPurchases();

		if(xx!=null){
	  for (int j = 0; j < xx.size(); j++) {
		  PurchaseInfo info = (PurchaseInfo)xx.get(j);
	    if(info != null) {
        manager.ownedSkus.add(info.productId);
	    }
	  }
		}
	}
}
