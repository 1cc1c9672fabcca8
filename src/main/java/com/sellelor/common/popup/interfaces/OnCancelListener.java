package com.sellelor.common.popup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
