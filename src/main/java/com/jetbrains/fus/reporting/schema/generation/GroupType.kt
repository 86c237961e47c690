package com.jetbrains.fus.reporting.schema.generation

import com.google.gson.annotations.SerializedName

/**
 * Written and read as "counter" and "state" in scheme files.
 */
enum class GroupType {
  @SerializedName("counter")
  COUNTER,

  @SerializedName("state")
  STATE
}
