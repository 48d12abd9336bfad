// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): one item on the
// danmaku timeline. The cache stuffer's measure sets paintWidth/paintHeight.
package master.flame.danmaku.danmaku.model;

public abstract class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    /** Position on the timeline in ms. */
    public long time;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public int underlineColor;
    public float textSize;
    public int padding;
    public byte priority;
    public boolean isLive;
    /** Measured size in px, -1 until measured. */
    public float paintWidth = -1;
    public float paintHeight = -1;

    private final int type;

    protected BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
