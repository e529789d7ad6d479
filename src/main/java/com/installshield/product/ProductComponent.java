package com.installshield.product;

/**
 * A software object whose actions install it.
 */
public class ProductComponent extends GenericSoftwareObject {
}
