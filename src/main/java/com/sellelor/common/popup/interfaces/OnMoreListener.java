package com.sellelor.common.popup.interfaces;

public interface OnMoreListener {
    void onMore();
}
