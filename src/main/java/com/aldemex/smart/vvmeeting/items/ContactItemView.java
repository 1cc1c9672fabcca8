/*
 * Item view that shows a contact's name and phone number. Both are read from the PhoneInfo wrapped
 * in the bound AZItemEntity.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.leo.model.AZItemEntity;
import com.leo.model.PhoneInfo;
import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.contact_item)
public class ContactItemView extends ItemView<AZItemEntity<PhoneInfo>> {
    public ContactItemView(Context context) {
        super(context);
    }

    @ViewById
    public TextView txt_name, txt_phone;

    @Override
    public void bindData(Object... args) {
        // getValue() is dereferenced without a check, so a bound entity needs a PhoneInfo value.
        txt_name.setText(_data.getValue().getName());
        txt_phone.setText(_data.getValue().getNumber());
    }
}
