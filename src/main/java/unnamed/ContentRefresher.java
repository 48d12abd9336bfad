/*
 * Runnable that re-measures a BaseReadFragment with setSize and then re-processes its content by
 * calling dealContent(true).
 */
package unnamed;

import com.solviro.reader.activity.read.BaseReadFragment;

public class ContentRefresher implements Runnable{

    final BaseReadFragment fragment;
    public ContentRefresher(BaseReadFragment baseReadFragment){
        fragment = baseReadFragment;
    }

    @Override
    public void run(){
        fragment.setSize();
        fragment.dealContent(true);
    }
}
