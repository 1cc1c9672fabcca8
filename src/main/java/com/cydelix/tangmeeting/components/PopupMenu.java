/*
 * Builds a menu from an inflated layout holding a title, up to three item rows, a cancel row and a
 * mask view, and reports taps to one OnPopupMenuClickedListener. Item texts and colors come from
 * XML attributes or, with the code-only constructor, start as empty text in the gnet_fontDarkGray
 * color; init() applies them, hides any item without text, and leaves the whole view GONE. show()
 * makes it visible and slides the item container up, while the cancel row or a touch on the mask
 * hides it and reports a cancel. Setters change the title and item texts after init.
 */
package com.cydelix.tangmeeting.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.R;

public class PopupMenu extends RelativeLayout implements View.OnClickListener{

    public TextView menuItem1;
    public TextView menuItem2;
    public TextView menuItem3;
    public TextView menuTitle;
    public TextView menuCancel;
    public RelativeLayout menuCtn;
    public View maskView;

    /**
     * Optional; every callback site checks it for null, so taps work without one.
     */
    public OnPopupMenuClickedListener onPopupMenuClickedListener;

    public int menuItem1Color;
    public int menuItem2Color;
    public int menuItem3Color;

    public String menuTitleText = "";
    public String menuItem1Text = "";
    public String menuItem2Text = "";
    public String menuItem3Text = "";


    public Context mContext;

    public interface OnPopupMenuClickedListener {
        void onFirstItemClicked(View view);
        void onSecondItemClicked(View view);
        void onThirdItemClicked(View view);
        void onCancelClicked(View view);
    }

    public void setOnPopupMenuClickedListener(OnPopupMenuClickedListener onPopupMenuClickedListener) {
        this.onPopupMenuClickedListener = onPopupMenuClickedListener;
    }

    public PopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Colors missing from the XML default to gnet_fontDarkGray; missing strings come back
        // null, which init treats the same as empty text.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GnetPopupMenu);
        menuItem1Color = ta.getColor(R.styleable.GnetPopupMenu_gnet_menuItemColor1, ContextCompat.getColor(context, R.color.gnet_fontDarkGray));
        menuItem2Color = ta.getColor(R.styleable.GnetPopupMenu_gnet_menuItemColor2, ContextCompat.getColor(context, R.color.gnet_fontDarkGray));
        menuItem3Color = ta.getColor(R.styleable.GnetPopupMenu_gnet_menuItemColor3, ContextCompat.getColor(context, R.color.gnet_fontDarkGray));

