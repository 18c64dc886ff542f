/*
 * Supplies one ImageView per asset path in names. It reuses convertView when that is an ImageView,
 * sizes the view to the cell width and 80dp tall, and decodes the asset again on every getView
 * call. Position doubles as the item id.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid adapter for the frame, sticker, bubble and font lists: each cell shows the asset image of
 * that name.
 */
public class FrameAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;

    public FrameAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 80dp in pixels: 200 at density 2.5.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try (InputStream in = context.getAssets().open(names[position])) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing asset leaves an empty cell instead of throwing, and clears any picture
            // left on a reused view.
            imageView.setImageBitmap(null);
        }
        return imageView;
    }
}
