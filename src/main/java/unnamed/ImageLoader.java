package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** Shows a drawable resource in an ImageView: with(context).load(id).into(view). */
public class ImageLoader {
    private Integer resourceId;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(resourceId);
    }
}
