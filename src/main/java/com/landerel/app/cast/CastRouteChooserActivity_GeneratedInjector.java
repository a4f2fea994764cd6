/*
 * Declares the member-injection entry point that fills in a CastRouteChooserActivity's
 * dependencies.
 */
package com.landerel.app.cast;

public interface CastRouteChooserActivity_GeneratedInjector {
  void injectCastRouteChooserActivity(CastRouteChooserActivity castRouteChooserActivity);
}
