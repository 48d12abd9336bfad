// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): parsed input of a loader.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();
}
