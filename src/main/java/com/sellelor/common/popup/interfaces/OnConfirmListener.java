package com.sellelor.common.popup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
