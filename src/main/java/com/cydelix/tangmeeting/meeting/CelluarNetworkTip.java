/*
 * A banner view that inflates its own layout into itself and hides itself when the close icon in
 * that layout is tapped; nothing here makes it visible again.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydelix.tangmeeting.R;

public class CelluarNetworkTip extends RelativeLayout {
   
   public CelluarNetworkTip(Context context) {
      this(context, null);
   }
   
   public CelluarNetworkTip(final Context context, AttributeSet attrs) {
      super(context, attrs);
      
      LayoutInflater inflater = LayoutInflater.from(context);
      // Passing this as the root attaches the inflated children to this layout, so the returned
      // view is this layout itself and the lookup below searches those children.
      final View containerView = inflater.inflate(R.layout.gnet_layout_celluar_network, this);
      
      View closeIv = containerView.findViewById(R.id.id_celluar_close_iv);
      
      closeIv.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // GONE rather than INVISIBLE also gives up the space the tip held in its parent.
            setVisibility(GONE);
            
         }
      });
   }
}
