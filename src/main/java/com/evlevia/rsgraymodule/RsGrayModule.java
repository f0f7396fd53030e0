/*
 * Turns the current uni-app page grey from JavaScript by rendering the activity's whole window
 * through a hardware layer whose paint carries a zero-saturation color filter.
 */
package com.evlevia.rsgraymodule;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class RsGrayModule extends UniModule{

    @UniJSMethod(uiThread = true)
    public void gray(){
        ColorMatrix colorMatrix =new ColorMatrix();
        // A saturation of 0 maps every color to its grey luminance.
        colorMatrix.setSaturation(0);

        Paint paint =new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        ((Activity)(mUniSDKInstance.getContext())).getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE,paint);
    }
}
