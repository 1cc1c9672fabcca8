/*
 * Binds a list of invitation rows into a RecyclerView, where each row is either an organization
 * node or a single contact. Node rows show a check icon taken from the item's own flag, report
 * taps on the check area through IChooseAllOrgListener, and open InvitationPersonalActivity when
 * the row itself is tapped. Contact rows work out their checked state from the shared
 * ContactCollection singleton or the item flag. Tapping a contact row toggles that state, then
 * posts an InvitationCountEvent so subscribers can recount. The adapter-wide isChecked flag, read
 * on every bind, turns the click targets of all rows off or on.
 */
package com.cydelix.tangmeeting.invitation.newpersonal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.net.utils.LogUtil;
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

/**
 * 邀请列表的组织界面
 * 内含组织架构
 */
public class InvitationOrgAdapter extends RecyclerView.Adapter {

    /**
     * View type constants; onCreateViewHolder compares against VIEW_TYPE_CAPTION and treats any
     * other value as an enterprise row.
     */
    public static final int VIEW_TYPE_CAPTION = 1;
    public static final int VIEW_TYPE_ENTERPRISE = 2;

    /**
     * The list is kept by reference. updateListView swaps it, and getItemCount and
     * onBindViewHolder dereference it, so it must not be null.
     */
    public List<BeanInvitation> mDatas;
    /**
     * When true, every bound row gets its personView and chooseLl disabled. rl_node is not
     * touched, so node rows can still be opened.
     */
    public boolean isChecked;
    /**
     * May be null. The node check-area click tests it before calling chooseOrg.
     */
    public IChooseAllOrgListener listener;
    /**
     * Context used only to start InvitationPersonalActivity from a node row.
     */
    public Context mContext;
    /**
     * Called only when a contact with a phone is tapped while not in the shared collection.
     */
    public IChoosePersonalListener mAnimListener;
    /**
     * Shown only by CatalogViewHolder. An empty or null value leaves whatever text the recycled
     * view already had.
     */
    public CharSequence mFirstNodeName;

    /**
     * Listeners and the first node name are not set here; they stay null until their setters run.
     */
    public InvitationOrgAdapter(Context context, List<BeanInvitation> mDatas, boolean isChecked) {
        this.mDatas = mDatas;
        this.isChecked = isChecked;
        this.mContext = context;
    }

    public void setChooseListener(IChooseAllOrgListener listener) {
        this.listener = listener;
    }

    public void setChoosePersonalListener(IChoosePersonalListener listener) {
        this.mAnimListener = listener;
    }

    public void setmFirstNodeName(CharSequence charSequence) {
        this.mFirstNodeName = charSequence;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row is created as an OrgViewHolder because this always returns VIEW_TYPE_ENTERPRISE;
        // VIEW_TYPE_CAPTION is never produced here, so the catalog branches in create and bind are
        // not reached.
        return VIEW_TYPE_ENTERPRISE;
    }

