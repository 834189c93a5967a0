/*
 * Empty marker type that callback interfaces such as EfunPayCallBack extend.
 */
package com.talnora.core.callback;

public interface EfunCallBack
{
}
