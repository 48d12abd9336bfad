/*
 * Names eleven shelf layouts, each pairing a numeric id equal to its position with a description,
 * which is empty for ids 1 to 5; getEnum turns an id back into its constant.
 */
package com.solviro.reader.activity.home.views;

public enum ShelfViewCreater$EnumShelfLayoutType
{
  Layout_0(0, "平铺，单行2项"),
  
  Layout_1(1, ""),
  
  Layout_2(2, ""),
  
  Layout_3(3, ""),
  
  Layout_4(4, ""),
  
  Layout_5(5, ""),
  
  Layout_6(6, "轮播模式，带广告"),
  
  Layout_7(7, "轮播模式，带广告"),
  
  Layout_8(8, "轮播模式，每页三条"),
  
  Layout_9(9, "轮播模式，自动播放带特效"),
  
  Layout_10(10, "轮播模式，每页三条,自动播放带特效");
  
  private String des;
  private int value;
  
  private ShelfViewCreater$EnumShelfLayoutType(int value, String des)
  {
    this.value = value;
    this.des = des;
  }
  
  /**
   * Linear search over values(); an id with no constant, such as -1 or 11, returns null, so
   * callers must check for it.
   */
  public static ShelfViewCreater$EnumShelfLayoutType getEnum(int value)
  {
    ShelfViewCreater$EnumShelfLayoutType[] types = values();
    int length = types.length;
    for (int j = 0; j < length; j++)
    {
      ShelfViewCreater$EnumShelfLayoutType type = types[j];
      if (type.getValue() == value) {
        return type;
      }
    }
    return null;
  }
  
  public String getDes()
  {
    return this.des;
  }
  
  public int getValue()
  {
    return this.value;
  }
}