        menuTitleText = ta.getString(R.styleable.GnetPopupMenu_gnet_menuTitle);
        menuItem1Text = ta.getString(R.styleable.GnetPopupMenu_gnet_menuItem1);
        menuItem2Text = ta.getString(R.styleable.GnetPopupMenu_gnet_menuItem2);
        menuItem3Text = ta.getString(R.styleable.GnetPopupMenu_gnet_menuItem3);
        // Recycled before init runs, since every value it needs is already held in fields.
        ta.recycle();
        init();
    }


    /**
     * With no attributes all three texts stay empty, so init hides every item until a caller shows
     * them.
     */
    public PopupMenu(Context context) {
        super(context);
        mContext = context;
        menuItem1Color = ContextCompat.getColor(context, R.color.gnet_fontDarkGray);
        menuItem2Color = ContextCompat.getColor(context, R.color.gnet_fontDarkGray);
        menuItem3Color = ContextCompat.getColor(context, R.color.gnet_fontDarkGray);
        init();
    }

    public void init() {
        // Inflates straight into this layout, so the views found below are its children.
        LayoutInflater.from(mContext).inflate(R.layout.gnet_layout_popup_menu, this);

        menuItem1 = (TextView) findViewById(R.id.menu_item_1);
        menuItem2 = (TextView) findViewById(R.id.menu_item_2);
        menuItem3 = (TextView) findViewById(R.id.menu_item_3);
        menuCancel = (TextView) findViewById(R.id.menu_cancel);
        menuCtn = (RelativeLayout) findViewById(R.id.menu_ctn);
        maskView = findViewById(R.id.menu_mask);
        menuTitle = (TextView) findViewById(R.id.menu_title);

        if (menuItem1Color != R.color.gnet_fontDarkGray) {
            menuItem1.setTextColor(menuItem1Color);
        }

        if (menuItem2Color != R.color.gnet_fontDarkGray) {
            menuItem2.setTextColor(menuItem2Color);
        }

        if (menuItem3Color != R.color.gnet_fontDarkGray) {
            menuItem3.setTextColor(menuItem3Color);
        }

        // An item with null or empty text is hidden along with its divider.
        if (!"".equals(menuItem1Text) && menuItem1Text != null) {
            menuItem1.setText(menuItem1Text);
        } else {
            hideMenuFirstItem();
        }

        if (!"".equals(menuItem2Text) && menuItem2Text != null) {
            menuItem2.setText(menuItem2Text);
        } else {
            hideMenuSecondItem();
        }

        if (!"".equals(menuItem3Text) && menuItem3Text != null) {
            menuItem3.setText(menuItem3Text);
        } else {
            hideMenuThirdItem();
        }

        menuTitle.setText(menuTitleText);

        menuItem1.setOnClickListener(this);
        menuItem2.setOnClickListener(this);
        menuItem3.setOnClickListener(this);
        menuCancel.setOnClickListener(this);

        // Only ACTION_DOWN hides the menu and reports a cancel, but returning true consumes every
        // touch, so nothing behind the mask receives it.
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setVisibility(GONE);
                    if (onPopupMenuClickedListener != null) {
                        onPopupMenuClickedListener.onCancelClicked(v);
                    }
                }
                return true;
            }
        });

        // Starts hidden; show() makes it visible.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Item taps only forward to the listener and leave the menu open; only the cancel row also
        // hides it.
        int id = v.getId();
        if (id == R.id.menu_item_1) {
            if (onPopupMenuClickedListener != null) {
                onPopupMenuClickedListener.onFirstItemClicked(v);
            }
        } else if (id == R.id.menu_item_2) {
            if (onPopupMenuClickedListener != null) {
                onPopupMenuClickedListener.onSecondItemClicked(v);
            }
        } else if (id == R.id.menu_item_3) {
            if (onPopupMenuClickedListener != null) {
                onPopupMenuClickedListener.onThirdItemClicked(v);
            }
        } else if (id == R.id.menu_cancel) {
            setVisibility(GONE);
            if (onPopupMenuClickedListener != null) {
                onPopupMenuClickedListener.onCancelClicked(v);
            }
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // Places the container one own height below its spot, then slides it to 0 over 200 ms on a
        // decelerating curve; the height is whatever the last layout gave.
        menuCtn.setTranslationY(menuCtn.getHeight());
        menuCtn.setVisibility(VISIBLE);
        menuCtn.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * Hides at once, without the slide animation and without calling the listener.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void setMenuTitleText(String text) {
        this.menuTitleText = text;
        menuTitle.setText(text);
    }

    public void hideMenuFirstItem() {
        menuItem1.setVisibility(GONE);
        findViewById(R.id.menu_split_1).setVisibility(GONE);
    }

    public void hideMenuSecondItem() {
        menuItem2.setVisibility(GONE);
        findViewById(R.id.menu_split_2).setVisibility(GONE);
    }

    public void showMenuFirstItem() {
        menuItem1.setVisibility(VISIBLE);
        findViewById(R.id.menu_split_1).setVisibility(VISIBLE);
    }

    public void showMenuSecondtem() {
        menuItem2.setVisibility(VISIBLE);
        findViewById(R.id.menu_split_2).setVisibility(VISIBLE);
    }

    public void showMenuThirdItem() {
        menuItem3.setVisibility(View.VISIBLE);
        // The third item shares divider menu_split_2 with the second, so showing or hiding either
        // item changes that divider for both.
        findViewById(R.id.menu_split_2).setVisibility(VISIBLE);
    }

    public void hideMenuThirdItem() {
        menuItem3.setVisibility(View.GONE);
        findViewById(R.id.menu_split_2).setVisibility(GONE);
    }

    public void setMenuItem2Text(String text) {
        this.menuItem2Text = text;
        // When the first item is hidden the second takes the first item's current text color;
        // otherwise it uses its own configured color.
        if (menuItem1.getVisibility() == View.GONE) {
            menuItem2.setTextColor(menuItem1.getCurrentTextColor());
        } else {
            menuItem2.setTextColor(menuItem2Color);
        }
        menuItem2.setText(text);
    }

    public void setMenuItem3Text(String text) {
        this.menuItem3Text = text;
        menuItem3.setText(text);
    }

    /**
     * Changes only the text; an item hidden for lacking text stays hidden until showMenuFirstItem
     * is called.
     */
    public void setMenuItem1Text(String text) {
        this.menuItem1Text = text;
        menuItem1.setText(text);
    }

    public void hideTitle() {
        menuTitle.setVisibility(View.GONE);
        findViewById(R.id.menu_title_split).setVisibility(GONE);
    }

    /**
     * True only when this view itself is VISIBLE, whatever its parents' visibility.
     */
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
