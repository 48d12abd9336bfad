/*
 * Catalogs donation gifts as constants, each carrying a numeric code, a price, a display name, a
 * unit word, an asset path, a blurb and two drawable resource ids. Callers turn a stored or
 * received code back into its constant through getEnum, then read the other attributes through the
 * getters. Codes fall in four runs, 0x01–0x07, 0x0B–0x10, 0x14–0x19 and 0x1A–0x1F, and no code
 * repeats.
 */
package com.solviro.reader.dic;

import com.solviro.reader.R;

/**
 * 打赏描述
 */
public enum EnumDonateType {

    // 普通礼物
    WINE(0x01, 100, "美酒", "杯", "/_assets/donate/wine.png", "支持作者文风醇酿，不饮自醉", R.drawable.wine, R.drawable.wine_),
    FAN(0X02, 500, "扇子", "把", "/_assets/donate/fan.png", "支持作者风流倜傥，玉树临风", R.drawable.fan, R.drawable.fan_),
    PEN(0X03, 1000, "神笔", "支", "/_assets/donate/pen.png", "支持作者文思泉涌，妙笔生花", R.drawable.pen, R.drawable.pen_),
    HORSE(0X04, 3000, "骏马", "匹", "/_assets/donate/horse.png", "支持作者加速更新，笔耕不辍", R.drawable.horse, R.drawable.horse_),
    SWORD(0X05, 5000, "宝剑", "柄", "/_assets/donate/sword.png", "支持作者大杀四方，书海称雄", R.drawable.sword, R.drawable.sword_),
    JADE(0X06, 10000, "玉佩", "个", "/_assets/donate/jade.png", "支持作者文质彬彬，君子如玉", R.drawable.jades, R.drawable.jades_),
    CROWN(0X07, 100000, "皇冠", "顶", "/_assets/donate/crown.png", "一掷千金，文冠天下！", R.drawable.crown, R.drawable.crown_),

    NWINE(0X0B, 1, "魔法币", "个", "/_assets/donate/r-coin.png", "多更多福气。哗啦啦的魔法币送上，祝大大早日立地成神！", R.drawable.wine, R.drawable.wine_),
    NFAN(0X0C, 100, "红玫瑰", "朵", "/_assets/donate/r-flower.png", "爱的玫瑰，愿大大的妙笔在夜莺眼泪的浇灌下，开出更美妙的花！", R.drawable.fan, R.drawable.fan_),
    NPEN(0X0D, 500, "葡萄酒", "杯", "/_assets/donate/r-wine.png", "作者大大的文字醇郁芬芳，如同白雪公主饮过的葡萄酒！", R.drawable.pen, R.drawable.pen_),
    NHORSE(0X0E, 1000, "巧克力", "个", "/_assets/donate/r-cake.png", "丘比特派我给大大送来能量巧克力，保管您瞬间文思泉涌！", R.drawable.horse, R.drawable.horse_),
    NSWORD(0X0F, 5000, "水晶鞋", "支", "/_assets/donate/r-shoes.png", "谢谢作者大大满足了我们的最初幻想，梦幻的水晶鞋送上！", R.drawable.sword, R.drawable.sword_),
    NJADE(0X10, 10000, "南瓜马车", "辆", "/_assets/donate/r-gharry.png", "大大的文字就像是坐上南瓜马车的灰姑娘的人生一般精彩！", R.drawable.jades, R.drawable.jades_),

