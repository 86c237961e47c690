/*
 * A callable object whose invocation has no effect.
 */
package com.jetbrains.fus.metadata.client.provider.group

internal object GroupsDataMapperLogger: () -> Unit {
  override fun invoke() {
  }
}
