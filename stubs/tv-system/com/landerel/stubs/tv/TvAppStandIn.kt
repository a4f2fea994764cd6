// Stand-in for the system TV app and its TV input manager: it opens a session of a TvInputService
// through the service's binder as the system does, gives the session a surface, tunes it to a
// channel row of the TV provider and records what the session reports about its video.
package com.landerel.stubs.tv

import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.tv.ITvInputService
import android.media.tv.ITvInputSession
import android.media.tv.ITvInputSessionCallback
import android.media.tv.TvInputService
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.Surface
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Shadows.shadowOf

class TvAppStandIn {
    /** What the session reported, in order: "video available" or "video unavailable (reason N)". */
    val reports: MutableList<String> = CopyOnWriteArrayList()
    private var session: ITvInputSession? = null

    private val callback = Proxy.newProxyInstance(
        ITvInputSessionCallback::class.java.classLoader, arrayOf(ITvInputSessionCallback::class.java)
    ) { proxy, method, args ->
        when (method.name) {
            "onSessionCreated" -> session = args[0] as ITvInputSession?
            "onVideoAvailable" -> reports += "video available"
            "onVideoUnavailable" -> reports += "video unavailable (reason ${args[0]})"
            "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
            "equals" -> return@newProxyInstance proxy === args[0]
            "toString" -> return@newProxyInstance "TV app's session callback"
        }
        null
    } as ITvInputSessionCallback

    /** Opens a session of [service] for [inputId] in place of the one before and tunes it to [channelUri]. */
    fun tune(service: TvInputService, inputId: String, channelUri: Uri) {
        release()
        val binder = service.onBind(Intent(TvInputService.SERVICE_INTERFACE))
        ITvInputService.Stub.asInterface(binder).createSession(null, callback, inputId, "stand-in-session", null)
        shadowOf(Looper.getMainLooper()).idle()
        val opened = checkNotNull(session) { "The input opened no session for $inputId" }
        opened.setSurface(Surface(SurfaceTexture(0)))
        opened.tune(channelUri, Bundle())
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun release() {
        session?.release()
        session = null
        shadowOf(Looper.getMainLooper()).idle()
    }
}
