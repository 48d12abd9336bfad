/*
 * Describes each site by a numeric code, a key, a display label, an image prefix and a domain
 * suffix; getEnum resolves a code and the getters expose the other parts.
 */
package com.solviro.reader.dic;

public enum EnumSiteType {

    HEI_YAN(0x01, "solviro", "黑岩", "img", "com"),

    RUO_CHU(0X02, "ruochu", "若初", "ruochu", "com"),

    RUO_XIA(0X03, "ruoxia", "若夏", "ruoxia", "com"),

	SN_DREAM(0X04, "sndream", "少年梦", "img", "cn");
	
    private int value;
    private String siteKey;
    private String label;
    private String img;
    private String domain;

    /**
     * imgPre is stored as img and read back through getImg; HEI_YAN and SN_DREAM share the prefix
     * img.
     */
    private EnumSiteType(int value, String siteKey, String label, String imgPre, String domain) {
        this.value = value;
        this.siteKey = siteKey;
        this.label = label;
        this.img = imgPre;
        this.domain = domain;
    }

    public String getImg() {
        return img;
    }

    /**
     * Returns the site key, the second constructor argument, and not the display label, which
     * getName returns.
     */
    public String getDesc() {
        return siteKey;
    }

    public String getDomain() {
        return domain;
    }

    public int getValue() {
        return value;
    }

    public static EnumSiteType getEnum(int value) {
        for (int i = 0; i < EnumSiteType.values().length; i++) {
            if (EnumSiteType.values()[i].getValue() == value) {
                return EnumSiteType.values()[i];
            }
        }
        return null;
    }

    public String getName() {
        return label;
    }
}
