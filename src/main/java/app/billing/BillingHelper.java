/*
 * Binds to the Play in-app billing service and uses it to list verified owned purchases and to
 * fetch prices for the game's products. Binding goes through connectService or rebindService with
 * a BillingServiceConnection, which stores the interface in billingService and, once billing is
 * supported, starts a PurchaseQueryTask that fills ownedSkus via queryPurchases. fetchSkuDetails
 * writes prices into PurchaseData labels or sets purchase.priceFetchFailed. onPause unbinds,
 * onResume binds again, and destroy also drops the connection object.
 */
package app.billing;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import jp.obdeTia.GameController;
import jp.obdeTia.Logger;

import org.json.JSONException;

import play_billing.purchase.Purchase;
import play_billing.purchase.Purchase.PurchaseData;
import play_billing.purchase.util.Security;

public class BillingHelper{
	private GameController host;
	/**
	 * Set when the service connects and null after unbindService or destroy; while null, both
	 * queries start a rebind and report failure.
	 */
	public IInAppBillingService billingService;

	public boolean connected=false;
	public ServiceConnection serviceConnection;

	/**
	 * True between a bindService call and its unbindService; keeps both bind paths from binding
	 * twice.
	 */
	boolean serviceBound=false;
	int RC_REMOTE_REQUEST = 1001;
	boolean initialized=false;

	String packageName;
	String publicKey;
	ArrayList ownedSkus=new ArrayList();
	/**
	 * True while the bind started by connectService is pending; cleared once support is confirmed
	 * or by unbindService.
	 */
	boolean connecting=false;
	Purchase purchase;

	/**
	 * host.activity must already be set, since the package name used by every billing call is read
	 * from it here.
	 */
	public BillingHelper(Purchase purchase,String publicKey,GameController host){
        this.publicKey=publicKey;
        this.host=host;
		this.purchase=purchase;
        packageName=host.activity.getPackageName();
    }

	
	final void queryPurchasesAsync() {
		new Thread(new PurchaseQueryTask(this)).start();
    }

