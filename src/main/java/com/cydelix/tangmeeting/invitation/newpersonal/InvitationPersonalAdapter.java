/*
 * Lists the user's local personal contacts in a RecyclerView and acts as a SectionIndexer keyed by
 * the upper-cased first character of each contact's szm. During bind, a row shows its catalog
 * header only when it is the first row carrying its section. In invitation mode each row also
 * shows a check icon taken from the shared ContactCollection. Row taps are forwarded to the
 * OnRecyclerViewItemClickListener, which is called without a null check.
 * setOnItemViewClickListener must therefore be set before any row can be clicked.
 */
package com.cydelix.tangmeeting.invitation.newpersonal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Personal.PersonalViewHolder;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人联系人
 */
public class InvitationPersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    /**
     * The empty initial list is replaced by the constructor argument, which is kept by reference.
     */
    public List<BeanContactLocal> mDatas = new ArrayList<>();
    public OnRecyclerViewItemClickListener mOnItemClick;
    /**
     * Defaults to true, so check icons show unless init(false) is called before binding.
     */
    public boolean mIsInvitation = true;


    public InvitationPersonalAdapter(Context context, List<BeanContactLocal> list) {
        this.mDatas = list;
    }

    public void init(boolean isInvitation){//初始化一些参数  附加初始化
        this.mIsInvitation = isInvitation;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void updateListView(List<BeanContactLocal> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    /**
     * 设置 item点击事件
     */
    public void setOnItemViewClickListener(OnRecyclerViewItemClickListener onItemClick){
        mOnItemClick=onItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout and one holder type, since getItemViewType is not overridden.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gnet_layout_invitation_personal_item, parent, false);
        return new PersonalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final BeanContactLocal item = mDatas.get(position);
        final PersonalViewHolder viewHolder = (PersonalViewHolder) holder;
        // Each row's section is the character code of the upper-cased first letter of its szm; the
        // row that first carries that letter shows the catalog header.
        int section = getSectionForPosition(position);
        // With szm "abc" on row 0, the section is 'A' (65), matching the upper-cased lookup, so
        // the header shows whatever the case of the first letter.
        if (position == getPositionForSection(section)) {
            // Header row: the catalog text is the whole szm string, not just its first letter. The
            // inner divider is hidden and the section split lines are shown.
            viewHolder.tv_catalog.setVisibility(View.VISIBLE);
            viewHolder.tv_catalog.setText(item.getSzm());
            viewHolder.vDevide.setVisibility(View.GONE);
            viewHolder.vlineSpite.setVisibility(View.VISIBLE);
            viewHolder.vBottomSplit.setVisibility(View.VISIBLE);
        } else {
            // Non-first rows of a section hide the header and split lines and show the plain
            // divider.
            viewHolder.tv_catalog.setVisibility(View.GONE);
            viewHolder.vDevide.setVisibility(View.VISIBLE);
            viewHolder.vlineSpite.setVisibility(View.GONE);
            viewHolder.vBottomSplit.setVisibility(View.GONE);
        }

        final String name = item.getName();
        viewHolder.tv_contact.setText(item.getName());
        // A blank name leaves the avatar text empty, but the avatar image below is still applied.
        if (StringUtils.isNotBlank(name)) {
            String firstWord = StringUtils.substring(name, 0, 1);
            viewHolder.tv_head.setText(firstWord);
        } else {
            viewHolder.tv_head.setText("");
        }
        ThemeUtil.setHeadImage(item.getAvatar(), viewHolder.tv_head);


        // Rebuilt on each bind from the local fields, only to test membership in the shared
        // collection.
        final ContactData contactData = new ContactData(item.getUserId(), item.getName(), item.getPhone(), item.getEmail(),
                item.getAvatar(), "", item.getCompany());
        // Outside invitation mode the check icon is hidden and the collection is not consulted.
        if(mIsInvitation){
            viewHolder.image_select.setVisibility(View.VISIBLE);
            BeanCollection itemCollection = new BeanCollection(contactData);
            if (ContactCollection.getInstance().haveContact(itemCollection)) {
                viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
            } else {
                viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
            }
        }else{
            viewHolder.image_select.setVisibility(View.GONE);
        }

        // The layout position is read at click time, so it reflects the row's current place in the
        // list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClick.onItemClick(viewHolder.tv_head, viewHolder.getLayoutPosition());
            }
        });

        viewHolder.id_contact_details_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击详情
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * No bounds check; an index outside the list throws.
     */
    public Object getItemAtPosition(int position) {
        return mDatas.get(position);
    }

    /**
     * Returns no section objects; only the two position/section mappings are used, by bind.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan on every call, so each bind costs O(n). For example, szm values
        // "bob","Bill","cat" put section 'B' (66) at position 0.
        for (int i = 0; i < getItemCount(); i++) {
            if(null!=mDatas.get(i)){
                String szm = mDatas.get(i).getSzm();
                if(!TextUtils.isEmpty(szm) && !TextUtils.isEmpty(szm.toUpperCase())){
                    char firstChar = szm.toUpperCase()
                            .charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
            }

        }
        // Returns -1 when no row matches. Section 0, given to rows with empty szm, finds no row
        // here, so such rows never show a header.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // A row whose szm is null or empty falls into section 0.
        if(null!=mDatas && null!=mDatas.get(position) && !TextUtils.isEmpty(mDatas.get(position).getSzm())){
            return mDatas.get(position).getSzm().toUpperCase().charAt(0);
        }
        return 0;
    }
}
