// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): a stream a loader cannot read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
