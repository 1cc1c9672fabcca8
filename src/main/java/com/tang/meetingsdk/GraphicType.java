/*
 * Kinds of graphic data a whiteboard or comment stream reports.
 */
package com.tang.meetingsdk;

public final class GraphicType {
  public final static GraphicType add_graphic = new GraphicType("add_graphic");
  public final static GraphicType add_graphics = new GraphicType("add_graphics");
  public final static GraphicType add_graphic_graphic = new GraphicType("add_graphic_graphic");
  public final static GraphicType add_shape_graphic = new GraphicType("add_shape_graphic");
  public final static GraphicType remove_graphic = new GraphicType("remove_graphic");
  public final static GraphicType remove_graphics = new GraphicType("remove_graphics");
  public final static GraphicType clear = new GraphicType("clear");
  public final static GraphicType add_page = new GraphicType("add_page");
  public final static GraphicType save_page = new GraphicType("save_page");
  public final static GraphicType undo_info = new GraphicType("undo_info");
  public final static GraphicType user_data = new GraphicType("user_data");
  public final static GraphicType pen_color = new GraphicType("pen_color");
  public final static GraphicType pen_width = new GraphicType("pen_width");
  public final static GraphicType tool_type = new GraphicType("tool_type");
  public final static GraphicType laser_pointer = new GraphicType("laser_pointer");
  public final static GraphicType mouse_cursors = new GraphicType("mouse_cursors");
  public final static GraphicType enable_watermark = new GraphicType("enable_watermark");
  public final static GraphicType watermark = new GraphicType("watermark");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static GraphicType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + GraphicType.class + " with value " + swigValue);
  }

  private GraphicType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private GraphicType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static GraphicType[] swigValues = { add_graphic, add_graphics, add_graphic_graphic, add_shape_graphic, remove_graphic, remove_graphics, clear, add_page, save_page, undo_info, user_data, pen_color, pen_width, tool_type, laser_pointer, mouse_cursors, enable_watermark, watermark };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
