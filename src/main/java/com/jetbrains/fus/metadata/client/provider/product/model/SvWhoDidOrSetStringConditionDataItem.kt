/*
 * String data item that compares the field at path and key against a list of values using EQ or
 * NE.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import com.fasterxml.jackson.annotation.JsonTypeName

@JsonTypeName("string")
data class SvWhoDidOrSetStringConditionDataItem(
    val path: String,
    val values: List<String>,
    val key: String,
    val operator: SvWhoDidOrSetConditionDataItemOperator,
) : SvWhoDidOrSetConditionDataItem()
