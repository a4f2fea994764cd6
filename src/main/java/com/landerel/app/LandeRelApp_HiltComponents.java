/*
 * Declares the app's Dagger and Hilt component tree: SingletonC is the root, ActivityRetainedC and
 * ServiceC sit below it, ActivityC and ViewModelC below ActivityRetainedC, FragmentC and ViewC
 * below ActivityC, and ViewWithFragmentC below FragmentC. A parent gets each child through a
 * builder module in its modules list, which binds the child's Builder to the matching Hilt builder
 * interface. Hilt's component managers then fetch that builder through an entry-point interface
 * the parent implements, so a child can only be built once its parent exists. Each component also
 * implements the injector interfaces for the app classes it fills.
 */
package com.landerel.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.landerel.app.cast.CastRouteChooserActivity_GeneratedInjector;
import com.landerel.app.di.DatabaseModule;
import com.landerel.app.di.NetworkModule;
import com.landerel.app.di.RepositoryModule;
import com.landerel.app.tvinput.LandeRelTvInputService_GeneratedInjector;
import com.landerel.app.tvinput.TvInputSetupActivity_GeneratedInjector;
import com.landerel.app.tvinput.TvInputSetupViewModel_HiltModules;
import com.landerel.app.ui.screens.dashboard.DashboardViewModel_HiltModules;
import com.landerel.app.ui.screens.epg.EpgViewModel_HiltModules;
import com.landerel.app.ui.screens.favorites.FavoritesViewModel_HiltModules;
import com.landerel.app.ui.screens.home.HomeViewModel_HiltModules;
import com.landerel.app.ui.screens.movies.MovieDetailViewModel_HiltModules;
import com.landerel.app.ui.screens.movies.MoviesViewModel_HiltModules;
import com.landerel.app.ui.screens.multiview.MultiViewViewModel_HiltModules;
import com.landerel.app.ui.screens.player.PlayerViewModel_HiltModules;
import com.landerel.app.ui.screens.provider.ProviderSetupViewModel_HiltModules;
import com.landerel.app.ui.screens.search.SearchViewModel_HiltModules;
import com.landerel.app.ui.screens.series.SeriesDetailViewModel_HiltModules;
import com.landerel.app.ui.screens.series.SeriesViewModel_HiltModules;
import com.landerel.app.ui.screens.settings.SettingsViewModel_HiltModules;
import com.landerel.app.ui.screens.settings.parental.ParentalControlGroupViewModel_HiltModules;
import com.landerel.app.ui.screens.welcome.WelcomeViewModel_HiltModules;
import com.landerel.data.manager.recording.RecordingForegroundService;
import com.landerel.data.manager.recording.RecordingReconcileWorker;
import com.landerel.data.sync.SyncWorker;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder for the nested modules and components. SingletonC takes its app-wide bindings from
 * DatabaseModule, NetworkModule, RepositoryModule and the worker factory module. It also serves as
 * the entry point for the recording service, the recording reconcile worker and the sync worker,
 * which cannot use constructor injection.
 */
public final class LandeRelApp_HiltComponents {
  /**
   * The private constructor stops the holder from being instantiated, since only its nested types
   * are used.
   */
  private LandeRelApp_HiltComponents() {
  }

