package com.talbedex.ihipster.cropimage;

/**
 * One image of an IImageList.
 */
public interface IImage {
}
