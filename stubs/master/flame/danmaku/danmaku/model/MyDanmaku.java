// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central), with the app's own
// addition MyDanmaku, which no published version has): an item that also carries its sender's avatar URL.
package master.flame.danmaku.danmaku.model;

public class MyDanmaku extends BaseDanmaku {
    public String headerUrl;

    public MyDanmaku(int type) {
        super(type);
    }
}
