/*
 * Declares nothing of its own, so its request carries only the fields inherited from
 * CustomerIdParams.
 */
package com.mimevex.xhz.params;

public class GetUnreadMsgCountParams extends CustomerIdParams {
}
