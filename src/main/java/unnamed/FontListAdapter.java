/*
 * Backs a grid with one cell per name in fontNames. Each cell is a TextView showing "Abc" in the
 * typeface loaded from assets/fonts/<name>. getItem returns the name and the item id is the
 * position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The font grid: one cell per file name in assets/fonts, showing a sample in that font.
 */
public class FontListAdapter extends BaseAdapter {
    public final Context context;
    public final List<String> fontNames;

    public FontListAdapter(Context context, List<String> fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    @Override
    public int getCount() {
        return this.fontNames.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fontNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and every property it shows is set again below. The
        // Typeface is created from the asset on each bind, so a cell scrolled back into view loads
        // its font again.
        TextView sample = convertView instanceof TextView ? (TextView) convertView : new TextView(this.context);
        sample.setText("Abc");
        sample.setTextSize(24.0f);
        sample.setGravity(Gravity.CENTER);
        sample.setPadding(8, 16, 8, 16);
        sample.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontNames.get(position)));
        return sample;
    }
}
