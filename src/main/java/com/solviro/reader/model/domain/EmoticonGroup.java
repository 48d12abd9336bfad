/*
 * Holds one group of emoticons for the emoticon panel: an icon resource id and a list of
 * EnumEmoticon values, plus a name and a type that only the setters fill in.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumEmoticon;

import java.util.List;

public class EmoticonGroup {

    private int icon;

    private String name;
    private EnumEmoticon.EmoticonType type;
    private List<EnumEmoticon> emotionList;

    /**
     * Leaves name and type null until setName and setType are called, and keeps the given list
     * reference as it is.
     */
    public EmoticonGroup(int icon, List<EnumEmoticon> emotionList) {
        this.icon = icon;
        this.emotionList = emotionList;
    }

    public EnumEmoticon.EmoticonType getType() {
        return type;
    }

    public void setType(EnumEmoticon.EmoticonType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Returns the same list as getEmotionList.
     */
    public List<EnumEmoticon> getEmoticonList() {
        return emotionList;
    }

    public String getName() {
        return name;
    }

    public List<EnumEmoticon> getEmotionList() {
        return emotionList;
    }

    public int getIcon() {
        return icon;
    }

}
