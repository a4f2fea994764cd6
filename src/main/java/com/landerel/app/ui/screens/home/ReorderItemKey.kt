/*
 * Adapts a key function that takes an index and a channel into one that takes only an index, by
 * looking the channel up in the list.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel

class ReorderItemKey(
  private val key: (Int, Channel) -> Any,
  private val items: List<Channel>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any {
    return key(index, items[index])
  }
}
