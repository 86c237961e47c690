package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Group type
 */
enum class GroupType {
    /**
     * Counter group type
     */
    @JsonProperty("counter")
    COUNTER,

    /**
     * State group type
     */
    @JsonProperty("state")
    STATE
}
