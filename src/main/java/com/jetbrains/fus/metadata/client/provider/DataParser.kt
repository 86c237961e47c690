/*
 * Turns a raw byte array into a value of type T.
 */
package com.jetbrains.fus.metadata.client.provider

interface DataParser<T> {

  fun parse(bytes: ByteArray): T

}
