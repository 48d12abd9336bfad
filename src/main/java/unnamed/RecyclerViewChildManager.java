/*
 * Adapts a RecyclerView to ChildViewCallback so that child add, remove, attach and detach requests
 * go through the RecyclerView itself. Adding and removing also fire the RecyclerView's child
 * attached and detached dispatch: removal dispatches before the view leaves, and addition
 * dispatches after it joins. attachViewToParent and detachViewFromParent check the child's holder
 * first. They throw IllegalArgumentException when the holder is already in the requested state, as
 * their messages say.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerViewChildManager implements ChildViewCallback{
    final RecyclerView recyclerView ;
	public RecyclerViewChildManager(RecyclerView paramx){
	    recyclerView = paramx;
	}
    @Override
    public int getChildCount() 
        {
          return recyclerView.getChildCount();
        }

        @Override
        public void addView(View paramView, int paramInt){
          recyclerView.addView(paramView, paramInt);
          // Dispatching after addView means listeners see a view that is already a child.
          recyclerView.dispatchChildAttached(paramView);
        }

        @Override
        public int indexOfChild(View paramView) {
          return recyclerView.indexOfChild(paramView);
        }
        @Override
        public void removeViewAt(int paramInt){
          View localView = recyclerView.getChildAt(paramInt);
          // The detach dispatch runs while the view is still at the index; an empty index skips it
          // but still forwards removeViewAt.
          if (localView != null)
            recyclerView.dispatchChildDetached(localView);
          recyclerView.removeViewAt(paramInt);
        }

        @Override
        public View getChildAt(int paramInt) {
          return recyclerView.getChildAt(paramInt);
        }

        @Override
        public void removeAllViews(){
          // Every current child gets a detach dispatch before they are all removed in one call.
          int i = getChildCount();
          for (int j = 0; j < i; ++j)
            recyclerView.dispatchChildDetached(getChildAt(j));
          recyclerView.removeAllViews();
        }

        @Override
        public RecyclerView.ViewHolder getChildViewHolder(View paramView) 
        {
          return RecyclerView.getChildViewHolderInt(paramView);
        }

        @Override
        public void attachViewToParent(View paramView, int paramInt, ViewGroup.LayoutParams paramLayoutParams)
        {
          RecyclerView.ViewHolder localViewHolder = RecyclerView.getChildViewHolderInt(paramView);
          // A view without a holder skips the state check and is attached directly.
          if (localViewHolder != null)
          {
            if ((!localViewHolder.i()) && (!localViewHolder.a_3()))
              throw new IllegalArgumentException("Called attach on a child which is not detached: " + localViewHolder);
            localViewHolder.e();
          }
          recyclerView.attachViewToParent(paramView, paramInt, paramLayoutParams);
        }

        @Override
        public void detachViewFromParent(int paramInt){
          View localView = getChildAt(paramInt);
          if (localView != null)
          {
            RecyclerView.ViewHolder localViewHolder = RecyclerView.getChildViewHolderInt(localView);
            if (localViewHolder != null)
            {
              if ((localViewHolder.i()) && (!localViewHolder.a_3()))
                throw new IllegalArgumentException("called detach on an already detached child " + localViewHolder);
              // A child index with no view, or a view with no holder, skips this holder work but
              // still forwards the detach.
              localViewHolder.a_4(256);
            }
          }
          recyclerView.detachViewFromParent(paramInt);
        }
}
