/*
 * Declares the MainActivity injection method that ActivityC implements.
 */
package com.landerel.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
