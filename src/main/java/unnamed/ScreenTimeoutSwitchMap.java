/*
 * Builds one static int table indexed by the ordinal of each ReadFontView$EnumReadScreenTimeOut
 * constant. TIMEOUT0 to TIMEOUT3 map to case numbers 1 to 4, so a switch can use the looked-up
 * int. Unassigned slots stay 0.
 */
package unnamed;

import com.solviro.reader.widget.ReadFontView$EnumReadScreenTimeOut;

public class ScreenTimeoutSwitchMap
{
  
  public ScreenTimeoutSwitchMap()
  {
  }
  /**
   * Sized by values().length so every ordinal has a slot.
   */
  public static final int[] $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut = new int[ReadFontView$EnumReadScreenTimeOut.values().length];

  static
  {
    // A NoSuchFieldError from a missing constant is caught per entry, leaving that slot 0.
    try
    {
      $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut[ReadFontView$EnumReadScreenTimeOut.TIMEOUT0.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut[ReadFontView$EnumReadScreenTimeOut.TIMEOUT1.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut[ReadFontView$EnumReadScreenTimeOut.TIMEOUT2.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$widget$ReadFontView$EnumReadScreenTimeOut[ReadFontView$EnumReadScreenTimeOut.TIMEOUT3.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
  }
 
}
