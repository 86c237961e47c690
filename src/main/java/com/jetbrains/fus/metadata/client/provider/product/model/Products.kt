/*
 * Bundles the product list, product families and recorder ids into one value.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

data class Products(
  val products: List<Product>,
  val families: Set<ProductFamily>,
  val recorders: Set<String>,
)
