/*
 * Groups product codes with their families and recorder names as sets.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

data class ProductCodesContainer(val products: Set<ProductCode>, val families: Set<ProductFamily>, val recorders: Set<String>)
