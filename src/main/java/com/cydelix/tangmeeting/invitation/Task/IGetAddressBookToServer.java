package com.cydelix.tangmeeting.invitation.Task;

import com.cydelix.db.bean.BeanContactServer;

import java.util.List;

/**
 * Receives the server contacts once GetAddressBookToServerTask has written them into the tables.
 */
public interface IGetAddressBookToServer {
    void getAddressBookToTableServer(List<BeanContactServer> list);
}
