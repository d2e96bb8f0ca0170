/*
 * Transforms a Bitmap for a Size through a Continuation; getCacheKey identifies the result.
 */
package coil.transform;

import android.graphics.Bitmap;

import coil.size.Size;

import kotlin.coroutines.Continuation;

public interface Transformation {
    Object transform(Bitmap input, Size size, Continuation<? super Bitmap> continuation);
    String getCacheKey();
}
