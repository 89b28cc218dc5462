/*
 * Shows seven remote images in one layout as a loading demo. initDatas fills a list of addresses,
 * and initViews hands each address by index to ImageLoader. The GIF loader is used for the fourth
 * view and the plain loader for the other six. The views are plain, circular and rounded image
 * views bound by Butter Knife, and a click on any of them reaches onViewClicked. initViews reads
 * indices 0 to 6, so initDatas must have added seven entries first; with fewer, get throws
 * IndexOutOfBoundsException.
 */
package com.pelredor.space.rock.demo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelredor.space.rock.R;
import com.pelredor.space.rock.base.BaseActivity;
import com.pelredor.space.rock.glide.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DemoLoadImageActivity extends BaseActivity {

    @BindView(R.id.imageView0)
    ImageView imageView0;
    @BindView(R.id.imageView1)
    CircleImageView imageView1;
    @BindView(R.id.imageView2)
    CircleImageView imageView2;
    @BindView(R.id.image_view3)
    ImageView imageView3;
    @BindView(R.id.imageView4)
    RoundedImageView imageView4;
    @BindView(R.id.imageView5)
    RoundedImageView imageView5;
    @BindView(R.id.imageView6)
    RoundedImageView imageView6;

    /**
     * Addresses are indexed by position: entry i is loaded into imageViewi in initViews.
     */
    List<String> images = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_load_image;
    }

    @Override
    protected void initDatas() {
        // Insertion order matters, because position 3 is loaded as a GIF into imageView3 and every
        // other position as a still image.
        images.add("https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1296762306,4030488570&fm=27&gp=0.jpg");
        images.add("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1356548897,1010417782&fm=27&gp=0.jpg");
        images.add("https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=1738634527,2764025881&fm=27&gp=0.jpg");
        images.add("http://img1.cfw.cn/editors/attached/image/20170303/20170303105634743474.gif");
        images.add("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=4261107172,2344349970&fm=27&gp=0.jpg");
        images.add("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3124420846,409472611&fm=27&gp=0.jpg");
        images.add("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3124420846,409472611&fm=27&gp=0.jpg");
    }

    @Override
    protected void initViews() {
        initToolBar("加载图片", true);
        ImageLoader.loadImage(this, images.get(0), imageView0);
        ImageLoader.loadImage(this, images.get(1), imageView1);
        ImageLoader.loadImage(this, images.get(2), imageView2);
        // Index 3 goes through loadGifImage so that the animated entry takes the GIF path instead
        // of the still-image path.
        ImageLoader.loadGifImage(this, images.get(3), imageView3);
        ImageLoader.loadImage(this, images.get(4), imageView4);
        ImageLoader.loadImage(this, images.get(5), imageView5);
        ImageLoader.loadImage(this, images.get(6), imageView6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the click handler against this activity's window, which
        // the binding constructor reaches through getDecorView.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.imageView0, R.id.imageView1, R.id.imageView2, R.id.image_view3, R.id.imageView4, R.id.imageView5, R.id.imageView6})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; the seven cases match the seven ids listed in
        // @OnClick.
        switch (view.getId()) {
            case R.id.imageView0:
                break;
            case R.id.imageView1:
                break;
            case R.id.imageView2:
                break;
            case R.id.image_view3:
                break;
            case R.id.imageView4:
                break;
            case R.id.imageView5:
                break;
            case R.id.imageView6:
                break;
        }
    }
}
