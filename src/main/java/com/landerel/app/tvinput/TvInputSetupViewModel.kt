/*
 * Reads the target input id from the saved state and runs scan once on creation; scan can be
 * called again to rescan. A scan takes the active provider, waits until its sync is no longer in
 * progress and reads its channels. Then, on the IO dispatcher, it replaces the input's rows in the
 * TV provider with one row per channel, adding the logo when the channel has one. Progress is
 * published as whole new TvInputSetupUiState values through uiState: NO_PROVIDER, or SCANNING
 * followed by SUCCESS with a channel count or ERROR with the failure's message.
 */
package com.landerel.app.tvinput

import android.content.ContentValues
import android.content.Context
import android.media.tv.TvContract
import android.media.tv.TvInputInfo
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.landerel.app.R
import com.landerel.domain.model.Channel
import com.landerel.domain.model.SyncState
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.ProviderRepository
import com.landerel.domain.repository.ProviderSyncStateReader
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * State of the TV input setup screen: it scans the active provider's live channels into the system
 * TV provider for the input that the TV app named (TvInputInfo.EXTRA_INPUT_ID), replacing what an
 * earlier scan wrote there.
 */
@HiltViewModel
class TvInputSetupViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val providerRepository: ProviderRepository,
    private val channelRepository: ChannelRepository,
    private val syncStateReader: ProviderSyncStateReader,
    private val okHttpClient: OkHttpClient,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Null when the saved state has no input-id entry; it is used as is for the delete and for
     * every inserted row.
     */
    private val inputId: String? = savedStateHandle[TvInputInfo.EXTRA_INPUT_ID]
    private val _uiState = MutableStateFlow(TvInputSetupUiState(inputId = inputId))
    val uiState: StateFlow<TvInputSetupUiState> = _uiState.asStateFlow()

    init {
        scan()
    }

    fun scan() {
        viewModelScope.launch {
            // Reads the active provider once, so a later change of provider does not start a new
            // scan.
            val provider = providerRepository.getActiveProvider().first()
            if (provider == null) {
                _uiState.value = TvInputSetupUiState(TvInputSetupStatus.NO_PROVIDER, inputId)
                return@launch
            }
            _uiState.value = TvInputSetupUiState(TvInputSetupStatus.SCANNING, inputId, providerName = provider.name)
            // Any exception from the sync wait, the channel read or the row writes turns into
            // ERROR, keeping the provider name on screen.
            _uiState.value = try {
                // A provider just set up is still syncing its channels.
                syncStateReader.syncState(provider.id).first { it !is SyncState.Syncing }
                val channels = channelRepository.getChannels(provider.id).first()
                withContext(Dispatchers.IO) { writeChannels(channels) }
                // The count goes in as text: for example, 42 channels give "42" to the format
                // string.
                val found = context.getString(R.string.dashboard_channels_format, channels.size.toString())
                TvInputSetupUiState(TvInputSetupStatus.SUCCESS, inputId, found, provider.name)
            } catch (e: Exception) {
                TvInputSetupUiState(TvInputSetupStatus.ERROR, inputId, e.message ?: e.toString(), provider.name)
            }
        }
    }

    /** Each channel's row leads back to the app's channel through its internal provider id. */
    private fun writeChannels(channels: List<Channel>) {
        val resolver = context.contentResolver
        // Clearing the input's rows first keeps a rescan from duplicating channels; if an insert
        // throws partway, the rows already written stay.
        resolver.delete(TvContract.buildChannelsUriForInput(inputId), null, null)
        channels.forEach { channel ->
            val row = ContentValues().apply {
                put(TvContract.Channels.COLUMN_INPUT_ID, inputId)
                put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, channel.channelNumber.toString())
                put(TvContract.Channels.COLUMN_DISPLAY_NAME, channel.name)
                // Stored as text; the session's onTune reads it back with toLongOrNull to find the
                // app's channel.
                put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, channel.id.toString())
            }
            // Throwing here stops the remaining inserts and reaches scan's catch as ERROR.
            val channelUri = resolver.insert(TvContract.Channels.CONTENT_URI, row)
                ?: throw IllegalStateException("The TV app did not take ${channel.name}")
            // A logo that cannot be fetched leaves the channel without one.
            channel.logoUrl?.let { runCatching { writeLogo(channelUri, it) } }
        }
    }

    /**
     * execute blocks the calling thread, which is the IO dispatcher by way of writeChannels. A
     * non-success response writes nothing, and a null descriptor or stream skips the write.
     */
    private fun writeLogo(channelUri: Uri, logoUrl: String) {
        okHttpClient.newCall(Request.Builder().url(logoUrl).build()).execute().use { response ->
            if (!response.isSuccessful) return
            context.contentResolver.openAssetFileDescriptor(TvContract.buildChannelLogoUri(channelUri), "w")
                ?.createOutputStream()?.use { response.body!!.byteStream().copyTo(it) }
        }
    }
}
