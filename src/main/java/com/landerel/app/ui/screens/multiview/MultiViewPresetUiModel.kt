package com.landerel.app.ui.screens.multiview

/** A saved set of channels; [index] counts from 0. */
data class MultiViewPresetUiModel(
    val index: Int,
    val name: String,
    val hasSaved: Boolean,
    val channelCount: Int
)