  /**
   * Installed in FragmentC, so a view-with-fragment component can only be built inside a fragment
   * component; the subcomponents entry makes ViewWithFragmentC a child of whichever component
   * includes this module.
   */
  @dagger.Module(
      subcomponents = LandeRelApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Exposes ViewWithFragmentC.Builder as ViewWithFragmentComponentBuilder, the type
     * ViewComponentManager requests through FragmentC's
     * ViewWithFragmentComponentBuilderEntryPoint.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(LandeRelApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC a child of the activity component, so fragments
   * can reach activity-level bindings.
   */
  @dagger.Module(
      subcomponents = LandeRelApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Binds FragmentC.Builder as FragmentComponentBuilder, which FragmentComponentManager obtains
     * through ActivityC's FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(LandeRelApp_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, so a plain view component hangs directly off the activity rather
   * than off a fragment.
   */
  @dagger.Module(
      subcomponents = LandeRelApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Binds ViewC.Builder as ViewComponentBuilder, reached through ActivityC's
     * ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(LandeRelApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so each ViewModel component is a child
   * of the retained component: its ViewModels see retained and singleton bindings, but never
   * activity, fragment or view bindings.
   */
  @dagger.Module(
      subcomponents = LandeRelApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Binds ViewModelC.Builder as ViewModelComponentBuilder, the builder HiltViewModelFactory uses
     * when it creates ViewModels.
     */
    @Binds
    ViewModelComponentBuilder bind(LandeRelApp_HiltComponents.ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = LandeRelApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Binds ActivityC.Builder as ActivityComponentBuilder, which ActivityComponentManager obtains
     * through ActivityRetainedC's ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(LandeRelApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, making ActivityRetainedC a direct child of the root component.
   */
  @dagger.Module(
      subcomponents = LandeRelApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Binds ActivityRetainedC.Builder as ActivityRetainedComponentBuilder, reached through the
     * ActivityRetainedComponentBuilderEntryPoint wrapper that SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(LandeRelApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC next to the retained builder module, so service components sit
   * directly under the root and cannot see activity or ViewModel bindings.
   */
  @dagger.Module(
      subcomponents = LandeRelApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Binds ServiceC.Builder as ServiceComponentBuilder; a second binding of that type anywhere in
     * SingletonC would be a duplicate-binding error.
     */
    @Binds
    ServiceComponentBuilder bind(LandeRelApp_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * A component whose lifetime is the life of the application.
   */
  @Singleton
  @Component(
      modules = {
          ApplicationContextModule.class,
          LandeRelApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          LandeRelApp_HiltComponents.ServiceCBuilderModule.class,
          DatabaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class, NetworkModule.class, RepositoryModule.class
      }
  )
  public abstract static class SingletonC implements LandeRelApp_GeneratedInjector,
      RecordingForegroundService.RecordingServiceEntryPoint,
      RecordingReconcileWorker.RecordingWorkerEntryPoint, SyncWorker.SyncWorkerEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * A component whose lifetime is the life of the service.
   */
  @Subcomponent
  public abstract static class ServiceC implements LandeRelTvInputService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    /**
     * SingletonC implements ServiceComponentBuilderEntryPoint, and that is how a service obtains
     * this builder. LandeRelTvInputService is the only service with an injector here.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of an activity retained instance.
   */
  @Subcomponent(
      modules = {
          LandeRelApp_HiltComponents.ActivityCBuilderModule.class,
          LandeRelApp_HiltComponents.ViewModelCBuilderModule.class,
          DashboardViewModel_HiltModules.KeyModule.class, EpgViewModel_HiltModules.KeyModule.class,
          FavoritesViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class, HomeViewModel_HiltModules.KeyModule.class,
          MovieDetailViewModel_HiltModules.KeyModule.class,
          MoviesViewModel_HiltModules.KeyModule.class,
          MultiViewViewModel_HiltModules.KeyModule.class,
          ParentalControlGroupViewModel_HiltModules.KeyModule.class,
          PlayerViewModel_HiltModules.KeyModule.class,
          ProviderSetupViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SeriesDetailViewModel_HiltModules.KeyModule.class,
          SeriesViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          TvInputSetupViewModel_HiltModules.KeyModule.class,
          WelcomeViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The retained component carries the @ActivityRetainedScoped bindings and the KeyModule of
    // each ViewModel. Those KeyModules name the same sixteen ViewModels whose BindsModule classes
    // appear in ViewModelC, so adding a ViewModel means listing it in both places.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of an activity.
   */
  @Subcomponent(
      modules = {
          LandeRelApp_HiltComponents.FragmentCBuilderModule.class,
          LandeRelApp_HiltComponents.ViewCBuilderModule.class, HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      CastRouteChooserActivity_GeneratedInjector, TvInputSetupActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Each activity component injects MainActivity, CastRouteChooserActivity and
    // TvInputSetupActivity, and supplies the default ViewModel factories. An injected activity
    // added to the app needs its injector interface added to this implements list.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is the life of a fragment.
   */
  @Subcomponent(
      modules = LandeRelApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * FragmentC implements no app fragment injector. It only supplies the default fragment
     * ViewModel factories and the builder entry point for ViewWithFragmentC.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is a fragment's view.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * The bottom of the fragment branch: ViewWithFragmentC installs no modules and has no child
     * builder, so it adds no bindings of its own.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is a view.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Like ViewWithFragmentC, ViewC installs no modules and implements no app injectors, so views
     * built through it see only activity-level and higher bindings.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A component whose lifetime is a {@link androidx.lifecycle.ViewModel}.
   */
  @Subcomponent(
      modules = {
          DashboardViewModel_HiltModules.BindsModule.class,
          EpgViewModel_HiltModules.BindsModule.class,
          FavoritesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          MovieDetailViewModel_HiltModules.BindsModule.class,
          MoviesViewModel_HiltModules.BindsModule.class,
          MultiViewViewModel_HiltModules.BindsModule.class,
          ParentalControlGroupViewModel_HiltModules.BindsModule.class,
          PlayerViewModel_HiltModules.BindsModule.class,
          ProviderSetupViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SeriesDetailViewModel_HiltModules.BindsModule.class,
          SeriesViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          TvInputSetupViewModel_HiltModules.BindsModule.class,
          WelcomeViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Holds the BindsModule of each of the sixteen ViewModels plus the factory module.
    // HiltViewModelFactory reads the resulting providers through ViewModelFactoriesEntryPoint, so
    // a ViewModel left off this list has no provider in this component.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }
}
