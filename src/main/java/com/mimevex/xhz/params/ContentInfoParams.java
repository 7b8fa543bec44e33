package com.mimevex.xhz.params;

/**
 * Same keys as DeleteContentParams: the viewer and the record id.
 */
public class ContentInfoParams extends DeleteContentParams {
}
