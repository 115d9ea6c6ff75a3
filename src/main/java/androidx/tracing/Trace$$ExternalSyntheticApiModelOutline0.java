/*
 * Static helpers that each wrap one platform constructor or call in a single static method:
 * PlaybackParams, TracingConfig.Builder, WebMessage and ViewPager2's attribute-saving call. No
 * state is kept between calls.
 */
package androidx.tracing;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.viewpager2.widget.ViewPager2;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ PlaybackParams createPlaybackParams() {
        return new PlaybackParams();
    }

    public static /* synthetic */ TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * Both the data and the ports array go straight to the constructor.
     */
    public static /* synthetic */ WebMessage createWebMessage(String data, WebMessagePort[] ports) {
        return new WebMessage(data, ports);
    }

    /**
     * The body is empty, so a call returns at once with no effect.
     */
    public static /* synthetic */ void doNothing() {
    }

    /**
     * Forwards all six arguments, in the same order, to viewPager. A null viewPager throws
     * NullPointerException.
     */
    public static /* synthetic */ void saveAttributeData(ViewPager2 viewPager, Context context, int[] resourceIds, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager.saveAttributeDataForStyleable(context, resourceIds, attrs, typedArray, defStyleAttr, defStyleRes);
    }
}