    /**
     * The RUOXIA_ group copies the six entries above in price, name, unit, asset path, blurb and
     * drawables, so each of these gifts exists twice under two distinct codes, such as 0x0B and
     * 0x14 for the same coin gift.
     */
    RUOXIA_NWINE(0X14, 1, "魔法币", "个", "/_assets/donate/r-coin.png", "多更多福气。哗啦啦的魔法币送上，祝大大早日立地成神！", R.drawable.wine, R.drawable.wine_),
    RUOXIA_NFAN(0X15, 100, "红玫瑰", "朵", "/_assets/donate/r-flower.png", "爱的玫瑰，愿大大的妙笔在夜莺眼泪的浇灌下，开出更美妙的花！", R.drawable.fan, R.drawable.fan_),
    RUOXIA_NPEN(0X16, 500, "葡萄酒", "杯", "/_assets/donate/r-wine.png", "作者大大的文字醇郁芬芳，如同白雪公主饮过的葡萄酒！", R.drawable.pen, R.drawable.pen_),
    RUOXIA_NHORSE(0X17, 1000, "巧克力", "个", "/_assets/donate/r-cake.png", "丘比特派我给大大送来能量巧克力，保管您瞬间文思泉涌！", R.drawable.horse, R.drawable.horse_),
    RUOXIA_NSWORD(0X18, 5000, "水晶鞋", "支", "/_assets/donate/r-shoes.png", "谢谢作者大大满足了我们的最初幻想，梦幻的水晶鞋送上！", R.drawable.sword, R.drawable.sword_),
    RUOXIA_NJADE(0X19, 10000, "南瓜马车", "辆", "/_assets/donate/r-gharry.png", "大大的文字就像是坐上南瓜马车的灰姑娘的人生一般精彩！", R.drawable.jades, R.drawable.jades_),

	SN_FAN(0X1A, 100, "同人本", "本", "/assets/donate/s-fan.png", "作者创作辛苦，同人本奉上。", R.drawable.wine, R.drawable.wine_),
	SN_CARTOON(0X1B, 500, "漫画", "本", "/assets/donate/s-cartoon.png", "作者创作辛苦，漫画奉上。", R.drawable.wine, R.drawable.fan_),
	SN_MODEL(0X1C, 1000, "手办", "个", "/assets/donate/s-model.png", "作者创作辛苦，手办奉上。", R.drawable.wine, R.drawable.pen_),
	SN_DVD(0X1D, 5000, "动画DVD", "台", "/assets/donate/s-dvd.png", "作者创作辛苦，动画dvd奉上。", R.drawable.wine, R.drawable.horse_),
	SN_GAMES(0X1E, 10000, "游戏机", "台", "/assets/donate/s-games.png", "作者创作辛苦，游戏机奉上。", R.drawable.wine, R.drawable.sword_),
	SN_TRAVEL(0X1F, 100000, "秋叶原之旅", "次", "/assets/donate/s-travel.png", "作者君的脑洞已经突破天际。", R.drawable.wine, R.drawable.jades_);

    private String desc;
    private int value;
    private int price;
    private String url;
    private String unit;
    private String clazz;
    private int resId;
    private int largeResId;

    /**
     * Arguments come as code, price, name, unit, asset path, blurb, small drawable and large
     * drawable, an order unlike the field declarations, so a new constant must follow this
     * parameter list; WINE, for example, stores value 0x01, price 100, resId R.drawable.wine and
     * largeResId R.drawable.wine_.
     */
    private EnumDonateType(int value, int price, String clazz, String unit, String url, String desc, int resId, int largeResId) {
        this.value = value;
        this.desc = desc;
        this.price = price;
        this.url = url;
        this.unit = unit;
        this.clazz = clazz;
        this.resId = resId;
        this.largeResId = largeResId;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }

    public int getPrice() {
        return price;
    }

    public String getClazz() {
        return clazz;
    }

    public String getUnit() {
        return unit;
    }

    public int getResId() {
        return resId;
    }

    public int getLargeResId() {
        return largeResId;
    }

    /**
     * Walks the constants in declaration order and returns the first whose code equals value;
     * because codes are unique, the first match is the only one. For example, getEnum(0x0C)
     * returns NFAN, while getEnum(0x08) finds nothing because no constant uses 8.
     */
    public static EnumDonateType getEnum(int value) {
        for (int i = 0; i < EnumDonateType.values().length; i++) {
            if (EnumDonateType.values()[i].getValue() == value) {
                return EnumDonateType.values()[i];
            }
        }
        // Unknown codes get no default constant, so callers must check for null before using any
        // getter.
        return null;
    }
}
