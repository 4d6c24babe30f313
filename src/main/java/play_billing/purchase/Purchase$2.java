package play_billing.purchase;

class Purchase$2 implements Runnable
{
 Purchase purchase;

 Purchase$2 (Purchase purchase)
 {
	 this.purchase = purchase;
 }

 @Override
 public void run()
 {
	 purchase.altBilling.fetchSkuDetails();

	 if (purchase.priceFetchFailed) purchase.fetchPrices ();
 }

}
