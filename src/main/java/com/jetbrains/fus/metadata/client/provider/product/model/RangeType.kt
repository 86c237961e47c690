/*
 * Enumerates the two range granularities: a week or a day.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

enum class RangeType {
  WEEK,
  DAY
}
