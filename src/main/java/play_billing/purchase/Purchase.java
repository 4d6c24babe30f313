/*
 * Runs the game's in-app purchasing through one of two billing stacks, picked at construction:
 * BillingHelper, or BillingService with a PurchaseObserver registered in the static
 * ResponseHandler. start() must come first, since BillingStarter builds the stack on the UI thread
 * and only then calls onStart. onStart, onStop and onDestroy follow the activity lifecycle,
 * resuming, pausing or releasing that stack. Purchases reported by the observer reach
 * completePurchase, which flags the product, writes its slot value to files through the storage
 * helper, and tells the engine and the player. Prices come from the store, or from a price server
 * whose "~"-separated reply parseResponse stores in each PurchaseData's status.
 */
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
import jp.obdeTia.util.PostResultHandler;
import jp.obdeTia.util.PostTask;

public class Purchase implements View.OnClickListener
{
	/**
	 * Equals productIds.length and bounds every loop over productIds, productSlots and purchased.
	 */
	public int productCount;
	public String licenseKey;
	Handler mHandler;
	public String[] productIds;
	public int[] productSlots;
	/**
	 * PriceLoader reads this right after fetchSkuDetails returns to decide whether to ask the
	 * price server; PriceServerReply sets it when that request fails.
	 */
	public boolean priceFetchFailed;
	boolean useAltBilling;
    public BillingHelper altBilling;
    /**
     * Set true only at the end of a complete v2 start; it gates all v2 work in onStart, onStop and
     * onDestroy.
     */
    public boolean billingStarted;
	public BillingService billingService;
	/**
	 * Indexed in step with productIds and productSlots; only completePurchase sets entries, and
	 * nothing here clears them.
	 */
	public boolean[] purchased;
	/**
	 * Raw map from game keys to PurchaseData. onStart skips a key with no entry, but
	 * completePurchase reads every entry, so each productIds key needs one.
	 */
	public HashMap productData;
	CommonHelper store;
	GameController game;

	public DungeonsPurchaseObserver purchaseObserver;
	boolean japanese;
	boolean korean;
	/**
	 * Set by onStart when any product's cancel file reads 1; nothing here resets it.
	 */
	public boolean canceled;

	/**
	 * productIds are the game's keys into productData (values PurchaseData), and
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
		game.activity.runOnUiThread(new BillingStarter(this));
	}

	/** v3 only: loads the store's prices on a worker thread, else the price server's. */
	public void loadPrices ()
	{
		new Thread(new PriceLoader(this)).start();
	}

	public void updateState (String productId, String data)
	{
		
	}

	/**
	 * Releases the active stack. v2 teardown runs only if billingStarted; it unbinds the service
	 * and drops this object's observer reference, while ResponseHandler's own reference is cleared
	 * by onStop.
	 */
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

