package com.jetbrains.fus.metadata.client.provider.product

import com.jetbrains.fus.metadata.client.provider.MetadataProvider
import com.jetbrains.fus.metadata.client.provider.product.model.Products

/**
 * MetadataProvider narrowed to Products.
 */
interface ProductsProvider: MetadataProvider<Products>
