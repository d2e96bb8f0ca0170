package coil.transform;

import android.graphics.Bitmap;

import coil.size.i;

import kotlin.coroutines.Continuation;

public interface b {
    /**
     * Suspend-style signature: the Object result is either a Bitmap or the coroutine suspension
     * marker.
     */
    Object a(Bitmap bitmap, i size, Continuation<? super Bitmap> continuation);
    String b();
}
