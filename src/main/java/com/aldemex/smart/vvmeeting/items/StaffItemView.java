/*
 * Shows one User as a staff row whose shape depends on a mode code passed as the first bindData
 * argument: 1 shows a checkbox for multi-select, 2 a delete icon, 3 or 4 a next arrow, and no
 * argument the arrow plus a divider line. Each path fills in the name, a short avatar text, the
 * account and the department, except a payload refresh in mode 1, which only resyncs the checkbox.
 * Tapping delete removes the row from the adapter and posts an event on OttoBus.
 */
package com.aldemex.smart.vvmeeting.items;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelio.baserecyclerviewadapterhelper.ItemView;
import com.leo.model.User;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.listener.OttoBus;

import moer.intervalclick.api.IntervalClick;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.staff_item)
public class StaffItemView extends ItemView<User>{
    @ViewById
    public TextView img_avatar,txt_name,txt_smart,txt_department;
    @ViewById
    public CheckBox checkbox;
    @ViewById
    public ImageView img_next,img_delete;
    @Bean
    public OttoBus ottoBus;
    @ViewById
    public View line;

    public StaffItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(Object... objects) {
        // The mode is parsed from the argument's toString, so it must be an integer or numeric
        // text; anything else throws NumberFormatException.
        if(objects!=null&&objects.length>0&&Integer.parseInt(objects[0].toString())==1){
            //多选状态
            line.setVisibility(View.GONE);
            img_next.setVisibility(View.GONE);
            img_delete.setVisibility(View.GONE);
            checkbox.setVisibility(View.VISIBLE);
            // A non-empty payloads list means a partial refresh, so only the check state is
            // reapplied and the text views keep what they already show.
            if(payloads!=null&&payloads.size()>0){
                checkbox.setChecked(_data.isChecked());
            }else{
                checkbox.setChecked(_data.isChecked());
                txt_name.setText(_data.getCn());
                String avatar;
                // The avatar is the last two characters of the name; for example, "Alice" gives
                // "ce". A name shorter than two characters is shown whole, and so is a null name.
                if(_data.getCn()!=null&&_data.getCn().length()>=2){
                    avatar=_data.getCn().substring(_data.getCn().length()-2);
                }else{
                    avatar=_data.getCn();
                }
                img_avatar.setText(avatar);
                txt_smart.setText(_data.getSmartAdaccount());
                txt_department.setText(_data.getDepartmentName());
            }
        }
        else if(objects!=null&&objects.length>0){
            line.setVisibility(View.GONE);
            // Mode 3 or 4 shows the next arrow and mode 2 shows the delete icon; any other value,
            // such as 5, hides both along with the checkbox and the line.
            img_next.setVisibility(Integer.parseInt(objects[0].toString())==3||Integer.parseInt(objects[0].toString())==4?View.VISIBLE:View.GONE);
            img_delete.setVisibility(Integer.parseInt(objects[0].toString())==2?View.VISIBLE:View.GONE);
            checkbox.setVisibility(View.GONE);
            txt_name.setText(_data.getCn());
            String avatar;
            if(_data.getCn()!=null&&_data.getCn().length()>=2){
                avatar=_data.getCn().substring(_data.getCn().length()-2);
            }else{
                avatar=_data.getCn();
            }
            img_avatar.setText(avatar);
            txt_smart.setText(_data.getSmartAdaccount());
            txt_department.setText(_data.getDepartmentName());
        }
        else{
            // With a null or empty argument list, the row shows its divider and next arrow and
            // never the delete icon.
            img_delete.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
            img_next.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.GONE);
            txt_name.setText(_data.getCn());
            String avatar;
            if(_data.getCn()!=null&&_data.getCn().length()>=2){
                avatar=_data.getCn().substring(_data.getCn().length()-2);
            }else{
                avatar=_data.getCn();
            }
            img_avatar.setText(avatar);
            txt_smart.setText(_data.getSmartAdaccount());
            txt_department.setText(_data.getDepartmentName());
        }
    }
    @IntervalClick
    public void img_delete(){
        // Removes the row at this item's adapter position, then posts the string event so
        // subscribers can react to the shorter participant list.
        baseRecyclerViewAdapter.remove(position);
        ottoBus.post("action_participant_removed");
    }
}
