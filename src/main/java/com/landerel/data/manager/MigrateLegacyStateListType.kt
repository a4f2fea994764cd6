/*
 * A Gson type token that keeps the element type of List<RecordingItem> past generic erasure.
 */
package com.landerel.data.manager

import com.landerel.domain.model.RecordingItem
import com.google.gson.reflect.TypeToken

private object MigrateLegacyStateListType : TypeToken<List<RecordingItem>>()
