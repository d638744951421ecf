/*
 * Builds three int lookup tables, once, in the static initializer, turning enum ordinals into case
 * numbers that start at 1. Two tables cover MainActivity.MainPage with the same values, and one
 * covers MainActivity.MenuState. Any constant not assigned below keeps the default 0.
 */
package app.resources;

import com.peldevel.rubyreceptionists.MainActivity;

// Ordinal lookup tables for switches over the MainActivity enums
@SuppressWarnings("WeakerAccess")
public final class MainActivitySwitchMap {

    /**
     * Sized by the MainPage count, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page = new int[MainActivity.MainPage.values().length];
    public static final int[] $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction;
    public static final int[] $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$;

    static {
        // The page constants are kept in locals so both MainPage tables reuse them. For example,
        // RUBY_HOME_PAGE maps to 1 and MORE_PAGE to 5, whatever their ordinals are.
        MainActivity.MainPage homePage = MainActivity.MainPage.RUBY_HOME_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[homePage.ordinal()] = 1;
        MainActivity.MainPage activityPage = MainActivity.MainPage.ACTIVITY_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[activityPage.ordinal()] = 2;
        MainActivity.MainPage statusPage = MainActivity.MainPage.STATUS_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[statusPage.ordinal()] = 3;
        MainActivity.MainPage textPage = MainActivity.MainPage.TEXT_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[textPage.ordinal()] = 4;
        MainActivity.MainPage morePage = MainActivity.MainPage.MORE_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[morePage.ordinal()] = 5;
        // Sized by the MenuState count; CALL maps to 1, CANCEL to 2 and HIDDEN to 3.
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction = new int[MainActivity.MenuState.values().length];
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction[MainActivity.MenuState.CALL.ordinal()] = 1;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction[MainActivity.MenuState.CANCEL.ordinal()] = 2;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction[MainActivity.MenuState.HIDDEN.ordinal()] = 3;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$ = new int[MainActivity.MainPage.values().length];
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[homePage.ordinal()] = 1;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[activityPage.ordinal()] = 2;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[statusPage.ordinal()] = 3;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[textPage.ordinal()] = 4;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[morePage.ordinal()] = 5;
    }
}
