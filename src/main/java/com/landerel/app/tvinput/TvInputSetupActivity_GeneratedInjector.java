package com.landerel.app.tvinput;

/**
 * ActivityC implements this, so TvInputSetupActivity is injected from the activity component.
 */
public interface TvInputSetupActivity_GeneratedInjector {
  void injectTvInputSetupActivity(TvInputSetupActivity tvInputSetupActivity);
}
