package com.jetbrains.fus.metadata.client.provider.group.model

/**
 * Group revision type
 */
enum class GroupRevisionType {
    /**
     * Product revision type
     */
    PRODUCT_BUILD,

    /**
     * Group revision type
     */
    GROUP_VERSION
}
