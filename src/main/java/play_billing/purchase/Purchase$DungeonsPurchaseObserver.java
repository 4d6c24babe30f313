package play_billing.purchase;

import android.os.Handler;

class Purchase$DungeonsPurchaseObserver extends PurchaseObserver
{
  final Purchase purchase;

  public Purchase$DungeonsPurchaseObserver(Purchase purchase, Handler handler)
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
    if (purchaseState == PurchaseState.PURCHASED)
    {
      this.purchase.completePurchase (productId, false);
    }
    else if ((purchaseState == PurchaseState.CANCELED) || (purchaseState == PurchaseState.REFUNDED))
    {
      // canceled and refunded items are looked up but no action is taken
      for (int i = 0; i < this.purchase.productCount; i++)
        productId.equals(((Purchase$PurchaseData)this.purchase.productData.get(this.purchase.productIds[i])).productId);
    }
  }

  @Override
  public void onBillingSupported(boolean supported, String type)
  {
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
