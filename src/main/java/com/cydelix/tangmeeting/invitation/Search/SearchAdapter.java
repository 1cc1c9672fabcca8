/*
 * Binds search results to RecyclerView rows, grouping them by item type with a header on the first
 * row of each group. Each bind takes the contact from the field that matches the type, draws its
 * initial and avatar, and marks the check box from the shared ContactCollection selection. Clicks
 * go to the listener the fragment installs, which toggles that selection. The fragment swaps in
 * new result lists with updateListView; in non-invitation mode the check box is hidden and
 * contacts without a phone are dimmed.
 */
package com.cydelix.tangmeeting.invitation.Search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.db.bean.BeanContact;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;

    public List<BeanSearchItem> mDatas = null;
    /**
     * Defaults to invitation mode until init is called; the fragment sets it from its isInvite
     * argument.
     */
    public boolean mIsInvitation = true;
    public OnRecyclerViewItemClickListener mOnItemClick;

    public SearchAdapter(Context c, List<BeanSearchItem> datas) {
        super();
        mContext = c;
        mDatas = datas;
    }

    public void init(boolean isInvitation) {
        mIsInvitation = isInvitation;
    }

    /**
     * Replaces the list reference and redraws all rows; the fragment passes the same list it keeps
     * in mDatas.
     */
    public void updateListView(List<BeanSearchItem> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(OnRecyclerViewItemClickListener onItemClick) {
        mOnItemClick = onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; the header is shown or hidden on each bind instead of
        // using a separate view type.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gnet_layout_invitation_search_item, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reads by the bound position, as the header check below does.
        final BeanSearchItem bean = mDatas.get(position);
        final SearchViewHolder viewHolder = (SearchViewHolder) holder;
        //根据position获取分类类型
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类第一次出现的位置，则显示分类头
        if (position == getPositionForSection(section)) {
            // Header rows show the catalog title and its divider and hide the ordinary row
            // divider; other rows do the reverse, so a recycled view never keeps the previous
            // row's visibility.
            viewHolder.tv_catalog.setVisibility(View.VISIBLE);
            viewHolder.catalogDivide.setVisibility(View.VISIBLE);
            viewHolder.vDevide.setVisibility(View.GONE);
            //设置分类头
            int type = bean.getType();
            // Any type other than local or server, such as the default 0, gets an empty header.
            if (type == BeanSearchItem.TYPE_LOCAL) {
                viewHolder.tv_catalog.setText(mContext.getString(R.string.gnet_meeting_invitation_personal_address));
            } else if (type == BeanSearchItem.TYPE_SERVER) {
                viewHolder.tv_catalog.setText(mContext.getString(R.string.gnet_meeting_invitation_company_address));
            } else {
                viewHolder.tv_catalog.setText("");
            }
        } else {
            viewHolder.tv_catalog.setVisibility(View.GONE);
            viewHolder.catalogDivide.setVisibility(View.GONE);
            viewHolder.vDevide.setVisibility(View.VISIBLE);
        }
        // Rows are reused, so when the name is blank tv_head is cleared and given this contact's
        // avatar.
        String contactName = "";
        if (bean.getType() == BeanSearchItem.TYPE_LOCAL) {
            BeanContact contact = bean.getContact();
            if (contact != null) {
                contactName = contact.getName();
                viewHolder.tv_contact.setText(contactName);
                if (StringUtils.isNotBlank(contactName)) {
                    String headName = StringUtils.substring(contactName, 0, 1);
                    viewHolder.tv_head.setText(headName);
                } else {
                    viewHolder.tv_head.setText("");
                }
                ThemeUtil.setHeadImage(contact.getAvatar(), viewHolder.tv_head);

                // Local contacts are rebuilt as ContactData with an empty description so they can
                // be wrapped in a BeanCollection for the selection lookup, in the same shape the
                // fragment's item click handler adds.
                ContactData contacterBean = new ContactData(contact.getUserId(), contact.getName(), contact.getPhone(), contact.getEmail(), contact.getAvatar(), "", contact.getCompany());
                BeanCollection bc = new BeanCollection(contacterBean);
                if (ContactCollection.getInstance().haveContact(bc)) {
                    viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
                } else {
                    viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
                }
            }
        } else if (bean.getType() == BeanSearchItem.TYPE_SERVER) {
            ContactData contact = bean.getContactData();
            if (contact != null) {
                contactName = contact.getName();
                viewHolder.tv_contact.setText(contactName);

                if (StringUtils.isNotBlank(contactName)) {
                    String headName = StringUtils.substring(contactName, 0, 1);
                    viewHolder.tv_head.setText(headName);
                } else {
                    viewHolder.tv_head.setText("");
                }
                ThemeUtil.setHeadImage(contact.getAvatar(), viewHolder.tv_head);

                BeanCollection bc = new BeanCollection(contact);
                if (ContactCollection.getInstance().haveContact(bc)) {
                    viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
                } else {
                    viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
                }
            }
        }
        // Outside invitation mode a row is dimmed when its contact has an empty phone: the text
        // takes the disabled color and the head background drops to alpha 76 of 255, about 30
        // percent. Both branches set values, so a recycled row is reset.
        if (!mIsInvitation) {
            if ((bean.getContact() != null && TextUtils.isEmpty(bean.getContact().getPhone()))
                    || (bean.getContactData() != null && TextUtils.isEmpty(bean.getContactData().getPhone()))) {
                viewHolder.tv_contact.setTextColor(SkinResourcesUtils.getColor(R.color.gnet_text_disable));
                viewHolder.tv_head.getBackground().setAlpha(76);
            } else {
                viewHolder.tv_contact.setTextColor(SkinResourcesUtils.getColor(R.color.gnet_secondary_text_color));
                viewHolder.tv_head.getBackground().setAlpha(255);
            }
        }
        viewHolder.image_select.setVisibility(mIsInvitation ? View.VISIBLE : View.GONE);
        //将监听放在最后面
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the position at click time rather than the bound one, so the toggle hits
                // the right item after rows shift; mOnItemClick must be set before any row is
                // clicked.
                mOnItemClick.onItemClick(v, viewHolder.getLayoutPosition());

            }
        });
    }

    /**
     * Returns the raw item; callers cast it to BeanSearchItem.
     */
    public Object getItemAtPosition(int position) {
        return mDatas.get(position);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns the first index whose type equals section, or -1 when none does, scanning from the
     * start on every bind. For types [1,1,2,2], section 1 gives 0 and section 2 gives 2, so rows 0
     * and 2 show headers.
     */
    private int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mDatas.get(i).getType() == section) {
                return i;
            }
        }
        return -1;
    }

    public int getSectionForPosition(int position) {
        return mDatas.get(position).getType();
    }
}
