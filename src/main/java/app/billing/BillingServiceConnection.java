/*
 * Receives bind callbacks for BillingHelper. On connect it stores the billing interface and checks
 * that API version 3 supports in-app items, then either marks the helper connected and starts the
 * owned-purchase query or tears the helper down with destroy.
 */
package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

class BillingServiceConnection implements ServiceConnection
{
	final BillingHelper manager;

  BillingServiceConnection(BillingHelper manager)
  { this.manager = manager; }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
	  manager.billingService = IInAppBillingService.Stub.asInterface(service);
    try
    {
      int result = 
    		  manager.billingService.isBillingSupported(3, manager.packageName, "inapp");
      // Only a zero result counts as supported; any other result, a remote failure or a later
      // disconnect calls destroy.
      if(result == 0){       	
    	  Log.v("billing","PlayBilling3 対応");
          manager.connected=true;
          manager.connecting=false;
          manager.queryPurchasesAsync();
      }
      else {
    	  Log.v("billing","PlayBilling3 非対応");
    	  manager.destroy();
      }
    }catch(RemoteException re){
    	Log.v("billing","PlayBilling3 失敗Exception");
      manager.destroy();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
	  Log.v("billing","PlayBilling3 失敗Disconnected");
	  manager.destroy();
  }
}
