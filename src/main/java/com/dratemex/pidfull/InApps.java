package com.dratemex.pidfull;

import com.android.vending.billing.BillingService;
import com.badlogic.gdx.sql.Database;
import com.badlogic.gdx.sql.DatabaseCursor;
import com.badlogic.gdx.sql.DatabaseFactory;
import com.badlogic.gdx.sql.SQLiteGdxException;
import com.dratemex.pid.util.Const;
import com.dratemex.pid.util.GamePreferences;
import com.dratemex.pid.util.LanguagesManager;

import java.util.ArrayList;

/**
 * In-app purchases of paid add-ons through the store's billing service. An owned add-on is marked
 * inserted by its sku and by its category name.
 */
public class InApps {
	public static final String TAG = InApps.class.getName();
	ActionResolverAndroid resolver;
	MainActivity activity;
	BillingService billing;
	String ITEM_SKU;

	public InApps(ActionResolverAndroid resolver, MainActivity activity) {
		this.resolver = resolver;
		this.activity = activity;
	}

	public void InAppSetup() {
		// buy and checkForPurchase need the billing service this creates.
		billing = new BillingService(activity);
	}

	public void setITEM_SKU(String sku) {
		ITEM_SKU = sku;
	}

	/** A purchase that is not paid leaves the add-on locked and tells the player. */
	public void buy() {
		if (!billing.purchase(activity, ITEM_SKU))
			resolver.showLongToast(LanguagesManager.getInstance().getStr("Purchase failed"));
	}

	public void checkForPurchase(MainActivity a, ArrayList<String> skuList) {
		for (String sku : skuList) {
			// Skus not owned are left as they are; nothing here marks an add-on as not owned.
			if (billing.isOwned(sku)) setBought(sku);
		}
	}

	private void setBought(String sku) {
		GamePreferences prefs = GamePreferences.instance;
		// Marked by sku before the database is read, so an SQL error still records the purchase.
		prefs.setInserted(sku);
		// A connection of its own, opened and closed for each owned sku.
		Database db = DatabaseFactory.getNewDatabase(Const.DATABASE_NAME, 1, null, null);
		db.setupDatabase();
		try {
			db.openOrCreateDatabase();
			DatabaseCursor cursor = db.rawQuery("SELECT name FROM category WHERE sku = ?", new String[]{sku});
			while (cursor.next()) prefs.setInserted(cursor.getString(0));
			cursor.close();
			db.closeDatabase();
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
	}
}
