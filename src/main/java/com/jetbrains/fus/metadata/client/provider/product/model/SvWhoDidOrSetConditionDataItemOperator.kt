/*
 * Comparison a string data item applies: equal or not equal.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

enum class SvWhoDidOrSetConditionDataItemOperator {
  EQ,
  NE,
}
