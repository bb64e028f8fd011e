// Stand-in for PhotoView's matrix change listener under its shrunk name: a() is called on each
// change of the photo's zoom or position.
package com.github.chrisbanes.photoview;

public interface d {
    void a();
}
