/*
 * Binds a contact list to RecyclerView rows grouped by the first letter of each contact's szm. A
 * row shows a section header when it is the first index whose szm starts with the same uppercase
 * letter. The fragment's side bar uses the same mapping through getPositionForSection to jump to a
 * letter. In invitation mode each row shows a checkbox that reflects membership in the shared
 * ContactCollection singleton. Row clicks go to the listener set through
 * setOnItemViewClickListener, so it must be set before the first click.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.net.http.resp.bean.ContactData;
import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickListener;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    /**
     * Replaced by reference in the constructor and in updateListView; the fragment passes in its
     * own list, so both refer to the same object.
     */
    public List<BeanContactLocal> mDatas = new ArrayList<>();
    public Context mContext;
    public OnRecyclerViewItemClickListener mOnItemClick;
    /**
     * Defaults to true; init(false) hides the checkbox on rows bound after the call.
     */
    public boolean mIsInvitation = true;

    public PersonalAdapter(Context context, List<BeanContactLocal> data) {
        mContext = context;
        mDatas = data;
    }

    public void init(boolean isInvitation) {
        mIsInvitation = isInvitation;
    }

    /**
     * Swaps in the caller's list by reference and rebinds every row, since this method has no way
     * of knowing which rows changed.
     */
    public void updateListView(List<BeanContactLocal> contactLocals) {
        mDatas = contactLocals;
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(OnRecyclerViewItemClickListener callback) {
        mOnItemClick = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gnet_layout_invitation_personal_item, parent, false);
        return new PersonalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The data and the header logic both use the bound position.
        final BeanContactLocal data = mDatas.get(position);
        PersonalViewHolder viewHolder = (PersonalViewHolder) holder;
        int section = getSectionForPosition(position);
        // Example: szm values "A", "a", "B" give sections 65, 65, 66. Position 1 maps to section
        // 65, whose first position is 0, so it is not a header. Position 2 is the first with 66,
        // so it is a header. Rows with an empty szm get section 0, which never matches, so they
        // never show a header.
        if (position == getPositionForSection(section)) {
            viewHolder.tv_catalog.setVisibility(View.VISIBLE);
            viewHolder.tv_catalog.setText(data.getSzm());
            viewHolder.vDevide.setVisibility(View.GONE);
            viewHolder.vlineSpite.setVisibility(View.VISIBLE);
            viewHolder.vBottomSplit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_catalog.setVisibility(View.GONE);
            viewHolder.vDevide.setVisibility(View.VISIBLE);
            viewHolder.vlineSpite.setVisibility(View.GONE);
            viewHolder.vBottomSplit.setVisibility(View.GONE);
        }

        String name = data.getName();
        viewHolder.tv_contact.setText(data.getName());

        // Rows with a blank name show an empty head text; every row sets its own avatar
        // background, which the alpha below dims.
        if (StringUtils.isNotBlank(name)) {
            // Takes the first character as the avatar letter, e.g. "Alice" gives "A".
            String subName = StringUtils.substring(name, 0, 1);
            viewHolder.tv_head.setText(subName);
        } else {
            viewHolder.tv_head.setText("");
        }
        ThemeUtil.setHeadImage(data.getAvatar(), viewHolder.tv_head);

        // Contacts with no phone number get grey text and an avatar background at alpha 76 of 255,
        // about 30% opacity.
        if (TextUtils.isEmpty(data.getPhone())) {
            viewHolder.tv_contact.setTextColor(SkinResourcesUtils.getColor(R.color.gnet_text_disable));
            viewHolder.tv_head.getBackground().setAlpha(76);
        } else {
            viewHolder.tv_contact.setTextColor(SkinResourcesUtils.getColor(R.color.gnet_secondary_text_color));
            // Resets to full opacity because holders are recycled, and a dimmed background would
            // otherwise carry over to a row that has a phone number.
            viewHolder.tv_head.getBackground().setAlpha(255);
        }
        ContactData contactData = new ContactData(data.getUserId(), data.getName(), data.getPhone(), data.getEmail(), "", "", data.getCompany());
        if (mIsInvitation) {
            viewHolder.image_select.setVisibility(View.VISIBLE);
            BeanCollection beanCollection = new BeanCollection(contactData);
            // The fragment toggles this membership on click and then calls notifyItemChanged, so
            // this branch runs again and the icon flips.
            if (ContactCollection.getInstance().haveContact(beanCollection)) {
                viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_checked));
            } else {
                viewHolder.image_select.setImageDrawable(SkinResourcesUtils.getDrawable(R.drawable.gnet_check_bg_uncheck));
            }
        } else {
            viewHolder.image_select.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads getLayoutPosition at click time instead of the bound position, so the
                // index matches the current layout even after other rows have moved.
                mOnItemClick.onItemClick(v, viewHolder.getLayoutPosition());
            }
        });
        viewHolder.id_contact_details_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public Object getItemAtPosition(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public Object[] getSections() {
        // Sections exist here only as char codes, through the two methods below; no section labels
        // are exposed.
        return new Object[0];
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first index whose uppercase szm initial equals
        // sectionIndex, skipping null entries and empty szm. It returns -1 when no contact has
        // that letter, e.g. 'Z' in a list with no Z entries.
        for (int i = 0; i < getItemCount(); i++) {
            if (mDatas.get(i) != null) {
                String sortStr = mDatas.get(i).getSzm();
                if (TextUtils.isEmpty(sortStr))
                    continue;
                if (TextUtils.isEmpty(sortStr.toUpperCase()))
                    continue;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 for a null list, a null entry or an empty szm. Example: szm "li" gives 'L',
        // which is 76.
        if (mDatas != null && mDatas.get(position) != null && !TextUtils.isEmpty(mDatas.get(position).getSzm()))
            return mDatas.get(position).getSzm().toUpperCase().charAt(0);
        else
            return 0;
    }
}
