package com.pelredor.space.rock.demo.model;

/**
 * One entry of test/getList: a title and an image url.
 */
public class DemoItem {
    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
