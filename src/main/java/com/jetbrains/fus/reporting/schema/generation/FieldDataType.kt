package com.jetbrains.fus.reporting.schema.generation

/**
 * Travels by name in scheme files, through FieldDataTypeAdapter.
 */
enum class FieldDataType {
  ARRAY,
  PRIMITIVE
}
