/*
 * Dagger Android injector for ActionMenu; its nested factory builds one from an ActionMenu
 * instance to inject.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.menu.ActionMenu;

public interface ActionMenuSubcomponent extends dagger.android.AndroidInjector<ActionMenu> {

    interface ActionMenuSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<ActionMenu> {

    }
}
