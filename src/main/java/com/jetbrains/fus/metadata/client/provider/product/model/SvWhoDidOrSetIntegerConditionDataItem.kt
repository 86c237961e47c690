/*
 * Integer data item that selects a field by path and key and bounds it by from and to, either of
 * which may be null.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("integer")
data class SvWhoDidOrSetIntegerConditionDataItem(
    val path: String,
    val key: String,
    val from: Long?,
    val to: Long?,
) : SvWhoDidOrSetConditionDataItem()
