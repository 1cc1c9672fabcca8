// Stand-in for AndroidAutoSize's configuration (me.jessyan:autosize, not served): the units the app
// scales layouts by are kept here; nothing rescales the display.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();

    public static AutoSizeConfig getInstance() { return INSTANCE; }

    public UnitsManager getUnitsManager() { return unitsManager; }
}
