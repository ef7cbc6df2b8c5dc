package bo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiModelOutlineTest {

    @Test
    public void factoriesReturnThePlatformObjects() {
        BlendModeColorFilter filter = ApiModelOutline.newBlendModeColorFilter(Color.RED, BlendMode.SRC_IN);
        assertEquals(Color.RED, filter.getColor());
        assertEquals(BlendMode.SRC_IN, filter.getMode());

        ClassLoader parent = getClass().getClassLoader();
        assertSame(parent, ApiModelOutline.newDelegateLastClassLoader("", parent).getParent());
        assertTrue(ApiModelOutline.newResourcesLoader().getProviders().isEmpty());
        assertNotNull(ApiModelOutline.newTracingConfigBuilder().build());
    }
}