	/**
	 * Returns null when there is no service, after starting a rebind and showing an error;
	 * otherwise returns PurchaseInfo objects for purchases whose signatures verify against
	 * publicKey. A non-zero response code or a missing list key returns whatever was collected so
	 * far.
	 */
	final ArrayList queryPurchases() {
        ArrayList purchaseList = null;

        if (billingService == null) {
        		rebindService();
        		showConnectError();
			}
        else {
            purchaseList = new ArrayList();

            try {
                String continuationToken = null;
                do {
                    Bundle ownedItems = 
                    		billingService.getPurchases(3, packageName, "inapp", continuationToken);
                    Integer response = ownedItems.getInt("RESPONSE_CODE");
                    if (response != 0) {
                        return purchaseList;
                    }

                    if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
                            || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                            || !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                        return purchaseList;
                    }

                    ArrayList<String> purchaseDataList = 
                    		ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList = 
                    		ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    // Data and signature lists are matched by index, and entries that fail
                    // verification are dropped, so two entries with one bad signature yield a list
                    // of one.
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);                        
                        if(Security.verifyPurchase(publicKey, purchaseData, signature)){
                            purchaseList.add(
                            		new PurchaseInfo(purchaseData, signature));
                        }
                    }
                    // A non-empty token fetches the next page; null or empty ends paging.
                    continuationToken = 
                    		ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                } while (!TextUtils.isEmpty(continuationToken));
				} catch (RemoteException | JSONException e) {
					// A remote failure or unparsable purchase JSON stops paging; the list gathered
					// so far is still returned after the error is shown.
					showPurchaseError();
        }
			}
        return purchaseList;
	}

	private void showConnectError() {
		if(host.isJapanese)
			host.storageHelper.showError(
					"Google　Playに繋がりませんでした", "しばらく時間を空けてから、再度お試しください。");
		else if(host.isKorean)
			host.storageHelper.showError(
					"Google　Play 처리에 실패했습니다", "잠시 시간을 비우고 다시 시도하십시오.");
		else
			host.storageHelper.showError(
					"failed to connect to Google Play", "Please try again later");
	}


	//サービスに接続試行
	private void connectService(){
		// Both flags are set before bindService, so a repeat call before onServiceConnected does
		// nothing; each pass through here makes a new BillingServiceConnection.
		if(!connecting && !serviceBound){
			connecting=true;
			serviceBound=true;
			
		    serviceConnection = new BillingServiceConnection(this);	
		    Log.v("billing","com.android.vending.billing.InAppBillingService.BIND");
		    host.activity.bindService(
		    		new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
		    		serviceConnection, 
		    		Context.BIND_AUTO_CREATE
		    		);
		}
	}


	
	public void onResume(){
		rebindService();
	}

	public void onPause(){
		unbindService();
	}

	/**
	 * Unlike onPause, this also nulls serviceConnection, so the next rebindService creates a fresh
	 * connection via connectService.
	 */
	public void destroy(){
    	connected=false;
        unbindService();
        billingService = null;
        serviceConnection = null;
    }
	
	
	/**
	 * Copies each returned price string into the label of the PurchaseData with the same
	 * productId. No service, an error response, or a remote or parse failure sets
	 * priceFetchFailed; nothing here sets it back to false.
	 */
	public void fetchSkuDetails() {
		Logger.log(
				"getItemData", billingService, 
				purchase.productCount,packageName
				);

        //見つからない時
        if(billingService == null){
        	rebindService();
        	showConnectError();

    		purchase.priceFetchFailed=true;            
        	return;
        }
        
        ArrayList<String> skuList = new ArrayList<String> ();
        
        for(int i=0;i<purchase.productCount;i++){
    		String productID=((PurchaseData) purchase.productData.get(
    				purchase.productIds[i]
    			)).productId;
            skuList.add(productID);
            Logger.log(i,"ID=",productID);
        }
        
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
    	try{
    		Bundle skuDetails=billingService.getSkuDetails(
    				3,packageName, "inapp",querySkus);
    		if(skuDetails.containsKey("DETAILS_LIST")){
    			Logger.logLabeled("ok?",skuDetails.toString());
    			
    			ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
    			for (String thisResponse : responseList) {
    			    SkuDetails details = new SkuDetails(thisResponse);
    		        // Each detail is compared with every product: with products A and B but
    		        // details only for B, only B's label changes and no failure is flagged.
    		        for(int i=0;i<purchase.productCount;i++){
    		        	
    		    		String id=((PurchaseData) purchase.productData.get(
    		    				purchase.productIds[i]
    		    			)).productId;
    		    		if(details.productId.equals(id)){
    		    			((PurchaseData) purchase.productData.get(
    		    					purchase.productIds[i]
    		    				)).label=details.price;
                            Logger.log(i,"d.p=",details.price);
    		    		}
    		        }
    	    	}    				
    		}
    		else{
    			// When there is no DETAILS_LIST and the response code is 6, the service is rebound
    			// before the failure is recorded.
    			if(skuDetails.getInt("RESPONSE_CODE") == 6){
    				unbindService();
    				rebindService();
    			} 
    			Logger.logLabeled("NG ",skuDetails.toString());
    			purchase.priceFetchFailed=true;
    			return;
    		}
		} catch (RemoteException | JSONException e) {
			purchase.priceFetchFailed=true;
		}
	    Logger.logLabeled("??",purchase.priceFetchFailed);
    }


	void showPurchaseError(){
		if(host.isJapanese)
			host.storageHelper.showError(
					"Google　playが処理に失敗しました", "しばらく時間を空けてから、再度お試しください。");
		else if(host.isKorean)
			host.storageHelper.showError(
					"Google　play 처리에 실패했습니다", "잠시 시간을 비우고 다시 시도하십시오.");
		else
			host.storageHelper.showError(
					"Google　play failed to purchase process", "Please try again later");
	}
    

	/**
	 * Without a connection object, connectService builds one; otherwise the existing one is
	 * rebound only when it is neither bound nor mid-connect, and connecting stays false on this
	 * path.
	 */
	public void rebindService(){
		if(serviceConnection==null)
			connectService();
		else{
			if(!connecting && !serviceBound){
			    host.activity.bindService(
			    		new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
			    		serviceConnection, 
			    		Context.BIND_AUTO_CREATE
			    		);
			    serviceBound=true;
			}
		}
	}

	
	/**
	 * billingService and connecting are cleared even when nothing was bound, so queries see the
	 * service as gone.
	 */
	public void unbindService(){
		if(serviceConnection!=null && serviceBound){
	        host.activity.unbindService(serviceConnection);
			serviceBound=false;
		}		
        billingService = null;
        connecting=false;
	}

}
