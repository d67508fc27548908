/*
 * Holds one lookup table that turns a menu action into a case number from 1 to 10, so that a
 * switch over actions branches on fixed numbers instead of on enum ordinals.
 */
package net.pridetia.floating.presentation;

import net.pridetia.floating.presentation.menu.ActionMenu;

// Maps each menu action's ordinal to its case index in a switch over the actions.
public final class ActionWhenMappings {
    /**
     * The array is sized by the current number of actions, and any action not assigned below keeps
     * the default 0, which matches no numbered case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ActionMenu.MenuAction.values().length];

    static {
        // Numbers follow the listed order, so if RATING has ordinal r, index r holds 1. Reordering
        // the enum moves the indices but leaves these numbers unchanged.
        $EnumSwitchMapping$0[ActionMenu.MenuAction.RATING.ordinal()] = 1;
        $EnumSwitchMapping$0[ActionMenu.MenuAction.REMOVE_CACHE.ordinal()] = 2;
        $EnumSwitchMapping$0[ActionMenu.MenuAction.VIEW_SOURCE.ordinal()] = 3;
        $EnumSwitchMapping$0[ActionMenu.MenuAction.SHARE.ordinal()] = 4;
        $EnumSwitchMapping$0[ActionMenu.MenuAction.FIND_ON_PAGE.ordinal()] = 5;
        $EnumSwitchMapping$0[ActionMenu.MenuAction.SCREEN_ROTATION.ordinal()] = 6;
        $EnumSwitchMapping$0[ActionMenu.MenuAction.FLOATING_BROWSER.ordinal()] = 7;
        $EnumSwitchMapping$0[ActionMenu.MenuAction.ANOTHER_BROWSER.ordinal()] = 8;
        $EnumSwitchMapping$0[ActionMenu.MenuAction.KEEP_BROWSER.ordinal()] = 9;
        $EnumSwitchMapping$0[ActionMenu.MenuAction.SHOW_DESKTOP_MODE.ordinal()] = 10;
    }
}
