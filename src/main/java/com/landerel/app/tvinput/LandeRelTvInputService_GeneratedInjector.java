package com.landerel.app.tvinput;

/**
 * ServiceC implements this, so the TV input service is injected from the service component.
 */
public interface LandeRelTvInputService_GeneratedInjector {
  void injectLandeRelTvInputService(LandeRelTvInputService landeRelTvInputService);
}
