/*
 * Marker type taken by IContainer.doChannelShiMing; it declares no methods.
 */
package com.gartavia.callback;

public interface OnShiMingCallBack {
}
