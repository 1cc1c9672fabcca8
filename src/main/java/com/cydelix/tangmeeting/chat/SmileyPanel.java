/*
 * Shows the emoji set as pages in a ViewPager, with dot indicators in pageSelect. Each page is a
 * 7×3 GridView holding up to 20 emoji and a delete cell in its last slot. init builds one grid and
 * one dot per page up front. showPage attaches a grid's adapter the first time that page is shown
 * and enables its dot. Tapping an emoji inserts EmojiManager's SpannableString at the cursor of
 * the EditText set through setChatMsgTV. Tapping delete removes a whole emoji span or one
 * character before the cursor. The panel starts GONE and is toggled with show and hidden.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.chat.emoji.EmojiManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SmileyPanel extends LinearLayout {

    public LinearLayout pageSelect;
    public ViewPager viewPager;
    public Context context;
    final static public String tag = "SmileyPanel";

    // 行列个数，决定每页的Item个数
    final public int smileyCountPerRow = 7;
    final public int rowNumPerPage = 3;
    /**
     * 7 × 3 = 21 cells per page, one of them kept for the delete button, leaves 20 emoji per page.
     */
    final public int smileyCountPerPage = rowNumPerPage * smileyCountPerRow - 1;
    final public int imageCountPerPage = rowNumPerPage * smileyCountPerRow;

    public LayoutInflater inflater;
    public List<ImageView> pages;
    public List<GridView> grids;
    /**
     * This is the ceiling of emojiCount / smileyCountPerPage, set once in init.
     */
    public int pageNum;
    public int emojiCount  = 0;
    public EditText chatMsgTV;

    public SmileyPanel(Context context) {
        this(context, null);
    }

    public SmileyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated into this view before findViewById. init runs only after the pager
     * and dot container are found, because it adds to both.
     */
    public SmileyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.gnet_chat_smiley_panel, this, true);

        pageSelect = (LinearLayout) findViewById(R.id.common_page_dots);
        viewPager = (ViewPager) findViewById(R.id.common_view_pager);


        this.setVisibility(View.GONE);

        // 初始化表情数据
        this.init();
    }

    /**
     * Dots are shown only when there is more than one page, and the panel always opens on the
     * first page.
     */
    public void show() {
        this.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        if (pageNum > 1) {
            pageSelect.setVisibility(View.VISIBLE);
        } else {
            pageSelect.setVisibility(View.GONE);
        }
        showPage(0);
    }

    public void hidden() {
        viewPager.setVisibility(View.GONE);
        pageSelect.setVisibility(View.GONE);
        this.setVisibility(View.GONE);
    }

    public void showPage(int page) {
        // Out-of-range pages are ignored; this includes every page when pageNum is 0.
        if (page < 0 || page >= pageNum) {
            return;
        }

        for (int i = 0; i < pages.size(); i++) {
            if (i == page) {
                pages.get(i).setEnabled(true);
            } else {
                pages.get(i).setEnabled(false);
            }
        }
        GridView view = grids.get(page);
        // The adapter and click listener are attached once per grid; later visits only redraw it.
        // Bitmaps for page p start at p × 20, e.g. page 2 starts at emoji 40.
        if (null == view.getAdapter()) {

            List<Bitmap> mEmojiRes = EmojiManager.getInstance().getEmojiBitmapList(this.context, page*smileyCountPerPage, smileyCountPerPage);

            view.setAdapter(new GridEmojiAdapter(3, 7, mEmojiRes));
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isDeleteButtonPosition(position)) {
                        onDelBtnClick();
                    }else {
                        // Maps a cell to the global emoji index: page 1, position 3 gives 20 + 3 =
                        // 23.
                        int index = smileyCountPerPage*page + position;
                        onEmojiBtnClick(index);
                    }
                }
            });
        }
        view.invalidateViews();
    }

    public void setChatMsgTV(EditText chatMsgTV) {
        this.chatMsgTV = chatMsgTV;
    }

    /**
     * chatMsgTV must be set before any emoji is tapped. A null result from EmojiManager inserts
     * nothing.
     */
    private void onEmojiBtnClick(int index) {
        final SpannableString spannableString;
        spannableString = EmojiManager.getInstance().getEmojiSpannableString(this.context, index);
        if(null == spannableString){
            return;
        }
        // getSelectionStart returns -1 when there is no cursor; the emoji is then appended at the
        // end.
        final int index2 = chatMsgTV.getSelectionStart();
        if (index2 >= 0) {
            Editable edit = chatMsgTV.getEditableText();// 获取EditText的文字
            edit.insert(index2, spannableString);
        } else {
            chatMsgTV.append(spannableString);
        }
    }

    private void onDelBtnClick() {
        // With no cursor the text end is used; at position 0 there is nothing to delete.
        int index = chatMsgTV.getSelectionStart();
        if (index < 0) { //未定位
            index = chatMsgTV.length();
        }
        if (index > 0) {
            // Example: an emoji span over 2..5 with the cursor at 5 deletes all three characters.
            // With the cursor at 4 the same span is found, but its end 5 differs, so only the
            // character at 3 is removed.
            ImageSpan[] imageSpans = chatMsgTV.getEditableText().getSpans(0, index, ImageSpan.class);
            if (imageSpans != null && imageSpans.length > 0) {
                // getSpans gives no order guarantee; this looks for a span that ends exactly at the
                // cursor and deletes it as a whole. Otherwise one character is removed.
                ImageSpan finalIS = imageSpans[imageSpans.length - 1];
                for (ImageSpan span : imageSpans) {
                    if (chatMsgTV.getEditableText().getSpanEnd(span) == index) {
                        finalIS = span;
                        break;
                    }
                }
                int start = chatMsgTV.getEditableText().getSpanStart(finalIS);
                int end = chatMsgTV.getEditableText().getSpanEnd(finalIS);
                if (end == index) {
                    chatMsgTV.getEditableText().delete(start, end);
                    chatMsgTV.getEditableText().removeSpan(finalIS);

                } else {
                    chatMsgTV.getEditableText().delete(index - 1, index);
                }

            } else {
                chatMsgTV.getEditableText().delete(index - 1, index);
            }
        }
    }

    /**
     * Position 20 is the last cell of each 21-cell grid.
     */
    private boolean isDeleteButtonPosition(int position){
        return position == smileyCountPerPage;
    }

    private void init() {

        int emojiCount = EmojiManager.getInstance().getEmojiCount();
        this.emojiCount = emojiCount;

        // Example: 45 emoji gives 45 / 20 = 2 remainder 5, so 3 pages, the last showing 5 emoji
        // and the delete cell.
        pageNum = emojiCount / smileyCountPerPage;
        if (emojiCount % smileyCountPerPage > 0) {
            pageNum = pageNum + 1;
        }

        grids = new ArrayList<GridView>(pageNum);
        pages = new ArrayList<ImageView>(pageNum);

        for (int i = 0; i < pageNum; i++) {
            // Grids are inflated with no parent; they are attached to the pager only later, by
            // instantiateItem.
            GridView grid = (GridView) inflater.inflate(R.layout.gnet_chat_smiley_page, null);
            grid.setNumColumns(7);
            grid.setGravity(Gravity.CENTER);
            grids.add(grid);

            //创建图标
            ImageView page = new ImageView(context);
            // The dot size and margins are raw pixels, not dp.
            LayoutParams lP = new LayoutParams(7, 7);
            lP.setMargins(11, 11, 11,11);

            page.setLayoutParams(lP);
            page.setScaleType(ImageView.ScaleType.MATRIX);
            page.setBackgroundResource(R.drawable.gnet_page_indicator_bg);
            pages.add(page);
            pageSelect.addView(page);
        }
        // pagerAdapter and listener are field initializers, which run before the constructor body,
        // so they already exist here.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(listener);
    }

    public ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swiping goes through showPage, which both loads the grid's adapter on first visit
            // and moves the enabled dot.
            showPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pageNum;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(grids.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // The pager gets that page's prebuilt grid, which is also the key object, hence the
        // identity check in isViewFromObject. destroyItem only detaches the grid, so it keeps its
        // adapter and is reused when the page comes back.
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(grids.get(position));
            return grids.get(position);
        }
    };

    /**
     * Always reports rows × columns cells, whatever the bitmap count; cells without a bitmap are
     * filled with resource ids.
     */
    public class GridEmojiAdapter extends BaseAdapter {

        public List<Bitmap> emojiList = new LinkedList<Bitmap>();

        public int mRowCount = 0;
        public int mColCount = 0;

        public GridEmojiAdapter(int rowCount, int colCount, List<Bitmap> emojiList) {
            this.mRowCount = rowCount;
            this.mColCount = colCount;
            // References are copied into this adapter's own list, so later changes to the caller's
            // list do not affect this grid.
            this.emojiList.clear();
            this.emojiList.addAll(emojiList);
        }

        @Override
        public int getCount() {
            return mRowCount * mColCount;
        }

        @Override
        public Object getItem(int position) {
            if (position < 0 || position >= getCount()) {
                return null;
            }
            // Positions below the bitmap count show a bitmap, the last cell gives the delete
            // drawable, and positions in between give a blank id. On the 5-emoji last page,
            // positions 5 to 19 are blank and 20 is delete.
            if (position < emojiList.size()) {
                return emojiList.get(position);
            } else if (position == getCount() - 1) {
                return new Integer(R.drawable.gnet_btn_expression_del_selector);
            } else {
                return new Integer(R.drawable.gnet_blank_background);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.gnet_chat_smiley_item, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.emoji_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Object item = getItem(position);
            if (item == null) {
                holder.imageView.setVisibility(View.INVISIBLE);
            } else if (item instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) item;
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageBitmap(bitmap);
            } else {
                int resId = (Integer) item;
                // Only the last cell shows its resource. Other resource-id cells are set GONE, so
                // a recycled view still holding an image is hidden.
                if (position == getCount() - 1) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(resId);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }

    /**
     * Adapts a fixed Integer array of drawable ids. The ArrayAdapter base gets no items, so count,
     * item and position lookups all use smileyArray.
     */
    public class SmileyAdapter extends ArrayAdapter<Integer> {
        public Integer[] smileyArray;

        public SmileyAdapter(Context context, int textViewResourceId, Integer[] objects) {
            super(context, textViewResourceId);
            this.smileyArray = objects;
        }

        public int getCount() {
            return smileyArray.length;
        }

        public Integer getItem(int position) {
            return smileyArray[position];
        }

        /**
         * Returns the first index whose value equals the id, or -1.
         */
        public int getPosition(Integer SmileyResId) {
            int maxIndex = getCount();
            for (int index = 0; index < maxIndex; index++) {
                // Compares Integer values, not references.
                if (smileyArray[index] == null ? SmileyResId == null : smileyArray[index].equals(SmileyResId)) {
                    return index;
                }
            }
            return -1;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            int smileyId = getItem(position);

            // convertView is an ImageView returned earlier. Size, padding and background are set
            // only on new views and carry over when a view is recycled.
            ImageView imageViewSmiley = (ImageView) convertView;
            if (imageViewSmiley == null) {
                imageViewSmiley = new ImageView(SmileyPanel.this.context);

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        (int) getResources().getDimension(R.dimen.gnet_emojiPanelIconSize),
                        (int) getResources().getDimension(R.dimen.gnet_emojiPanelIconSize));
                imageViewSmiley.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageViewSmiley.setPadding(10, 10, 10, 10);
                imageViewSmiley.setLayoutParams(params);
                imageViewSmiley.setBackgroundResource(R.drawable.gnet_emoji_icon_bg);
            }

            // Ids of zero or below leave the cell invisible. A recycled view is made visible again
            // for a valid id.
            if (smileyId > 0) {
                imageViewSmiley.setVisibility(View.VISIBLE);
                imageViewSmiley.setImageResource(smileyId);
                imageViewSmiley.setAdjustViewBounds(true);
            } else {
                imageViewSmiley.setVisibility(View.INVISIBLE); // 空表情图标不显示
            }
            return imageViewSmiley;
        }
    }

    public interface onDelBtnClickListener {
        void onClick();
    }
}
