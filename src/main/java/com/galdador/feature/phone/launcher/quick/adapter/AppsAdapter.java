/*
 * Turns a list of ApplicationInfo entries into cells or rows, each showing the app title with its
 * icon drawn as a compound drawable. The layout string fixed at construction decides the styling
 * of every view. Grid styling puts the icon above the label. List styling puts the icon beside the
 * label: on the right when the locale string is "ar_eg", on the left otherwise. Views are recycled
 * through a ViewHolder tag, so getView sets every size, margin and drawable again on each call
 * rather than relying on the inflated defaults.
 */
package com.galdador.feature.phone.launcher.quick.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdador.feature.phone.launcher.quick.ApplicationInfo;
import com.galdador.feature.phone.launcher.quick.UIBase;
import com.galdador.feature.phone.launcher.switcher.util.Commons;
import com.galdador.feature.phone.ndmodeswitcher.R;

import java.util.ArrayList;

public class AppsAdapter extends ArrayAdapter<ApplicationInfo> {
    
    private static final String TAG = "FeaturePhoneUI::AppsAdapter";
    private int mIconSize;
    private Context context = null;
    private ArrayList<ApplicationInfo> mApplications = null;
    /**
     * Compared with endsWith against UIBase.strGridView; any other value gives list styling.
     */
    private String layout = "grid" ;
    private boolean mUseSmallText = false;
    /**
     * Cell height in pixels for grid items; list rows reuse the same value through mListHeight.
     */
    private int mGridIconHeight ;
    private int mListHeight ;
    /**
     * Size of an installed app icon, from Commons.getIconSize. The grid top margin is derived from
     * the gap between this size and mGridIconHeight.
     */
    private int mInstalledAppIconSize;
    /**
     * Caches the two views found in R.layout.home so that recycled views skip findViewById.
     */
    static class ViewHolder {
        TextView iconTextView;
        LinearLayout backgrounLinearLayout; 
        
    }
    public AppsAdapter(Context context, ArrayList<ApplicationInfo> apps, String layout, boolean use_small_text, int grid_icon_height) {
        super(context, 0, apps);

        this.context = context;
        this.mApplications = apps;
        this.layout = layout;
        mPainter = new Paint();
        mPainter.setAlpha(220);
        
        this.mUseSmallText = use_small_text;
        mGridIconHeight = grid_icon_height;
        mListHeight = mGridIconHeight;
        mInstalledAppIconSize = Commons.getIconSize(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ApplicationInfo info = mApplications.get(position);
        if ( convertView == null){
            
            // Inflated without a parent, so the list branch supplies AbsListView.LayoutParams
            // itself to fix the row height.
            convertView = inflater.inflate(R.layout.home, null);
            holder = new ViewHolder();
            holder.iconTextView = (TextView) convertView.findViewById(R.id.grid_item_label);
            holder.backgrounLinearLayout = (LinearLayout)convertView.findViewById(R.id.item_background_linearlayout);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag(); 
        }
        
        
        holder.iconTextView.setText(info.title);
        // Clears the icon drawable's callback, which may still point at a view it was drawn in
        // before. Setting it as a compound drawable below attaches it to this label.
        info.getIcon().setCallback(null);

        if (layout.endsWith(UIBase.strGridView)) {
            // A third of the spare height goes above the icon, and the label is shortened by the
            // same amount. For example, a height of 120 and an icon of 60 give a margin of 20 and
            // a 100-pixel label. Integer division truncates, and an icon taller than the cell
            // makes the margin negative.
            int margin =(mGridIconHeight - mInstalledAppIconSize) / 3;
            LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mGridIconHeight-margin);
            pra.setMargins(0, margin, 0, 0);
            holder.iconTextView.setLayoutParams(pra);
            holder.iconTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                    info.getIcon(), null, null);
            holder.iconTextView.setCompoundDrawablePadding(0);
            holder.backgrounLinearLayout.setBackgroundResource(R.drawable.app_button_grid);
            
        } else {
            String ar = "ar_eg";
            // Locale.toString is lowercased, so "ar_EG" becomes "ar_eg". Only an exact match takes
            // the right-aligned branch, so a locale string with an extra variant or script part
            // does not.
            String current_locale = context.getResources().getConfiguration().locale.toString().toLowerCase();
            if(ar.equals(current_locale)){
                LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mListHeight);
                // The right margin of 50 and the right-hand icon mirror the left-aligned branch
                // below.
                pra.setMargins(0, 0, 50, 0);
                AbsListView.LayoutParams p = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mListHeight);
                holder.backgrounLinearLayout.setLayoutParams(p);
                holder.iconTextView.setLayoutParams(pra);
                holder.iconTextView.setLines(1);
                holder.iconTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                holder.iconTextView.setCompoundDrawablePadding(30);
                holder.iconTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, info.getIcon(), null);
                holder.backgrounLinearLayout.setBackgroundResource(R.drawable.app_button_list);
            }else{
                LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mListHeight);
                pra.setMargins(50, 0, 0, 0);
                AbsListView.LayoutParams p = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mListHeight);
                holder.backgrounLinearLayout.setLayoutParams(p);
                holder.iconTextView.setLayoutParams(pra);
                holder.iconTextView.setLines(1);
                Log.e(TAG, context.getResources().getConfiguration().locale.toString());
                holder.iconTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.iconTextView.setCompoundDrawablePadding(30);
                holder.iconTextView.setCompoundDrawablesWithIntrinsicBounds(info.getIcon(),
                        null, null, null);
                holder.backgrounLinearLayout.setBackgroundResource(R.drawable.app_button_list);
            }
            
        }
        // Sizes are read as pixel dimensions and applied with COMPLEX_UNIT_PX, so no further
        // density scaling happens.
        if (mUseSmallText)
        {
            int size = convertView.getResources().getDimensionPixelSize(
                    R.dimen.smaller_text_size);
            holder.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            
        }else{
            holder.iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, convertView.getResources().getDimensionPixelSize(
                    R.dimen.bigger_text_size));
        }
        return convertView;
    }

    private Paint mPainter;
    

    @Override
    public int getCount() {
        return mApplications.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell the apps apart; the position identifies
        // the app.
        return 0;
    }
}
