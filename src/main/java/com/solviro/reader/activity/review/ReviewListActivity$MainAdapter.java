package com.solviro.reader.activity.review;

// ReviewListActivity.MainAdapter is declared in ReviewListActivity.java.