  /**
   * v2 only: asks the service to restore transactions while the "db_initialized" preference is
   * false, which is also its value when absent. Called from onBillingSupported once in-app billing
   * is supported.
   */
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
		    	 // Re-registers the observer that onStop unregistered, so v2 responses reach this
		    	 // object again after a pause.
		    	 if (purchaseObserver != null) ResponseHandler.setObserver (purchaseObserver);
		    }
		}


	    for (int i = 0; i < productCount; i++)
	    {
	    	if (productData.get(productIds[i]) == null) continue;

	 	   // The file name uses the store product id, not the game key: for productId "gem" it
	 	   // reads "CANCELEDgem". Only the value 1 sets canceled; a missing file or any other
	 	   // value leaves it unchanged.
	 	   Number value = store.readNumberFile("CANCELED" + ((PurchaseData)productData.get(productIds[i])).productId);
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

  /**
   * Compares the store id with each product's PurchaseData.productId and handles every match, not
   * just the first.
   */
  public void completePurchase (String prodID, boolean restore)
  {

	 for (int i = 0; i < productCount; i++)
	 {
	    if (prodID.equals(((PurchaseData)productData.get(productIds[i])).productId))
	    {
	    	purchased[i] = true;

 	        // File names derive from the game key: for key "k" with slot 5 this writes 5 to
 	        // "b3tmpk" and "tmpk", and 2 to "tmpktmp".
 	        store.writeIntFile("b3tmp" + productIds[i], productSlots[i]);
	        store.writeIntFile("tmp" + productIds[i], productSlots[i]);
	        store.writeIntFile("tmp" + productIds[i] + "tmp", 2);

	        updateState (productIds[i], "");

	        // Restored purchases get the files and the flag but no engine callback and no
	        // thank-you dialog.
	        if (restore) continue;

		    game.engineBridge.onPurchaseCompleted (productIds[i], i);

		    // messages[0] is shown for Japanese, [1] for Korean and [2] otherwise, so each
		    // PurchaseData needs at least three messages.
		    if (japanese)
		    {
		       store.showError("ありがとうございます!", ((PurchaseData)productData.get(productIds[i])).messages [0] + "\n" + "の購入手続きが完了しました");
		    }
		    else if (korean)
		    {
			   store.showError("감사합니다!", ((PurchaseData)productData.get(productIds[i])).messages [1] + "\n" + "의 구입 절차가 완료되었습니다");
		    }
		    else
		    {
		       store.showError("Thank you!", ((PurchaseData)productData.get(productIds[i])).messages[2] + "\n" + " Purchase has been completed");
		    }
	    }
	 }
  }

  // Reads "~"-separated pairs of product id and status value
  public void parseResponse (String response)
  {
	   // Echoes the raw reply to standard output only while GameState.isReady.
	   if (GameState.isReady) 
	   {
		   System.out.println (" " + response);
	   }
	   

	   // Tokens alternate key then status: "a~1~b~2" sets a.status=1 and b.status=2. An unknown
	   // key leaves data null, so the next token is read as a key: in "x~1~a~2" the "1" is looked
	   // up as a key. A non-numeric status makes Integer.parseInt throw NumberFormatException, and
	   // a final key with no value changes nothing.
	   DelimitedTextReader reader = new DelimitedTextReader (response);

	   PurchaseData data = null;
	   String values;

	   while (true)
	   {
		   values = reader.nextToken("~");
		  
		   if (values == null) break;

		   if (data == null)
		   {
			   data = (PurchaseData) productData.get(values);

		   }
		   else
		   {
			   data.status = Integer.parseInt(values);

			   data = null;
		   }
	   }
  }

  public void fetchPrices ()
  {
	  // Returns at once; the reply arrives later through PriceServerReply.
	  game.activity.runOnUiThread(new PriceServerRequest(this));

  }

	@Override
	public void onClick(View view) 
	{
		

	}


	public static class PurchaseData
	{
	  public String label;
	  public String messages [];
	  public String productId;
	  /**
	   * Written only by parseResponse from the price server's reply.
	   */
	  public int status;
	}

	/** Starts the chosen stack; runs on the UI thread. */
	static class BillingStarter implements Runnable
	{
	 Purchase purchase;

	 BillingStarter (Purchase purchase)
	 {
		 this.purchase = purchase;
	 }

	 @Override
	 public void run()
	 {
		 if (purchase.useAltBilling)
		 {
			 // v3 needs nothing registered here; the helper gets this Purchase as its callback
			 // target.
			 purchase.altBilling = new BillingHelper (purchase, purchase.licenseKey, purchase.game);
		 }
		 else
		 {
			 // Created on the UI thread, so the no-argument Handler is bound to the main looper,
			 // which the observer then uses.
			 purchase.mHandler = new Handler ();

			 if (purchase.mHandler == null) return;

			 purchase.purchaseObserver = new DungeonsPurchaseObserver (purchase, purchase.mHandler);

			 if (purchase.purchaseObserver == null) return;

			 purchase.billingService = new BillingService (purchase.game);

			 if (purchase.billingService == null) return;
			 if (purchase.game.activity == null) return;

			 purchase.billingService.setContext(purchase.game.activity);



			 // Registered before checkBillingSupported so the supported callback, which can lead
			 // to restoreOnFirstRun, has an observer to reach.
			 ResponseHandler.setObserver (purchase.purchaseObserver);
			 purchase.billingService.checkBillingSupported();
			 purchase.billingStarted = true;
		 }
		 // Both paths end here, so lifecycle resume and the cancel-file scan also run on first
		 // start.
		 purchase.onStart();
	 }

	}

	/** Loads the store's prices, falling back to the price server's. */
	static class PriceLoader implements Runnable
	{
	 Purchase purchase;

	 PriceLoader (Purchase purchase)
	 {
		 this.purchase = purchase;
	 }

	 @Override
	 public void run()
	 {
		 // Needs altBilling, so start() must have run and BillingStarter must have finished; any
		 // server fallback hops back to the UI thread through fetchPrices.
		 purchase.altBilling.fetchSkuDetails();

		 if (purchase.priceFetchFailed) purchase.fetchPrices ();
	 }

	}

	/** Asks the price server for the products' status values; runs on the UI thread. */
	static class PriceServerRequest implements Runnable
	{
	  final Purchase purchase;

	  PriceServerRequest (Purchase purchase)
	  {
	   this.purchase = purchase;
	  }

	  @Override
	  public void run()
	  {
	      PostResultHandler handler = new PriceServerReply (this);

	      String serverUrl = "https://api.studio.example/php/androidPurchasePrice.php";
	      PostTask postTask = new PostTask (purchase.game.activity, serverUrl, handler, false);

	      // Sends the game config's statusText as the "appName" parameter.
	      postTask.addParameter("appName", purchase.game.config.statusText);

	      postTask.execute();
	  }
	}

	/**
	 * Keeps the request only to reach its Purchase when the post finishes.
	 */
	static class PriceServerReply extends PostResultHandler
	{
	  final PriceServerRequest request;

	  PriceServerReply (PriceServerRequest request)
	  {
		this.request = request;
	  }

	  @Override
	  public void onPostSuccess (String result)
	  {

		  request.purchase.parseResponse (result);
	  }

	  @Override
	  public void onPostFailure (String result)
	  {
		  if (GameState.isReady) System.out.println ("fail... " + result);

		  // PriceLoader checks this flag only right after fetchSkuDetails, not after this reply.
		  request.purchase.priceFetchFailed = true;
	  }

	}

	static class DungeonsPurchaseObserver extends PurchaseObserver
	{
	  final Purchase purchase;

	  public DungeonsPurchaseObserver(Purchase purchase, Handler handler)
	  {
	    super(purchase.game.activity, handler);
	    this.purchase = purchase;
	  }

	  @Override
	  public void onRequestPurchaseResponse(PurchaseRequest request, ResponseCode responseCode)
	  {
	  }

	  @Override
	  public void onRestoreTransactionsResponse(RestoreRequest request, ResponseCode responseCode)
	  {
	    // Hides the loading indicator first, whatever the result, and then shows a localized
	    // success or failure dialog.
	    this.purchase.store.hideLoading();
	    if (responseCode == ResponseCode.RESULT_OK)
	    {
	      if (this.purchase.japanese)
	        this.purchase.store.showError("お待たせしました", "購入情報の復元が完了しました");
	      else if (this.purchase.korean)
	        this.purchase.store.showError("오래 기다리셨습니다!", "구입 정보 복원이 완료되었습니다");
	      else
	        this.purchase.store.showError("Thank you!", "Restore has been completed");
	    }
	    else if (this.purchase.japanese)
	    {
	      this.purchase.store.showError("エラー", "購入情報の復元に失敗しました");
	    }
	    else if (this.purchase.korean)
	    {
	      this.purchase.store.showError("에러", "구입 정보 복원에 실패하셨습니다");
	    }
	    else
	    {
	      this.purchase.store.showError("error", "Restore fail");
	    }
	  }

	  @Override
	  public void onPurchaseStateChange(PurchaseState purchaseState, String productId, int count, long purchaseTime, String developerPayload)
	  {
	    // Only PURCHASED changes state here, and it goes through completePurchase as a new
	    // purchase, with the engine callback and the dialog.
	    if (purchaseState == PurchaseState.PURCHASED)
	    {
	      this.purchase.completePurchase (productId, false);
	    }
	    else if ((purchaseState == PurchaseState.CANCELED) || (purchaseState == PurchaseState.REFUNDED))
	    {
	      // canceled and refunded items are looked up but no action is taken
	      for (int i = 0; i < this.purchase.productCount; i++)
	        productId.equals(((PurchaseData)this.purchase.productData.get(this.purchase.productIds[i])).productId);
	    }
	  }

	  @Override
	  public void onBillingSupported(boolean supported, String type)
	  {
	    // Only a null or "inapp" type with support true reaches restoreOnFirstRun; every other
	    // type leads to nothing here.
	    if ((type != null) && (!type.equals("inapp")))
	    {
	      type.equals("subs");
	    }
	    else if (supported)
	    {
	      this.purchase.restoreOnFirstRun();
	    }
	  }

	}
}
