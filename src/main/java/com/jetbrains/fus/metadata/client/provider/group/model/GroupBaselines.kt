/*
 * Holds exactly one required primary baseline, which Jackson writes as a nested GroupBaseline
 * object under the property name primary.
 */
package com.jetbrains.fus.metadata.client.provider.group.model

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupBaselines(
  var primary: GroupBaseline,
)
