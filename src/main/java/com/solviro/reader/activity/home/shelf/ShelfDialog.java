/*
 * Shows a dialog naming one book with a delete button that hands that book to an
 * IShelfDialogListener. setBook must be called before the view is created, because onCreateView
 * reads the book's name. setListener must be called before the delete button is pressed.
 */
package com.solviro.reader.activity.home.shelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.model.domain.Book;

/**
 * 书架Dialog
 */
public class ShelfDialog extends BaseDialog implements View.OnClickListener {


    private TextView bookNameTxt;
    private ToggleButton toggleButton;

    private Book book;
    private IShelfDialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_shelf, null);

        bookNameTxt = (TextView) v.findViewById(R.id.book_name);
        // Wraps the name in Chinese title marks.
        bookNameTxt.setText("《"+book.getBookName()+"》");

        // Only the delete button gets a click handler; onClick passes the current book to the
        // listener.
        v.findViewById(R.id.del).setOnClickListener(this);
        return v;
    }

    public TextView getBookNameTxt() {
        return bookNameTxt;
    }

    public ToggleButton getToggleButton() {
        return toggleButton;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.del://删除
                listener.delFollow(book);
                break;
        }
    }

    public void setListener(IShelfDialogListener listener) {
        this.listener = listener;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public interface IShelfDialogListener {

        void delFollow(Book book);
    }
}
