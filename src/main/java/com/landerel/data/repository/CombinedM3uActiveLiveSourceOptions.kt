/*
 * Builds the list of selectable live sources. Providers come first, in their given order, followed
 * by combined M3U profiles.
 */
package com.landerel.data.repository

import com.landerel.domain.model.ActiveLiveSource
import com.landerel.domain.model.ActiveLiveSourceOption
import com.landerel.domain.model.CombinedM3uProfile
import com.landerel.domain.model.Provider

internal class CombinedM3uActiveLiveSourceOptions {
    operator fun invoke(
        providers: List<Provider>,
        profiles: List<CombinedM3uProfile>,
    ): List<ActiveLiveSourceOption> = buildList {
        // Every provider entry is created with enabled set to true, whatever the provider's own
        // state.
        providers.forEach { provider ->
            add(
                ActiveLiveSourceOption(
                    ActiveLiveSource.ProviderSource(provider.id),
                    provider.name,
                    "M3U Provider",
                    true,
                ),
            )
        }
        // A profile entry is enabled only when the profile is enabled and at least one member is
        // enabled, so an enabled profile with no members is offered as disabled.
        profiles.forEach { profile ->
            add(
                ActiveLiveSourceOption(
                    ActiveLiveSource.CombinedM3uSource(profile.id),
                    profile.name,
                    "Combined M3U",
                    profile.enabled && profile.members.any { member -> member.enabled },
                ),
            )
        }
    }
}
