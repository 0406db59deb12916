/*
 * Binds any list to RecyclerView rows built from the platform's two-line layout. Two
 * caller-supplied functions turn each item into the text of its first and second line, and a tap
 * passes that row's item to a callback. The adapter reads the list it was given, not a copy, so
 * the caller must notify it after changing that list.
 */
package ir.dormeVio.okhttp;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A list of items shown as two lines of text each; a tap hands the item on. */
public class TwoLineAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Line<T> {
        String of(T item);
    }

    public interface Tap<T> {
        void on(T item);
    }

    private final List<T> items;
    private final Line<T> first, second;
    private final Tap<T> onTap;

    public TwoLineAdapter(List<T> items, Line<T> first, Line<T> second, Tap<T> onTap) {
        this.items = items;
        this.first = first;
        this.second = second;
        this.onTap = onTap;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the two
        // text views are looked up again on each bind rather than cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final T item = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(first.of(item));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(second.of(item));
        // The listener captures the item bound at this moment, and re-binding replaces it, so a
        // recycled row never reports a former item.
        holder.itemView.setOnClickListener(v -> onTap.on(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
