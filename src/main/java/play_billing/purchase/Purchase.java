package play_billing.purchase;

import app.billing.BillingHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import java.util.HashMap;

import jp.obdeTia.CommonHelper;
import jp.obdeTia.GameController;
import jp.obdeTia.GameState;
import jp.obdeTia.util.DelimitedTextReader;

public class Purchase implements View.OnClickListener
{
	public int productCount;
	public String licenseKey;
	Handler mHandler;
	public String[] productIds;
	public int[] productSlots;
	public boolean priceFetchFailed;
	boolean useAltBilling;
    public BillingHelper altBilling;
    public boolean billingStarted;
	public BillingService billingService;
	public boolean[] purchased;
	public HashMap productData;
	CommonHelper store;
	GameController game;

	public Purchase$DungeonsPurchaseObserver purchaseObserver;
	boolean japanese;
	boolean korean;
	public boolean canceled;

	/**
	 * productIds are the game's keys into productData (values Purchase$PurchaseData), and
	 * productSlots the values written to a product's files when it is bought. useAltBilling picks
	 * the v3 stack (BillingHelper) over the v2 one (BillingService).
	 */
	public Purchase (GameController game, String licenseKey, String[] productIds, int[] productSlots, HashMap productData, boolean useAltBilling)
	{
		this.game = game;
		this.store = game.storageHelper;
		this.licenseKey = licenseKey;
		this.productIds = productIds;
		this.productSlots = productSlots;
		this.productData = productData;
		this.productCount = productIds.length;
		this.purchased = new boolean[productCount];
		this.useAltBilling = useAltBilling;
		this.japanese = GameController.isJapanese;
		this.korean = GameController.isKorean;
	}

	/** Starts the chosen stack on the UI thread. */
	public void start ()
	{
		game.activity.runOnUiThread(new Purchase$1(this));
	}

	/** v3 only: loads the store's prices on a worker thread, else the price server's. */
	public void loadPrices ()
	{
		new Thread(new Purchase$2(this)).start();
	}

	public void updateState (String productId, String data)
	{
		
	}

	public void onDestroy()
	{
	  if (useAltBilling)
	  {
		  if (altBilling != null)
		  {
			  altBilling.destroy();
		  }
		  altBilling = null;
	  }
	  else if (billingStarted)
	  {
	   // Unbind from the service
	   if (billingService != null)
	   {
	  	 billingService.unbind();
	  	 billingService = null;

	   }
	   if (purchaseObserver != null)
	   {

	  	 purchaseObserver = null;
	   }

	  }
  }

  final void restoreOnFirstRun ()
  {
		if (!useAltBilling)
		{
			SharedPreferences prefs = game.activity.getPreferences(Context.MODE_PRIVATE);
			boolean initialized = prefs.getBoolean("db_initialized", false);

			if (!initialized)
			{
				billingService.restoreTransactions();
			}
		}
  }

  public void onStart ()
  {
		if (useAltBilling)
		{
			if (altBilling != null)
			{
				altBilling.onResume();
			}
		}
		else
		{
		    if (billingStarted)
		    {
		    	 if (purchaseObserver != null) ResponseHandler.setObserver (purchaseObserver);
		    }
		}


	    for (int i = 0; i < productCount; i++)
	    {
	    	if (productData.get(productIds[i]) == null) continue;

	 	   Number value = store.readNumberFile("CANCELED" + ((Purchase$PurchaseData)productData.get(productIds[i])).productId);
		   if (value != null)
		   {
			   if (value.intValue() == 1)
			   {
				   canceled = true;
			   }
		   }
	    }

  }

  public void onStop()
  {
		if (useAltBilling)
		{
			if (altBilling != null)
			{
				altBilling.onPause();
			}
		}
		else
		{
			 if (billingStarted)
			 {
			    ResponseHandler.unregister();
			 }
 		}
  }

  public void completePurchase (String prodID, boolean restore)
  {

	 for (int i = 0; i < productCount; i++)
	 {
	    if (prodID.equals(((Purchase$PurchaseData)productData.get(productIds[i])).productId))
	    {
	    	purchased[i] = true;

 	        store.writeIntFile("b3tmp" + productIds[i], productSlots[i]);
	        store.writeIntFile("tmp" + productIds[i], productSlots[i]);
	        store.writeIntFile("tmp" + productIds[i] + "tmp", 2);

	        updateState (productIds[i], "");

	        if (restore) continue;

		    game.engineBridge.onPurchaseCompleted (productIds[i], i);

		    if (japanese)
		    {
		       store.showError("ありがとうございます!", ((Purchase$PurchaseData)productData.get(productIds[i])).messages [0] + "\n" + "の購入手続きが完了しました");
		    }
		    else if (korean)
		    {
			   store.showError("감사합니다!", ((Purchase$PurchaseData)productData.get(productIds[i])).messages [1] + "\n" + "의 구입 절차가 완료되었습니다");
		    }
		    else
		    {
		       store.showError("Thank you!", ((Purchase$PurchaseData)productData.get(productIds[i])).messages[2] + "\n" + " Purchase has been completed");
		    }
	    }
	 }
  }

  // Reads "~"-separated pairs of product id and status value
  public void parseResponse (String response)
  {
	   if (GameState.isReady) 
	   {
		   System.out.println (" " + response);
	   }
	   

	   DelimitedTextReader reader = new DelimitedTextReader (response);

	   Purchase$PurchaseData data = null;
	   String values;

	   while (true)
	   {
		   values = reader.nextToken("~");
		  
		   if (values == null) break;

		   if (data == null)
		   {
			   data = (Purchase$PurchaseData) productData.get(values);

		   }
		   else
		   {
			   int val = Integer.parseInt(values);

			   data.status = val;

			   data = null;
		   }
	   }
  }

  public void fetchPrices ()
  {
	  game.activity.runOnUiThread(new Purchase$3(this));

  }

	@Override
	public void onClick(View view) 
	{
		

	}

}
