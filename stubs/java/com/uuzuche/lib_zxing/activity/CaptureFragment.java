// Stand-in for the lib_zxing scanner library (com.uuzuche.lib_zxing.activity): the scanner
// screen fragment. It shows the layout given through CodeUtils.setFragmentArgs and decodes QR
// codes with zxing core from frames handed to analyze(); there is no camera preview here.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureFragment extends Fragment {

    /** The fragment currently attached, used by CodeUtils.isLightEnable to reach the camera. */
    static CaptureFragment attached;

    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = this;
    }

    @Override
    public void onDetach() {
        if (attached == this) {
            attached = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args != null ? args.getInt(CodeUtils.LAYOUT_ID, 0) : 0;
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        // Without a layout id this stub shows an empty FrameLayout, unlike lib_zxing, which then
        // inflates its own scanner layout.
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Decodes a QR code from one frame. A real camera would hand its preview frames here;
     * the result goes to the callback set with setAnalyzeCallback.
     */
    public void analyze(Bitmap frame) {
        String text = frame != null ? decode(frame) : null;
        if (analyzeCallback == null) {
            return;
        }
        if (text != null) {
            analyzeCallback.onAnalyzeSuccess(frame, text);
        } else {
            analyzeCallback.onAnalyzeFailed();
        }
    }

    private static String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(image, hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
