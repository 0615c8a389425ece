package royal.lion.hdvideoplayer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import royal.lion.hdvideoplayer.R;

/**
 * An adapter over the very list it is given: a row of a name and a line of details for each item,
 * highlighted while the item is selected. Changes to the list are not notified here.
 */
abstract class SelectableAdapter<T> extends ArrayAdapter<T> {
    final List<T> items;
    private final SparseBooleanArray selected = new SparseBooleanArray();

    SelectableAdapter(Context context, List<T> items) {
        super(context, R.layout.list_row, items);
        this.items = items;
    }

    abstract void bind(T item, TextView name, TextView details);

    void select(int position, boolean isSelected) {
        selected.put(position, isSelected);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        bind(getItem(position), row.findViewById(R.id.row_name), row.findViewById(R.id.row_info));
        row.setBackgroundColor(selected.get(position) ? getContext().getResources().getColor(R.color.selected)
                : Color.TRANSPARENT);
        return row;
    }
}
