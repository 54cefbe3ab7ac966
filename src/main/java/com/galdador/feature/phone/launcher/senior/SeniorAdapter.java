/*
 * Builds home-screen tiles from parallel arrays of labels and drawables, one item per label. The
 * layout string picks the mode. A value ending in grid gives tall tiles with the drawable as
 * background and labels of up to two lines. Any other value gives plain text rows of fixed height,
 * aligned to the locale's reading side. Views are recycled through a ViewHolder kept in each
 * view's tag, and the text-size flag is applied last, after either mode.
 */
package com.galdador.feature.phone.launcher.senior;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdador.feature.phone.ndmodeswitcher.R;

public class SeniorAdapter extends BaseAdapter {
    private String[] mobileValues;
    private Drawable[] mDrawables;
    private Context context = null;
    /**
     * Compared with endsWith, so any value ending in grid selects the grid layout.
     */
    private String layout = "grid";
    private boolean mUseSmallText = false;
    /**
     * Tile or row height in pixels, boxed from the int constructor argument, so it is never null
     * here.
     */
    private Integer mItemHeight = null;
    LayoutInflater inflater;
    
    private RelativeLayout mRelativeLayout;

    /**
     * The arrays are kept by reference. Labels and drawables share positions, so in grid mode
     * drawableResource needs at least as many entries as mobileValues.
     */
    public SeniorAdapter(final Context context, final String[] mobileValues, final String layout,
            final Drawable[] drawableResource, boolean use_small_text, int icon_height) {
        inflater = LayoutInflater.from(context);
        this.mobileValues = mobileValues;
        this.layout = layout;
        this.context = context;
        mDrawables = drawableResource;
        mUseSmallText = use_small_text;
        mItemHeight = icon_height;
    }

    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means a fresh inflate. Otherwise the holder from the tag skips the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newseniorhome, parent, false);
            holder = new ViewHolder();
            holder.iconTextView = (TextView) convertView.findViewById(R.id.grid_item_label);
            holder.relativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.item_background_linearlayout);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.senior_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.iconTextView.setText(mobileValues[position]);

        if (layout.endsWith("grid")) {
            holder.iconTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            ViewGroup.LayoutParams par = holder.relativeLayout.getLayoutParams();
            // Fallback params are built only when the tile has none; the height is then set on
            // whichever params are used.
            if (par == null) {
                par = new android.widget.RelativeLayout.LayoutParams(
                        android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                        mItemHeight.intValue());
            }
            par.height = mItemHeight;
            // Change the background for each row in dependence of the
            // position.
            holder.iconTextView.setSingleLine(false);
            holder.iconTextView.setMaxLines(2);
            holder.relativeLayout.setLayoutParams(par);
            holder.relativeLayout.requestLayout();
            // Position 1 is special. If its label is not the R.string.fm text, its drawable is
            // shown as an icon on the generic app-button background. If it matches, the drawable
            // fills the whole tile. A recycled view may still show position 1's icon, so it is
            // hidden first.
            holder.mIcon.setVisibility(View.GONE);
            if (position == 1) {
                // compareTo gives 0 only for an exact match with the fm string. For example, a
                // label that differs only in case still gets the icon-on-button treatment.
                int result = mobileValues[1].compareTo(context.getResources().getString(
                        R.string.fm));
                if (result != 0) {
                    holder.mIcon.setBackground(mDrawables[1]);
                    holder.mIcon.setVisibility(View.VISIBLE);
                    holder.relativeLayout.setBackground(context.getResources().getDrawable(
                            R.drawable.senior_grid_app_button));
                } else {
                    holder.relativeLayout.setBackground(mDrawables[position]);
                }
            } else {
                holder.relativeLayout.setBackground(mDrawables[position]);
            }
        } else {

            // Right-aligned text for the Arabic (Egypt) locale.
            String ar = "ar_eg";
            // Locale toString gives language_COUNTRY, so Arabic in Egypt becomes ar_eg after
            // lowercasing; plain ar or ar_sa stays left-aligned.
            String current_locale = parent.getContext().getResources().getConfiguration().locale
                    .toString().toLowerCase();
            if (ar.equals(current_locale))
                holder.iconTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            else
                holder.iconTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // List rows always show one line and take their height from mItemHeight through the
            // label's own params.
            holder.iconTextView.setLines(1);
            ViewGroup.LayoutParams par = holder.iconTextView.getLayoutParams();
            if (par == null) {
                par = new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
            }
            par.height = mItemHeight;
            holder.iconTextView.setLayoutParams(par);
        }

        // Runs after both modes. The bigger size also calls setSingleLine(true), which overrides
        // the two-line grid label set above.
        if (mUseSmallText) {
            int dimension = convertView.getResources().getDimensionPixelSize(
                    R.dimen.smaller_text_size);
            // getDimensionPixelSize already returns pixels, so the size is applied as px to avoid
            // scaling it a second time.
            holder.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        } else {
            int dimension = convertView.getResources().getDimensionPixelSize(
                    R.dimen.bigger_text_size);
            holder.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
            holder.iconTextView.setSingleLine(true);
        }
        return convertView;
    }

    /**
     * One item per label; the drawables array does not affect the count.
     */
    public int getCount() {
        return mobileValues.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cache of the label, tile background and icon views, stored in the root view's tag on first
     * inflate.
     */
    static class ViewHolder {
        TextView iconTextView;
        RelativeLayout relativeLayout;
        ImageView mIcon;
    }
}
