/*
 * Holds one review row's child views, found once when the row is inflated and then reused through
 * the row's tag; replys keeps four text views in order, the fourth being the more-replies line.
 */
package com.solviro.reader.activity.review;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class ReviewListFragment$ReviewAdapter$ViewCache
{

    public TextView author;
    public ImageView authorHead;
    public ImageView authorIcon;
    public TextView mark;
    public List<TextView> replys;
    final ReviewListFragment$ReviewAdapter adapter;
    public TextView summary;
    public TextView time;
    public TextView title;
    public ImageView vipIcon;

    public ReviewListFragment$ReviewAdapter$ViewCache(ReviewListFragment$ReviewAdapter reviewadapter)
    {
        adapter = reviewadapter;
    }
}
