/*
 * Returns null as the content type for every index of the channel list.
 */
package com.landerel.app.ui.screens.home

import com.landerel.domain.model.Channel

class ReorderItemContentType(
  private val items: List<Channel>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}
