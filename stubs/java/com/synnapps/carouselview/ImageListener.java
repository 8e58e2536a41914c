/*
 * Stand-in for the carousel library's ImageListener (the library is served by no registry here):
 * only the member that the app calls.
 */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
