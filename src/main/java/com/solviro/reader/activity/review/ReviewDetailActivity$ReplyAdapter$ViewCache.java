package com.solviro.reader.activity.review;

// ReviewDetailActivity.ReplyAdapter.ViewCache is declared in ReviewDetailActivity.java.
