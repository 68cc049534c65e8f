// Stand-in for the ImagePicker library (com.lzy.imagepicker), written for this project.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked image: path is a readable file (a copy in the app's cache folder). */
public class ImageItem implements Serializable {
    public String path;
}
