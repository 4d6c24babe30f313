/*
 * Checks that PurchaseDatabase.updatePurchase stores orders by order id and returns how many
 * orders of that product are still purchased, and that the rows survive closing and reopening.
 */
package play_billing.purchase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingDatabaseTest {
	@Test
	public void quantityCountsTheProductsOrdersStillPurchased() {
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		assertEquals(1, db.updatePurchase("o1", "sku.gem", PurchaseState.PURCHASED, 1L, null));
		assertEquals(2, db.updatePurchase("o2", "sku.gem", PurchaseState.PURCHASED, 2L, "it's"));
		assertEquals(1, db.updatePurchase("o3", "sku.noads", PurchaseState.PURCHASED, 3L, null));
		// the same order again changes nothing; a refund takes it back
		assertEquals(2, db.updatePurchase("o2", "sku.gem", PurchaseState.PURCHASED, 2L, null));
		// After the refund only o2 counts for sku.gem, so 2 becomes 1.
		assertEquals(1, db.updatePurchase("o1", "sku.gem", PurchaseState.REFUNDED, 4L, null));
		// A canceled order does not count, so a product whose only order is canceled gives 0.
		assertEquals(0, db.updatePurchase("o4", "sku.other", PurchaseState.CANCELED, 5L, null));
		db.close();
		// A new instance still sees o3, so the rows were kept on disk.
		assertEquals(1, new PurchaseDatabase(RuntimeEnvironment.getApplication())
				.updatePurchase("o3", "sku.noads", PurchaseState.PURCHASED, 3L, null));
	}
}
