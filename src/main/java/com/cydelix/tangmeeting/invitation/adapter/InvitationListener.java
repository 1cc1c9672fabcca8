package com.cydelix.tangmeeting.invitation.adapter;

/**
 * Row actions of the invitation record list: tick or untick a record, or open its people.
 */
public interface InvitationListener {
    void chooseItem(int position, boolean isChecked);

    void gotoNext(int position);
}
