package api.model;

/**
 * Holds two long stamps and an item list that starts empty; LicenseChecker uses createdAt to fetch
 * product settings and updatedAt to pick the matching entry among them.
 */
final class UsageRecord2 {
	private long createdAt;
	private long updatedAt;
	private ItemList items;

	public UsageRecord2() {
		this.items = new ItemList();
	}

	public final void setCreatedAt(long value) {
		this.createdAt = value;
	}

	public final long getUpdatedAt() {
		return this.updatedAt;
	}

	public final void setUpdatedAt(long value) {
		this.updatedAt = value;
	}

	public final long getCreatedAt() {
		return this.createdAt;
	}

	public final ItemList getItems() {
		return this.items;
	}
}
