package app.crypto.model;

public final class Counter extends Shape2 {
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
