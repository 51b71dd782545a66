/*
 * RecyclerView adapter over VoiceEffectItems. Each cell of item_voice_effect shows the item's
 * drawable and name, and a tap reports the cell's position to the ItemClickListener. The list
 * field is final and has no swap method, so positions index the list object given to the
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartatec.voicechangereffect.callvoicechanger.voicechanger.R;

import java.util.List;

/** Cells of voice effects, each with its icon and name. */
public class VoiceEffectAdapter extends RecyclerView.Adapter<VoiceEffectAdapter.ViewHolder> {
    public final Context context;
    public final List<VoiceEffectItem> items;
    public final ItemClickListener listener;

    public VoiceEffectAdapter(Context context, List<VoiceEffectItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_voice_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VoiceEffectItem item = items.get(position);
        // icon holds a drawable resource id, passed straight to the ImageView.
        holder.icon.setImageResource(item.icon);
        holder.name.setText(item.name);
        // The position is read at click time, so it matches the current layout rather than the one
        // at bind time.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_effect);
            name = itemView.findViewById(R.id.tv_effect);
        }
    }
}
