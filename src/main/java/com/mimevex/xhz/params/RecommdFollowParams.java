package com.mimevex.xhz.params;

/**
 * The viewer and the batch number (pageIndex).
 */
public class RecommdFollowParams extends ContentListParams {
}
