// Stand-in for AndroidAutoSize's units switches (see AutoSizeConfig).
package me.jessyan.autosize.unit;

public final class UnitsManager {
    private boolean supportDP = true, supportSP = true;
    private Subunits subunits = Subunits.NONE;

    public UnitsManager setSupportDP(boolean support) { supportDP = support; return this; }
    public UnitsManager setSupportSP(boolean support) { supportSP = support; return this; }
    public UnitsManager setSupportSubunits(Subunits units) { subunits = units; return this; }
    public boolean isSupportDP() { return supportDP; }
    public boolean isSupportSP() { return supportSP; }
    public Subunits getSupportSubunits() { return subunits; }
}
