/*
 * Declares no fields of its own, so a request built from it carries only what BaseParams holds.
 */
package com.mimevex.xhz.params;

public class PushUserParams extends BaseParams {
}
