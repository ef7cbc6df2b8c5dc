/*
 * Wraps several Android framework constructors and one View call in @JvmStatic methods so Java
 * callers reach each through a single static call on this object; each method either returns a new
 * instance or forwards its arguments directly, and no state is kept between calls.
 */
package bo.app

import android.content.Context
import android.content.res.TypedArray
import android.content.res.loader.ResourcesLoader
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.util.AttributeSet
import android.webkit.TracingConfig

import androidx.viewpager2.widget.ViewPager2

import dalvik.system.DelegateLastClassLoader

object ApiModelOutline {
  @JvmStatic
  fun newBlendModeColorFilter(color: Int, mode: BlendMode?): BlendModeColorFilter {
    return BlendModeColorFilter(color, mode)
  }

  @JvmStatic
  fun newDelegateLastClassLoader(dexPath: String?, parent: ClassLoader?): DelegateLastClassLoader {
    return DelegateLastClassLoader(dexPath, parent)
  }

  @JvmStatic
  fun newResourcesLoader(): ResourcesLoader {
    return ResourcesLoader()
  }

  @JvmStatic
  fun newTracingConfigBuilder(): TracingConfig.Builder {
    return TracingConfig.Builder()
  }

  @JvmStatic
  fun noOp() {
  }

  @JvmStatic
  fun noOp1() {
  }

  @JvmStatic
  fun noOp2() {
  }

  @JvmStatic
  fun saveAttributeData(
    viewPager: ViewPager2, context: Context?, attrs: IntArray?, attrsSet: AttributeSet?,
    wrappedAttrs: TypedArray?, styleAttr: Int, defStyleAttr: Int,
  ) {
    // Nullable arguments are passed through unchecked to the View method.
    viewPager.saveAttributeDataForStyleable(context, attrs, attrsSet, wrappedAttrs, styleAttr, defStyleAttr)
  }
}
