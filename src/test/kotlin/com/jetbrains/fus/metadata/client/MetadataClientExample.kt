package com.jetbrains.fus.metadata.client

/**
 * Prints the groups and products served under a base URL, e.g. http://127.0.0.1:8000 with
 * `python3 -m http.server 8000 --bind 127.0.0.1 --directory example` standing in for the CDN.
 */
fun main(args: Array<String>) {
  val base = args.firstOrNull() ?: "http://127.0.0.1:8000"

  val groupsProvider = MetadataClient.groupsProvider("$base/groups.json")
  for (group in groupsProvider.get()) {
    println("group ${group.id}: ${group.type}, ${group.revisionType}, build prefixes ${group.buildPrefixes}")
  }

  val productsProvider = MetadataClient.productsProvider("$base/products.json", "$base/forks.json", "$base/metadata.json")
  val products = productsProvider.get()
  for (product in products.products) {
    println("product ${product.code}: default recorder ${product.defaultRecorder}, releases ${product.releases.map { "${it.version} (${it.build}, ${it.date})" }}")
  }
  println("families ${products.families.map { it.code }}, recorders ${products.recorders}")

  println("groups last modified ${groupsProvider.lastModified()}, products last modified ${productsProvider.lastModified()}")
}
