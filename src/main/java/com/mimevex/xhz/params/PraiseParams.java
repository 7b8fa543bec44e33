package com.mimevex.xhz.params;

/**
 * Same paging keys as CommentParams.
 */
public class PraiseParams extends CommentParams {
}
