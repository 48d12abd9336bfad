package com.solviro.reader.activity.review;

// ReviewDetailActivity.ReplyAdapter is declared in ReviewDetailActivity.java.
