/*
 * Lists the query columns that can be filtered or grouped on, and maps each one between its enum
 * name and its stored column name in both directions.
 */
package com.jetbrains.fus.metadata.client.provider.product.model

import java.util.Locale

/**
 * allowsGroupBy is false only for EVENT_ID and INCLUDE_COLLECTOR_REGISTRY_EVENTS, so every other
 * column may be grouped on.
 */
enum class QueryParamsColumn(val allowsGroupBy: Boolean) {
  EVENT_ID(false),
  PRODUCT_CODE(true),
  VERSION(true),
  PRODUCT_MAJOR_VERSION(true),
  OS_NAME(true),
  COUNTRY_CODE(true),
  DEVICE_ID(true),
  MACHINE_ID(true),
  ORGANIZATION_ID(true),
  USER_SESSION_ID(true),
  STATE(true),
  CONTEXT_DATA_1(true),
  CONTEXT_DATA_2(true),
  CONTEXT_DATA_3(true),
  CONTEXT_DATA_4(true),
  CONTEXT_DATA_5(true),
  CONTEXT_DATA_6(true),
  CONTEXT_DATA_7(true),
  CONTEXT_DATA_8(true),
  CONTEXT_DATA_9(true),
  CONTEXT_DATA_10(true),
  CONTEXT_DATA_11(true),
  CONTEXT_DATA_12(true),
  CONTEXT_DATA_13(true),
  CONTEXT_DATA_14(true),
  INCLUDE_COLLECTOR_REGISTRY_EVENTS(false),
  CLIENT_DATA_CLIENT_TYPE(true),
  CLIENT_DATA_TIMEZONE(true);

  companion object {
    /**
     * Gives the stored column name. VERSION becomes "product_version" and CONTEXT_DATA_n becomes
     * "event_data_n". Every other column is its enum name lowercased in the root locale,
     * e.g. OS_NAME -> "os_name".
     */
    fun columnName(column: QueryParamsColumn): String {
      // A column whose stored name differs from its lowercased enum name needs its own arm here
      // and a matching reverse arm in enumName, or the two will no longer round-trip.
      return when (column) {
        VERSION -> "product_version"
        PRODUCT_MAJOR_VERSION -> "product_major_version"
        STATE -> "state"
        CONTEXT_DATA_1 -> "event_data_1"
        CONTEXT_DATA_2 -> "event_data_2"
        CONTEXT_DATA_3 -> "event_data_3"
        CONTEXT_DATA_4 -> "event_data_4"
        CONTEXT_DATA_5 -> "event_data_5"
        CONTEXT_DATA_6 -> "event_data_6"
        CONTEXT_DATA_7 -> "event_data_7"
        CONTEXT_DATA_8 -> "event_data_8"
        CONTEXT_DATA_9 -> "event_data_9"
        CONTEXT_DATA_10 -> "event_data_10"
        CONTEXT_DATA_11 -> "event_data_11"
        CONTEXT_DATA_12 -> "event_data_12"
        CONTEXT_DATA_13 -> "event_data_13"
        CONTEXT_DATA_14 -> "event_data_14"
        DEVICE_ID -> "device_id"
        MACHINE_ID -> "machine_id"
        ORGANIZATION_ID -> "organization_id"
        USER_SESSION_ID -> "user_session_id"
        else -> column.name.lowercase(Locale.ROOT)
      }
    }

    /**
     * Reverses columnName by turning a stored column name into the lowercased enum name. For
     * example, "product_version" gives "version" and "event_data_2" gives "context_data_2". Any
     * other text is only lowercased, so "OS_NAME" gives "os_name" and a name already in enum form
     * such as "state" maps to itself. Unknown names are passed through without being checked
     * against the enum.
     */
    fun enumName(column: String): String {
      return when (column) {
        "product_version" -> "version"
        "event_data_1" -> CONTEXT_DATA_1.name.lowercase()
        "event_data_2" -> CONTEXT_DATA_2.name.lowercase()
        "event_data_3" -> CONTEXT_DATA_3.name.lowercase()
        "event_data_4" -> CONTEXT_DATA_4.name.lowercase()
        "event_data_5" -> CONTEXT_DATA_5.name.lowercase()
        "event_data_6" -> CONTEXT_DATA_6.name.lowercase()
        "event_data_7" -> CONTEXT_DATA_7.name.lowercase()
        "event_data_8" -> CONTEXT_DATA_8.name.lowercase()
        "event_data_9" -> CONTEXT_DATA_9.name.lowercase()
        "event_data_10" -> CONTEXT_DATA_10.name.lowercase()
        "event_data_11" -> CONTEXT_DATA_11.name.lowercase()
        "event_data_12" -> CONTEXT_DATA_12.name.lowercase()
        "event_data_13" -> CONTEXT_DATA_13.name.lowercase()
        "event_data_14" -> CONTEXT_DATA_14.name.lowercase()
        else -> column.lowercase(Locale.ROOT)
      }
    }
  }
}
