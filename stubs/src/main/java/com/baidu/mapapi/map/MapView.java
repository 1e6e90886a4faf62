// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (not served by any registry).
// A placeholder that shows: a light solid background with a zoom-control and a scale-bar block.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Children: 0 the map surface (fills the view), 1 the zoom controls block (bottom right),
 * 2 the scale bar block (bottom left). All three are plain views.
 */
public class MapView extends ViewGroup {

    private static final int MAP_COLOR = 0xFFE8EFE0;
    private static final int ZOOM_COLOR = 0xFFB0B0B0;
    private static final int SCALE_COLOR = 0xFF707070;

    private final BaiduMap map = new BaiduMap();
    private final View surface;
    private final View zoomControls;
    private final View scaleControl;
    private boolean resumed = false;
    private boolean destroyed = false;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(MAP_COLOR);
        surface = new View(context);
        zoomControls = new View(context);
        zoomControls.setBackgroundColor(ZOOM_COLOR);
        scaleControl = new View(context);
        scaleControl.setBackgroundColor(SCALE_COLOR);
        addView(surface);
        addView(zoomControls);
        addView(scaleControl);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scaleControl.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Here these lifecycle calls only flip flags, while the Baidu MapView resumes and pauses its
     * map rendering.
     */
    public void onResume() {
        if (!destroyed) {
            resumed = true;
        }
    }

    public void onPause() {
        resumed = false;
    }

    /** Releases the map; later calls do nothing. */
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        resumed = false;
        map.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        float density = getResources().getDisplayMetrics().density;
        surface.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        zoomControls.measure(MeasureSpec.makeMeasureSpec((int) (36 * density), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (72 * density), MeasureSpec.EXACTLY));
        scaleControl.measure(MeasureSpec.makeMeasureSpec((int) (60 * density), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (4 * density), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        surface.layout(0, 0, width, height);
        zoomControls.layout(width - margin - zoomControls.getMeasuredWidth(),
                height - margin - zoomControls.getMeasuredHeight(), width - margin, height - margin);
        scaleControl.layout(margin, height - margin - scaleControl.getMeasuredHeight(),
                margin + scaleControl.getMeasuredWidth(), height - margin);
    }
}
