/*
 * Backs a RecyclerView shelf whose rows are, in order, the recommended books, the user's shelf
 * books, and at most one footer, using grid or list layouts chosen when holders are created.
 * Adapter positions map to the two lists by offsetting shelf indices by the number of
 * recommendations. Each mutator turns shelf indices back into adapter positions before notifying.
 * Each bound row carries its Book as the view tag, and the click and long-click handlers pass that
 * Book to the registered listeners. Drag reordering through the ItemTouchHelperAdapter callbacks
 * rewrites a sort key on the moved book and saves it on a single background thread.
 */
package com.solviro.reader.activity.home.shelf;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BookPositionUpdater;
import unnamed.NineOldShelfAnimatorListener;
import unnamed.NineOldShelfEditAnimatorListener;
import unnamed.ShelfAnimatorListener;
import unnamed.ShelfEditAnimatorListener;

/**
 * Recyclerview作为书架
 * */
public class ShelfBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener,ItemTouchHelperAdapter{
	
	/**
	 * Read when holders are created and in setView; changing it through setIsGridView triggers a
	 * full refresh.
	 */
	private boolean gridView = true;
	/**
	 * When true, setView shows the selection mark of checked books; leaving edit mode unchecks
	 * every shelf book.
	 */
	private boolean editMode;
	private Context context;
	/**
	 * Created lazily by getExecutor with one thread, so position saves run one at a time in the
	 * order submitted.
	 */
	private ExecutorService executor = null;
	/**
	 * Held by clear, clearNoNotify, addBook and addAllBook while they change the lists.
	 */
	private final Object lock = new Object();
	private OnBookClickListener onBookClickListener = null;
	private onBookLongClickListener onBookLongClickListener = null;

	/**
	 * Shelf books follow the recommendations, so shelf index i is adapter position i +
	 * getRecommendBookSize().
	 */
	List<Book> shelfBooks = new ArrayList<Book>();
	/**
	 * Shown first; resetHeaderBook can set it to null, hence the null checks in most readers.
	 */
	List<Book> recommendBooks = new ArrayList<Book>();
	/**
	 * Holds at most one placeholder view; only its size is used, to count the footer row.
	 */
	private List<View> footerViews = new ArrayList<View>();
	private OnStartDragListener dragListener;
	//默认设置拖动动画
	static boolean dragAnimEnabled = true;
	/**
	 * Static, so the flags apply to every adapter; BookViewHolder plays its drag animations only
	 * while both are true.
	 */
	static boolean scaleAnimEnabled = true;
	/**
	 * Both setters return the value just stored.
	 */
	public static boolean setDragAnimEnabled(boolean dragEnabled){
		return dragAnimEnabled = dragEnabled;
	}
	public static boolean setScaleAnimEnabled(boolean scaleEnabled){
		return scaleAnimEnabled = scaleEnabled;
	}
	//---------------------------对外提供的方法
	public ShelfBookAdapter(Context context){
		this.context = context;
	}

	public boolean isGridView() {
		return gridView;
	}

	/**
	 *
	 * @param isGrid
	 * true 网格式
	 * false 列表式
	 */
	public void setIsGridView(boolean isGrid) {
		gridView = isGrid;
		notifyDataSetChanged();
	}
	
	private ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		return executor;
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Only the checked flags change here; no refresh is sent, so callers redraw rows themselves.
	 */
	public void setIsEditMode(boolean isEdit) {
		editMode = isEdit;
		if(!isEdit){
			for(int i=0;i<shelfBooks.size();i++){
				Book book = shelfBooks.get(i);
				book.setChecked(false);
			}
		}
	}

	public boolean hasRecommendBook(){
		// False when the list is null or empty.
		return (recommendBooks != null && recommendBooks.size() > 0) ?true:false;
	}

	public int getRecommendBookSize(){
		return  recommendBooks == null ? 0 : recommendBooks.size();
	}

//----------------------------用于更新书籍位置
	public void savePosition(int bookId,long position){
		// Queues the write on the single background thread and returns at once;
		// BookPositionUpdater receives this adapter, the id and the key.
		getExecutor().execute(new BookPositionUpdater(this,bookId,position));
	}

