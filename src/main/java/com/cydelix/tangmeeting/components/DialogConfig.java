/*
 * Holds the settings for one dialog: title, plain or styled message, button labels and click
 * listeners, plus flags for cancelability, queued display, centered content and delayed display.
 * Each setter returns the same object so calls can be chained while building a dialog, and code
 * that shows the dialog reads the values back through the getters or the public fields. The
 * styled-message overload of setMessage also turns on usingSpannableString, which tells the reader
 * to use spannableText rather than message.
 */
package com.cydelix.tangmeeting.components;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

public class DialogConfig {

    /**
     * Set to true only by the SpannableStringBuilder overload of setMessage; nothing here sets it
     * back to false, so a later plain setMessage does not switch back.
     */
    public boolean usingSpannableString = false;
    /**
     * Title and message start as empty strings rather than null.
     */
    public String title = "";
    public String message = "";
    public SpannableStringBuilder spannableText;
    /**
     * Button labels and listeners start as null until set.
     */
    public String positiveText;
    public String negtiveText;
    public DialogInterface.OnClickListener onPositiveClickListener;
    public DialogInterface.OnClickListener onNegtiveClickListener;
    /**
     * By default the dialog can't be cancelled, its content is centered, and it is neither queued
     * nor delayed.
     */
    public boolean cancelable = false;
    public boolean showInQueue = false;
    public boolean contentAlignCenter = true;
    public boolean delayShow = false;

    public DialogConfig() {

    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so that settings can be chained in one expression.
     */
    public DialogConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public DialogConfig setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Stores the styled text and raises usingSpannableString; the plain message field is left
     * unchanged.
     */
    public DialogConfig setMessage(SpannableStringBuilder spannableText) {
        this.spannableText = spannableText;
        this.usingSpannableString = true;
        return this;
    }

    public boolean isUsingSpannableString() {
        return usingSpannableString;
    }

    public SpannableStringBuilder getSpannableText() {
        return spannableText;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public DialogConfig setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public String getNegtiveText() {
        return negtiveText;
    }

    /**
     * Spelling of negtive is kept in the field, getter and setter names.
     */
    public DialogConfig setNegtiveText(String negtiveText) {
        this.negtiveText = negtiveText;
        return this;
    }

    public DialogInterface.OnClickListener getOnPositiveClickListener() {
        return onPositiveClickListener;
    }

    public DialogConfig setOnPositiveClickListener(DialogInterface.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public DialogInterface.OnClickListener getOnNegtiveClickListener() {
        return onNegtiveClickListener;
    }

    public DialogConfig setOnNegtiveClickListener(DialogInterface.OnClickListener onNegtiveClickListener) {
        this.onNegtiveClickListener = onNegtiveClickListener;
        return this;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public DialogConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isShowInQueue() {
        return showInQueue;
    }

    public DialogConfig setShowInQueue(boolean showInQueue) {
        this.showInQueue = showInQueue;
        return this;
    }

    /**
     * Like the other setters it returns this; unlike most, its getter is declared after it.
     */
    public DialogConfig setContentAlignCenter(boolean contentAlignCenter) {
        this.contentAlignCenter = contentAlignCenter;
        return this;
    }

    public boolean isContentAlignCenter() {
        return contentAlignCenter;
    }

    public DialogConfig setDelayShow(boolean delayShow) {
        this.delayShow = delayShow;
        return this;
    }

    public boolean isDelayShow() {
        return delayShow;
    }
}
