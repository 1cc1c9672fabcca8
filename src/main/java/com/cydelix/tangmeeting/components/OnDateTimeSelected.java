package com.cydelix.tangmeeting.components;

import java.util.Date;

/**
 * Receives the date and time chosen in DateTimePickerDialog.
 */
public interface OnDateTimeSelected {

    void selectedDateTime(Date dateTime);
}
