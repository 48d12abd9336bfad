/*
 * Four screen-timeout choices, each pairing an id 0 to 3 with a time value of 0, 5*1000, 10*1000
 * or 1; getEnum maps an int id back to its constant.
 */
package com.solviro.reader.widget;

public enum ReadFontView$EnumReadScreenTimeOut{
        /** 屏幕超时 */
        TIMEOUT0(0,0*1000),TIMEOUT1(1,5*1000),TIMEOUT2(2,10*1000),TIMEOUT3(3,1);

        private int id;
        private long time;

        ReadFontView$EnumReadScreenTimeOut(int id, long time){
            this.id = id;
            this.time = time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getTime() {
            return time;
        }

        public static ReadFontView$EnumReadScreenTimeOut getEnum(int id){
            for(ReadFontView$EnumReadScreenTimeOut timeOut : values()){
                if(timeOut.getId() == id){
                    return timeOut;
                }
            }
            // Unknown ids, for example 9, fall back to TIMEOUT0 instead of null.
            return TIMEOUT0;
        }
    }
