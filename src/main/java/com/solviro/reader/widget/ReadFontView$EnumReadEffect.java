/*
 * Four page-turn effects, each holding an id and an ext value that both equal its position 0 to 3;
 * getEnum maps an int id back to its constant.
 */
package com.solviro.reader.widget;

public enum ReadFontView$EnumReadEffect{
        /** 翻页效果 */
        EFFECT0(0,0),EFFECT1(1,1),EFFECT2(2,2),EFFECT3(3,3);

        private int id;
        private int ext;

        ReadFontView$EnumReadEffect(int id, int ext){
            this.id = id;
            this.ext = ext;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getExt() {
            return ext;
        }

        public static ReadFontView$EnumReadEffect getEnum(int id){
            for(ReadFontView$EnumReadEffect effect : values()){
                if(effect.getId() == id){
                    return effect;
                }
            }
            // Any id without a match, such as -1 or 4, yields EFFECT0 rather than null.
            return EFFECT0;
        }
    }
