package com.jetbrains.fus.metadata.client.provider.product.model

/**
 * Read from the raw segment's "type" in upper case, so "simple" gives SIMPLE.
 */
enum class SegmentType {
  SIMPLE
}
