/*
 * Builds an XtreamStreamUrlResolver from a ProviderDao and a CredentialCrypto supplied by Dagger
 * providers. The providers are stored by create() or the constructor and are read only when get()
 * runs. get() passes both to newInstance, a static method that calls the resolver's constructor
 * and can be used directly when both dependencies are at hand.
 */
package com.landerel.data.remote.xtream;

import com.landerel.data.local.dao.ProviderDao;
import com.landerel.data.security.CredentialCrypto;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class XtreamStreamUrlResolver_Factory implements Factory<XtreamStreamUrlResolver> {
  private final Provider<ProviderDao> providerDaoProvider;

  private final Provider<CredentialCrypto> credentialCryptoProvider;

  public XtreamStreamUrlResolver_Factory(Provider<ProviderDao> providerDaoProvider,
      Provider<CredentialCrypto> credentialCryptoProvider) {
    this.providerDaoProvider = providerDaoProvider;
    this.credentialCryptoProvider = credentialCryptoProvider;
  }

  @Override
  public XtreamStreamUrlResolver get() {
    // Both providers are read again on every call, DAO first, and a fresh resolver is returned
    // each time.
    return newInstance(providerDaoProvider.get(), credentialCryptoProvider.get());
  }

  public static XtreamStreamUrlResolver_Factory create(Provider<ProviderDao> providerDaoProvider,
      Provider<CredentialCrypto> credentialCryptoProvider) {
    return new XtreamStreamUrlResolver_Factory(providerDaoProvider, credentialCryptoProvider);
  }

  public static XtreamStreamUrlResolver newInstance(ProviderDao providerDao,
      CredentialCrypto credentialCrypto) {
    return new XtreamStreamUrlResolver(providerDao, credentialCrypto);
  }
}
