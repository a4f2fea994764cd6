package com.landerel.data.sync

/** Bound reference to [SyncManager.shouldRememberSequentialPreference]. */
internal class ShouldRememberSequentialReference(
    owner: SyncManager,
) : Function1<Throwable, Boolean> by owner::shouldRememberSequentialPreference
