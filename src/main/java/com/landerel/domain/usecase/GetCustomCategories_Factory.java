/*
 * Supplies GetCustomCategories use cases to Dagger. Each get() fetches a FavoriteRepository from
 * the stored provider and hands it to the constructor through newInstance, while create() is the
 * static way to build the factory itself.
 */
package com.landerel.domain.usecase;

import com.landerel.domain.repository.FavoriteRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetCustomCategories_Factory implements Factory<GetCustomCategories> {
  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  public GetCustomCategories_Factory(Provider<FavoriteRepository> favoriteRepositoryProvider) {
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
  }

  @Override
  public GetCustomCategories get() {
    // Each call builds a new use case instance.
    return newInstance(favoriteRepositoryProvider.get());
  }

  public static GetCustomCategories_Factory create(
      Provider<FavoriteRepository> favoriteRepositoryProvider) {
    return new GetCustomCategories_Factory(favoriteRepositoryProvider);
  }

  public static GetCustomCategories newInstance(FavoriteRepository favoriteRepository) {
    return new GetCustomCategories(favoriteRepository);
  }
}
