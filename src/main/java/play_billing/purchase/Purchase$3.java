package play_billing.purchase;

import jp.obdeTia.util.PostResultHandler;
import jp.obdeTia.util.PostTask;

class Purchase$3 implements Runnable
{
  final Purchase purchase;

  Purchase$3 (Purchase purchase)
  {
   this.purchase = purchase;
  }

  @Override
  public void run()
  {
      PostResultHandler handler = new Purchase$3$1 (this);

      String serverUrl = "https://api.studio.example/php/androidPurchasePrice.php";
      PostTask postTask = new PostTask (purchase.game.activity, serverUrl, handler, false);

      postTask.addParameter("appName", purchase.game.config.statusText);

      postTask.execute();
  }
}
