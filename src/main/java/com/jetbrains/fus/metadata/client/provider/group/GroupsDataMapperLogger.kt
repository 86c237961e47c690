package com.jetbrains.fus.metadata.client.provider.group

private object GroupsDataMapperLogger: () -> Unit {
  override fun invoke() {
  }
}
