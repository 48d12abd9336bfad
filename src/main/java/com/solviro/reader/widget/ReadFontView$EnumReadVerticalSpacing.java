/*
 * Four line-spacing choices, each pairing an id 0 to 3 with a rate of 10, 4, 2 or 1; getEnum maps
 * an int id back to its constant.
 */
package com.solviro.reader.widget;

public enum ReadFontView$EnumReadVerticalSpacing{
        /** 行间距 */
        SPACING0(0,10),SPACING1(1,4),SPACING2(2,2),SPACING3(3,1);

        private int id;
        private int rate;

        ReadFontView$EnumReadVerticalSpacing(int id,int rate){
            this.id = id;
            this.rate = rate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRate() {
            return rate;
        }

        public static ReadFontView$EnumReadVerticalSpacing getEnum(int id){
            for(ReadFontView$EnumReadVerticalSpacing spacing : values()){
                if(spacing.getId() == id){
                    return spacing;
                }
            }
            // An unmatched id returns SPACING1, rate 4, not the first constant.
            return SPACING1;
        }
    }
