/*
 * Holds a required value and title plus a nullable description.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

data class GroupPathAnnotation (
    val value: String,
    val title: String,
    val description: String?
)
