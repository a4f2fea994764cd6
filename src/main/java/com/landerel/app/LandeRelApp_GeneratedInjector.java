/*
 * Declares the single method SingletonC implements to inject a LandeRelApp.
 */
package com.landerel.app;

public interface LandeRelApp_GeneratedInjector {
  void injectLandeRelApp(LandeRelApp landeRelApp);
}
