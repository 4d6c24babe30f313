package play_billing.purchase;

import jp.obdeTia.GameState;
import jp.obdeTia.util.PostResultHandler;

class Purchase$3$1 extends PostResultHandler
{
  final Purchase$3 parent;

  Purchase$3$1 (Purchase$3 o)
  {
	parent = o;
  }

  @Override
  public void onPostSuccess (String result)
  {

	  parent.purchase.parseResponse (result);
  }

  @Override
  public void onPostFailure (String result)
  {
	  if (GameState.isReady) System.out.println ("fail... " + result);

	  parent.purchase.priceFetchFailed = true;
  }

}
