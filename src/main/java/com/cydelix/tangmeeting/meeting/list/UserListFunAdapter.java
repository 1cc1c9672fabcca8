/*
 * Renders the function menu as a list. Each entry of a SparseArray of UserListFuncBean becomes one
 * row with an icon, a title and an optional dot, and the title color comes from the entry's
 * status. addAll swaps in the whole array and triggers a redraw. Every position is read by index
 * with valueAt, so rows follow the array's ascending key order, not the key values.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelix.reference.skin.manager.utils.SkinResourcesUtils;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.UserListFuncBean;

public class UserListFunAdapter extends BaseAdapter {

    public Context mContext;
    public LayoutInflater mInflater;


    /**
     * Starts empty, so getCount returns 0 until addAll is called.
     */
    public SparseArray<UserListFuncBean> beanArray;

    public UserListFunAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        beanArray = new SparseArray<>();

    }

    /**
     * Keeps the caller's array by reference rather than copying it, so later edits to that array
     * appear on the next redraw.
     */
    public void addAll(SparseArray<UserListFuncBean> bean) {
        this.beanArray = bean;
        notifyDataSetChanged();
    }

    public SparseArray<UserListFuncBean> getList() {
        return this.beanArray;
    }

    @Override
    public int getCount() {
        return beanArray.size();
    }

    @Override
    public UserListFuncBean getItem(int i) {
        return beanArray.valueAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not tied to an entry and shift when the array
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are inflated and looked up only for a fresh row. Recycled rows get their
        // holder from the tag, which is why the dot visibility and title color below are set on
        // every branch: otherwise a reused row would keep the previous entry's state.
        if (view == null) {
            view = mInflater.inflate(R.layout.gnet_item_user_list_func, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) view.findViewById(R.id.id_item_user_list_func_iv);
            viewHolder.title = (TextView) view.findViewById(R.id.id_item_user_list_func_tv);
            viewHolder.dotView = view.findViewById(R.id.id_item_user_list_chat_dot);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // valueAt takes a position, not a key; e.g. with keys 0, 3 and 7, position 2 gives the
        // key-7 entry.
        UserListFuncBean bean = beanArray.valueAt(i);
        viewHolder.iv.setImageDrawable(SkinResourcesUtils.getDrawable(bean.getResId()));
        viewHolder.title.setText(bean.getNameId());
        Log.i("TAG", "bean.isHasMessage()->" + bean.isHasMessage() + ":bean.getType()->" + bean.getType());
        // type 3: chat entry
        if (bean.isHasMessage() && bean.getType() == 3) {
            viewHolder.dotView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dotView.setVisibility(View.GONE);
        }
        // status 2: disabled, status 1: on
        if (bean.getStatus() == 2) {
            viewHolder.title.setTextColor(SkinResourcesUtils.getColor(R.color.gnet_color_disable));
        } else if (bean.getStatus() == 1) {
            viewHolder.title.setTextColor(SkinResourcesUtils.getColor(R.color.gnet_appColorPrimary));
        } else {
            viewHolder.title.setTextColor(SkinResourcesUtils.getColor(R.color.gnet_base_text_color_grey));
        }
        return view;
    }

    public static class ViewHolder {
        public ImageView iv;
        public TextView title;
        public View dotView;
    }
}
