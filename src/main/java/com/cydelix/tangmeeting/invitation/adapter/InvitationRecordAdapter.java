/*
 * Shows past invitation records, where each record stores several contacts as names, phones and
 * emails joined by "、". getView previews up to three names and shows a count for multi-person
 * records. A row is ticked only when every contact rebuilt by getContactList is already in the
 * ContactCollection selection. Taps go to an InvitationListener: the check area reports the
 * position and its checked state, and the arrow area, shown only for multi-person records, asks to
 * open the record's members.
 */
package com.cydelix.tangmeeting.invitation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.db.bean.BeanContactInvitation;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.widget.OverLapHeadView;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择联系人 邀请记录
 */
public class InvitationRecordAdapter extends BaseAdapter<BeanContactInvitation> {

    public InvitationListener mListener;

    /**
     * Holds the list that ContactCollection returned at construction; getView tests membership
     * against it on each bind.
     */
    public List<BeanCollection> collectionList;

    public InvitationRecordAdapter(Context mContext, List<BeanContactInvitation> list) {
        super(mContext, list);
        collectionList = ContactCollection.getInstance().getContacts();
    }

    public void setInvitationListener(InvitationListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate(R.layout.gnet_item_invitation_record, null);
            viewHolder.cb = (ImageView) convertView.findViewById(R.id.id_item_invitation_cb);
            viewHolder.plhv = (OverLapHeadView) convertView.findViewById(R.id.id_invitation_record_olv);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.id_item_invitation_name_tv);
            viewHolder.nextLl = (LinearLayout) convertView.findViewById(R.id.id_item_invitation_ll);
            viewHolder.checkLl = (LinearLayout) convertView.findViewById(R.id.id_invitation_record_ll);
            viewHolder.countTv = (TextView) convertView.findViewById(R.id.id_item_invitation_name_count_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BeanContactInvitation beanContactInvitation = getItem(position);

        viewHolder.nameTv.setText(getNames(beanContactInvitation.getName()));

        // Example: "A、B、C、D" splits into four names, so the count shows (4) while nameTv shows
        // only the first three.
        String[] strNames = beanContactInvitation.getName().split("、");
        viewHolder.plhv.setTwoIv(strNames);

        if (strNames.length > 1) {
            viewHolder.countTv.setVisibility(View.VISIBLE);
            viewHolder.countTv.setText("(" + strNames.length + ")");
        } else {
            viewHolder.countTv.setVisibility(View.GONE);
        }

        final List<BeanCollection> list = getContactList(position);
        // containsAll compares using BeanCollection's equals, so the row counts as checked only
        // when each rebuilt contact matches a selected one. An empty rebuilt list counts as
        // checked.
        final boolean isChecked = collectionList.containsAll(list);

        if (isChecked) {
            viewHolder.cb.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
        } else {
            viewHolder.cb.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
        }

        viewHolder.checkLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the state from bind time, so the listener learns whether the row was
                    // checked when it was last drawn.
                    mListener.chooseItem(position, isChecked);
                }
            }
        });

        // The next-level listener is set only on multi-person rows. On a single-person row the
        // layout is hidden, so a listener left over from recycling cannot be clicked.
        if (onlyOne(beanContactInvitation.getName())) {
            viewHolder.nextLl.setVisibility(View.GONE);
        } else {
            viewHolder.nextLl.setVisibility(View.VISIBLE);
            viewHolder.nextLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.gotoNext(position);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Rebuilds one BeanCollection per phone entry by pairing the i-th name, phone and email from
     * the split strings. The name and email strings must each hold at least as many entries as the
     * phone string. Example: names "A、B", phones "1、2" and emails "a、b" give (A,1,a) and (B,2,b).
     * An empty phone string gives an empty list.
     */
    public List<BeanCollection> getContactList(int position) {
        BeanContactInvitation bean = getList().get(position);
        List<BeanCollection> list = new LinkedList<BeanCollection>();
        String nameStr = bean.getName();
        String emailStr = bean.getEmail();
        String mobileStr = bean.getPhone();
        String[] name = new String[]{};
        String[] email = new String[]{};
        String[] mobile = new String[]{};
        if (!TextUtils.isEmpty(nameStr)) {
            name = nameStr.split("、");
        }
        if (!TextUtils.isEmpty(emailStr)) {
            email = emailStr.split("、");
        }
        if (!TextUtils.isEmpty(mobileStr)) {
            mobile = mobileStr.split("、");
        }
        int length = mobile.length;
        for (int i = 0; i < length; i++) {
            list.add(new BeanCollection("", name[i], mobile[i], email[i], ""));
        }
        return list;
    }

    /**
     * Joins at most the first three "、"-separated names. An empty string splits into one empty
     * entry, so the result is empty.
     */
    public String getNames(String str) {
        String[] strs = str.split("、");
        String ss = "";
        if (strs.length >= 3) {
            ss = strs[0] + "、" + strs[1] + "、" + strs[2];
        } else if (strs.length == 2) {
            ss = strs[0] + "、" + strs[1];
        } else {
            ss = strs[0];
        }
        return ss;
    }

    /**
     * True when split leaves a single entry, since split drops trailing empty entries: "A" and
     * "A、" both count as one.
     */
    private boolean onlyOne(String str) {
        String[] strs = str.split("、");
        if (strs.length == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static class ViewHolder {

        public ImageView cb;

        public OverLapHeadView plhv;

        public TextView nameTv;

        public LinearLayout nextLl;

        public LinearLayout checkLl;

        public TextView countTv;
    }
}
