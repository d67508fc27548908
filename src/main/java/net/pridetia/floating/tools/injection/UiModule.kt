package net.pridetia.floating.tools.injection

import dagger.Module

/**
 * The module of the screens' and views' injectors; DaggerAppComponent holds their bindings.
 */
@Module
abstract class UiModule
