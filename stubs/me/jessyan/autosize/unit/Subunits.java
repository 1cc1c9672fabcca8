// Stand-in for AndroidAutoSize's sub-units (see AutoSizeConfig).
package me.jessyan.autosize.unit;

public enum Subunits { NONE, PT, IN, MM }
