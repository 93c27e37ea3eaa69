package com.alvivio.fangdd.modelutil;

/**
 * Budget range for the guided search, in yuan of total price; either bound may be null, and the
 * price filter applies only when both are set.
 */
public class PriceTotalScope {

	private Double minPrice;
	private Double maxPrice;

	public Double getMinPrice() {
		return minPrice;
	}

	public Double getMaxPrice() {
		return maxPrice;
	}
}
