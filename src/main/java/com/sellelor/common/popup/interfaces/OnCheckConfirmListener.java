package com.sellelor.common.popup.interfaces;

public interface OnCheckConfirmListener {
    void onConfirm(boolean checked);
}
