/*
 * Keeps each order's latest state in a SQLite "history" table and a per-product count of purchased
 * orders in a "purchased" table. updatePurchase writes the order row first, then recounts that
 * product's PURCHASED rows and stores the count, so the count always comes from history rather
 * than a running total. The method is synchronized, so two calls cannot interleave the write and
 * the recount.
 */
package play_billing.purchase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The order history and the owned quantity of each product. An order counts while its latest
 * state is PURCHASED.
 */
public class PurchaseDatabase
{
  /**
   * Opens the database file lazily on the first getWritableDatabase call; close() releases it.
   */
  private final SQLiteOpenHelper helper;

  public PurchaseDatabase(Context context)
  {
    helper = new SQLiteOpenHelper(context, "purchase.db", null, 1)
    {
      @Override
      public void onCreate(SQLiteDatabase db)
      {
        // orderId is the primary key, so a later state replaces the earlier one: PURCHASED then
        // REFUNDED for one order leaves a single REFUNDED row.
        db.execSQL("CREATE TABLE history (orderId TEXT PRIMARY KEY, state INTEGER, productId TEXT, purchaseTime INTEGER, developerPayload TEXT)");
        db.execSQL("CREATE TABLE purchased (productId TEXT PRIMARY KEY, quantity INTEGER)");
      }

      // The schema is at version 1, so there is nothing to migrate.
      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
      {
      }
    };
  }

  /** Records the order's state and returns the product's owned quantity. */
  public synchronized int updatePurchase(String orderId, String productId, PurchaseState state, long purchaseTime, String developerPayload)
  {
    SQLiteDatabase db = helper.getWritableDatabase();
    ContentValues order = new ContentValues();
    order.put("orderId", orderId);
    // Stored as the enum ordinal (PURCHASED 0, CANCELED 1, REFUNDED 2), so reordering
    // PurchaseState changes what existing rows mean.
    order.put("state", state.ordinal());
    order.put("productId", productId);
    order.put("purchaseTime", purchaseTime);
    order.put("developerPayload", developerPayload);
    db.replace("history", null, order);

    int quantity = 0;
    // Recounting makes a repeated notice for the same order harmless. For example, orders A and B
    // are purchased and A is refunded, giving 1.
    Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM history WHERE productId = ? AND state = ?",
        new String[] { productId, String.valueOf(PurchaseState.PURCHASED.ordinal()) });
    // COUNT(*) yields one row even when nothing matches, which gives 0.
    if (cursor.moveToFirst()) quantity = cursor.getInt(0);
    cursor.close();

    ContentValues owned = new ContentValues();
    owned.put("productId", productId);
    owned.put("quantity", quantity);
    db.replace("purchased", null, owned);
    return quantity;
  }

  public void close()
  {
    helper.close();
  }
}
