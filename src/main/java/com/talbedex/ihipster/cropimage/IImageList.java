/*
 * Declares a Parcelable list of IImage entries. It is opened against a ContentResolver, looked up
 * by index or Uri, shrunk by removal, and closed or deactivated. It also exposes bucket ids and
 * per-index thumbnail checks.
 */
package com.talbedex.ihipster.cropimage;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

public interface IImageList extends Parcelable {
    void open(ContentResolver resolver);
    
    void close();
    
    int getCount();
    
    boolean isEmpty();
    
    IImage getImageAt(int i);
    
    IImage getImageForUri(Uri uri);
    
    int getImageIndex(IImage img);
    
    boolean removeImage(IImage img);
    
    boolean removeImageAt(int i);
    
    void deactivate();

	HashMap<String, String> getBucketIds();
	
	/**
	 * The checked IOException means each caller must handle a thumbnail failure for a single
	 * index.
	 */
	void checkThumbnail(int i) throws IOException;
}
