/*
 * Builds three static int tables, one each for EnumMQTTType, EnumErrorCodeType and EnumInfo. Each
 * table is indexed by a constant's ordinal and holds a 1-based case number for that constant, so
 * code can switch on the looked-up int. All tables are filled once, when the class is initialized.
 * Any slot not assigned below keeps Java's default of 0.
 */
package unnamed;

import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.util.EnumInfo;

public class MqttTypeSwitchMap
{
  
  /**
   * Has no instance state; only the static tables are used.
   */
  public MqttTypeSwitchMap()
  {
  }
  /**
   * Sized by values().length so every ordinal has a slot. This one table is package-private, while
   * the other two are public.
   */
  static final int[] $SwitchMap$com$solviro$reader$dic$EnumMQTTType = new int[EnumMQTTType.values().length];
  public static final int[] $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType;
  public static final int[] $SwitchMap$com$solviro$reader$util$EnumInfo;

  /**
   * The field initializer allocates the EnumMQTTType table before this block runs. The two other
   * tables are blank finals, each allocated once here just before it is filled.
   */
  static
  {
    // If the loaded enum lacks the named constant, Java throws NoSuchFieldError. Catching it
    // leaves that one slot at 0 and lets the remaining assignments still run.
    try
    {
      // Example: if CHAPTER_ADD has ordinal 0, slot 0 becomes 1, and a switch reading the table at
      // that ordinal takes case 1.
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.CHAPTER_ADD.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.CHAPTER_EDIT.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.BOOK_SORT.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.VOLUME_ADD.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.VOLUME_EDIT.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.VOLUME_DEL.ordinal()] = 6;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.CHAPTER_DEL.ordinal()] = 7;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.SHELF_ADD.ordinal()] = 8;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.SHELF_YES.ordinal()] = 9;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.SHELF_NO.ordinal()] = 10;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.SHELF_DEL.ordinal()] = 11;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.BOOKMARK.ordinal()] = 12;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.VISITOR.ordinal()] = 13;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumMQTTType[EnumMQTTType.LOGOUT.ordinal()] = 14;
    }
    catch (NoSuchFieldError e) {}
    // The case numbers in this table start again at 1 and run to 8.
    $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType = new int[EnumErrorCodeType.values().length];
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.NONE.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.NO_LOGIN.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.NO_OBJECT.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_FAIL.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_NO_MONEY.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.PAY_NEED.ordinal()] = 6;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR.ordinal()] = 7;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$dic$EnumErrorCodeType[EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.ordinal()] = 8;
    }
    catch (NoSuchFieldError e) {}
    // Allocated and filled with case numbers 1 to 5, in the same way as the two tables above.
    $SwitchMap$com$solviro$reader$util$EnumInfo = new int[EnumInfo.values().length];
    try
    {
      $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.ACCOUNTS_NO_LOGIN.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.PAYED_NEED.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.PAY_FAIL.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.OBJECT_NOT_EXIST.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$com$solviro$reader$util$EnumInfo[EnumInfo.PAY_MONEY_INSUFFICIENT.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
  }

}
