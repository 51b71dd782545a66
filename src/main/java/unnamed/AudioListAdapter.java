/*
 * RecyclerView adapter over a list of AudioItems. Each row, inflated from item_audio, shows
 * displayName and duration, and a tap reports the row's position to the OnItemClickListener given
 * at construction. The adapter keeps the caller's list object rather than a copy, so the caller
 * can index the list it passed with the position it receives. updateList swaps in another list and
 * rebinds every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.R;

import java.util.List;

/** Rows of audio files, each with its name and duration. */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {
    public final Context context;
    /**
     * Not final, because updateList replaces it.
     */
    public List<AudioItem> items;
    public final OnItemClickListener listener;

    public AudioListAdapter(Context context, List<AudioItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** Shows the given list in place of the current one. */
    public void updateList(List<AudioItem> list) {
        this.items = list;
        // With no diffing, every row is rebound from the new list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_audio, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AudioItem item = items.get(position);
        holder.name.setText(item.displayName);
        holder.duration.setText(item.duration);
        // The position is read when the row is clicked, not fixed at bind time, so it matches the
        // current list after rows move.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        /**
         * The position indexes the list the adapter currently holds, so a caller that swapped
         * lists must look it up in the list it swapped in.
         */
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name, duration;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
