/*
 * Supplies a fixed set of labelled tiles, pairing the label at each index with the background
 * drawable at the same index in the given array. Labels arrive either as strings or as string
 * resource ids, which are resolved once in the constructor. The layout string picks grid styling
 * (text at the bottom centre of its image, up to two lines) or list styling (one line, aligned by
 * locale). A flag selects the smaller or bigger text dimension. The drawable array must be at
 * least as long as the labels, since getCount counts labels while getView indexes both arrays by
 * position.
 */
package com.galdador.feature.phone.launcher.quick.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdador.feature.phone.launcher.quick.UIBase;
import com.galdador.feature.phone.ndmodeswitcher.R;

public class HomeAdapter extends BaseAdapter {

    private String[] mobileValues;
    private String layout = "grid";
    private int[] mDrawables;
    private boolean mUseSmallText = false;
    /**
     * Boxed, but both constructors set it from an int, so it is never null once the adapter is
     * built.
     */
    private Integer mItemHeight = null;
    LayoutInflater inflater;

    public HomeAdapter(Context context, int[] strRes, String layout, int[] drawableResource, boolean use_small_text, int icon_height) {
        this.inflater = LayoutInflater.from(context);
        intResToString(context, strRes);

        this.layout = layout;
        mDrawables = drawableResource;
        mUseSmallText = use_small_text;
        mItemHeight = icon_height;
    }
    
    public HomeAdapter(Context context, String[] strValues, String layout, int[] drawableResource, boolean use_small_text, int icon_height) {
        this.inflater = LayoutInflater.from(context);
        this.mobileValues = strValues;

        this.layout = layout;
        mDrawables = drawableResource;
        mUseSmallText = use_small_text;
        mItemHeight = icon_height;
    }

    /**
     * Resolves each resource id to its string in order; ids for two labels yield a two-element
     * array. An empty array gives a count of zero.
     */
    private void intResToString(Context c, int[] res) {
        mobileValues = new String[res.length];
        int len = res.length;
        for (int i = 0;i < len;i++) {
            mobileValues[i] = c.getString(res[i]);
        }
    }

    static class ViewHolder {
        TextView iconTextView;
        LinearLayout linearlayout;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        if ( convertView == null){
            // Inflated against the parent without attaching, because the ListView or GridView adds
            // the view itself.
            convertView = inflater.inflate(R.layout.home, parent, false);
            holder = new ViewHolder();
            holder.iconTextView = (TextView) convertView.findViewById(R.id.grid_item_label);
            holder.linearlayout = (LinearLayout)convertView.findViewById(R.id.item_background_linearlayout);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag(); 
        }
       
        holder.iconTextView.setText(mobileValues[position]);
        // The image is the label's own background, so gravity decides where the text sits over it.
        holder.iconTextView.setBackgroundResource(mDrawables[position]);
        if (layout.endsWith(UIBase.strGridView)) {
            holder.iconTextView.setGravity(Gravity.BOTTOM|Gravity.CENTER);
            ViewGroup.LayoutParams par = holder.iconTextView.getLayoutParams();
            // Existing params are reused and only their height is replaced; new ones are created
            // only when the label has none.
            if(par==null){
                par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mItemHeight);
            }
            par.height = mItemHeight;
            holder.iconTextView.setLayoutParams(par);
            holder.iconTextView.requestLayout();
            holder.iconTextView.setSingleLine(false);
            holder.iconTextView.setMaxLines(2);
        } else {
            String ar = "ar_eg";
            String current_locale = parent.getContext().getResources().getConfiguration().locale.toString().toLowerCase();
            if(ar.equals(current_locale)){
                holder.iconTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }else{
                holder.iconTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            holder.iconTextView.setLines(1);
            ViewGroup.LayoutParams par = holder.iconTextView.getLayoutParams();
            if(par==null){
                par = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
            }
            par.height = mItemHeight;
            holder.iconTextView.setLayoutParams(par);
        }
        // This block runs after the layout branch, so with the bigger text the single-line setting
        // overrides the two-line grid setting.
        if (mUseSmallText)
        {
            int size = convertView.getResources().getDimensionPixelSize(
                    R.dimen.smaller_text_size);
            holder.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            
        }else{
            holder.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertView.getResources().getDimensionPixelSize(
                    R.dimen.bigger_text_size));
            holder.iconTextView.setSingleLine(true);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mobileValues.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers map a position back to its entry themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