	/**
	 * 获取全部的选中的书籍
	 */
	public List<Book> getSelectedBooks() {

		// Only shelf books are scanned, in shelf order; recommended books are never included.
		List<Book> selectedBooks = new ArrayList<Book>();
		for(int i=0;i<shelfBooks.size();i++){
			Book book = shelfBooks.get(i);
			if(book.isChecked()){
				selectedBooks.add(book);
			}
		}
		return selectedBooks;

	}

	public List<Integer> getSelectedBookIds(){
		List<Integer>  selectedBookIds = new ArrayList<Integer>();
		for(int i=0;i<shelfBooks.size();i++){
			Book book = shelfBooks.get(i);
			if(book.isChecked()){
				selectedBookIds.add(book.getBookId());
			}
		}
		return selectedBookIds;
	}



	public void setOnStartDragListener(OnStartDragListener onStartDragListener){
		dragListener = onStartDragListener;
	}

	/**
	 * 1:推荐书籍 3:书架书籍 2:footer
	 */
	@Override
	public int getItemViewType(int position) {
		// Example with 2 recommendations, 3 shelf books and a footer: positions 0–1 give 1, 2–4
		// give 3, and 5 gives 2. Any position past both lists counts as the footer.
		return (recommendBooks != null && position < recommendBooks.size()) ?1:
			   (recommendBooks != null && shelfBooks != null && position < recommendBooks.size() + shelfBooks.size())?3:2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null for a view type other than 1, 2 or 3, which getItemViewType never returns.
		RecyclerView.ViewHolder vh = null;
		if(viewType == 1){//推荐书籍
			View view;
			if(gridView){
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_recommendation_grid, parent, false);
			}else{
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_recommendation_list, parent, false);
			}
			// Recommended rows get a click listener but no long-click, so they cannot start a
			// drag.
			view.setOnClickListener(this);
			if(!gridView)
				view.setBackgroundResource(R.drawable.background_shelf_book_list_item);
			else{
				view.setBackgroundResource(R.drawable.background_shelf_book_grid_item);
			}
			vh = new BookViewHolder(view);
		}else if(viewType == 3){//用户书架书籍
			View view;
			if(gridView){
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_grid_item, parent, false);
			}else{
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_list_item, parent, false);
			}
			view.setOnClickListener(this);
			// Only shelf rows react to a long press, which is what starts a drag in onLongClick.
			view.setOnLongClickListener(this);
			if(!gridView)
				view.setBackgroundResource(R.drawable.background_shelf_book_list_item);
			else
				view.setBackgroundResource(R.drawable.background_shelf_book_grid_item);
			vh = new BookViewHolder(view);
		}else if(viewType == 2){//footer
			// The footer uses one fixed layout whatever gridView is.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view_item_gift, parent, false);
			vh = new FooterViewHolder(view);
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if(holder instanceof FooterViewHolder){
			LogUtil.logd("ShelfBookAdapter","绑定FooterViewHolder");
		}else if(holder instanceof BookViewHolder){
			LogUtil.logd("ShelfBookAdapter","绑定BookViewHolder");
			Book b = getItem(position);
			setView((BookViewHolder)holder, b);
			// The tag is how onClick and onLongClick find this row's book, so it is set on every
			// bind.
			holder.itemView.setTag(b);
		}
	}

	public void addFooter() {
		// A second call adds nothing while a footer exists.
		if (footerViews.size() == 0) {
			footerViews.add(new View(context));
			notifyDataSetChanged();
		}
	}

	public void removeFooter() {
		if (footerViews.size() == 1) {
			// Taken before clearing, since getItemCount counts the footer only while footerViews
			// is non-empty.
			int footerPosition = getItemCount() - 1;
			footerViews.clear();
			notifyItemRemoved(footerPosition);
		}
	}

	public Book getItem(int position){
		LogUtil.logd("ShelfBookAdapter","getItem="+position);
		// Example with 2 recommendations: position 1 gives recommendBooks[1] and position 4 gives
		// shelfBooks[2]. Footer positions are not valid here.
		return (position < recommendBooks.size()) ?recommendBooks.get(position): shelfBooks.get(position-recommendBooks.size());
	}

	public void clear() {
		synchronized (lock) {
			int len = shelfBooks.size();
			if (len > 0) {
				shelfBooks.clear();
				// Shelf rows start right after the recommendations, so the removed range begins at
				// getRecommendBookSize().
				notifyItemRangeRemoved(getRecommendBookSize(), len);
			}
		}
	}

	/**
	 * Same as clear but sends no notification; the caller must refresh the view afterwards.
	 */
	public void clearNoNotify() {
		synchronized (lock) {
			if (shelfBooks.size() > 0) {
				shelfBooks.clear();
			}
		}
	}

	/**
	 *
	 * @param books 更新推荐的书单
	 */
	public boolean resetHeaderBook(List<Book> books){
		// Keeps the caller's list itself, not a copy. A list of another size needs a full refresh,
		// since a range-changed notice cannot add or drop rows.
		int oldSize = recommendBooks != null?recommendBooks.size():0;
		recommendBooks = books;
		if(books != null && books.size() != oldSize){
			notifyDataSetChanged();
		}else if(recommendBooks != null)
			notifyItemRangeChanged(0, recommendBooks.size());
		return true;
	}

	public boolean addBook(Book book) {
		synchronized (lock) {
			if (book == null) {
				return false;
			} else {
				int i;
				//从推荐的地方删掉
				if (recommendBooks != null) {
					// Recommended rows come first, so recommendation index i is also the adapter
					// position to remove.
					for (i = 0; i < recommendBooks.size(); i++) {
						Book b = recommendBooks.get(i);
						if (b != null && b.getBookId() == book.getBookId()) {
							recommendBooks.remove(i);
							notifyItemRemoved(i);
						}
					}
				}
				if (shelfBooks.size() != 0) {
					boolean hasContain = false;
					for (i = 0; i < shelfBooks.size(); i++) {
						if (shelfBooks.get(i) != null && shelfBooks.get(i).getBookId() == book.getBookId()) {
							hasContain = true;
							break;
						}
					}

					// An existing copy is replaced in place and its row refreshed, its shelf index
					// shifted by the recommendation count.
					if (hasContain) {
						System.out.println("----->书籍已存在，position==" + i);
						shelfBooks.set(i, book);
						notifyItemRangeChanged(i + getRecommendBookSize(), 1);
					} else {
						// New books go to the top of the shelf; with 2 recommendations the new row
						// is inserted at adapter position 2.
						shelfBooks.add(0, book);
						notifyItemInserted(0 + getRecommendBookSize());
					}
				} else {
					// With an empty shelf, appending and inserting at the front give the same
					// position.
					shelfBooks.add(book);
					notifyItemInserted(getRecommendBookSize());
				}
				return true;
			}
		}
	}

	/**
	 * Returns the adapter position of the book: its index among recommendations, or its shelf
	 * index plus the recommendation count; 0 when no book has the id.
	 */
	public int getPositionInList(int bookId) {
		if(recommendBooks != null) {
			for (int i = 0; i < recommendBooks.size(); i++) {
				if (bookId == recommendBooks.get(i).getBookId()) {
					return i;
				}
			}
		}

		int offset = recommendBooks.size();//偏移量(先推荐后书架)

		for (int i=0; i < shelfBooks.size(); i++) {
			if (bookId == shelfBooks.get(i).getBookId()) {
				return i + offset;
			}
		}
		return 0;
	}

	public boolean removeBook(int bookId){
		// Searches shelf books only, so a recommended book with this id stays.
		int i = 0;
		int index = -1;//目标书籍在书架显示item下标
		for(i=0;i<shelfBooks.size();i++){
			Book book = shelfBooks.get(i);
			if(book.getBookId() == bookId){
				index = i;
				break;
			}
		}
		if(index != -1){
			shelfBooks.remove(index);
			// Converts the shelf index to an adapter position.
			notifyItemRemoved(index+getRecommendBookSize());
		}
		return false;
	}

	public boolean addAllBook(List<Book> books) {
		synchronized (lock) {
			// New books are appended after the existing shelf books: with 2 recommendations and 3
			// shelf books they start at adapter position 5, pushing any footer down.
			int offset = recommendBooks.size() + shelfBooks.size();
			// An empty list leaves the shelf unchanged, so no notification is sent and false is
			// returned.
			if (shelfBooks.addAll(books)) {
				notifyItemRangeInserted(offset, books.size());
				return true;
			}
			return false;
		}
	}

	//---------------------------内部方法
	/**
	 * 在onBindViewHolder中组装好需要的View
	 * @param holder
	 * 需要组装的BookViewHolder
	 * @param book
	 * 需要显示的数据
	 */
	protected void setView(BookViewHolder holder, Book book) {//被列表加载数据
		// Depending on the app-wide image setting, Picasso loads the cover from the small icon URL
		// or the default drawable is shown.
		if(ReaderApplication.getInstance().showImage()){
			Picasso.with(context).load(book.getIconUrlSmall()).into(holder.imageView);
        }else{
			holder.imageView.setImageResource(R.drawable.defult);
        }


		// Any nonzero finished value shows the status icon.
		holder.titleIconStatus.setVisibility(book.getFinished() == 0?ImageView.GONE:ImageView.VISIBLE);
		if (holder.bookName != null) {//书名
			holder.bookName.setText(book.getBookName());
		}

		// Intro, author and update time are filled only in list mode, each after a null check.
		if(!gridView){
		    if(holder.introduce != null) {
                holder.introduce.setText(book.getIntroduce());
            }
			if(holder.bookAuthor != null) {
                holder.bookAuthor.setText(book.getAuthorName());
            }
			if(holder.updateTime != null) {
				holder.updateTime.setText(book.getShowTime());
				holder.updateTime.setVisibility(View.VISIBLE);
			}
		}

		int notifyCount = book.getNotifyNum();//新章节的更新通知数量
		// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift as
		// the count changes.
		holder.notifyNum.setVisibility(notifyCount > 0 ?View.VISIBLE:View.INVISIBLE);
		holder.notifyNum.setText(""+notifyCount);

		//-----------显示删除按钮
		boolean delFlag = book.getBookStatus() == -1;//待删除
		// Any status other than -1 is rewritten to 0, so binding changes the Book itself.
		book.setBookStatus(delFlag ?-1:0);
		holder.delText.setVisibility(delFlag?ImageView.VISIBLE:ImageView.INVISIBLE);
		//------------点击选中显示
		if (editMode) {
			boolean check = book.isChecked();
			int v = check ? View.VISIBLE : View.INVISIBLE;
			holder.selected.setVisibility(v);



			return;
		}
		holder.selected.setVisibility(View.INVISIBLE);
	}

	@Override
	public int getItemCount() {
		int itemCount = 0;
		if(recommendBooks != null)
			itemCount += recommendBooks.size();
		if(shelfBooks != null)
			itemCount += shelfBooks.size();
		// The footer is counted only when at least one book is shown, so an empty shelf has no
		// rows at all.
		if(itemCount > 0 && footerViews != null)
			itemCount += footerViews.size();
		return itemCount;
	}

	//--------------------Item的事件接口
	@Override
	public void onClick(View v) {
		if(onBookClickListener != null)
			onBookClickListener.onBookClick(v, (Book) v.getTag());
	}

	@Override
	public boolean onLongClick(View v) {
		// A drag starts only when a long-click listener is set; returning true consumes the press
		// so no click follows.
		if(onBookLongClickListener != null){
			onBookLongClickListener.onBookLongClick(v, (Book) v.getTag());
			if(dragListener != null){
				dragListener.onStartDrag(v);
			}
			return true;
		}
		return false;
	}

	// --- ItemTouchHelperAdapter

	/**
		上面是提供给用户选择后的事件，这里是内部会用到的事件
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Negative positions such as RecyclerView.NO_POSITION are ignored.
		if(fromPosition < 0 || toPosition < 0)
			return;
		//不可以在推荐的前后移动
		if(recommendBooks != null && (toPosition <  recommendBooks.size() || fromPosition < recommendBooks.size() ))
			return;
		// From here on both positions are shelf indices; they are shifted back before
		// notifyItemMoved.
		if(recommendBooks != null){//对数据的修改只处理shelfBooks
			fromPosition = fromPosition - recommendBooks.size();
			toPosition = toPosition - recommendBooks.size();
		}

		// Reorders the list first, because the new sort key is computed from the moved book's new
		// neighbours.
		Book book = shelfBooks.get(fromPosition);
		shelfBooks.remove(book);
		shelfBooks.add(toPosition, book);

		//修改序列
		long position;
		// Top position takes the current time in milliseconds, last takes its upper neighbour's
		// key minus 100, otherwise the midpoint by integer division, e.g. neighbours 1000 and 800
		// give 900.
		if(toPosition == 0) {//----移动到起始位置，使用当前时间
			position = Calendar.getInstance().getTimeInMillis();
		}else if(toPosition == shelfBooks.size() -1){//----移动到最后位置，比前一本小100
			position = shelfBooks.get(toPosition-1).getPositionInShelf() - 100;
		}else{// ----  前后都有，取两者的中间值
			long positionInShelf = shelfBooks.get(toPosition-1).getPositionInShelf();
			long nextPositionInShelf = shelfBooks.get(toPosition+1).getPositionInShelf();
			position = (positionInShelf+nextPositionInShelf)/2;
		}
		shelfBooks.get(toPosition).setPositionInShelf(position);
		// Stores the key on the model at once and persists it asynchronously through savePosition.
		savePosition(shelfBooks.get(toPosition).getBookId(), position);

		System.out.println("--->adapter中数据[");
		for (int i=0;i< shelfBooks.size() ;i++) {
			System.out.println(" "+shelfBooks.get(i).getBookName());
		}
		System.out.println("]");
		// Shifted back to adapter positions for the notification.
		if(recommendBooks != null){
			fromPosition = fromPosition + recommendBooks.size();
			toPosition = toPosition + recommendBooks.size();
		}
		notifyItemMoved(fromPosition, toPosition);
	}

	@Override
	public void onItemDismiss(int position) {
		// position is an adapter position; subtracting the recommendation count gives the shelf
		// index.
		shelfBooks.remove(position - getRecommendBookSize());
		notifyItemRemoved(position);
		System.out.println("onItemDismiss...position="+position);
	}

	//----------------------事件接口
	public void setOnBookClickListener(OnBookClickListener listener){
		this.onBookClickListener = listener;
	}
	public void setOnBookLongClickListener(onBookLongClickListener l){
		onBookLongClickListener = l;
	}

	/**
	 * 封装的要用到的书籍视图,
	 * 显示的View由Adapter决定（注： 某些状态的提示交由Activity控制
	 */
	public static class BookViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
		public ImageView imageView; // 封面
		public TextView bookName;   // 书名
		public TextView introduce; //介绍
		public TextView bookAuthor; //作者
		public TextView updateTime; //更新时间
		public ImageView titleIconStatus;//左上左下  完本 爆


		public TextView notifyNum; // 通知数
		public ImageView delText;  // 删除按钮
		public ImageView limitFree; // 限免

		public ImageView selected; // 选中框

		/**
		 * findViewById gives null for any id the inflated layout lacks, which is why setView
		 * null-checks the list-only views.
		 */
		public BookViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.book_cover);
			bookName = (TextView) view.findViewById(R.id.book_name);
			introduce = (TextView) view.findViewById(R.id.book_introduce);
			bookAuthor = (TextView) view.findViewById(R.id.book_author);
			updateTime = (TextView) view.findViewById(R.id.book_update_time);
			titleIconStatus = (ImageView) view.findViewById(R.id.title_icon_status);
			notifyNum = (TextView) view.findViewById(R.id.book_notify_number);
			delText = (ImageView) view.findViewById(R.id.delete_text);
			limitFree = (ImageView) view.findViewById(R.id.limit_free);
			selected = (ImageView) view.findViewById(R.id.selected_img);
		}
		@Override
		public void onItemSelected() {

			// Enlarges the dragged row to 1.05 scale and 0.9 alpha over 150 ms, using the
			// framework animator from Honeycomb on and NineOldAndroids below it; only the X
			// animator carries the listener.
			if(ShelfBookAdapter.dragAnimEnabled&&ShelfBookAdapter.scaleAnimEnabled) {
				//改用属性动画的包以处理 在2.3也能正常运行
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
					itemView.setAlpha(0.9f);
					ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.00f, 1.05f);
					ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.05f);
					animatorX.setDuration(150);
					animatorY.setDuration(150);
					animatorX.addListener(new ShelfAnimatorListener(this));
					animatorX.start();
					animatorY.start();
				}else{
					com.nineoldandroids.animation.ObjectAnimator animatorX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX",1.0f, 1.05f);
					com.nineoldandroids.animation.ObjectAnimator animatorY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.05f);
					com.nineoldandroids.animation.ObjectAnimator animatoralpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "alpha",1.0f, 0.9f);
					animatorX.setDuration(150);
					animatorY.setDuration(150);
					animatoralpha.setDuration(150);
					animatorX.addListener(new NineOldShelfAnimatorListener(this));
					animatorX.start();
					animatorY.start();
					animatoralpha.start();
				}
			}

		}

		@Override
		public void onItemClear() {
			// Reverses onItemSelected, returning to scale 1 and alpha 1 over 150 ms, under the
			// same flags and API split.
			if(ShelfBookAdapter.dragAnimEnabled&&ShelfBookAdapter.scaleAnimEnabled) {

				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
					itemView.setAlpha(1f);
					ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.05f, 1f);
					ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.05f, 1f);
					animatorX.setDuration(150);
					animatorY.setDuration(150);
					animatorX.addListener(new ShelfEditAnimatorListener(this));
					animatorX.start();
					animatorY.start();
				}else{
					com.nineoldandroids.animation.ObjectAnimator animatorX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleX", 1.05f, 1f);
					com.nineoldandroids.animation.ObjectAnimator animatorY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "scaleY", 1.05f, 1f);
					com.nineoldandroids.animation.ObjectAnimator animatoralpha = com.nineoldandroids.animation.ObjectAnimator.ofFloat(itemView, "alpha",0.9f, 1f);
					animatorX.setDuration(150);
					animatorY.setDuration(150);
					animatoralpha.setDuration(150);
					animatorX.addListener(new NineOldShelfEditAnimatorListener(this));
					animatorX.start();
					animatorY.start();
					animatoralpha.start();
				}

			}

		}
	}

	/**
	 * footer
	 */
	public static class FooterViewHolder extends RecyclerView.ViewHolder{
		public TextView footerTextView;
		public FooterViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * BookViewHolder implements these to play its enlarge and restore animations.
	 */
	public interface ItemTouchHelperViewHolder {
		/**
		 * 状态变为选中
		 */
		void onItemSelected();
		/**
		 * 状态清除
		 */
		void onItemClear();
	}

	/**
	 * 点击监听
	 */
	public interface OnBookClickListener {
		/**
		 * Receives the row view and the Book taken from its tag.
		 */
		public abstract void onBookClick(View view, Book book);
	}

	public interface OnStartDragListener {
		/**
		 * Called from onLongClick right after the long-click listener, with the pressed row.
		 */
		void onStartDrag(View view);
	}

	/**
	 * 长按监听
	 */
	public interface onBookLongClickListener {
		/**
		 * Fired only for shelf rows, since only they get a long-click handler.
		 */
		public abstract void onBookLongClick(View view, Book book);
	}
}
