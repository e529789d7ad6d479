package com.installshield.product.service.product;

/**
 * Gives the product trees that references of a product tree name; the product
 * service is the source of its own tree.
 */
public interface ProductTreeSource {
}
