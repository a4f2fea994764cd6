/*
 * Adapts the view model's isRemoteVersionNewer into a plain function value that takes a version
 * code and a version name.
 */
package com.landerel.app.ui.screens.settings

internal class IsRemoteVersionNewerReference(private val receiver: SettingsViewModel) :
    (Int?, String) -> Boolean {
    override fun invoke(versionCode: Int?, versionName: String) = receiver.isRemoteVersionNewer(versionCode, versionName)
}
