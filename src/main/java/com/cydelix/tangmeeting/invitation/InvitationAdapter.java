/*
 * Binds BeanInvitation rows to a list that mixes department or company nodes with individual
 * contacts, reusing row views through a ViewHolder kept in the view tag. Node rows show a checkbox
 * taken from the item's checked flag and report taps to IChooseAllDepartmentListener with the
 * position and node id. A contact row is drawn as checked if ContactCollection holds it or the
 * item is flagged. Tapping the row toggles it in that collection, notifies the personal listener
 * when it is added, and posts an InvitationCountEvent. The isChecked flag given to the constructor
 * disables both tap targets on every row.
 */
package com.cydelix.tangmeeting.invitation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.BeanInvitation;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;
import com.cydelix.tangmeeting.rxbus.event.InvitationCountEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InvitationAdapter extends BaseAdapter<BeanInvitation> {
    public IChooseAllDepartmentListener listener;//回调方法
    public IChoosePersonalListener mAnimListener;
    /**
     * When true, getView disables the contact and node tap targets on every row.
     */
    public boolean isChecked = false;

    public InvitationAdapter(Context mContext, List<BeanInvitation> objects,boolean isChecked) {
        super(mContext, objects);
        this.isChecked = isChecked;
    }

    /**
     * 设置回调监听
     */
    public void setChooseListener(IChooseAllDepartmentListener listener) {
        this.listener = listener;
    }

    public void setChoosePersonalListener(IChoosePersonalListener listener) {
        this.mAnimListener = listener;
    }

    public void updateListView(List<BeanInvitation> list) {
        addAll(list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Inflation and findViewById run only for a new row. A recycled row gets its holder back
        // from the tag, so each branch below must reset every view it uses.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate(R.layout.gnet_invitation_item, null);

            viewHolder.rl_node = (RelativeLayout) convertView.findViewById(R.id.rl_node);
            viewHolder.tv_node = (TextView) convertView.findViewById(R.id.tv_node);
            viewHolder.rl_contact = (RelativeLayout) convertView.findViewById(R.id.rl_contact);
            viewHolder.image_select = (ImageView) convertView.findViewById(R.id.image_select);
            viewHolder.tv_head = (TextView) convertView.findViewById(R.id.tv_head);
            viewHolder.tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            viewHolder.lineView = convertView.findViewById(R.id.id_line_split_color_view);
            viewHolder.vDevide=convertView.findViewById(R.id.vDevide);
            viewHolder.contactIv = (ImageView) convertView.findViewById(R.id.id_invitation_item_iv);
            viewHolder.chooseLl = (LinearLayout) convertView.findViewById(R.id.id_invitation_item_ll);
            viewHolder.personView = convertView.findViewById(R.id.id_item_invitation_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BeanInvitation item = getItem(position);
        // Each branch sets the visibility of both layouts, the divider and the node checkbox,
        // because a recycled view may last have shown the other row type.
        if (item.getType() == BeanInvitation.TYPE_NODE) { // ---- 部门或公司
            viewHolder.rl_node.setVisibility(View.VISIBLE);
            viewHolder.rl_contact.setVisibility(View.GONE);
            viewHolder.vDevide.setVisibility(View.GONE);
            viewHolder.contactIv.setVisibility(View.VISIBLE);
            viewHolder.tv_node.setText(item.getmNode().getName());
            // Re-enabled explicitly because a recycled contact row without a phone number leaves
            // the view disabled.
            convertView.setEnabled(true);
            if (item.isChecked()) {
                viewHolder.contactIv.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
            } else {
                viewHolder.contactIv.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
            }
            // A new listener is attached on every bind so that it captures this row's position and
            // node id rather than those of the row the view last showed.
            viewHolder.chooseLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.chooseDepart(position, item.getmNode().getNode_id());
                    }
                }
            });

        } else if (item.getType() == BeanInvitation.TYPE_CONTACT) {    // ----联系人
            viewHolder.rl_node.setVisibility(View.GONE);
            viewHolder.rl_contact.setVisibility(View.VISIBLE);
            viewHolder.vDevide.setVisibility(View.VISIBLE);
            viewHolder.contactIv.setVisibility(View.GONE);
            ContactData contactData = item.getmContact();
            // This BeanCollection is built from the contact only to ask ContactCollection whether
            // it is already selected.
            BeanCollection contractsBean = new BeanCollection(contactData);
            // A contact with a null or empty phone number gets the disabled icon and a disabled
            // row, whatever its selection state.
            if (TextUtils.isEmpty(item.getmContact().getPhone())) {
                convertView.setEnabled(false);
                viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_disable));
            } else {
                convertView.setEnabled(true);
                // Either source marks the row as checked: membership in ContactCollection or the
                // item's own flag.
                if (ContactCollection.getInstance().haveContact(contractsBean) || item.isChecked()) {
                    viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
                } else {
                    viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
                }
            }
            String contact = item.getmContact().getName();
            viewHolder.tv_contact.setText(contact);
            if (StringUtils.isNotBlank(contact)) {
                // The avatar text is the first character of the name; with a blank name, the
                // head text and background are cleared.
                String head = StringUtils.substring(contact, 0, 1);
                viewHolder.tv_head.setText(head);
                ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(item.getmContact().getName()), viewHolder.tv_head);
            } else {
                viewHolder.tv_head.setText("");
                // Clearing the background matters for recycled rows, which would otherwise keep
                // the previous contact's avatar colour.
                viewHolder.tv_head.setBackgroundResource(0);
            }

            // The tap toggles membership and redraws only this row's icon, without notifying the
            // adapter. It tests membership alone, so a contact drawn as checked only through
            // item.isChecked() is added, not removed, on its first tap.
            viewHolder.personView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactData contactData = item.getmContact();
                    BeanCollection contractsBean = new BeanCollection(contactData);
                    // A contact without a phone number is never added; the tap only redraws the
                    // disabled icon, and the count event below is still posted.
                    if (TextUtils.isEmpty(contactData.getPhone())) {
                        viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_disable));
                    } else {
                        if (ContactCollection.getInstance().haveContact(contractsBean)) {
                            viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
                            ContactCollection.getInstance().removeContact(contractsBean);
                        } else {
                            // setFrom(1) is applied only on the add path, before the entry is
                            // stored.
                            contractsBean.setFrom(1);
                            viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
                            ContactCollection.getInstance().addContact(contractsBean);
                            if (mAnimListener != null) {
                                // The listener receives the avatar view and position only when a
                                // contact is added, never when one is removed.
                                mAnimListener.choosePersonal(viewHolder.tv_head,position);
                            }
                        }
                    }
                    // Posted after every tap, whether it added, removed or did nothing, so
                    // subscribers learn that the selection may have changed.
                    EventBus.getDefault().post(new InvitationCountEvent());
                }
            });
        }

        // Runs for both row types after the branches. With isChecked true, the disabled views do
        // not fire the click handlers set above.
        if (isChecked) {
            viewHolder.personView.setEnabled(false);
            viewHolder.chooseLl.setEnabled(false);
        } else {
            viewHolder.personView.setEnabled(true);
            viewHolder.chooseLl.setEnabled(true);
        }

        return convertView;
    }

    /**
     * Caches a row's child views, which are looked up once when the row is inflated.
     */
    public static final class ViewHolder {
        public RelativeLayout rl_node;
        public TextView tv_node;
        public RelativeLayout rl_contact;
        public ImageView image_select;
        public TextView tv_head, tv_contact;
        public View lineView;
        public View vDevide;
        public ImageView contactIv;
        public LinearLayout chooseLl;
        public View personView;
    }

    /**
     * Receives taps on a node row's checkbox, with the row position and the id from the node's
     * getNode_id().
     */
    public interface IChooseAllDepartmentListener {
        void chooseDepart(int position, long nodeId);
    }

    /**
     * Receives the avatar TextView and list position of a contact that has just been added to the
     * selection.
     */
    public interface IChoosePersonalListener {
        void choosePersonal(TextView tv,int position);
    }

}
