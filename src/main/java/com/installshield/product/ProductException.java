package com.installshield.product;

/**
 * Thrown when a product action cannot do its work.
 */
public class ProductException extends Exception {

	public ProductException(Exception cause) {
		super(cause.toString(), cause);
	}
}
