package app.resources;

import com.peldevel.rubyreceptionists.MainActivity;

// Ordinal lookup tables for switches over the MainActivity enums
@SuppressWarnings("WeakerAccess")
public final class MainActivitySwitchMap {

    /**
     * Each table is indexed by an enum constant's ordinal and holds a 1-based case number. A
     * constant with no entry stays 0.
     */
    public static final int[] $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page = new int[MainActivity.Page.values().length];
    public static final int[] $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction;
    public static final int[] $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$;

    static {
        // These constants are reused to fill both Page tables with the same numbers.
        MainActivity.Page homePage = MainActivity.Page.RUBY_HOME_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[homePage.ordinal()] = 1;
        MainActivity.Page activityPage = MainActivity.Page.ACTIVITY_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[activityPage.ordinal()] = 2;
        MainActivity.Page statusPage = MainActivity.Page.STATUS_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[statusPage.ordinal()] = 3;
        MainActivity.Page textPage = MainActivity.Page.TEXT_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[textPage.ordinal()] = 4;
        MainActivity.Page morePage = MainActivity.Page.MORE_PAGE;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page[morePage.ordinal()] = 5;
        // Sized from values().length, so the table covers every CallAction. CALL is 1, CANCEL is 2
        // and HIDDEN is 3.
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction = new int[MainActivity.CallAction.values().length];
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction[MainActivity.CallAction.CALL.ordinal()] = 1;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction[MainActivity.CallAction.CANCEL.ordinal()] = 2;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$CallAction[MainActivity.CallAction.HIDDEN.ordinal()] = 3;
        // This table repeats the first Page table, with RUBY_HOME_PAGE through MORE_PAGE mapped to
        // 1 through 5.
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$ = new int[MainActivity.Page.values().length];
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[homePage.ordinal()] = 1;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[activityPage.ordinal()] = 2;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[statusPage.ordinal()] = 3;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[textPage.ordinal()] = 4;
        $SwitchMap$com$peldevel$rubyreceptionists$MainActivity$Page$[morePage.ordinal()] = 5;
    }
}