    /**
     * Replaces the list and rebinds every row with notifyDataSetChanged, without diffing the old
     * and new lists.
     */
    public void updateListView(List<BeanInvitation> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_CAPTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gnet_addressbook_item_catalog, parent, false);
            holder = new CatalogViewHolder(view);
        } else {

            // Any viewType other than VIEW_TYPE_CAPTION gets the invitation item layout, which
            // carries both the node and contact views.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gnet_invitation_item, parent, false);
            holder = new OrgViewHolder(view);
        }
        return holder;
    }

    /**
     * Holder for a caption row, holding only its catalog title text.
     */
    public class CatalogViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_catalog;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            tv_catalog = (TextView) itemView.findViewById(R.id.tv_catalog);
        }
    }

    /**
     * One holder serves both row kinds. Bind switches rl_node and rl_contact visibility, so every
     * field must be reset on each bind because views are recycled.
     */
    public class OrgViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_node;
        public TextView tv_node;
        public RelativeLayout rl_contact;
        public ImageView image_select;
        public TextView tv_head;
        public TextView tv_contact;
        public View lineView;
        public View vDevide;

        public ImageView contactIv;
        public LinearLayout chooseLl;
        public View personView;

        public OrgViewHolder(View convertView) {
            super(convertView);
            rl_node = (RelativeLayout) convertView.findViewById(R.id.rl_node);
            tv_node = (TextView) convertView.findViewById(R.id.tv_node);
            rl_contact = (RelativeLayout) convertView.findViewById(R.id.rl_contact);
            image_select = (ImageView) convertView.findViewById(R.id.image_select);
            tv_head = (TextView) convertView.findViewById(R.id.tv_head);
            tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            lineView = convertView.findViewById(R.id.id_line_split_color_view);
            vDevide = convertView.findViewById(R.id.vDevide);

            contactIv = convertView.findViewById(R.id.id_invitation_item_iv);
            chooseLl = convertView.findViewById(R.id.id_invitation_item_ll);
            personView = convertView.findViewById(R.id.id_item_invitation_view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CatalogViewHolder) {
            CatalogViewHolder h = (CatalogViewHolder) holder;
            if (!TextUtils.isEmpty(mFirstNodeName)) {
                h.tv_catalog.setText(mFirstNodeName);
            }
        } else if (holder instanceof OrgViewHolder) {
            // The row is read from the position argument, which matches the data being bound.
            final BeanInvitation item = mDatas.get(position);
            final OrgViewHolder viewHolder = ((OrgViewHolder) holder);
            // Node branch: it shows rl_node, hides the contact block and divider, and reuses
            // contactIv as the node's checkbox.
            if (item.getType() == BeanInvitation.TYPE_NODE) {

                viewHolder.rl_node.setVisibility(View.VISIBLE);
                viewHolder.rl_contact.setVisibility(View.GONE);
                viewHolder.vDevide.setVisibility(View.GONE);
                viewHolder.contactIv.setVisibility(View.VISIBLE);
                viewHolder.tv_node.setText(item.getmNode().getName());
                viewHolder.rl_node.setEnabled(true);
                if (item.isChecked()) {
                    viewHolder.contactIv.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
                } else {
                    viewHolder.contactIv.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
                }
                // Listeners are reassigned on each bind so the closure captures this row's item.
                // The position is read at click time and can be NO_POSITION (-1) if the row was
                // removed.
                viewHolder.chooseLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.chooseOrg(viewHolder.getAdapterPosition(), item.getmNode().getName());
                        }
                    }
                });
                // The node's bundle plus its own checked flag are passed to the child screen, so
                // the next level opens with the same selection state.
                viewHolder.rl_node.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil.i("orgadapter", "Item clicked");
                        Intent intent = new Intent(mContext, InvitationPersonalActivity.class);
                        intent.putExtras(item.getmNode().toBundle());
                        intent.putExtra("isChecked", item.isChecked());
                        mContext.startActivity(intent);

                    }
                });
            } else if (item.getType() == BeanInvitation.TYPE_CONTACT) {
                // Contact branch: it hides the node block and contactIv, and shows the contact
                // block with its divider.
                viewHolder.rl_node.setVisibility(View.GONE);
                viewHolder.rl_contact.setVisibility(View.VISIBLE);
                viewHolder.vDevide.setVisibility(View.VISIBLE);
                viewHolder.contactIv.setVisibility(View.GONE);
                // Built only to ask the shared collection whether this contact is already
                // selected.
                final BeanCollection itemCollection = new BeanCollection(item.getmContact());

                // A contact without a phone number gets the disabled icon and is never shown as
                // checked.
                if (TextUtils.isEmpty(item.getmContact().getPhone())) {
                    viewHolder.rl_node.setEnabled(false);
                    viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_disable));
                } else {
                    viewHolder.rl_node.setEnabled(true);
                    // Checked if either the shared collection holds the contact or the item itself
                    // is flagged. A flagged item therefore shows checked even when absent from the
                    // collection.
                    if (ContactCollection.getInstance().haveContact(itemCollection) || item.isChecked()) {
                        viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
                    } else {
                        viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
                    }
                }

                final String name = item.getmContact().getName();
                viewHolder.tv_contact.setText(name);

                // The avatar text is only set for a non-blank name; blank names clear the head
                // text and colour.
                if (StringUtils.isNotBlank(name)) {
                    // The avatar text is the first character of the name, for example "Li Wei"
                    // gives "L".
                    String firstWord = StringUtils.substring(name, 0, 1);
                    viewHolder.tv_head.setText(firstWord);
                    // The avatar colour is derived from the name, so the same name gets the same
                    // head style on each bind.
                    ThemeUtil.setHeadImage(ThemeUtil.getRandomAvator(item.getmContact().getName()), viewHolder.tv_head);
                } else {
                    viewHolder.tv_head.setText("");
                    viewHolder.tv_head.setBackgroundResource(0);
                }
                // Click toggles the contact. It rebuilds the BeanCollection from the item at click
                // time instead of reusing itemCollection.
                viewHolder.personView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ContactData contactData = item.getmContact();
                        BeanCollection collection = new BeanCollection(contactData);


                        // No phone: only the disabled icon is set, and the shared collection is
                        // left unchanged.
                        if (TextUtils.isEmpty(contactData.getPhone())) {
                            viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_disable));
                        } else {
                            // Already selected: it unchecks the icon and removes the contact from
                            // the shared collection. Otherwise it checks the icon and hands the
                            // row to mAnimListener with its tv_head for animation.
                            if (ContactCollection.getInstance().haveContact(collection)) {
                                viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
                                ContactCollection.getInstance().removeContact(collection);
                            } else {
                                collection.setFrom(1);
                                viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
                                if (mAnimListener != null) {
                                    mAnimListener.choosePersonal(viewHolder.tv_head, viewHolder.getAdapterPosition(), item);
                                }
                            }
                        }
                        // Posted on every contact click, including the no-phone case, so the count
                        // is refreshed even when nothing changed.
                        EventBus.getDefault().post(new InvitationCountEvent());
                    }
                });
            }
            // Runs after both branches, so a row of any other type still gets its click targets
            // set from the adapter-wide flag.
            if (isChecked) {
                viewHolder.personView.setEnabled(false);
                viewHolder.chooseLl.setEnabled(false);
            } else {
                viewHolder.personView.setEnabled(true);
                viewHolder.chooseLl.setEnabled(true);
            }


        }

    }

    @Override
    public int getItemCount() {
        // Throws if mDatas is null; callers must always pass a list, even an empty one.
        return mDatas.size();
    }


    public View getView(int i, View convertView, ViewGroup parent) {

        return convertView;
    }

    /**
     * No bounds check: an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public BeanInvitation getItemAtPosition(int position) {
        return mDatas.get(position);
    }

    public List<BeanInvitation> getList() {
        return mDatas;
    }

    /**
     * Receives the adapter position of the tapped node and the node's name as from.
     */
    public interface IChooseAllOrgListener {
        void chooseOrg(int position, String from);
    }

    //选择个人的动画回调
    public interface IChoosePersonalListener {
        /**
         * firstWordTv is the row's avatar text view, given so the listener can animate from it.
         */
        void choosePersonal(TextView firstWordTv, int position, BeanInvitation itemData);
    }
}
