package com.cydelix.tangmeeting.invitation.Task;

import com.cydelix.db.bean.BeanContactLocal;

import java.util.List;

/**
 * Receives the contacts once a task has written them into the local contact table.
 */
public interface IGetAddressBookToLocal {
    void getAddressBookToTableLocal(List<BeanContactLocal> list);
}
