package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.leo.commontools.TimeUtils;
import com.leo.zoomhelper.model.SocketModel;
import com.aldemex.smart.vvmeeting.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Item view bound to one chat message; the timestamp is optional and cleared when the message
 * has none.
 */
@EViewGroup(R.layout.chat_message_item)
public class ChatMessageItemView extends ItemView<SocketModel> {
    public ChatMessageItemView(Context context) {
        super(context);
    }

    @ViewById
    public TextView txt_message, name, time;

    @Override
    public void bindData(Object... args) {
        name.setText(_data.getUserName());
        // A message without a create time shows an empty time field.
        if (_data.getCreateTime() != null) {
            time.setText(TimeUtils.getTime(_data.getCreateTime(), "HH:mm:ss"));
        } else {
            time.setText("");
        }
        // The text is trimmed before display, so leading and trailing whitespace never shows.
        txt_message.setText(_data.getText().trim());
    }
}
