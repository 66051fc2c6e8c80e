/*
 * Immutable record of one in-app purchase: every field is set once in the constructor and only
 * read afterwards, and the object is handed to TrackIapCallback methods.
 */
package galnofen.android.appevent.impl;

public class TrackIapInfo {

	private final String appStore;

	private final String virtualGoodId;

	private final String appStoreProductTitle;

	private final String description;

	/**
	 * A plain amount, such as 1.5; the currency code is kept separately in currency.
	 */
	private final double price;

	private final String currency;

	/**
	 * The store's raw purchase response. The test passes JSON text whose keys differ by store,
	 * such as signedData and signature for google and userId and receiptId for amazon.
	 */
	private final String purchaseResponse;

	public TrackIapInfo(String appStore, String virtualGoodId, String appStoreProductTitle, String description,
			double price, String currency, String purchaseResponse) {
		this.appStore = appStore;
		this.virtualGoodId = virtualGoodId;
		this.appStoreProductTitle = appStoreProductTitle;
		this.description = description;
		this.price = price;
		this.currency = currency;
		this.purchaseResponse = purchaseResponse;
	}

	public String getAppStore() {
		return appStore;
	}

	public String getVirtualGoodId() {
		return virtualGoodId;
	}

	public String getAppStoreProductTitle() {
		return appStoreProductTitle;
	}

	public String getDescription() {
		return description;
	}

	public double getPrice() {
		return price;
	}

	public String getCurrency() {
		return currency;
	}

	public String getPurchaseResponse() {
		return purchaseResponse;
	}
}
