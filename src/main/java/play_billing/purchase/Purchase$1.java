package play_billing.purchase;

import app.billing.BillingHelper;

import android.os.Handler;

class Purchase$1 implements Runnable
{
 Purchase purchase;
 private Purchase purchaseCopy;

 Purchase$1 (Purchase purchase)
 {
	 this.purchase = purchase;
	 this.purchaseCopy = purchase;
 }

 @Override
 public void run()
 {
	 if (purchase.useAltBilling)
	 {
		 purchase.altBilling = new BillingHelper (purchaseCopy, purchase.licenseKey, purchase.game);
	 }
	 else
	 {
		 purchase.mHandler = new Handler ();

		 if (purchase.mHandler == null) return;

		 purchase.purchaseObserver = new Purchase$DungeonsPurchaseObserver (purchase, purchase.mHandler);

		 if (purchase.purchaseObserver == null) return;

		 purchase.billingService = new BillingService (purchase.game);

		 if (purchase.billingService == null) return;
		 if (purchase.game.activity == null) return;

		 purchase.billingService.setContext(purchase.game.activity);



		 ResponseHandler.setObserver (purchase.purchaseObserver);
		 purchase.billingService.checkBillingSupported();
		 purchase.billingStarted = true;
	 }
	 purchase.onStart();
 }

}
