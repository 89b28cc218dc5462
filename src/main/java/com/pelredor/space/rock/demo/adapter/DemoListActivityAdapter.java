/*
 * Binds each DemoItem to a demo_list_item row, showing its title in the text view and loading its
 * image into the image view through ImageLoader.
 */
package com.pelredor.space.rock.demo.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelredor.space.rock.R;
import com.pelredor.space.rock.demo.model.DemoItem;
import com.pelredor.space.rock.glide.ImageLoader;

public class DemoListActivityAdapter extends BaseQuickAdapter<DemoItem, BaseViewHolder> {

    public DemoListActivityAdapter() {
        super(R.layout.demo_list_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, DemoItem data) {
        holder.setText(R.id.textView, data.getTitle());
        ImageView imageView = holder.getView(R.id.imageView);
        // Uses the adapter's mContext for loading the image.
        ImageLoader.loadImage(mContext, data.getImage(), imageView);
    }
}
